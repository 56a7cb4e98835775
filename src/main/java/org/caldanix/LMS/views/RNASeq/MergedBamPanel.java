/*
 * Gives the MergedBAM spreadsheet a menu of operations on the selected merged-alignment rows and
 * carries each one out. Every command arrives at actionPerformed as a menu label and is matched
 * against the static strings below. Its branch reads cell values or cell objects (BAMFile,
 * MergedID, AWS) through the panel's config column lookups. Most branches loop over the selected
 * rows, print each row's exception and carry on with the next row. Two if-chains are tested one
 * after the other, and their labels do not overlap, so at most one branch runs per event.
 */
package org.caldanix.LMS.views.RNASeq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.TreeMap;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.caldanix.LMS.RNASeq.AWS;
import org.caldanix.LMS.RNASeq.Finisher;
import org.caldanix.LMS.RNASeq.md5.BAMFile;
import org.caldanix.LMS.RNASeq.merged.ExonSummary;
import org.caldanix.LMS.RNASeq.merged.MergedID;
import org.caldanix.LMS.RNASeq.views.MatrixDisplayFrame;
import org.caldanix.LMS.views.TransferMenuItem;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.caldanix.spreadsheet.TrackingPanel;

/**
 *
 * Panel for merged bam files
 *
 */
@SuppressWarnings("serial")
public class MergedBamPanel extends TrackingPanel implements ActionListener {

   /**
    * Passed with true to the TrackingPanel constructor.
    */
   static String[] inits = {"Pending"};

   /**
    * These labels double as action commands: a JMenuItem's default action command is its text, and
    * actionPerformed compares the command to these strings with equals, so editing a label's text
    * changes which branch it reaches.
    */
   static String copyMerge = "Copy Selected Merges";
   static String submitMerge = "Submit the Merge";
   static String submitDupCalc = "Submit Dup Rate Calculation";
   static String submitRemoveDups = "Submit PCR Dup Removal";
   static String express = "To Expression";
   static String finish = "Run Merge Finisher";
   static String removefinish = "Run RemoveDups Finisher";
   static String combinedItem = "Combined Alignments(BAMs) for Expression";
   static String individualItem = "Individual Alignments(BAMs) for Expression";
   static String refCount = "Table of Reference Counts";
   static String annotate = "Submit for SL annotation of BAM";
   static String upload = "Upload BAM to the DCC";
   static String remove = "Remove Alignments from BAM";
   static String removeRNA = "Ribosomal RNA";
   static String removeHistones = "Histones";
   static String rRNAReads = "Submit to Count rRNA Reads";
   static String bigWig = "Form bigWig";
   static String exonCount = "Report Exon Counts";
   
   public MergedBamPanel() {
      super(true,inits);
      // The menu is built only after super(...) has set up the inherited panel and its menu field.
      this.buildMenu();
   }
   
   public void buildMenu() {
      // The return value is discarded; the rest of the method works on the inherited menu field.
      super.getMenu();
      menu.setText("MergedBAM");
      // TransferMenuItem receives a target name and this panel, unlike the plain JMenuItems below,
      // which only get this panel as their listener.
      TransferMenuItem copyItem = new TransferMenuItem(copyMerge, "MergedBAM", this);
      menu.add(copyItem);
      JMenuItem expItem = new TransferMenuItem(express, "Expression", this);
      menu.add(expItem);
      
      JMenuItem exonItem = new JMenuItem(exonCount);
      exonItem.addActionListener(this);
      menu.add(exonItem);
      
      JMenuItem wigItem = new JMenuItem(bigWig);
      wigItem.addActionListener(this);
      menu.add(wigItem);

      JMenuItem fin = new JMenuItem(finish);
      fin.addActionListener(this);
      menu.add(fin);
      
      JMenuItem remfin = new JMenuItem(removefinish);
      remfin.addActionListener(this);
      menu.add(remfin);
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      // The returned row indices are used directly as model rows below; with nothing selected,
      // every command is ignored.
      int rows[] = this.getConvertedSelectedRows();
      if ( rows.length == 0) {
         return;
      }
      if ( e.getActionCommand().equals(rRNAReads)) {
         int fileColumn = getConfig().getColumn("BAM");
         for ( int i=0; i<rows.length; i++) {
            BAMFile bamFile = (BAMFile)this.getModel().getValueAt(rows[i], fileColumn);
            try {
               // updateDB runs before each row's submission, and a failure on one row does not
               // stop the later rows.
               updateDB();
               bamFile.submitRibosomalCounts();
            } catch (Exception exc) {
               exc.printStackTrace();
            } 
         }
      } else if ( e.getActionCommand().equals(combinedItem)) {
         // The Expression panel is found through the config's "Expression" transfer entry, so the
         // new row lands in that panel's own model.
         SpreadSheetPanel expPanel = getConfig().getPanel(getConfig().getTransfer("Expression").getPanelClass());
         SpreadSheetModel expModel = expPanel.getModel();
         String libId = this.getValue(rows[0], "LibraryID");
         String ref = this.getValue(rows[0], "Reference");
         String user = this.getValue(rows[0], "UserName");
         String dataset = this.getValue(rows[0], "DataSet");
         // Every row is compared with row 0. For example, LibraryIDs A, A, B fail at i=2, a dialog
         // is shown and no expression row is added. UserName and DataSet are taken from row 0 and
         // are not compared.
         for ( int i=1; i<rows.length; i++) {
            if ( !libId.equals(this.getValue(rows[i], "LibraryID")) || !ref.equals(this.getValue(rows[i], "Reference"))) {
               JOptionPane.showMessageDialog(this, "All LibraryIDs and References must be the same to combine alignments");
               return;
            }
         }
         // AlignmentIDs are collected in selection order into one JSON array, which becomes the
         // new row's AlignmentIDs value.
         JsonArrayBuilder alignBuilder = Json.createArrayBuilder();
         for ( int i=0; i<rows.length; i++) {
            alignBuilder.add(this.getValue(rows[i], "AlignmentID"));
         }
         
         // The panel moves to the new empty row before its fields are filled, and each setValue
         // passes true.
         int expRow = expModel.addEmptyRow();
         expPanel.moveToRow(expRow);
         expModel.setValue(expRow, "LibraryID", libId,true);
         expModel.setValue(expRow, "UserName", user, true);
         expModel.setValue(expRow, "Reference", ref,true);
         expModel.setValue(expRow, "DataSet", dataset, true);
         expModel.setValue(expRow, "AlignmentIDs", alignBuilder.build(), true);
              
      } else if ( e.getActionCommand().equals(refCount)) {
         int fileColumn = getConfig().getColumn("BAM");
         // Keys are reference names, sorted by the TreeMap; each value array has one slot per
         // selected row, and slot i belongs to columnNames[i].
         TreeMap<String,double[]> countMap = new TreeMap<String,double[]>();
         String[] columnNames = new String[rows.length];
         
         for ( int i=0; i<rows.length; i++) {
            try {
               String id = this.getValue(rows[i], "AlignmentID");
               columnNames[i] = id;
               BAMFile bamFile = (BAMFile)this.getModel().getValueAt(rows[i], fileColumn);
               TreeMap<String,Double> counts = bamFile.referenceCounts();
               
               for ( String ref: counts.keySet()) {
                  double[] data = countMap.get(ref);
                  if ( data == null) {
                     // The array is created the first time any row reports this reference. For
                     // example, if row 0 has only chrI and row 1 has chrI and chrII, chrII gets
                     // {0.0, count}.
                     data = new double[rows.length];
                     for ( int j=0; j<data.length; j++ ) {
                        data[j] = 0.0;
                     }
                     countMap.put(ref, data);
                  }
                  data[i] = counts.get(ref);
               }
             
            } catch (Exception exc) {
               exc.printStackTrace();
            }
         }
         
         MatrixDisplayFrame frame = new MatrixDisplayFrame();
         frame.addTab(columnNames, countMap, "Reference Counts");
         frame.setVisible(true);
      } else if ( e.getActionCommand().equals(finish)) {
         // Each selected row gets its own Finisher, keyed by its MergedID with the "MergeBAMs"
         // label, and runs synchronously on this thread.
         for ( int i=0; i<rows.length; i++) {
            try {
               String id = this.getValue(rows[i], "MergedID");
               Finisher finisher = new Finisher(id,"MergeBAMs");
               finisher.run();
            } catch (Exception exc) {
               exc.printStackTrace();
            }
         }
      } else if ( e.getActionCommand().equals(bigWig)) {
         for ( int i=0; i<rows.length; i++) {
            try {
               // The MergedID cell holds an object rather than text, and buildBigWig is called on
               // it directly.
               int idColumn = getConfig().getColumn("MergedID");
               MergedID id = (MergedID)getModel().getValueAt(rows[i], idColumn);
               id.buildBigWig();
            } catch (Exception exc) {
               exc.printStackTrace();
            }
         }
      } else if ( e.getActionCommand().equals(exonCount)) {
         try {
            // sampleIDs and files are parallel arrays indexed by selection order. Each file is a
            // fixed file name inside the row's Directory.
            String[] sampleIDs = new String[rows.length];
            File[] files = new File[rows.length];
            for ( int i=0; i<rows.length; i++) {
               sampleIDs[i] = this.getValue(rows[i],"MergedID");
               String dir = this.getValue(rows[i], "Directory");
               files[i] = new File(dir,"Aligned.toGenome.out.name.sorted.WS260.exonic.exon.csv");
            }
            // These columns identify an exon row, and "TPM" names the value taken from each file.
            String[] idCols = new String[]{"ExonID","WBGene","SequenceName","GeneName","Chromosome","Start","End","Length"};
            ExonSummary summary = new ExonSummary(files, sampleIDs, idCols, "TPM");
            // This runs before the save dialog, so cancelling the dialog throws away a summary
            // that has already been computed.
            summary.averageFACSReps(7);
            JFileChooser chooser = new JFileChooser();
            if ( chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ) {
               summary.saveTo(chooser.getSelectedFile());
            }
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }else if ( e.getActionCommand().equals(removefinish)) {
         for ( int i=0; i<rows.length; i++) {
            try {
               String id = this.getValue(rows[i], "MergedID");
               // This matches the merge finisher above but passes "RemoveDup" as the second
               // argument.
               Finisher finisher = new Finisher(id,"RemoveDup");
               finisher.run();
            } catch (Exception exc) {
               exc.printStackTrace();
            }
         }
         
      }
      
      // This is a separate if, so it is tested after the chain above has run.
      if ( e.getActionCommand().equals(annotate)) {
         for ( int i=0; i<rows.length; i++) {
            int bamColumn = this.getConfig().getColumn("BAM");
            BAMFile bam = (BAMFile)this.getModel().getValueAt(rows[i], bamColumn);
            try {
               bam.submitSLAnnotation();
               // There is a 3-second pause after each successful submission; if the submission
               // throws, the pause is skipped.
               Thread.sleep(3000);
            } catch (Exception exc) {
               exc.printStackTrace();
            } 
         }
      } else if ( e.getActionCommand().equals(upload)) {
         // The server is read once from the "file" JSON config. Each row's DCCResponse cell is an
         // AWS object that submits the alignment.
         String server = this.getConfig().getJsonConfig("file").getServer();
         for ( int i=0; i<rows.length; i++) {
            int idColumn = getConfig().getColumn("DCCResponse");
            AWS id = (AWS)getModel().getValueAt(rows[i], idColumn);
            try {
               id.submitAlignment(server);                  
            } catch (Exception exc) {
               exc.printStackTrace();
            }            
         }
      } else if ( e.getActionCommand().equals(removeRNA) || e.getActionCommand().equals(removeHistones)) {
         // Both removal labels share this loop, which passes each row's Directory and AlignmentID
         // to Finisher.updateMD5sums under the "RNASeqIndividualAlign" table.
         for ( int rw=0; rw<rows.length; rw++) {
            String id = this.getValue(rows[rw], "AlignmentID");
            String directory = this.getValue(rows[rw], "Directory");
            try {
               if ( e.getActionCommand().equals(removeRNA)) {
               }
               Finisher.updateMD5sums(directory, "RNASeqIndividualAlign","AlignmentID",id);
               
            } catch (Exception exc) {
               exc.printStackTrace();
            }
         }
      }
   }  // end of actionPerformed

}   // end of class MergedBamPanel
