package org.caldanix.LMS.RNASeq;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.RNASeq.md5.MD5sum;
import org.caldanix.LMS.RNASeq.star.StarLogFile;
import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.GridSubmittable;

/**
 * The cell value is Reference_Aligner_SequencingID, with "_noDups" added when duplicates were
 * removed. The static helpers read or update RNASeqIndividualAlign rows keyed by AlignmentID.
 */
public class AlignmentID extends TextCell implements GridSubmittable {

    /**
     * These count columns are copied from the DB row into every log report. readReport needs each
     * one to parse as an integer.
     */
    static String[] alignDBNames = new String[]{"TotalAlignments", "rRNAAlignments", "mitoAlignments"};

    public AlignmentID() {
        inputs.put("Reference", null);
        inputs.put("Aligner", null);
        inputs.put("SequencingID", null);
        inputs.put("DupsRemoved", null);
    }

    // <editor-fold defaultstate="collapsed" desc=" Description ">
    /*
    Accepts every value.
     */
    // </editor-fold>
    @Override
    public boolean validate(String newValue) {
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc=" getSequencingID() ">
    /**
     * Obtain a SequencingID from an AlignmentID.
     *
     * @param alignID
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static String getSequencingID(String alignID) throws Exception {
        // Returns the first matching row's SequencingID, or null when no row has this AlignmentID.
        String sql = "Select SequencingID from RNASeqIndividualAlign where AlignmentID = ?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, alignID);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next()) {
            return rs.getString("SequencingID");
        }
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc=" finishedAligning() ">
    /**
     * Returns true if there is a date in the DB for AlignCompleted.
     *
     * @param alignID
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static boolean finishedAligning(String alignID) throws Exception {
        // Returns false both when the row is missing and when AlignCompleted is null.
        String sql = "Select AlignCompleted from RNASeqIndividualAlign where AlignmentID = ?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, alignID);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next()) {
            return rs.getDate("AlignCompleted") != null;
        }
        return false;
    }

    // <editor-fold defaultstate="collapsed" desc=" checkUnique() ">
    // obsolete
    // </editor-fold>
    private boolean checkUnique(String newValue) throws Exception {
        // check the DB
        String sql = "Select AlignmentID from RNASeqIndividualAlign where AlignmentID = ?";
        // A match in the DB alone rules the value out, before any table row is looked at.
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, newValue);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next()) {
            return false;
        }
        // check the table IDs
        int c = model.getConfig().getColumn("AlignmentID");
        // The current row is skipped, so a cell never clashes with its own value.
        int n = model.getRowCount();
        for (int r = 0; r < n; r++) {
            if (r != getRow()) {
                CellBase base = (CellBase) model.getValueAt(r, c);
                String cellVal = base.getValueAsString();
                if (cellVal.equals(newValue)) {
                    return false;
                }
            }
        }
        // ok
        return true;
    }

    /**
     * Reference, Aligner and SequencingID must all be non-empty. DupsRemoved is optional; without
     * it the plain form is used. For example, R, A and S1 give "R_A_S1", or "R_A_S1_noDups" when
     * DupsRemoved is true.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        String ref = inputs.get("Reference").getValueAsString();
        if (ref.equals("")) {
            return;
        }
        String align = inputs.get("Aligner").getValueAsString();
        if (align.equals("")) {
            return;
        }
        String seqID = inputs.get("SequencingID").getValueAsString();
        if (seqID.equals("")) {
            return;
        }
        Boolean dupsRem = false;
        // DupsRemoved may be unset. When it is set, its value is cast to Boolean, so that cell
        // must hold one.
        if (inputs.get("DupsRemoved") != null) {
            dupsRem = (Boolean) inputs.get("DupsRemoved").getValue();
        }

        String newVal;
        if (!dupsRem) {
            newVal = String.format("%s_%s_%s", ref, align, seqID);
        }
        else {
            newVal = String.format("%s_%s_%s_noDups", ref, align, seqID);
        }

        // check the new value
        if (validate(newVal)) {
            setValue(newVal);
        }
        else {
            setValue("");
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" getDirectory() ">
    /**
     * Given an AlignmentID, returns the directory where it lives. Based on the
     * Reference, Aligner, and DupsRemoved.
     *
     * <p/>
     *
     * @param alignID
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static String getDirectory(String alignID) throws Exception {
        // The directory name is Reference_Aligner, plus "_nodups" (lower case, unlike "_noDups" in
        // the ID) when DupsRemoved is set, placed under SequenceDirectory. For example, "/seq", R
        // and A with duplicates removed give "/seq/R_A_nodups". Returns null when no row matches.
        String sql = "Select * from RNASeqIndividualAlign where AlignmentID = ?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, alignID);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next()) {
            boolean dups = rs.getBoolean("DupsRemoved");
            String fName = String.format("%s_%s", rs.getString("Reference"), rs.getString("Aligner"));
            if (dups) {
                fName = fName + "_nodups";
            }
            File file = new File(rs.getString("SequenceDirectory"), fName);
            return file.getPath();
        }
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc=" getSpecies(String alignID) ">
    /**
     * Given an Alignment ID return the species (sequencing species not
     * reference).
     *
     * @param alignID
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static String getSpecies(String alignID) throws Exception {
        // Returns the species of the sequenced sample, or null when no row matches.
        String sql = "Select * from RNASeqIndividualAlign where AlignmentID = ?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, alignID);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next()) {
            return rs.getString("Species");
        }
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc=" updateAlignDates() ">
    /**
     * Update the aligned date for the input aligmentID If the directory exists
     * and it has a "bam" file.
     *
     * @param dir
     * @param id
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static void updateAlignDates(String dir, String id) throws Exception {
        // Stamps AlignCompleted with the modification time of the first .bam file found. Nothing
        // changes when the directory or a .bam file is missing.
        File alignDir = new File(dir);
        if (alignDir.exists()) {
            String alignBam = hasBAM(alignDir);
            if (alignBam != null) {
                File align = new File(alignDir, alignBam);
                Timestamp sqlTime = new Timestamp(align.lastModified());
                String sql = "Update RNASeqIndividualAlign set AlignCompleted = ? where AlignmentID = ?";
                PreparedStatement state = MySql.getMySql().getStatement(sql);
                state.setTimestamp(1, sqlTime);
                state.setString(2, id);
                state.execute();
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" hasBAM(File dir) ">
    /**
     * Checks the directory to see if a .bam file exists.
     *
     * @param dir
     * @return
     *         <p/>
     */
    // </editor-fold>
    private static String hasBAM(File dir) {
        // Returns the first name ending in ".bam" in listing order; File.list gives no guaranteed
        // order.
        String[] files = dir.list();
        for (String file : files) {
            if (file.endsWith(".bam")) {
                return file;
            }
        }
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc=" readReport(String[] alignIDs) ">
    /**
     * Given an array of AlignmentIDs, return a Map with the AlignmentID as the
     * key, and the value is another map. The second map has the following {Key
     * - Value}
     *
     * <pre>
     *
     *
     *                     "Total Reads" - Number of input reads
     *                     "Uniquely Mapped" - Number of uniquely aligned reads.
     *                     "Multi Mapped" - Number of multialigned reads.
     *                     "Unmapped" - Num unaligned.
     *                     "TotalAlignments"
     *                     "rRNAAlignments"
     *                     "mitoAlignments"
     *
     * </pre>
     *
     * @param alignIDs
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static TreeMap<String, LinkedHashMap<String, Integer>> readReport(String[] alignIDs) throws Exception {
        // The result is sorted by AlignmentID. Unmapped is derived as total - unique - multi; for
        // example, 1000 input, 700 unique and 100 multi give 200. Every key must be present and
        // numeric. A missing row or field passes null to Integer.valueOf, which throws.
        TreeMap<String, LinkedHashMap<String, Integer>> ret = new TreeMap<>();
        for (String alignID : alignIDs) {
            TreeMap<String, String> logReport = logReport(alignID);

            LinkedHashMap<String, Integer> readReport = new LinkedHashMap<>();
            int total = Integer.valueOf(logReport.get("Number of input reads"));
            readReport.put("Total Reads", total);
            int unique = Integer.valueOf(logReport.get("Uniquely mapped reads number"));
            readReport.put("Uniquely Mapped", unique);
            int multi = Integer.valueOf(logReport.get("Number of reads mapped to multiple loci"));
            readReport.put("Multi Mapped", multi);
            readReport.put("Unmapped", total - unique - multi);
            for (String alignDBName : alignDBNames) {
                readReport.put(alignDBName, Integer.valueOf(logReport.get(alignDBName)));
            }

            ret.put(alignID, readReport);
        }
        return ret;
    }

    // <editor-fold defaultstate="collapsed" desc=" alignedReads(String alignID) ">
    /**
     * Returns the number of aligned reads from the logReport.
     *
     * @param alignID
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static int alignedReads(String alignID) throws Exception {
        // Aligned reads are unique plus multi, for example 700 + 100 = 800. A missing field makes
        // Integer.valueOf throw.
        TreeMap<String, String> logReport = logReport(alignID);
        int uniqueReads = Integer.valueOf(logReport.get("Uniquely mapped reads number"));
        int multiReads = Integer.valueOf(logReport.get("Number of reads mapped to multiple loci"));
        return uniqueReads + multiReads;
    }

    // <editor-fold defaultstate="collapsed" desc=" logReport() ">
    /**
     *
     * Read the Star Align log report. Found in the DB. Then put it into a Map,
     * with each key as the entry in the report - Value. The alignment count
     * columns of the DB are added as well.
     *
     * <pre>
     * <p/>
     *
     * STAR Log Report
     * ===============
     * Uniquely mapped reads number |
     * Number of reads mapped to multiple loci |
     *
     * </pre>
     *
     * @param alignID
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static TreeMap<String, String> logReport(String alignID) throws Exception {
        // The log lines are parsed as StarLogFile.parse does. Returns an empty map when no row
        // matches.
        TreeMap<String, String> map = new TreeMap<>();
        String sql = "Select * from RNASeqIndividualAlign where AlignmentID = ?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, alignID);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next()) {
            map.putAll(StarLogFile.parse(rs.getString("GenomicLogFile")));

            // The DB count columns are added after the log lines, so they replace any log entry
            // with the same key.
            for (String alignDBName : alignDBNames) {
                map.put(alignDBName, rs.getString(alignDBName));
            }

        }
        return map;
    }

    // <editor-fold defaultstate="collapsed" desc=" findBAMFiles() ">
    /**
     * Find the BAM files for this seqID, ref and aligner
     *
     * @param seqID
     * @param ref
     * @param aligner
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    static List<String> findBAMFiles(String seqID, String ref, String aligner) throws Exception {
        // Only the first matching row's MD5s are used. Returns null when no row matches.
        String sql = "Select MD5s from RNASeqIndividualAlign where SequencingID = ? and Reference = ? and Aligner = ?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, seqID);
        state.setString(2, ref);
        state.setString(3, aligner);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next()) {
            String md5s = rs.getString("MD5s");
            MD5sum md5sum = new MD5sum();
            md5sum.setValue(md5s);
            return md5sum.getBAMFiles();
        }
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc=" findGenomicAlignments() ">
    /**
     * Find all genomic AlignmentIDs for this SequencingID Excluding the
     * exonomes.
     *
     * @param seqID
     * @return
     * @throws Exception
     *             <p/>
     */
    // </editor-fold>
    public static List<String> findGenomicAlignments(String seqID) throws Exception {
        // Keeps rows whose Reference contains "Genome". The list may be empty but is never null.
        List<String> ret = new ArrayList<>();
        String sql = "Select AlignmentID from RNASeqIndividualAlign where SequencingID = ? and Reference like ?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, seqID);
        state.setString(2, "%Genome%");
        state.execute();
        ResultSet rs = state.getResultSet();
        while (rs.next()) {
            ret.add(rs.getString("AlignmentID"));
        }
        return ret;
    }

    @Override
    public void submit(String program, int cores, int memory, int hours, String queue, String arrayjob, int concurrent)
            throws Exception
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
