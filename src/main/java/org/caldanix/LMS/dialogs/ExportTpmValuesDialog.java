/*
 * Writes TPM expression values for the expression IDs selected in a merged expression spreadsheet
 * to one delimited text file. The constructor builds the controls. init must then be called to
 * copy the selected rows into expIDs and the sample tree. Pressing OK runs actionPerformed, which
 * checks the choices and writes an optional header line followed by the data table. The static
 * export methods share one column order: three annotation columns, then one column per expression
 * ID in expIDs order, so any header lines up with the data rows.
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

import org.caldanix.LMS.RNASeq.FeatureGroup;
import org.caldanix.LMS.RNASeq.TpmFeatureGroup;
import org.caldanix.LMS.RNASeq.merged.ExpressionID;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.LMS.views.RNASeq.MergedExpressionPanel;
import org.caldanix.gene.model.Annotation;
import org.caldanix.gene.model.ModelFromGFF;
import org.caldanix.spreadsheet.SpreadSheetPanel;

public class ExportTpmValuesDialog extends JDialog implements ActionListener
{

    /**
     * Lays out output file on the north, sample tree in the centre, feature group list and
     * gene/transcript level on the east, separator and header choices on the west, and OK/Cancel
     * on the south. Defaults are gene level, space separator and no header.
     */
    public ExportTpmValuesDialog(SpreadSheetPanel panel)
    {
        sourcePanel = panel;
        setTitle("Export TPM Expression Values");
        
        JPanel filePanel = new JPanel();
        filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));        
        filePanel.add(new JLabel("Output File: "));
        filePanel.add(outFileField);
        JButton browseButton = new JButton("Browse");
        filePanel.add(browseButton);
        browseButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The same chooser instance is reused, so it keeps its state between browses.
                chooser.setMultiSelectionEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                if(chooser.showSaveDialog(chooser) == JFileChooser.APPROVE_OPTION)
                {
                    File file = chooser.getSelectedFile();
                    // Only the text field is updated; actionPerformed reads and trims this text as
                    // the output path.
                    outFileField.setText(file.getPath());
                }
            }
        });
        add(filePanel, BorderLayout.NORTH);
        
        tree = new JTree();
        JScrollPane treeScroll = new JScrollPane(tree);
        treeScroll.setBorder(new TitledBorder(new LineBorder(Color.BLACK), "Samples"));
        add(treeScroll, BorderLayout.CENTER);
        
        DefaultListModel model = new DefaultListModel();
        TpmFeatureGroup[] features = TpmFeatureGroup.values();
        for(TpmFeatureGroup feature : features)
        {
            model.addElement(feature);
            if(feature==TpmFeatureGroup.mRNAno)
            {
                
            }
        }
        geneGroupList = new JList(model);
        geneGroupList.setSelectedValue(FeatureGroup.Steep, true);
        // setSelectedValue replaces the current selection, so mRNAno is the feature group that is
        // selected by default.
        geneGroupList.setSelectedValue(TpmFeatureGroup.mRNAno, true);
        JScrollPane scroll = new JScrollPane(geneGroupList);
        scroll.setBorder(new TitledBorder(new LineBorder(Color.BLACK), "Features"));
        
        JPanel levelPanel = new JPanel();
        levelPanel.setLayout(new BoxLayout(levelPanel, BoxLayout.Y_AXIS));
        levelGroup = new ButtonGroup();
        // Both level boxes sit in one ButtonGroup, so exactly one of gene or transcript is
        // selected once gene is preselected.
        levelGroup.add(gene);
        gene.setSelected(true);
        levelGroup.add(transcript);
        levelPanel.add(gene);
        levelPanel.add(transcript);
        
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
        
        setSize(500,300);
        setLocationRelativeTo(sourcePanel);
    }
    
    /**
     * Must run before the dialog is shown, because actionPerformed exports whatever expIDs holds.
     */
    public void init()
    {
        // Clears the previous tree contents so that calling init again does not keep old samples.
        if(top!=null) top.removeAllChildren();
        if(sourcePanel instanceof MergedExpressionPanel )
        {
            htseq = false;
            top = new DefaultMutableTreeNode("Expression IDs");
            MergedExpressionPanel expPanel = (MergedExpressionPanel)sourcePanel;
            // The row indices from getConvertedSelectedRows are used with getValue, and their
            // order fixes the column order of the exported file.
            int[] rows = expPanel.getConvertedSelectedRows();
            expIDs = new String[rows.length];
            int i=0;
            for(int row : rows)
            {
                String expID = expPanel.getValue(row, "ExpressionID");
                // The check ignores case, and one matching ID is enough to mark the whole export
                // as HTSeq, which later blocks transcript-level output.
                if(expID.toLowerCase().contains("htseq")) htseq=true;
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(expID);
                top.add(node);
                expIDs[i++]=expID;
            }

        }
        DefaultTreeModel model = new DefaultTreeModel(top);
        tree.setModel(model);
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {   
        // Cancel skips straight to hiding the dialog, and nothing is written.
        if(okCancel.isOK())
        {
            try
            {
                String f = outFileField.getText().trim();
                if(f.equals("")) {JOptionPane.showMessageDialog(this, "Enter an output file");return;}
                
                if(htseq)
                {
                    // the list holds TpmFeatureGroups; transcripts are chosen by the level
                    if(transcript.isSelected())
                    {
                        JOptionPane.showMessageDialog(LabMan.labMan,"Cannot export transcript expression using HTSeq gene counts");
                        return;
                    }
                }
                // Opening the stream creates the file or truncates an existing one, even if the
                // HTSeq check or a later step then fails.
                PrintStream stream = new PrintStream(f);
                try
                {
                // At most one header box is selected, because they share a ButtonGroup; with None
                // selected no header line is written and the file starts with data.
                if(sampleTime.isSelected())
                {
                    exportTimesHeader(expIDs, separator(), stream);
                }
                else if(sampleID.isSelected())
                {
                    ExportTpmValuesDialog.exportIDsHeader(expIDs, separator(), stream);
                }
                else if(reference.isSelected())
                {
                    exportReferenceHeader(expIDs, separator(), stream);
                }
                // The level string chooses both the key column and the TPM file that
                // exportTimeSeriesFile reads for each sample.
                String level = "transcript";
                if(gene.isSelected()) level = "gene";
                ExportTpmValuesDialog.exportTimeSeriesFile((TpmFeatureGroup)geneGroupList.getSelectedValue(), expIDs, stream, separator(), level);
                }
                finally
                {
                    // Closing in finally flushes what was written even when the export throws part
                    // way through.
                    stream.close();
                }
            }
            catch(Exception exc)
            {
                // Any failure is printed and reported to the user, and the dialog stays open.
                exc.printStackTrace();
                JOptionPane.showMessageDialog(this, "Export failed: " + exc.getMessage());
                return;
            }
        } 
        setVisible(false);
    }
    
    /**
     * The three boxes share a ButtonGroup and space starts selected, so one of these strings is
     * returned during normal use.
     */
    private String separator()
    {
        if(tab.isSelected()) return "\t";
        if( comma.isSelected()) return ",";
        if(space.isSelected()) return " ";
        return null;
    }
    
    /**
     * Header columns are Sequence, Common and WBGene, then one integer sample time per expression
     * ID, taken from ExpressionID.getSampleTime.
     */
    public static void exportTimesHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception
    {
        outStream.printf("Sequence%sCommon%sWBGene", sep, sep);
        for(String expID : expIDs)
        {
            int time = ExpressionID.getSampleTime(expID);
            outStream.printf("%s%d", sep, time);
        }
        outStream.println();
    }
    
    /**
     * Same layout as the time header, but each sample column holds the reference string returned
     * by ExpressionID.getReference.
     */
    public static void exportReferenceHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception
    {
        outStream.printf("Sequence%sCommon%sWBGene", sep, sep);
        for(String expID : expIDs)
        {
            String ref = ExpressionID.getReference(expID);
            outStream.printf("%s%s", sep,ref);
        }
        outStream.println();
    }
    
    /**
     * Same layout again, with the raw expression ID as each sample column heading.
     */
    public static void exportIDsHeader(String[] expIDs, String sep, PrintStream outStream) throws Exception
    {
        outStream.printf("Sequence%sCommon%sWBGene", sep, sep);
        for(String expID : expIDs)
        {
            outStream.printf("%s%s", sep,expID);
        }
        outStream.println();
    }
    
    /**
     * Reads one TPM file per expression ID, then writes one row per feature key with its
     * annotation and one value per sample. A sample's value lands in the array slot with the same
     * index as its ID, so columns match the header order.
     */
    public static void exportTimeSeriesFile(TpmFeatureGroup group, String[] expIDs, PrintStream outStream, String sep, String level) throws Exception
    {
        // The GFF model supplies sequence, common and WBGene names for each key in the output
        // stage.
        ModelFromGFF gff = new ModelFromGFF(new File("/net/labdata/vol9/References/WS245/AllWormBase.withTransposon.gff3"));
        
        // TreeMap keeps keys sorted, so output rows come out in key order regardless of file
        // order.
        TreeMap<String, String[]> dataMap = new TreeMap<String, String[]>();
        
        for(int i=0;i<expIDs.length;i++)
        {
            String expID = expIDs[i];
            String infile = ExpressionID.tpmExpressionFile(expID, group, level);
            BufferedReader reader = new BufferedReader(new FileReader(infile));
            try
            {
            for(String line=reader.readLine();line!=null;line=reader.readLine())
            {
                // The pattern splits on each single tab, space or comma. A line such as
                // "T1\tG1\t5.2" gives three tokens, so the value is tokens[2] = "5.2"; any longer
                // line takes tokens[3].
                String[] tokens = line.split("\t| |,");
                String key = tokens[0];
                // Gene level keys on the second column and transcript level on the first, so the
                // same key read from different sample files merges into one row.
                if(level.equals("gene")) key = tokens[1];
                String[] data = dataMap.get(key);
                if(data==null)
                {
                    // The array is sized for every sample; slots for samples whose file lacks this
                    // key stay null and are later written as "na".
                    data = new String[expIDs.length];
                    dataMap.put(key, data);
                }
                if(tokens.length==3)
                {
                    data[i] = tokens[2];
                }
                else
                {
                    data[i] = tokens[3];
                }
            }
            }
            finally
            {
                // Each sample's reader is closed before the next file opens, even if a line fails
                // to parse.
                reader.close();
            }
        }
            
        
        for(String key : dataMap.keySet())
        {
            String seqName=null, commonName=null, wbGeneName=null;
            if(level.equals("gene"))
            {
                // Gene rows use the locus attribute as common name when present, otherwise the
                // sequence name; WBGene comes from the Name attribute.
                Annotation annot = gff.getGeneAnnotation(key);
                seqName = (String)annot.getAttributeValue("sequence_name");
                if(annot.getAttributeValue("locus")!=null)
                {
                    commonName = (String)annot.getAttributeValue("locus");
                }
                else
                {
                    commonName = seqName;
                }
                wbGeneName = (String)annot.getAttributeValue("Name");
            }
            else
            {
                // Transcript rows use the key itself as sequence name and look up the parent gene
                // through getGeneID. The common name falls back to the gene's sequence_name when
                // it has no locus.
                seqName = key;
                Annotation tranAnnot = gff.getTranscriptAnnotation(key);
                wbGeneName = tranAnnot.getGeneID();
                Annotation geneAnnot = gff.getGeneAnnotation(wbGeneName);
                if(geneAnnot.getAttributeValue("locus")!=null)
                {
                    commonName = (String)geneAnnot.getAttributeValue("locus");
                }
                else
                {
                    commonName = (String)geneAnnot.getAttributeValue("sequence_name");
                }
            }
            String[] data = dataMap.get(key);
            outStream.printf("%s%s", seqName, sep);
            outStream.printf("%s%s", commonName, sep);
            outStream.printf("%s", wbGeneName);
            
            // Values are written in array index order, which is the expIDs order used by the
            // header methods.
            for(String v : data)
            {
                if(v==null)
                {
                    outStream.printf("%sna", sep);
                }
                else
                {
                    outStream.printf("%s%s", sep,v);
                }
            }
            outStream.println();
        }
    }
    
    /**
     * Reads one line from each reader in expIDs order into lines. It returns null as soon as any
     * reader reaches end of input, so a non-null result means every slot holds a fresh line.
     */
    private static String[] readLines(String[] lines, String[] expIDs, TreeMap<String, BufferedReader> map) throws Exception
    {
        int i=0;
        for(String id : expIDs)
        {
            BufferedReader reader = map.get(id);
            lines[i]=reader.readLine();
            if(lines[i]==null) return null;
            i+=1;
        }
        return lines;
    }
    
    JCheckBox gene = new JCheckBox("Genes");
    JCheckBox transcript = new JCheckBox("Transcripts");
    ButtonGroup group;
    JCheckBox tab = new JCheckBox("Tab");
    JCheckBox comma = new JCheckBox("Comma");
    JCheckBox space = new JCheckBox("Space");
    JCheckBox noHeader = new JCheckBox("None");
    JCheckBox sampleTime = new JCheckBox("Sample Times");
    JCheckBox sampleID = new JCheckBox("Sample IDs");
    JCheckBox reference = new JCheckBox("Reference");
    
    /**
     * Fields below are the dialog's shared state: the check boxes hold the user's choices, and
     * expIDs, top and htseq are set by init and read on OK.
     */
    JFileChooser chooser = new JFileChooser();
    SpreadSheetPanel sourcePanel;
    JTextField outFileField = new JTextField();
    OkCancelPanel okCancel;
    DefaultMutableTreeNode top;
    String[] expIDs;
    JTree tree;
    JList geneGroupList;
    boolean htseq;
    ButtonGroup levelGroup;
}
