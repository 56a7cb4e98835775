/*
 * Writes 8000 divided by the GFP concentration input, to three decimals, whenever that input is
 * non-empty; an input of 200 gives "40.000".
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;

public class GFPAnnealVolume extends DoubleCell
{
public GFPAnnealVolume()
{
	inputs.put("[ng/ul]GFP",null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String vol = inputs.get("[ng/ul]GFP").getValueAsString();
    if (vol.equals("")) return;
    setValue(String.format("%.3f",8000.0/Double.valueOf(vol)));
}
}
