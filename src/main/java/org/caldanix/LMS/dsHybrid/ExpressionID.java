/*
 * Appends the count input to the roller identifier input with an underscore once both are
 * non-empty, so R_2 and 5 give "R_2_5".
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class ExpressionID extends TextCell
{
public ExpressionID()
{
	inputs.put("RollerID", null);
	inputs.put("Count",null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String unique = inputs.get("Count").getValueAsString();
    if (unique.equals("")) return;
    String cons = inputs.get("RollerID").getValueAsString();
    if (cons.equals("")) return;
    setValue(String.format("%s_%s",cons,unique));
}
}
