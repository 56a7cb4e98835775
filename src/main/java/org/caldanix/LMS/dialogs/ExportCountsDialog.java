/*
 * Writes a gene-by-sample count table for the expression rows selected in a spreadsheet. init()
 * reads the selected ExpressionIDs from a MergedExpressionPanel into expIDs and the Samples tree;
 * OK then writes an optional header line and, through exportTimeSeriesFile, one row per gene
 * merged from each sample's count file for the chosen feature group and mapper setting. Separator,
 * header kind and mapper choice come from check boxes that ButtonGroups make mutually exclusive.
 * init() has to run after the selection changes and before OK, since actionPerformed uses only the
 * stored expIDs.
 */
package org.caldanix.LMS.dialogs;

import java.awt.BorderLayout;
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

import org.caldanix.LMS.RNASeq.GeneCountFeatureGroup;
import org.caldanix.LMS.RNASeq.merged.ExpressionID;
import org.caldanix.LMS.views.RNASeq.MergedExpressionPanel;
import org.caldanix.spreadsheet.SpreadSheetPanel;

public class ExportCountsDialog extends JDialog implements ActionListener {
    /**
     * Keeps the three separator boxes mutually exclusive so separator() sees a single choice.
     */
    ButtonGroup group;

    public ExportCountsDialog(SpreadSheetPanel panel) {

        sourcePanel = panel;
        setTitle("Export Gene Count Values");

        JPanel filePanel = new JPanel();
        filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
        filePanel.add(new JLabel("Output File: "));
        filePanel.add(outFileField);
        JButton browseButton = new JButton("Browse");
        filePanel.add(browseButton);
        browseButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                chooser.setMultiSelectionEnabled(false);
                // Directories are selectable too; a directory path in the field makes the
                // PrintStream fail, and actionPerformed reports that failure.
                chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                if (chooser.showSaveDialog(chooser) == JFileChooser.APPROVE_OPTION) {
                    File file = chooser.getSelectedFile();
                    outFileField.setText(file.getPath());
                }
            }
        });
        add(filePanel, "North");

        tree = new JTree();
        JScrollPane treeScroll = new JScrollPane(tree);
        treeScroll.setBorder(new TitledBorder(new LineBorder(Color.BLACK), "Samples"));
        add(treeScroll, BorderLayout.CENTER);

        DefaultListModel model = new DefaultListModel();
        GeneCountFeatureGroup[] features = GeneCountFeatureGroup.values();
        for (GeneCountFeatureGroup feature : features) {
            model.addElement(feature);
        }


        geneGroupList = new JList(model);
        // mRNA is preselected so a feature group is chosen even if the user never touches the
        // list.
        geneGroupList.setSelectedValue(GeneCountFeatureGroup.mRNA, true);
        JScrollPane scroll = new JScrollPane(geneGroupList);
        scroll.setBorder(new TitledBorder(new LineBorder(Color.BLACK), "Features"));

        JPanel levelPanel = new JPanel();
        levelPanel.setLayout(new BoxLayout(levelPanel, BoxLayout.Y_AXIS));
        levelGroup = new ButtonGroup();
        // Including multimappers is the default; this choice becomes the mapper string passed to
        // countsExpressionFile.
        levelGroup.add(multi);
        multi.setSelected(true);
        levelGroup.add(unique);
        levelPanel.add(multi);
        levelPanel.add(unique);

        JPanel eastPanel = new JPanel();
        eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.Y_AXIS));
        eastPanel.add(scroll);
        eastPanel.add(levelPanel);
        add(eastPanel, BorderLayout.EAST);

        JPanel westPanel = new JPanel();
        westPanel.setLayout(new BoxLayout(westPanel, BoxLayout.Y_AXIS));


        JPanel separaterPanel = new JPanel();
        separaterPanel.setBorder(new TitledBorder(new LineBorder(Color.BLACK), "Separater"));
        separaterPanel.setLayout(new BoxLayout(separaterPanel, BoxLayout.Y_AXIS));
        separaterPanel.add(tab);
        separaterPanel.add(comma);
        separaterPanel.add(space);
        group = new ButtonGroup();
        group.add(tab);
        group.add(comma);
        group.add(space);
        // Space is the default separator, and below, None is the default header choice.
        space.setSelected(true);
        westPanel.add(separaterPanel);

        JPanel headerPanel = new JPanel();
        headerPanel.setBorder(new TitledBorder(new LineBorder(Color.BLACK), "File Header"));
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.add(noHeader);
        headerPanel.add(sampleTime);
        headerPanel.add(sampleID);
        headerPanel.add(reference);
        ButtonGroup headergroup = new ButtonGroup();
        headergroup.add(noHeader);
        headergroup.add(sampleTime);
        headergroup.add(sampleID);
        headergroup.add(reference);
        noHeader.setSelected(true);
        westPanel.add(headerPanel);

        add(westPanel, BorderLayout.WEST);

        okCancel = new OkCancelPanel();
        okCancel.addActionListener(this);
        add(okCancel, BorderLayout.SOUTH);
        setSize(500, 300);
        // center the dialog over its source spreadsheet
        setLocationRelativeTo(sourcePanel);

    }

    /**
     * Rebuilds the Samples tree and expIDs from the rows currently selected in the source panel,
     * in the order getConvertedSelectedRows returns them; only a MergedExpressionPanel source
     * fills them, and for any other panel top and expIDs keep their earlier values.
     */
    public void init() {
        if (top != null) {
            top.removeAllChildren();
        }

        if (sourcePanel instanceof MergedExpressionPanel) {

            htseq = false;
            top = new DefaultMutableTreeNode("Expression IDs");
            MergedExpressionPanel expPanel = (MergedExpressionPanel) sourcePanel;
            int[] rows = expPanel.getConvertedSelectedRows();
            expIDs = new String[rows.length];
            int i = 0;
            for (int row : rows) {
                String expID = expPanel.getValue(row, "ExpressionID");
                if ( expID.toLowerCase().contains("htseq"))
                    htseq = true;
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(expID);
                top.add(node);
                expIDs[i] = expID;
                i++;
            }
        }


        DefaultTreeModel model = new DefaultTreeModel(top);
        tree.setModel(model);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Cancel skips the export and just hides; OK hides only after an export that completes
        // without an exception.
        if (okCancel.isOK()) {

            try {

                // A blank or whitespace-only name shows a prompt and leaves the dialog open.
                String f = outFileField.getText().trim();
                if ( f.equals("")){
                    JOptionPane.showMessageDialog(this, "Enter an output file");
                    return;
                }
                // Creates or truncates the file. Any failure, including failures reading the count
                // files, is printed and reported to the user, and the dialog stays open.
                PrintStream stream = new PrintStream(f);
                try {
                // When None is selected no header is written; each header starts with two fixed
                // columns that line up with the two-field key written on every data row.
                if ( sampleTime.isSelected())
                    exportTimesHeader(expIDs, separator(), stream);
                else if ( sampleID.isSelected())
                    exportIDsHeader(expIDs, separator(), stream);
                else if ( reference.isSelected())
                    exportReferenceHeader(expIDs, separator(), stream);

                // The mapper string passed on is "Multimappers" when multimappers are included and
                // "unique" otherwise.
                String mapper = "unique";
                if ( multi.isSelected())
                    mapper = "Multimappers";

                exportTimeSeriesFile((GeneCountFeatureGroup) geneGroupList.getSelectedValue(), expIDs, stream, separator(), mapper);
                } finally {
                    // Closing in finally flushes whatever was already written, so a failed export
                    // can leave a partial file.
                    stream.close();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                JOptionPane.showMessageDialog(this, "Export failed: " + exc.getMessage());
                return;
            }
        }

        setVisible(false);

    }

    /**
     * Returns the selected separator, or null when none of the three boxes is selected; the
     * default Space selection and the ButtonGroup keep one selected during normal use.
     */
    private String separator() {

        if (tab.isSelected()) {
            return "\t";
        }
        if (comma.isSelected()) {
            return ",";
        }
        if (space.isSelected()) {
            return " ";
        }

        return null;


    }

    /**
     * Writes "Sequence,Common" then one sample time per expression ID, each preceded by sep; the
     * first two names stay comma-joined whatever sep is, e.g. tab with times 0 and 30 gives
     * "Sequence,Common\t0\t30".
     */
    public static void exportTimesHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception {

        outStream.print("Sequence,Common");
        for (String expID : expIDs) {
            int time = ExpressionID.getSampleTime(expID);
            outStream.printf("%s%d", sep, time);
        }
        outStream.println();

    }

    /**
     * Same layout as exportTimesHeader, but each column is named by the reference string
     * ExpressionID.getReference returns for the ID.
     */
    public static void exportReferenceHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception {

        outStream.print("Sequence,Common");
        for (String expID : expIDs) {
            String ref = ExpressionID.getReference(expID);
            outStream.printf("%s%s", sep, ref);
        }
        outStream.println();

    }

     /**
      * Same layout, with the raw expression IDs as column names.
      */
     public static void exportIDsHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception {

        outStream.print("Sequence,Common");
        for (String expID : expIDs) {
            outStream.printf("%s%s", sep, expID);
        }
        outStream.println();

    }

    /**
     * Merges the count files of all samples into one table keyed by the first two fields of each
     * line, writing rows in the keys' string order with one column per sample in expIDs order.
     */
    public static void exportTimeSeriesFile(GeneCountFeatureGroup group, String[] expIDs, PrintStream outStream, String sep, String mapper) throws Exception {

        // The TreeMap sorts output rows by key; each value array has one slot per sample, null
        // until that sample's file lists the gene.
        TreeMap<String, String[]> dataMap = new TreeMap<String, String[]>();

        for (int i = 0; i < expIDs.length; i++) {

            String expID = expIDs[i];
            String infile = ExpressionID.countsExpressionFile(expID, group, mapper);
            BufferedReader reader = new BufferedReader(new FileReader(infile));
            try {

            String line = reader.readLine();
            while (line != null) {

                // Every single tab, space or comma splits, so adjacent separators yield empty
                // tokens; a line with fewer than three tokens throws
                // ArrayIndexOutOfBoundsException, which aborts the export.
                String[] tokens = line.split("\t| |,");

               // The key is the first two fields joined by a comma, filling the Sequence and
               // Common columns; e.g. "g1\tabc-1\t42" gives key "g1,abc-1" and count "42".
               String gene = String.format("%s,%s", tokens[0], tokens[1]);
                String[] data = dataMap.get(gene);
                if (data == null) {
                    data = new String[expIDs.length];
                    dataMap.put(gene, data);
                }
                // Only the third field is kept, as text; a gene listed twice in one file keeps its
                // last count.
                data[i] = tokens[2];
                line = reader.readLine();
            }

            } finally {
                reader.close();
            }
        }

            for (String key : dataMap.keySet()) {
                String[] data = dataMap.get(key);
                outStream.printf("%s", key);
                for (String v : data) {
                    // A gene absent from some sample's file prints "na" in that column; e.g. with
                    // two samples where only the first lists g1,x at 5, the row is "g1,x", sep,
                    // "5", sep, "na".
                    if (v == null)
                        outStream.printf("%sna", sep);
                    else
                        outStream.printf("%s%s", sep, v);
                }
                outStream.println();
            }

        }

    JCheckBox tab = new JCheckBox("Tab");
    JCheckBox comma = new JCheckBox("Comma");
    JCheckBox space = new JCheckBox("Space");

    ButtonGroup levelGroup;

    JCheckBox multi = new JCheckBox("Multimappers included");

    JCheckBox unique = new JCheckBox("Unique Mappers only");

    /**
     * Header options, made mutually exclusive by the local headergroup; None writes no header
     * line.
     */
    JCheckBox noHeader = new JCheckBox("None");
    JCheckBox sampleTime = new JCheckBox("Sample Times");
    JCheckBox sampleID = new JCheckBox("Sample IDs");
    JCheckBox reference = new JCheckBox("Reference");

    JFileChooser chooser = new JFileChooser();
    SpreadSheetPanel sourcePanel;
    JTextField outFileField = new JTextField();
    OkCancelPanel okCancel;
    /**
     * Root of the Samples tree, null until the first init() with a MergedExpressionPanel source.
     */
    DefaultMutableTreeNode top;
    /**
     * Expression IDs from the last init(); the header writers and exportTimeSeriesFile both order
     * their columns by this array.
     */
    String[] expIDs;
    JTree tree;
    boolean htseq;
    JList geneGroupList;
}
