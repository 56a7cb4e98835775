/*
 * Drives a spreadsheet panel of expression calculations, where menu commands act on the selected
 * rows through actionPerformed. Commands can submit the calculations held in ExpressBy cells or
 * open dialogs that group rows into conditions, time series or exports. Others show Spearman
 * correlation matrices in one window owned by the panel, run post-processing, upload to the DCC,
 * or print a read summary to standard output. Dialogs are created on first use and kept for reuse,
 * while the static labelMap, filled by the first constructor, is shared by all instances. Each
 * command string is also its menu label and therefore its action command.
 */
package org.caldanix.LMS.views.RNASeq;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import org.caldanix.LMS.RNASeq.ExpressBy;
import org.caldanix.LMS.RNASeq.ExpressionDirectory;
import org.caldanix.LMS.RNASeq.Finisher;
import org.caldanix.LMS.RNASeq.views.MatrixDisplayFrame;
import org.caldanix.LMS.dialogs.AddConditionDialog;
import org.caldanix.LMS.dialogs.AddTimeSeriesDialog;
import org.caldanix.LMS.dialogs.ExportExpressionValuesDialog;
import org.caldanix.LMS.dialogs.ExportGeneExpressionDialog;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.LMS.views.TransferMenuItem;
import org.caldanix.spreadsheet.TrackingPanel;

public class ExpressionPanel extends TrackingPanel implements ActionListener {

    public ExpressionPanel() {
        super(false,inits);
        buildMenu();

        // labelMap is static, so only the first panel built fills it and later panels reuse the
        // same entries.
        if (labelMap == null) {
            labelMap = new HashMap<>();
            labelMap.put(all,"transcript");
            labelMap.put(mRNA,"mRNA.transcript");
            labelMap.put(genes,"mRNA.gene");
            labelMap.put(steep,"steep.mRNA.gene");
        }
        // Each panel owns one matrix window, and every Spearman request adds another tab to it.
        frame = new MatrixDisplayFrame();
    }
    /**
     * Each dialog is created the first time its command runs and is reused by later commands.
     */
    ExportExpressionValuesDialog exportDialog;
    ExportGeneExpressionDialog exportGeneDialog;
    AddConditionDialog conditionDialog;
    AddTimeSeriesDialog tsDialog;
    MatrixDisplayFrame frame;

    public void buildMenu() {
        // The returned menu is ignored; the call leaves the inherited menu field ready for setText
        // and add.
        super.getMenu();
        menu.setText("Expression");
        TransferMenuItem copyRecs = new TransferMenuItem("Copy Record(s)","Expression",this);
        menu.add(copyRecs);
        JMenuItem express = new JMenuItem(expressionItem);
        express.addActionListener(this);
        menu.add(express);
        JMenuItem group = new JMenuItem(groupReps);
        group.addActionListener(this);
        menu.add(group);
        JMenuItem tsItem = new JMenuItem(formTS);
        tsItem.addActionListener(this);
        menu.add(tsItem);
        // The four Spearman items sit in this submenu and share the panel as listener; their
        // labels are the keys of labelMap.
        JMenu spear = new JMenu(spearman);
        menu.add(spear);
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
        menu.add(exportItem);
        JMenuItem exportGenesItem = new JMenuItem(exportGenes);
        exportGenesItem.addActionListener(this);
        menu.add(exportGenesItem);
        JMenuItem summaryItem = new JMenuItem(summary);
        summaryItem.addActionListener(this);
        menu.add(summaryItem);
        JMenuItem finishItem = new JMenuItem(finish);
        finishItem.addActionListener(this);
        menu.add(finishItem);
        JMenuItem dccFileUpload = new JMenuItem(upload);
        dccFileUpload.addActionListener(this);
        menu.add(dccFileUpload);

    }

    /**
     * Checks ExpressionBy before Reference and reports only the first missing field, returning
     * false right after the message.
     */
    public boolean canCalculateExpression(int row) {
        // ensure the Expression Calculation has all necessary setup fields filled in
        String expID = getValue(row,"ExpressionID");
        if (getValue(row,"ExpressionBy").equals("")) {
            JOptionPane.showMessageDialog(this,String.format("Must specify ExpressionBy for %s\nNo calculations submitted",expID));
            return false;
        }
        if (getValue(row,"Reference").equals("")) {
            JOptionPane.showMessageDialog(this,String.format("Must specify Reference for %s\nNo calculations submitted",expID));
            return false;
        }
        return true;
    }

    /**
     * Respond to popup menu selections for the Expression spreadsheet panel.  These included
     *    1) calculating expression values
     *    2) grouping replicates into "conditions"
     */
    public void actionPerformed(ActionEvent e) {
        // An empty selection is not rejected here; the commands that need a minimum number of rows
        // check the count themselves.
        int[] rows = getConvertedSelectedRows();
        if (e.getActionCommand().equals(expressionItem)) {
            // Every row is validated before any is submitted, so one row with a missing field
            // means nothing is sent.
            for (int row : rows) {
                if (!canCalculateExpression(row)) {
                    return;    // to abort the rest of the selected rows
                }
            }
            int expressColumn = getConfig().getColumn("ExpressionBy");
            // Per-row failures are printed and the loop moves on; a 300 ms pause follows each
            // successful submit and database update.
            for (int i=0;i<rows.length;++i) {
                ExpressBy express = (ExpressBy)getModel().getValueAt(rows[i],expressColumn);
                try {
                    express.submit();
                    updateDB();
                    Thread.sleep(300);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else if (e.getActionCommand().equals(all) || e.getActionCommand().equals(mRNA) || 
                e.getActionCommand().equals(genes) || e.getActionCommand().equals(steep)) {
            // LibraryIDs serve as both the row and column labels passed to the matrix tab, in
            // selection order.
            String[] ids = new String[rows.length];
            for (int i=0;i<rows.length;++i) {
                ids[i] = getValue(rows[i],"LibraryID");
            }
            int dirColumn = getConfig().getColumn("Directory");
            ExpressionDirectory[] dirs = new ExpressionDirectory[rows.length];
            for (int i=0;i<rows.length;++i) {
                dirs[i] =(ExpressionDirectory)getModel().getValueAt(rows[i],dirColumn);
            }
            try {
                // The command string selects the prefix from labelMap and also becomes the tab
                // title.
                double[][] spears = ExpressionDirectory.autoSpearman(dirs,labelMap.get(e.getActionCommand()));
                frame.addTab(ids,ids,spears,e.getActionCommand());
                frame.setVisible(true);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        
        } else if (e.getActionCommand().equals(groupReps)) { 
            // The dialog is created before the row-count check, so it exists even when the command
            // is refused.
            if (conditionDialog == null) {
                conditionDialog = new AddConditionDialog(this);
            }
            if (rows.length < 2) {
                JOptionPane.showMessageDialog(this,"Select at least 2 replicates for the condition");
                return;
            }
            // The loop starts at 0, so the first row is compared with itself and passes; any
            // differing ExpressionBy or Reference aborts before the dialog opens.
            String first = getValue(rows[0],"ExpressionBy");
            for (int i=0;i<rows.length;++i) {
                String next = getValue(rows[i],"ExpressionBy");
                if (!next.equals(first)) {
                    JOptionPane.showMessageDialog(LabMan.labMan,"All the expression calculations need to be done with the same program");
                    return;
                }
            }
            first = getValue(rows[0],"Reference");
            for (int i=0;i<rows.length;++i) {
                String next = getValue(rows[i],"Reference");
                if (!next.equals(first)) {
                    JOptionPane.showMessageDialog(LabMan.labMan,"All the expression calculations need to be done with the same reference");
                    return;
                }
            }
            // init runs only after setVisible returns, and failures from init are printed rather
            // than shown to the user.
            conditionDialog.setVisible(true);
            try {
                conditionDialog.init();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else if (e.getActionCommand().equals(formTS)) { 
            if (tsDialog == null) {
                tsDialog = new AddTimeSeriesDialog(this);
            }
            if (rows.length < 2) {
                JOptionPane.showMessageDialog(this,"Select at least 2 expression calculations for the time series");
                return;
            }
            // A time series only requires a shared ExpressionBy; Reference is not compared here,
            // unlike forming a condition.
            String first = getValue(rows[0],"ExpressionBy");
            for (int i=0;i<rows.length;++i) {
                String next = getValue(rows[i],"ExpressionBy");
                if (!next.equals(first)) {
                    JOptionPane.showMessageDialog(LabMan.labMan,"All the expression calculations need to be done with the same program");
                    return;
                }
            }
            tsDialog.setVisible(true);
            tsDialog.init();

        } else if (e.getActionCommand().equals(export)) {
            if (rows.length < 1) {
                JOptionPane.showMessageDialog(this,"Select at least one time series");
                return;
            }
            // The export dialogs are initialised before they are shown, the reverse order of the
            // condition and time-series dialogs.
            if (exportDialog == null) {
                exportDialog = new ExportExpressionValuesDialog(this);
            }
            exportDialog.init();
            exportDialog.setVisible(true);
        } else if (e.getActionCommand().equals(exportGenes)) {
            if (rows.length < 1) {
                JOptionPane.showMessageDialog(this,"Select at least one time series");
                return;
            }
            if (exportGeneDialog == null) {
                exportGeneDialog = new ExportGeneExpressionDialog(this);
            }
            exportGeneDialog.init();
            exportGeneDialog.setVisible(true);
        } else if (e.getActionCommand().equals(finish)) {
            for (int i=0;i<rows.length;++i) {
                try {
                    // Each expression is finished with the fixed program name BitSeq, and its
                    // Directory is set before init and run.
                    Finisher finish = new Finisher(getValue(rows[i],"ExpressionID"),"BitSeq");
                    finish.setDir(getValue(rows[i],"Directory"));
                    finish.init();
                    finish.run();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }

        // A separate if chain; since the command strings all differ, only one branch across both
        // chains handles an event.
        if (e.getActionCommand().equals(summary)) {
            int idsColumn = getConfig().getColumn("AlignmentIDs");
            // Maps ExpressionID to the report for its alignments, keyed by alignment ID, each
            // holding an ordered map of count label to count. LinkedHashMap keeps the columns in
            // selection order; a repeated ExpressionID keeps its first position but holds the last
            // report read.
            LinkedHashMap<String,TreeMap<String,LinkedHashMap<String,Integer>>> expMap = new LinkedHashMap<>();
            for (int i=0;i<rows.length;++i) {
                String expID = getValue(rows[i],"ExpressionID");
                AlignmentIDs ids = (AlignmentIDs)getModel().getValueAt(rows[i],idsColumn);
                try {
                    // A row whose report cannot be read is printed as a stack trace and left out
                    // of the table entirely.
                    expMap.put(expID,AlignmentID.readReport(ids.getIDs()));
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            String[] labels = null;
            PrintStream stream = System.out;
            stream.print("Counts");
            for (String expID : expMap.keySet()) {
                stream.printf("\t%s",expID);
                // Row labels come from the first alignment of the first expression, in that
                // report's order; every other report is looked up with these same labels.
                if (labels == null) {
                    TreeMap<String,LinkedHashMap<String,Integer>> alignMap = expMap.get(expID);
                    // This local labelMap shadows the static field of the same name.
                    LinkedHashMap<String,Integer> labelMap = alignMap.get(alignMap.firstKey());
                    labels = labelMap.keySet().toArray(new String[0]);
                }
            }
            stream.println();
            // With no readable reports, labels stays null and only the Counts header line is
            // printed.
            for (String label : (labels == null ? new String[0] : labels)) {
                stream.printf("%s",label);
                for (String expID : expMap.keySet()) {
                    TreeMap<String,LinkedHashMap<String,Integer>> alignMap = expMap.get(expID);
                    int total = 0;
                    // Sums each label over all alignments of one expression; for example, a label
                    // counted 100 and 50 in two alignments prints 150 in that expression's column.
                    for (String alignID : alignMap.keySet()) {
                        LinkedHashMap<String,Integer> labelMap = alignMap.get(alignID);
                        total += labelMap.get(label);

                    }
                    stream.printf("\t%d",total);
                }
                stream.println();
            }
        } else if (e.getActionCommand().equals(upload)) {
            // The server is read once from the file section of the JSON configuration; each row's
            // DCCResponse cell holds the AWS object that uploads it.
            String server = getConfig().getJsonConfig("file").getServer();
            for (int i=0;i<rows.length;++i) {
                int idColumn = getConfig().getColumn("DCCResponse");
                AWS id = (AWS)getModel().getValueAt(rows[i],idColumn);
                try {
                    id.submitExpression(server);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } 
    }

    /**
     * Status values handed to the TrackingPanel constructor.
     */
    static String[] inits = {"Pending"};

    /**
     * Each string is both a menu label and the action command matched in actionPerformed; the four
     * Spearman labels are also the keys of labelMap.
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
    static String export = "Export Transcript Expression Values";
    static String exportGenes = "Export Gene Expression Values";
    static String summary = "Read Summary Report";
    static String upload = "Upload CSV to the DCC";


    static HashMap<String,String> labelMap = null;      // maps menu item action strings to Spearman prefixes
}
