/*
 * Appends the count input to the expression identifier input with an underscore, and updates only
 * when both inputs are non-empty; X_1 and 2 give "X_1_2".
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class HomozygousID extends TextCell
{
public HomozygousID()
{
	inputs.put("ExpressionID",null);
	inputs.put("Count", null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String unique = inputs.get("Count").getValueAsString();
    if (unique.equals("")) return;
    String cons = inputs.get("ExpressionID").getValueAsString();
    if (cons.equals("")) return;
    setValue(String.format("%s_%s",cons,unique));
}
}
