/*
 * Appends the count input to the injection mix identifier input with an underscore, and updates
 * only when both inputs are non-empty; M_4 and 1 give "M_4_1".
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class InjectionID extends TextCell
{
public InjectionID()
{
	inputs.put("InjectionMixID",null);
	inputs.put("Count",null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String unique = inputs.get("Count").getValueAsString();
    if (unique.equals("")) return;
    String cons = inputs.get("InjectionMixID").getValueAsString();
    if (cons.equals("")) return;
    setValue(String.format("%s_%s",cons,unique));
}
}
