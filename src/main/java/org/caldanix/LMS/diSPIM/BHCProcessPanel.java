/*
 * Two check boxes stacked vertically and joined in a ButtonGroup, so selecting one clears the
 * other. "BHC Only" starts selected, so with normal clicks exactly one of bhc() and both() returns
 * true.
 */
package org.caldanix.LMS.diSPIM;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 
 * Panel for choosing which BHC process to run
 *
 */
public class BHCProcessPanel extends JPanel 
{
	public BHCProcessPanel()
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(this.bothBox);
		this.add(this.bhcOnlyBox);
		this.group.add(this.bothBox);
		this.group.add(this.bhcOnlyBox);
		this.bhcOnlyBox.setSelected(true);
	}
	
	public boolean bhc()
	{
		return this.bhcOnlyBox.isSelected();
	}
	
	public boolean both()
	{
		return this.bothBox.isSelected();
	}
	
	ButtonGroup group = new ButtonGroup();
	JCheckBox bothBox = new JCheckBox("Supervoxel Clustering and BHC");
	JCheckBox bhcOnlyBox = new JCheckBox("BHC Only");
}
