/*
 * Writes the expression values of the sample rows selected in a source panel to one delimited text
 * file, with one line per feature and one column per sample. The caller builds the dialog, calls
 * init to capture the selected expression IDs into expIDs and the sample tree, and then shows it.
 * Pressing OK in actionPerformed writes an optional header line and then the merged table. The
 * header writers and exportTimeSeriesFile both walk expIDs in the same order, so header columns
 * line up with value columns.
 */
package org.caldanix.LMS.dialogs;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.TreeMap;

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

import org.caldanix.LMS.RNASeq.FeatureGroup;
import org.caldanix.LMS.RNASeq.merged.ExpressionID;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.LMS.views.RNASeq.ExpressionPanel;
import org.caldanix.LMS.views.RNASeq.MergedExpressionPanel;
import org.caldanix.spreadsheet.SpreadSheetPanel;

public class ExportExpressionValuesDialog extends JDialog implements ActionListener {
	
	/**
	 * Makes the three separator boxes mutually exclusive so they act as radio buttons; the header
	 * boxes get their own local group in the constructor.
	 */
	ButtonGroup group;
	/**
	 * Lays the dialog out in BorderLayout regions: output file at the top, sample tree in the
	 * centre, feature list on the right, separator and header choices on the left and OK/Cancel at
	 * the bottom. The tree stays empty until init fills it.
	 */
	public ExportExpressionValuesDialog(SpreadSheetPanel panel) {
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
				// The chooser is shared across clicks, so its settings are applied again each
				// time; the chosen path only fills the text field, and nothing is written until
				// OK.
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
		for (FeatureGroup featureSetNames : FeatureGroup.values()) {
			model.addElement(featureSetNames);
		}
		this.geneGroupList = new JList(model);
		// Steep is preselected, so a feature group is chosen even if the user never touches the
		// list.
		this.geneGroupList.setSelectedValue(FeatureGroup.Steep,true);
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
	 * Rebuilds the sample tree and expIDs from the rows currently selected in the source panel. It
	 * must run before OK, because the export reads expIDs. An ExpressionPanel or
	 * MergedExpressionPanel source fills them.
	 */
	public void init() {
		// The old root is emptied before being replaced. If the source is neither expression panel
		// type, top is not replaced and the tree shows that empty root, or nothing on the first
		// call.
		if (this.top != null) {
			this.top.removeAllChildren();
		}
		
		if (this.sourcePanel instanceof MergedExpressionPanel || this.sourcePanel instanceof ExpressionPanel) {
			this.htseq = false;
			this.top = new DefaultMutableTreeNode("Expression IDs");
			SpreadSheetPanel expPanel = this.sourcePanel;
			int[] rows = expPanel.getConvertedSelectedRows();
			this.expIDs = new String[rows.length];
			int i = 0;
			for (int row : rows) {
				String expID = expPanel.getValue(row, "ExpressionID");
				// One ID that contains htseq, in any letter case, flags the whole selection;
				// actionPerformed checks the flag before writing.
				if (expID.toLowerCase().contains("htseq")) {
					this.htseq = true;
				}
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(expID);
				top.add(node);
				// expIDs keeps the selection order, which becomes the column order of the export.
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
				// HTSeq selections may not use the ALL or mRNA groups. The refusal is shown over
				// the main window, and the dialog stays open so another group can be chosen.
				if (this.htseq) {
					FeatureGroup selGroup = (FeatureGroup)this.geneGroupList.getSelectedValue();
					if (selGroup == FeatureGroup.ALL || selGroup == FeatureGroup.mRNA) {
						JOptionPane.showMessageDialog(LabMan.labMan, "Cannot export transcript expression using HTSeq gene counts");
						return;
					}
				}
				
				// Opening the stream creates or truncates the file before any input is read, so a
				// failure partway leaves a partial file. try-with-resources closes the stream on
				// both paths.
				try (PrintStream stream = new PrintStream(f)) {
					if (this.sampleTime.isSelected()) {
						exportTimesHeader(this.expIDs,this.separator(),stream);
					}
					else if (this.sampleID.isSelected()) {
						exportIDsHeader(this.expIDs,this.separator(),stream);
					}
					else if (this.reference.isSelected()) {
						exportReferenceHeader(this.expIDs,this.separator(),stream);
					}
					exportTimeSeriesFile((FeatureGroup)this.geneGroupList.getSelectedValue(),this.expIDs,stream,this.separator());	
				}
			}
			catch (Exception exc) {
				exc.printStackTrace();
				// Returning here skips setVisible(false), so the user can correct the path or
				// selection and press OK again.
				JOptionPane.showMessageDialog(this, "Export failed: " + exc.getMessage());
				return;
			}
		}
		// Reached after a completed OK or after Cancel.
		this.setVisible(false);
	}
	
	/**
	 * Space is set at construction, and a ButtonGroup does not let a click clear its selection, so
	 * the null fallback needs the selection to be cleared in code.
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
	 * Writes a Feature label and then each sample's time as an integer; for example, times 0 and
	 * 12 with a comma separator give Feature,0,12. A lookup that throws ends the export with the
	 * header only partly written.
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
	 * Merges every sample's file into a TreeMap keyed by the first field of each line and stores
	 * the value at the sample's expIDs index. It then writes the keys in sorted string order. For
	 * example, with two samples, feature A valued 5 and 7 and feature B present only in the second
	 * sample at 3, a space separator gives the lines A 5 7 and B na 3.
	 */
	public static void exportTimeSeriesFile(FeatureGroup group, String[] expIDs, PrintStream outStream, String sep) throws Exception {
		// merge the samples
		TreeMap<String,String[]> dataMap = new TreeMap<>();
		for (int i=0; i<expIDs.length; i++) {
			String expID  = expIDs[i];
			String infile =  ExpressionID.expressionFile(expID, group, true);
		
			// input file reader
            int dataIndex = 2;
			BufferedReader reader = new BufferedReader(new FileReader(infile));
			try {
			String line = reader.readLine();
			while (line != null) {
				// Each tab, space or comma splits on its own, so two adjacent separators give an
				// empty token and shift the later fields.
				String[] tokens = line.split("\t| |,");
				String[] data = dataMap.get(tokens[0]);
                if (data == null) {
                    data = new String[expIDs.length];
                    dataMap.put(tokens[0], data);
                }
                // Three-field lines take the third field and lines of any other length take the
                // fourth. A line with one or two fields therefore throws out of range after its
                // key has already been added.
                if (tokens.length == 3) {
                    dataIndex = 2;
                }
                else {
                    dataIndex = 3;
                }
                data[i] = tokens[dataIndex];
				line = reader.readLine();
			}
			}
			finally {
				reader.close();
			}
		}
		
		for (String key : dataMap.keySet()) {
			String[] data = dataMap.get(key);
			outStream.printf("%s",key);
			for (String v : data) {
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
	 * as soon as any reader is at its end, and the readers before that one have already advanced.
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
		
	JCheckBox tab = new JCheckBox("Tab");
	JCheckBox comma = new JCheckBox("Comma");
	JCheckBox space = new JCheckBox("Space");
	
	JCheckBox noHeader = new JCheckBox("None");
	JCheckBox sampleTime = new JCheckBox("Sample Times");
	JCheckBox sampleID = new JCheckBox("Sample IDs");
	JCheckBox reference = new JCheckBox("Reference");
	
	JFileChooser chooser = new JFileChooser();
	
	SpreadSheetPanel sourcePanel;
	JTextField outFileField = new JTextField();
	OkCancelPanel okCancel;
	
	DefaultMutableTreeNode top;
	String[] expIDs;
	JTree tree;
	
	JList geneGroupList;
	
	boolean htseq;
}
