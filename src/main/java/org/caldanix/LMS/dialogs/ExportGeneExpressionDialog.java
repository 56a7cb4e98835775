/*
 * Merges the expression values of selected samples into one delimited file, with one line per gene
 * feature and one column per sample, keeping only the features in the chosen named feature set.
 * init reads either selected time series, expanding each into its expression IDs ordered by sample
 * time, or selected expression rows. It stores the IDs in expIDs and shows them in the sample
 * tree. Pressing OK then writes an optional header and the merged table, both in expIDs order.
 */
package org.caldanix.LMS.dialogs;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

import javax.json.JsonArray;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.caldanix.LMS.RNASeq.ExpressionID;
import org.caldanix.LMS.RNASeq.GeneFeatures;
import org.caldanix.LMS.views.RNASeq.ExpressionPanel;
import org.caldanix.LMS.views.TimeSeriesPanel;
import org.caldanix.spreadsheet.SpreadSheetPanel;

public class ExportGeneExpressionDialog extends JDialog implements ActionListener {
	
	ButtonGroup group;
	public ExportGeneExpressionDialog(SpreadSheetPanel panel) {
		this.sourcePanel = panel;
		this.setTitle("Export Expression Values");
		
		// output file
		JPanel filePanel = new JPanel();
		filePanel.setLayout(new BoxLayout(filePanel,BoxLayout.X_AXIS));
		filePanel.add(new JLabel("Output File: "));
		filePanel.add(this.outFileField);
		JButton browseButton = new JButton("Browse");
		filePanel.add(browseButton);
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooser.setMultiSelectionEnabled(false);
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				int retval = chooser.showSaveDialog(chooser);
				if (retval == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					outFileField.setText(file.getPath());
				}
			}
		});
		this.add(filePanel,"North");
		
		// jtree to select input times
		this.tree = new JTree();
		JScrollPane treeScroll = new JScrollPane(tree);
		treeScroll.setBorder(new TitledBorder(new LineBorder(Color.BLACK),"Samples"));
		this.add(treeScroll,"Center");
		DefaultListModel model = new DefaultListModel();
		for (String featureSetNames : GeneFeatures.getSetNames()) {
			model.addElement(featureSetNames);
		}
		this.geneGroupList = new JList(model);
		// The first set name returned by GeneFeatures is preselected, so OK always has a group to
		// pass to the export.
		this.geneGroupList.setSelectedValue(GeneFeatures.getSetNames()[0],true);
		JScrollPane scroll = new JScrollPane(geneGroupList);
		scroll.setBorder(new TitledBorder(new LineBorder(Color.BLACK),"Features"));
		this.add(scroll,"East");
		
		// panel to hold separator choices and header types
		JPanel westPanel = new JPanel();
		westPanel.setLayout(new BoxLayout(westPanel,BoxLayout.Y_AXIS));
		
		JPanel separaterPanel = new JPanel();
		separaterPanel.setBorder(new TitledBorder(new LineBorder(Color.BLACK), "Separater"));
		separaterPanel.setLayout(new BoxLayout(separaterPanel,BoxLayout.Y_AXIS));
		separaterPanel.add(tab);
		separaterPanel.add(comma);
		separaterPanel.add(space);
		this.group = new ButtonGroup();
		group.add(tab);
		group.add(comma);
		group.add(space);
		this.space.setSelected(true);
		westPanel.add(separaterPanel);
		
		// output file header options
		JPanel headerPanel = new JPanel();
		headerPanel.setBorder(new TitledBorder(new LineBorder(Color.BLACK), "File Header"));
		headerPanel.setLayout(new BoxLayout(headerPanel,BoxLayout.Y_AXIS));
		headerPanel.add(this.noHeader);
		headerPanel.add(this.sampleTime);
		headerPanel.add(this.sampleID);
		headerPanel.add(this.reference);
		ButtonGroup headergroup = new ButtonGroup();
		headergroup.add(this.noHeader);
		headergroup.add(this.sampleTime);
		headergroup.add(this.sampleID);
		headergroup.add(this.reference);
		this.noHeader.setSelected(true);
		westPanel.add(headerPanel);
		
		this.add(westPanel,"West");
		
		// ok cancel
		this.okCancel = new OkCancelPanel();
		this.okCancel.addActionListener(this);
		this.add(this.okCancel,"South");
		
		this.setSize(500,300);
		this.setLocationRelativeTo(sourcePanel);
	}
	
	/**
	 * Rebuilds the sample tree and expIDs from the source panel's selected rows. It must run
	 * before OK, because the export reads expIDs. With any other panel type, expIDs keeps its
	 * previous value.
	 */
	public void init() {
		if (this.top != null) {
			this.top.removeAllChildren();
		}
		
		if (this.sourcePanel instanceof TimeSeriesPanel) {
			ArrayList<String> idList = new ArrayList<>();
			TimeSeriesPanel timeSeriesPanel = (TimeSeriesPanel)this.sourcePanel;
			this.top = new DefaultMutableTreeNode("TimeSeries");
			int[] rows = timeSeriesPanel.getConvertedSelectedRows();
			for (int row : rows) {
				String timeSeriesID = timeSeriesPanel.getValue(row, "TimeSeriesID");
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(timeSeriesID);
				top.add(node);
				// The ExpressionIDs cell holds a JSON array of ID strings.
				JsonArray jsonArray = (JsonArray)timeSeriesPanel.getValueAsObject(row, "ExpressionIDs");
				// sort by sample time
				TreeMap<Integer,String> map = new TreeMap<>();
				for (int i=0; i<jsonArray.size(); i++) {
					String expID = jsonArray.getString(i);
					try {
						map.put(ExpressionID.getSampleTime(expID),expID);
					}
					catch (Exception exc) {
						exc.printStackTrace();
					}
				}
				for (Integer time : map.navigableKeySet()) {
					String expID = map.get(time);
					DefaultMutableTreeNode sub = new DefaultMutableTreeNode(expID);
					node.add(sub);
					idList.add(expID);
				}
			}
			// IDs from all selected series are concatenated in row order, so each series
			// contributes its own run of time-ordered columns.
			expIDs = idList.toArray(new String[0]);
		}
		
		else if (this.sourcePanel instanceof ExpressionPanel) {
			this.top = new DefaultMutableTreeNode("Expression IDs");
			ExpressionPanel expPanel = (ExpressionPanel)this.sourcePanel;
			int[] rows = expPanel.getConvertedSelectedRows();
			this.expIDs = new String[rows.length];
			int i = 0;
			for (int row : rows) {
				String expID = expPanel.getValue(row, "ExpressionID");
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(expID);
				top.add(node);
				this.expIDs[i++] = expID;
			}
		}
		
		DefaultTreeModel model = new DefaultTreeModel(this.top);
		tree.setModel(model);
	}
	public void actionPerformed(ActionEvent e) {
			
		if (this.okCancel.isOK()) {
			try {
				String f = this.outFileField.getText().trim();
				if (f.equals("")) {
					JOptionPane.showMessageDialog(this, "Enter an output file");
					return;
				}
				// Opening the stream creates or truncates the file before any input is read. The
				// finally block closes it whether or not a header or the export throws.
				PrintStream stream = new PrintStream(f);
				try {
				if (this.sampleTime.isSelected()) {
					exportTimesHeader(this.expIDs,this.separator(),stream);
				}
				else if (this.sampleID.isSelected()) {
					exportIDsHeader(this.expIDs,this.separator(),stream);
				}
				else if (this.reference.isSelected()) {
					exportReferenceHeader(this.expIDs,this.separator(),stream);
				}
				exportTimeSeriesFile((String)this.geneGroupList.getSelectedValue(),this.expIDs,stream,this.separator());	
				}
				finally {
					stream.close();
				}
			}
			catch (Exception exc) {
				exc.printStackTrace();
				// Concatenating the exception itself puts its class name in the message, not just
				// its text.
				JOptionPane.showMessageDialog(this, "Export failed: " + exc);
				return;
			}
		}
		// Hidden after OK or Cancel; a caught exception is reported and keeps the dialog open.
		this.setVisible(false);
	}
	
	/**
	 * Space is selected at construction and the group keeps exactly one choice set, so in normal
	 * use a delimiter is returned.
	 */
	private String separator() {
		if (this.tab.isSelected()) {
			return "\t";
		}
		if (this.comma.isSelected()) {
			return ",";
		}
		if (this.space.isSelected()) {
			return " ";
		}
		return null;
	}
	
	
	/**
	 * Writes Feature and then each sample's time as an integer, in expIDs order; for example,
	 * times 0 and 24 with a tab separator give Feature, 0 and 24 separated by tabs.
	 */
	public static void exportTimesHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception {
		outStream.print("Feature");
		for (String expID : expIDs) {
            int time = ExpressionID.getSampleTime(expID);
            outStream.printf("%s%d",sep,time);
		}
		outStream.println();
	}
	
	public static void exportReferenceHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception {
		outStream.print("Feature");
		for (String expID : expIDs) {
            String ref = ExpressionID.getReference(expID);
            outStream.printf("%s%s",sep,ref);
		}
		outStream.println();
	}
	
	public static void exportIDsHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception {
		outStream.print("Feature");
		for (String expID : expIDs) {
            outStream.printf("%s%s",sep,expID);
		}
		outStream.println();
	}
	
	/**
	 * Loads the named feature set, then merges every sample's file into a TreeMap keyed by the
	 * second field of each line, storing the value at the sample's expIDs index. All keys are
	 * merged, but only keys in the set are written, in sorted order. For example, the line
	 * g1,GENE1,5 in the first of two samples stores 5 under GENE1. If GENE1 is in the set and
	 * absent from the second sample, its output line with a comma separator is GENE1,5,na.
	 */
	public static void exportTimeSeriesFile(String group, String[] expIDs, PrintStream outStream, String sep) throws Exception {
		Set<String> geneFeatures = GeneFeatures.getFeatureSet(group);
		// merge the samples
		TreeMap<String,String[]> dataMap = new TreeMap<>();
		for (int i=0; i<expIDs.length; i++) {
			String expID  = expIDs[i];
			String infile =  ExpressionID.expressionFile(expID);
		
			// input file reader
            int dataIndex = 2;
            // A path containing rpkm takes its value from the fourth field and any other path from
            // the third. The choice is made once per file, not per line.
            if (infile.contains("rpkm")) {
                dataIndex = 3;
            }
			BufferedReader reader = new BufferedReader(new FileReader(infile));
			try {
			String line = reader.readLine();
			while (line != null) {
				// A line with fewer fields than the chosen index throws, which ends the whole
				// export as a reported failure.
				String[] tokens = line.split(",|\t| ");
				String[] data = dataMap.get(tokens[1]);
                if (data == null) {
                    data = new String[expIDs.length];
                    dataMap.put(tokens[1], data);
                }
                // A key repeated within one file keeps the last value read for that sample.
                data[i] = tokens[dataIndex];
				line = reader.readLine();
			}
			}
			finally {
				reader.close();
			}
		}
		
		for (String key : dataMap.keySet()) {
			// Filtering happens only at output, so features outside the set are still read and
			// held in memory.
			if (!geneFeatures.contains(key)) {
				continue;
			}
			String[] data = dataMap.get(key);
			outStream.printf("%s",key);
			for (String v : data) {
				// A null slot means that sample's file had no line for this feature; writing na
				// keeps one column per sample on every line.
				if (v == null) {
					outStream.printf("%sna",sep);
				}
				else {
					outStream.printf("%s%s",sep,v);
				}
			}
			outStream.println();
		}

	}
	
	
	/**
	 * Reads the next line from each sample's reader, in expIDs order, into lines. It returns null
	 * as soon as any reader is at its end, and the earlier readers have already advanced by one
	 * line.
	 */
	private static String[] readLines(String[] lines, String[]expIDs, TreeMap<String,BufferedReader> map) throws Exception {
		int i = 0;
		for (String id : expIDs) {
			BufferedReader reader = map.get(id);
			lines[i] = reader.readLine();
			if (lines[i] == null) {
				return null;
			}
			i++;
		}
		return lines;
	}
		
	/**
	 * Check boxes placed in a ButtonGroup, so at most one separator is selected at a time.
	 */
	JCheckBox tab = new JCheckBox("Tab");
	JCheckBox comma = new JCheckBox("Comma");
	JCheckBox space = new JCheckBox("Space");
	
	/**
	 * The header choices are tested in the order times, IDs, then reference; None writes no header
	 * line.
	 */
	JCheckBox noHeader = new JCheckBox("None");
	JCheckBox sampleTime = new JCheckBox("Sample Times");
	JCheckBox sampleID = new JCheckBox("Sample IDs");
	JCheckBox reference = new JCheckBox("Reference");
	
	/**
	 * Keeping a single chooser lets it reopen in the last directory used.
	 */
	JFileChooser chooser = new JFileChooser();
	
	SpreadSheetPanel sourcePanel;
	JTextField outFileField = new JTextField();
	OkCancelPanel okCancel;
	
	DefaultMutableTreeNode top;
	String[] expIDs;
	JTree tree;
	
	JList geneGroupList;
}
