/*
 * Drives a spreadsheet panel of alignment records, where menu commands reach actionPerformed and
 * act on the currently selected rows. Each command string is also its menu label, so a JMenuItem
 * built from it reports that same string as its action command. Depending on the command, the
 * handler does one of three things. It may call objects held in a row's cells (aligners, BAM
 * files, upload responses), build a new row in the merged-BAM or expression panel from the
 * selected rows, or open a matrix window of per-reference counts. Column positions and other
 * panels are looked up through the inherited configuration each time they are needed.
 */
package org.caldanix.LMS.views.RNASeq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.caldanix.LMS.RNASeq.AWS;
import org.caldanix.LMS.RNASeq.Aligning;
import org.caldanix.LMS.RNASeq.Finisher;
import org.caldanix.LMS.RNASeq.md5.BAMFile;
import org.caldanix.LMS.RNASeq.md5.MD5sum;
import org.caldanix.LMS.RNASeq.views.MatrixDisplayFrame;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.LMS.views.TransferMenuItem;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.caldanix.spreadsheet.TrackingPanel;

/**
 * Manage the AlignmentPanel
 *
 */
public class AlignmentPanel extends TrackingPanel implements ActionListener {

    public AlignmentPanel() {
        super(true,inits);
        buildMenu();
    }

    public void buildMenu() {
        // The returned menu is ignored; the call is made so the inherited menu field is ready
        // before setText and add use it.
        super.getMenu();
        menu.setText("Alignment");
        // Built from the merge label, so its action command is that label and actionPerformed
        // matches it against merge.
        JMenuItem mergeItem = new JMenuItem(merge);
        mergeItem.addActionListener(this);
        menu.add(mergeItem);
        JMenuItem alignItem = new TransferMenuItem("Copy to Alignments","Alignment",this);
        menu.add(alignItem);
    }

    public void actionPerformed(ActionEvent e) {
        int[] rows = getConvertedSelectedRows();
        // Every branch works on these rows; with nothing selected the handler returns without
        // doing anything.
        if (rows.length == 0) {
            return;
        }

        if (e.getActionCommand().equals(submitAlign)) {
            // Each row is submitted on its own: a failure prints a stack trace and the loop goes
            // on to the next row, and the thread waits three seconds only after a successful
            // submit and database update.
            for (int i=0;i<rows.length;++i) {
                int alignerColumn = getConfig().getColumn("Aligner");
                Aligning aligner = (Aligning)getModel().getValueAt(rows[i],alignerColumn);
                try {
                    aligner.submit();
                    updateDB();
                    Thread.sleep(3000);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else if (e.getActionCommand().equals(rRNAReads)) {
            int fileColumn = getConfig().getColumn("BAM");
            for (int i=0;i<rows.length;++i) {
                BAMFile bamFile = (BAMFile)getModel().getValueAt(rows[i],fileColumn);
                try {
                    // Same per-row pattern as alignment submission, but with a one-second wait
                    // placed before updateDB instead of after it.
                    bamFile.submitRibosomalCounts();
                    Thread.sleep(1000);
                    updateDB();

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else if (e.getActionCommand().equals(merge)) {
            // The merged-BAM panel is looked up by its class name through the configuration, and
            // its model receives the new row.
            SpreadSheetPanel mergePanel = getConfig().getPanel("org.caldanix.LMS.views.RNASeq.MergedBamPanel");
            SpreadSheetModel mergeModel = mergePanel.getModel();
            // Descriptive fields for the new merged row come from the first selected row only;
            // only LibraryID and Reference are checked against the other rows.
            String libId = getValue(rows[0],"LibraryID");
            String ref = getValue(rows[0],"Reference");
            String user = getValue(rows[0],"UserName");
            String dataset = getValue(rows[0],"DataSet");
            String gene = getValue(rows[0],"Gene");
            String wbGene = getValue(rows[0],"WBGene");
            String stranded = getValue(rows[0],"Stranded");
            String species = getValue(rows[0],"Species");
            // Starts at 1 because row 0 is the one compared against; the first mismatch aborts
            // with a message and nothing is added.
            for (int i=1;i<rows.length;++i) {
                if (!libId.equals(getValue(rows[i],"LibraryID")) || !ref.equals(getValue(rows[i],"Reference"))) {
                    JOptionPane.showMessageDialog(this,"All LibraryIDs and References must be the same to merge alignments");
                    return;
                }
            }
            boolean complete = true;
            // An empty AlignCompleted cell marks an unfinished alignment; every incomplete row
            // gets its own message before the return, so the user sees all of them rather than
            // just the first.
            for (int i=0;i<rows.length;++i) {
                if (getValue(rows[i],"AlignCompleted").equals("")) {
                    String msg = String.format("Alignment not complete for %s",getValue(rows[i],"AlignmentID"));
                    JOptionPane.showMessageDialog(LabMan.labMan,msg);
                    complete = false;
                }
            }
            if (!complete) {
                return;
            }
            // The totals are long sums. An empty or non-numeric cell stops the merge with a
            // message before any row is added.
            // For example, GenomeMapped values of 1200000 and 800000 give 2000000.
            long genomeReads = 0;
            long totalReads = 0;
            long xomeReads = 0;
            JsonArrayBuilder alignBuilder = Json.createArrayBuilder();
            JsonArrayBuilder bamBuilder = Json.createArrayBuilder();
            for (int i=0;i<rows.length;++i) {
                alignBuilder.add(getValue(rows[i],"AlignmentID"));
                int md5Col = getConfig().getColumn("MD5s");
                // The MD5s cell holds an MD5sum whose BAM file names are all appended, so a row
                // with two BAMs adds two entries to InputBAMs.
                MD5sum md5 = (MD5sum)getModel().getValueAt(rows[i],md5Col);
                for (String bam : md5.getBAMFiles()) {
                    bamBuilder.add(bam);
                }
                try {
                    genomeReads += Long.parseLong(getValue(rows[i],"GenomeMapped").trim());
                    xomeReads += Long.parseLong(getValue(rows[i],"XomeMapped").trim());
                    totalReads += Long.parseLong(getValue(rows[i],"#Reads").trim());
                } catch (NumberFormatException nfe) {
                    JOptionPane.showMessageDialog(LabMan.labMan,String.format("Read counts missing or invalid for %s",getValue(rows[i],"AlignmentID")));
                    return;
                }
            }
            // showConfirmDialog offers Yes, No and Cancel; any answer but Yes, including closing
            // the dialog, leaves the merged panel untouched.
            if (JOptionPane.showConfirmDialog(LabMan.labMan,String.format("Adding a Merged Alignment with %d genome mapped reads",genomeReads)) != JOptionPane.YES_OPTION) {
                return;
            }
            // The row is added and shown before its cells are filled, then every value, including
            // the two JSON arrays, is written with the same true flag.
            int mergeRow = mergeModel.addEmptyRow();
            mergePanel.moveToRow(mergeRow);
            mergeModel.setValue(mergeRow,"GenomeReads",Long.toString(genomeReads),true);
            mergeModel.setValue(mergeRow,"XomeReads",Long.toString(xomeReads),true);
            mergeModel.setValue(mergeRow,"TotalReads",Long.toString(totalReads),true);
            mergeModel.setValue(mergeRow,"Species",species,true);
            mergeModel.setValue(mergeRow,"Stranded",stranded,true);
            mergeModel.setValue(mergeRow,"UserName",user,true);
            mergeModel.setValue(mergeRow,"Reference",ref,true);
            mergeModel.setValue(mergeRow,"DataSet",dataset,true);
            mergeModel.setValue(mergeRow,"Gene",gene,true);
            mergeModel.setValue(mergeRow,"WBGene",wbGene,true);
            mergeModel.setValue(mergeRow,"AlignmentIDs",alignBuilder.build(),true);
            mergeModel.setValue(mergeRow,"InputBAMs",bamBuilder.build(),true);
            mergeModel.setValue(mergeRow,"LibraryID",libId,true);

        } else if (e.getActionCommand().equals(combinedItem)) {
            // The target panel class comes from the Expression transfer entry in the configuration
            // rather than from a fixed class name.
            SpreadSheetPanel expPanel = getConfig().getPanel(getConfig().getTransfer("Expression").getPanelClass());
            SpreadSheetModel expModel = expPanel.getModel();
            String libId = getValue(rows[0],"LibraryID");
            String ref = getValue(rows[0],"Reference");
            String user = getValue(rows[0],"UserName");
            String dataset = getValue(rows[0],"DataSet");
            for (int i=1;i<rows.length;++i) {
                if (!libId.equals(getValue(rows[i],"LibraryID")) || !ref.equals(getValue(rows[i],"Reference"))) {
                    JOptionPane.showMessageDialog(this,"All LibraryIDs and References must be the same to combine alignments");
                    return;
                }
            }
            // Unlike the merge, no completion or read-count checks are made and no confirmation is
            // asked before the expression row is added.
            JsonArrayBuilder alignBuilder = Json.createArrayBuilder();
            for (int i=0;i<rows.length;++i) {
                alignBuilder.add(getValue(rows[i],"AlignmentID"));
            }
            int expRow = expModel.addEmptyRow();
            expPanel.moveToRow(expRow);
            expModel.setValue(expRow,"LibraryID",libId,true);
            expModel.setValue(expRow,"UserName",user,true);
            expModel.setValue(expRow,"Reference",ref,true);
            expModel.setValue(expRow,"DataSet",dataset,true);
            expModel.setValue(expRow,"AlignmentIDs",alignBuilder.build(),true);

        } else if (e.getActionCommand().equals(refCount)) {
            int fileColumn = getConfig().getColumn("BAM");
            // TreeMap keeps references sorted by name, giving the matrix a stable row order; each
            // reference maps to one value per selected row, in selection order.
            TreeMap<String,double[]> countMap = new TreeMap<>();
            String[] columnNames = new String[rows.length];
            for (int i=0;i<rows.length;++i) {
                try {
                    String id = getValue(rows[i],"AlignmentID");
                    columnNames[i] = id;
                    BAMFile bamFile = (BAMFile)getModel().getValueAt(rows[i],fileColumn);
                    TreeMap<String,Double> counts = bamFile.referenceCounts();
                    for (String ref : counts.keySet()) {
                        double[] data = countMap.get(ref);
                        if (data == null) {
                            // A reference first seen in a later row gets a fresh zero-filled
                            // array, so rows lacking it keep 0. For example, if row 0 has R1=5 and
                            // row 1 has R1=3 and R2=2, the map ends as R1 [5,3] and R2 [0,2].
                            data = new double[rows.length];
                            for (int j=0;j<data.length;++j) data[j] = 0.0d;
                            countMap.put(ref,data);
                        }
                        data[i] = counts.get(ref); 
                    }
                } catch (Exception exc) {
                    // A failing row leaves its column at zero while its AlignmentID header may
                    // already be set, and the matrix is still shown.
                    exc.printStackTrace();
                }
            }
            MatrixDisplayFrame frame = new MatrixDisplayFrame();
            frame.addTab(columnNames,countMap,"Reference Counts");
            frame.setVisible(true);
        }  else if (e.getActionCommand().equals(finish)) {
            for (int i=0;i<rows.length;++i) {
                try {
                    String id = getValue(rows[i],"AlignmentID");
                    // Each alignment is finished with the fixed program name STAR; failures are
                    // printed per row and the loop continues.
                    Finisher finisher = new Finisher(id,"STAR");
                    finisher.run();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }

        // This is a separate if chain rather than an else branch; since every command string
        // differs, at most one branch in either chain runs for a given event.
        if (e.getActionCommand().equals(annotate)) {
            for (int i=0;i<rows.length;++i) {
                int bamColumn = getConfig().getColumn("BAM");
                BAMFile bam = (BAMFile)getModel().getValueAt(rows[i],bamColumn);
                try {
                    bam.submitSLAnnotation();
                    // Waits three seconds after each successful submission; a row that fails skips
                    // the wait.
                    Thread.sleep(3000);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else if (e.getActionCommand().equals(upload)) {
            // The server comes from the file section of the JSON configuration and is read once
            // for all rows.
            String server = getConfig().getJsonConfig("file").getServer();
            for (int i=0;i<rows.length;++i) {
                int idColumn = getConfig().getColumn("DCCResponse");
                // The DCCResponse cell holds the AWS object that performs the upload for that
                // alignment.
                AWS id = (AWS)getModel().getValueAt(rows[i],idColumn);
                try {
                    id.submitAlignment(server);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else if (e.getActionCommand().equals(removeRNA) || e.getActionCommand().equals(removeHistones)) {
            for (int i=0;i<rows.length;++i) {
                    String id = getValue(rows[i],"AlignmentID");
                    String directory = getValue(rows[i],"Directory");
                    try {
                        if (e.getActionCommand().equals(removeRNA)) {
                        }
                        // Both removal commands reach this same call for each row, passing the
                        // row's Directory and AlignmentID along with the fixed names
                        // RNASeqIndividualAlign and AlignmentID.
                        Finisher.updateMD5sums(directory,"RNASeqIndividualAlign","AlignmentID",id);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
            }
        }
    }

    /**
     * Status values passed to the TrackingPanel constructor.
     */
    static String[] inits = {"Pending"};

    /**
     * Each string is both a menu label and the action command that actionPerformed compares
     * against, so changing the text changes which branch it matches.
     */
    static String submitAlign = "Submit the Alignment";
    static String finish = "Run Finisher";
    static String combinedItem = "Combined Alignments(BAMs) for Expression";
    static String individualItem = "Individual Alignments(BAMs) for Expression";
    static String merge = "To MergedBAMs";
    static String refCount = "Table of Reference Counts";
    static String annotate = "Submit for SL annotation of BAM";
    static String upload = "Upload BAM to the DCC";
    static String remove = "Remove Alignments from BAM";
    static String removeRNA = "Ribosomal RNA";
    static String removeHistones = "Histones";
    static String rRNAReads = "Submit Count rRNA Reads";

}
