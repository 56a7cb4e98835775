/*
 * Writes what remains of 20 after subtracting five component volume inputs, to three decimals;
 * nothing updates until all five inputs are non-empty.
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;

public class Water extends DoubleCell
{
public Water()
{
	inputs.put("4ug Anealed Oligos",null);
	inputs.put("pRF4",null);
	inputs.put("IDT Cas9(10ug/ul)",null);
	inputs.put("tracRNA(0.4ug/ul)",null);
	inputs.put("cRNA(0.4ng/ul)",null);

}
@Override
public void stateChanged(ChangeEvent event)
{
	String annealed = inputs.get("4ug Anealed Oligos").getValueAsString();
	if(annealed.equals("")) return;
	String pRF4 = inputs.get("pRF4").getValueAsString();
	if(pRF4.equals("")) return;
	String idt = inputs.get("IDT Cas9(10ug/ul)").getValueAsString();
	if(idt.equals("")) return;
	String trac = inputs.get("tracRNA(0.4ug/ul)").getValueAsString();
	if(trac.equals("")) return;
	String cRNA = inputs.get("cRNA(0.4ng/ul)").getValueAsString();
	if(cRNA.equals("")) return;
	
	// For example, inputs 2, 1, 0.5, 1 and 1 sum to 5.5 and give "14.500"; a sum above 20 produces
	// a negative value, which is written as it is.
	setValue(String.format("%.3f",20.0-(Double.valueOf(annealed)+Double.valueOf(pRF4)+Double.valueOf(idt)+Double.valueOf(trac)+Double.valueOf(cRNA))));
}
}
