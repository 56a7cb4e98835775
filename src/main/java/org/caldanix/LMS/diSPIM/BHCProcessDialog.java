/*
 * A dialog that shows a BHCProcessPanel above four buttons. Each of the three location buttons
 * stores a location code of 1, 2 or 3, sets ok and hides the dialog; Cancel clears ok and hides
 * it. Callers read isOK and the location tests after the dialog has been hidden.
 */
package org.caldanix.LMS.diSPIM;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class BHCProcessDialog extends JDialog 
{
	public BHCProcessDialog(JFrame owner)
	{
		// false makes the dialog modeless, so setVisible(true) returns at once instead of waiting
		// for a button.
		super(owner,false);
		this.setTitle("BHC Process to Run");
		this.setSize(450, 125);
		this.setLocationRelativeTo(owner);
		this.getContentPane().setLayout(new BorderLayout());
		this.panel = new BHCProcessPanel();
		this.getContentPane().add(panel, BorderLayout.CENTER);
		
		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout());
		
		JButton water = new JButton("Primary Grid");
		water.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				location = 1;
				ok = true;
				setVisible(false);
			}
		});
		buttons.add(water);
		
		JButton sage = new JButton("Sage Grid");
		sage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				location = 2;
				ok = true;
				setVisible(false);
			}
		});
		buttons.add(sage);
		
		JButton local = new JButton("Local");
		local.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				location = 3;
				ok = true;
				setVisible(false);
			}
		});
		buttons.add(local);
		
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel keeps any location stored earlier, so check isOK before trusting the
				// location tests.
				ok = false;
				setVisible(false);
			}
		});
		buttons.add(cancel);
		
		this.getContentPane().add(buttons, BorderLayout.SOUTH);
	}
	
	public boolean isOK()
	{
		return this.ok;
	}

	public boolean isWaterston()
	{
		return this.location == 1;
	}

	public boolean isSage()
	{
		return this.location == 2;
	}

	public boolean isLocal()
	{
		return this.location == 3;
	}

	boolean ok;
	/**
	 * The process choice shown in the center; the buttons record only the location.
	 */
	BHCProcessPanel panel;
	/**
	 * Stays 0 until a location button is pressed, so all three location tests return false until
	 * then.
	 */
	int location;
}
