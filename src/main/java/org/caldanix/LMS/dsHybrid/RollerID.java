/*
 * Appends the count input to the injection identifier input with an underscore, and updates only
 * when both inputs are non-empty; I_2 and 6 give "I_2_6".
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class RollerID extends TextCell
{
public RollerID()
{
	inputs.put("InjectionID",null);
	inputs.put("Count",null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String unique = inputs.get("Count").getValueAsString();
    if (unique.equals("")) return;
    String cons = inputs.get("InjectionID").getValueAsString();
    if (cons.equals("")) return;
    setValue(String.format("%s_%s",cons,unique));
}
}
