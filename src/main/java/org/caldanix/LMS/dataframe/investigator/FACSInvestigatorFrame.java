/*
 * Opens an investigator window on a FACSDataSet built with 15.0 and passed to an Investigation
 * with 1; main sizes the frame to 1200 by 900 and ends the program when it closes.
 */
package org.caldanix.LMS.dataframe.investigator;

import javax.swing.JFrame;

import org.caldanix.LMS.dataframe.FACSDataSet;

public class FACSInvestigatorFrame extends InvestigatorFrame 
{
	public FACSInvestigatorFrame() throws Exception
	{
		super(new Investigation(new FACSDataSet(15.0),1));
	}
	
	public static void main(String[] args) throws Exception
	{
		InvestigatorFrame frame = new FACSInvestigatorFrame();
		frame.pack();
		frame.setSize(1200, 900);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

}
