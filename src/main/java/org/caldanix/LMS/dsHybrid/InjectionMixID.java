/*
 * Appends the count input to the construct identifier input with an underscore, and updates only
 * when both inputs are non-empty; C_7 and 3 give "C_7_3".
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class InjectionMixID extends TextCell
{
public InjectionMixID()
{
	inputs.put("ConstructID",null);
	inputs.put("Count",null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String unique = inputs.get("Count").getValueAsString();
    if (unique.equals("")) return;
    String cons = inputs.get("ConstructID").getValueAsString();
    if (cons.equals("")) return;
    setValue(String.format("%s_%s",cons,unique));
}
}
