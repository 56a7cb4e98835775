/*
 * Builds the header for one run and series: labels for the run ID, the run's series count and the
 * series name, above an editable probability threshold. Pressing Enter in the field or calling
 * setThreshold notifies listeners, which then read the value back through getThreshold.
 */
package org.caldanix.DAG.changepoints.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.caldanix.DAG.changepoints.ChangePointRun;

public class RunHeaderPanel extends ChangeNotifier {

	String             series;
	ChangePointRun     run;
	JTextField         thresh;
	JPanel             panel;
	
	public RunHeaderPanel(ChangePointRun run, String series, double th) {
		this.run = run;
		this.series = series;
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JLabel label = new JLabel(String.format("RunID: %s", run.getRunID())); 
		panel.add(label);
		 label = new JLabel(String.format("Run Series Count: %d", run.getSeriesList().size())); 
		panel.add(label);
		label = new JLabel(String.format("Series: %s", series)); 
		panel.add(label);
		JPanel threshPanel = new JPanel();
		threshPanel.setLayout(new BoxLayout(threshPanel, BoxLayout.X_AXIS));
		label = new JLabel("Prob Threshold: ");
		threshPanel.add(label);
		// Locale.ROOT keeps a decimal point whatever the default locale, so 0.5 shows as 0.500000
		// and Double.valueOf can parse it back.
		thresh = new JTextField(String.format(Locale.ROOT, "%f", th));
		thresh.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				notifyListeners();
			}
			
		});
		threshPanel.add(thresh);
		panel.add(threshPanel);
	}
	
	public JPanel getPanel() {
		return panel;
	}
	
	public ChangePointRun getRun() {
		return run;
	}
	
	public double getThreshold() {
		// Text that is not a number throws NumberFormatException here, which reaches whichever
		// listener asked.
		return Double.valueOf(thresh.getText());
	}
	
	public void setThreshold(double value) {
		thresh.setText(String.format(Locale.ROOT, "%f", value));
		notifyListeners();
	}
	
	public String getSeries() {
		return series;
	}
}
