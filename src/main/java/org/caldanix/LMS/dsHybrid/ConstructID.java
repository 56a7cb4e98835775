/*
 * Builds an identifier by joining four input cells with underscores, in the order transcript,
 * method, edit location and count, and writes it only once every input is non-empty.
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class ConstructID extends TextCell
{
public ConstructID()
{
	inputs.put("Transcript",null);
	inputs.put("Method",null);
	inputs.put("EditLocation",null);
	inputs.put("Count",null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String unique = inputs.get("Count").getValueAsString();
    if (unique.equals("")) return;
    String transcript = inputs.get("Transcript").getValueAsString();
    if (transcript.equals("")) return;
    String method = inputs.get("Method").getValueAsString();
    if (method.equals("")) return;
    String loc = inputs.get("EditLocation").getValueAsString();
    if (loc.equals("")) return;
    // For example, inputs A, dsHybrid, N and 3 give "A_dsHybrid_N_3".
    setValue(String.format("%s_%s_%s_%s",transcript,method,loc,unique));
}
}
