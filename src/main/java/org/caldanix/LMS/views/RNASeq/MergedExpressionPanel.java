/*
 * Gives the Expression spreadsheet a menu of operations on the selected expression-calculation
 * rows and carries each one out. actionPerformed dispatches on the menu label. The branches submit
 * calculations, compute Spearman correlation matrices, open grouping or export dialogs, run
 * finishers, build polyA CSVs, print a read-count summary, or upload to the DCC. A static
 * labelMap, filled once by the first constructor, turns the four Spearman labels into the label
 * string passed to ExpressionDirectory.autoSpearman. Dialogs are created on first use and reused,
 * and every Spearman result is added as a tab of the one MatrixDisplayFrame each panel holds.
 */
package org.caldanix.LMS.views.RNASeq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.caldanix.LMS.RNASeq.AWS;
import org.caldanix.LMS.RNASeq.AlignmentID;
import org.caldanix.LMS.RNASeq.AlignmentIDs;
import org.caldanix.LMS.RNASeq.FeatureGroup;
import org.caldanix.LMS.RNASeq.Finisher;
import org.caldanix.LMS.RNASeq.WormPolyA;
import org.caldanix.LMS.RNASeq.merged.ExpressionDirectory;
import org.caldanix.LMS.RNASeq.merged.ExpressionID;
import org.caldanix.LMS.RNASeq.views.MatrixDisplayFrame;
import org.caldanix.LMS.dialogs.AddConditionDialog;
import org.caldanix.LMS.dialogs.AddTimeSeriesDialog;
import org.caldanix.LMS.dialogs.ExportCountsDialog;
import org.caldanix.LMS.dialogs.ExportTpmValuesDialog;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.LMS.views.TransferMenuItem;
import org.caldanix.spreadsheet.TrackingPanel;

/**
 * The spreadsheet panel for MergedExpression
 * 
 */
@SuppressWarnings("serial")
public class MergedExpressionPanel extends TrackingPanel implements ActionListener {

   /**
    * Passed with false to the TrackingPanel constructor.
    */
   static String[] inits = {"Pending"};
   /**
    * As in the BAM panel, these labels also act as the action commands that actionPerformed
    * matches with equals.
    */
   static String expressionItem = "Submit Expression Calculation";
   static String spearman = "Spearman Correlations";
   static String all = "All Transcripts";
   static String mRNA = "mRNA Transcripts";
   static String genes = "mRNA Genes";
   static String steep = "Steep mRNA Genes";
   static String finish = "Update post process";
   static String groupReps = "Form a Condition (Group Replicates)";
   static String formTS = "Form a Time Series (Group Expression Calculations)";
   static String export = "Export TPM Expression Values";
   static String exportGenes = "Export Gene Counts Values";
   static String summary = "Read Summary Report";
   static String upload = "Upload CSV to the DCC";
   static String formPolyA = "Form PolyA csv";


   /**
    * This field is static, so all instances share it. It stays null until the first constructor
    * fills it, and later constructors find it set and leave it alone.
    */
   static HashMap<String,String> labelMap = null;
   
   /**
    * Each dialog is created with this panel as its argument the first time its command runs, then
    * kept and reused.
    */
   ExportTpmValuesDialog exportDialog;
   ExportCountsDialog exportGeneDialog;
   AddConditionDialog conditionDialog;
   AddTimeSeriesDialog tsDialog;
   
   /**
    * A single frame per panel; every Spearman command adds a tab to it and makes it visible again.
    */
   MatrixDisplayFrame frame;
   
   public MergedExpressionPanel() {
      super(false,inits);
      this.buildMenu();
      if ( labelMap == null ) {
         labelMap = new HashMap<String,String>();
         labelMap.put(all,"transcript");
         labelMap.put(mRNA,"mRNA.transcript");
         labelMap.put(genes,"mRNA.gene");
         labelMap.put(steep,"steep.mRNA.gene");
      }
      frame = new MatrixDisplayFrame();
   }
   
   public void buildMenu() {
      super.getMenu();
      menu.setText("Expression");
      TransferMenuItem copyRecs = new TransferMenuItem("Copy Record(s)","Expression",this);
      this.menu.add(copyRecs);
      // The four Spearman items sit in a submenu, and each is a key in labelMap.
      JMenu spear = new JMenu(spearman);
      this.menu.add(spear);
      JMenuItem allTranscripts = new JMenuItem(all);
      allTranscripts.addActionListener(this);
      spear.add(allTranscripts);
      JMenuItem mRNATranscripts = new JMenuItem(mRNA);
      mRNATranscripts.addActionListener(this);
      spear.add(mRNATranscripts);
      JMenuItem mRNAGenes = new JMenuItem(genes);
      mRNAGenes.addActionListener(this);
      spear.add(mRNAGenes);
      JMenuItem steepGenes = new JMenuItem(steep);
      steepGenes.addActionListener(this);
      spear.add(steepGenes);
      
      JMenuItem exportItem = new JMenuItem(export);
      exportItem.addActionListener(this);
      this.menu.add(exportItem);
      
      JMenuItem exportGenesItem = new JMenuItem(exportGenes);
      exportGenesItem.addActionListener(this);
      this.menu.add(exportGenesItem);
      
      JMenuItem finishItem = new JMenuItem(finish);
      finishItem.addActionListener(this);
      this.menu.add(finishItem);
      
      JMenuItem polyAItem = new JMenuItem(formPolyA);
      polyAItem.addActionListener(this);
      this.menu.add(polyAItem);
      
      JMenuItem dccFileUpload = new JMenuItem(upload);
      dccFileUpload.addActionListener(this);
      menu.add(dccFileUpload);
   }
   
   /**
    * ExpressionBy is checked before Reference. The first empty one shows a dialog naming the row's
    * ExpressionID, and the method returns false.
    */
   public boolean canCalculateExpression(int row) {
      String expID = this.getValue(row,"ExpressionID");
      if ( this.getValue(row,"ExpressionBy").equals("")) {
         JOptionPane.showMessageDialog(this, String.format("Must specify ExpressionBy for %s\nNo calculations submitted",expID));
         return false;
      }
      
      if ( this.getValue(row, "Reference").equals("")) {
         JOptionPane.showMessageDialog(this, String.format("Must specify Reference for %s\nNo calculations submitted",expID));
         return false;
      }
      return true;
   }
   
   
   @Override
   public void actionPerformed(ActionEvent e){
      int[] rows = getConvertedSelectedRows();
      
      if (e.getActionCommand().equals(expressionItem)) {
         
         // All rows are validated before any are submitted, so one row with an empty field stops
         // the whole batch and nothing is sent.
         for ( int row: rows) {
            if ( !this.canCalculateExpression(row)) {
               return;
            }
         }
         int expressColumn = this.getConfig().getColumn("ExpressionID");
         
         // The order per row is submit, then updateDB, then a 300 ms pause. An exception in submit
         // skips the update and the pause for that row only.
         for ( int i=0; i<rows.length; i++) {
            ExpressionID express = (ExpressionID)this.getModel().getValueAt(rows[i], expressColumn);
            try {
               express.submit();
               updateDB();
               Thread.sleep(300);
            } catch (Exception exc) {
               exc.printStackTrace();
            }
         }
      } else if ( e.getActionCommand().equals(all) ||
                  e.getActionCommand().equals(mRNA) ||
                  e.getActionCommand().equals(genes) ||
                  e.getActionCommand().equals(steep) ) {
         // The LibraryID values serve as both row and column labels of the square correlation
         // matrix, in selection order.
         String[] ids = new String[rows.length];
         for ( int i=0; i<rows.length; i++) {
            ids[i] = this.getValue(rows[i],"LibraryID");
         }
         int dirColumn = getConfig().getColumn("Directory");
         ExpressionDirectory[] dirs = new ExpressionDirectory[rows.length];
         for ( int i=0; i<rows.length; i++) {
            dirs[i] = (ExpressionDirectory)this.getModel().getValueAt(rows[i],dirColumn); 
         }
         try {
            // The clicked item's text picks the label string from labelMap. The result goes into a
            // new frame tab titled with that same text.
            double[][] spears = ExpressionDirectory.autoSpearman(dirs, labelMap.get(e.getActionCommand()));
            frame.addTab(ids, ids,spears,e.getActionCommand());
            frame.setVisible(true);
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      } else if ( e.getActionCommand().equals(groupReps)) {
         // The dialog is created before the selection checks, so it exists even when the checks
         // then reject the selection.
         if ( conditionDialog == null) {
            conditionDialog = new AddConditionDialog(this);
         }
         
         if ( rows.length < 2 ) {
            JOptionPane.showMessageDialog(this, "Select at least 2 replicates for the condition");
            return;
         }
         // Every row, row 0 included, is compared with row 0's value. For example, ExpressionBy
         // values X, X, Y fail at i=2. These messages are parented to LabMan.labMan rather than to
         // this panel.
         String first = this.getValue(rows[0], "ExpressionBy");
         for ( int i=0; i<rows.length; i++) {
            String next = this.getValue(rows[i], "ExpressionBy");
            if ( !next.equals(first)) {
               JOptionPane.showMessageDialog(LabMan.labMan, "All the expression calculations need to be done with the same program");
               return;
            }
         }
         
         first = this.getValue(rows[0], "Reference");
         for ( int i=0; i<rows.length; i++) {
            String next = this.getValue(rows[i], "Reference");
            if ( !next.equals(first)) {
               JOptionPane.showMessageDialog(LabMan.labMan, "All the expression calculations need to be done with the same reference");
               return;
            }
         }

         // The dialog is shown before init runs, and an init failure is only printed.
         conditionDialog.setVisible(true);
         try {
            conditionDialog.init();
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      } else if ( e.getActionCommand().equals(formTS)) {
         if ( tsDialog == null) {
            tsDialog = new AddTimeSeriesDialog(this);
         }
         
         // A time series needs at least two rows with the same ExpressionBy; Reference is not
         // compared here.
         if ( rows.length < 2 ) {
            JOptionPane.showMessageDialog(this, "Select at least 2 expression calculations for the time series");
            return;
         }
         String first = this.getValue(rows[0], "ExpressionBy");
         for ( int i=0; i<rows.length; i++) {
            String next = this.getValue(rows[i], "ExpressionBy");
            if ( !next.equals(first)) {
               JOptionPane.showMessageDialog(LabMan.labMan, "All the expression calculations need to be done with the same program");
               return;
            }
         }
         
         tsDialog.setVisible(true);
         tsDialog.init();
         
      } else if ( e.getActionCommand().equals(export)) {
         // The export dialogs need at least one selected row. init runs on every request, not only
         // when the dialog is created.
         if (rows.length < 1) {
            JOptionPane.showMessageDialog(this, "Select at least one time series");
            return;
         }
         
         if ( this.exportDialog == null) {
            exportDialog = new ExportTpmValuesDialog(this);
         }
         
         exportDialog.init();
         exportDialog.setVisible(true);
         
      } else if ( e.getActionCommand().equals(exportGenes)) {
         if (rows.length < 1) {
            JOptionPane.showMessageDialog(this, "Select at least one time series");
            return;
         }
         
         if ( this.exportGeneDialog == null) {
            exportGeneDialog = new ExportCountsDialog(this);
         }
         
         exportGeneDialog.init();
         exportGeneDialog.setVisible(true);
         
     } else if ( e.getActionCommand().equals(finish)) {
        for ( int i=0; i<rows.length; i++) {
           try {
              String expID = this.getValue(rows[i], "ExpressionID");
              // The program defaults to "HTSeq-count". For example, an ExpressionID containing
              // "BitSeq" switches it to "BitSeq".
              String prog = "HTSeq-count";
              if ( expID.contains("BitSeq") ) {
                 prog = "BitSeq";
              }
              Finisher finish = new Finisher(this.getValue(rows[i], "ExpressionID"),prog);
              // The directory is set before init, and init runs before run.
              finish.setDir(this.getValue(rows[i], "Directory"));
              finish.init();
              finish.run();
           } catch (Exception exc) {
              exc.printStackTrace();
           }
        }
    } else if ( e.getActionCommand().equals(formPolyA)) {
       for ( int i=0; i<rows.length; i++) {
          try {
             String dir = this.getValue(rows[i], "Directory");
             String id = this.getValue(rows[i], "ExpressionID");
             // Only ExpressionIDs starting with "RiboZero" are processed; other rows are skipped
             // without a message.
             if ( id.startsWith("RiboZero")) {
               // The input file name comes from FeatureGroup.mRNA.BitSeqFile(id) inside the row's
               // Directory. WormPolyA writes its output, and that output file is then converted by
               // Finisher.toCSV.
               File rpkmFile = new File(dir,FeatureGroup.mRNA.BitSeqFile(id));
               WormPolyA polyA = new WormPolyA(rpkmFile);
               polyA.run();
               Finisher.toCSV(polyA.getOutputFile());
             }
          } catch (Exception exc) {
             exc.printStackTrace();
          }
       }
    }
    
    // This is a second, separate if that is tested after the chain above. Its labels do not match
    // any of that chain's labels.
    if ( e.getActionCommand().equals(summary) ) {
       int idsColumn = this.getConfig().getColumn("AlignmentIDs");
       // The map goes from ExpressionID to alignment ID to count label to count. LinkedHashMap
       // keeps selection order for the output columns, and TreeMap orders the alignments within
       // each experiment.
       LinkedHashMap<String,TreeMap<String,LinkedHashMap<String,Integer>>> expMap =
               new LinkedHashMap<String,TreeMap<String,LinkedHashMap<String,Integer>>>();
       for ( int i=0; i<rows.length; i++) {
          // go read the report files
          String expID = this.getValue(rows[i], "ExpressionID");
          AlignmentIDs ids = (AlignmentIDs)this.getModel().getValueAt(rows[i], idsColumn);
          try {
             expMap.put(expID,AlignmentID.readReport(ids.getIDs()));
          } catch (Exception exc) {
             exc.printStackTrace();
          }
       }
       // The summary is written to standard output as a tab-separated table, with a "Counts"
       // header and then one column per ExpressionID.
       String[] labels  = null;
       PrintStream stream = System.out; 
       stream.print("Counts");
       for ( String expID: expMap.keySet()) {
          stream.printf("\t%s",expID);
          // The row labels come from the first alignment of the first experiment only. Every other
          // alignment's map must hold each of these labels, since each count is unboxed into the
          // sum.
          if ( labels == null ) {
             TreeMap<String,LinkedHashMap<String,Integer>> alignMap = expMap.get(expID);
             // This local labelMap hides the static field of the same name within this block.
             LinkedHashMap<String,Integer> labelMap = alignMap.get(alignMap.firstKey());
             labels = labelMap.keySet().toArray(new String[0]);
          }
       }
       stream.println();
       
       for ( String label: labels) {
          stream.printf("%s", label);
          for ( String expID: expMap.keySet()) {
             TreeMap<String,LinkedHashMap<String,Integer>> alignMap = expMap.get(expID);
             // Each cell sums one label's counts over all alignments of one experiment. For
             // example, alignments with 10 and 15 give 25.
             int total = 0;
             for ( String alignID: alignMap.keySet()) {
                LinkedHashMap<String,Integer> labelMap = alignMap.get(alignID);
                total += labelMap.get(label);
             }
             stream.printf("\t%d", total);
          }
          stream.println();
       }
    } else if ( e.getActionCommand().equals(upload)) {
       // This works the same way as the BAM upload, but calls submitExpression on each row's
       // DCCResponse object.
       String server = this.getConfig().getJsonConfig("file").getServer();
       for ( int i=0; i<rows.length; i++) {
          int idColumn = getConfig().getColumn("DCCResponse");
          AWS id = (AWS)getModel().getValueAt(rows[i], idColumn);
          try {
             id.submitExpression(server);                  
          } catch (Exception exc) {
             exc.printStackTrace();
          }            
       }
    }
 }
}  // end of class MergedExpressionPanel
