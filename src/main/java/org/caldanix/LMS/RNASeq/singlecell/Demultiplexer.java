/*
 * Splits a pooled run of three parallel FASTQ files (experiment barcode reads, well barcode reads
 * and sequence reads) into one FASTQ file per well. Each record's two barcodes are matched within
 * a mismatch tolerance. A JSON configuration drives everything: the constructor calls init, which
 * opens the readers, clears and opens each well's output, and builds the barcode sets. run then
 * reads the three files in lockstep, writing matched reads tagged with their molecular barcode and
 * unmatched ones to a failures file. It closes every stream and stores per-well and per-pool read
 * counts in the database. filterByMolecularBarcode is a separate step that removes duplicate reads
 * from one well's output and records how many remain.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.caldanix.db.MySql;

public class Demultiplexer implements Runnable {

    JsonObject jsonObj;
    String poolID;
    BufferedReader expFile;
    BufferedReader wellFile;
    BufferedReader seqFile;
    /**
     * Largest number of mismatched bases allowed per barcode; defaults to 1 when "Mismatches" is
     * absent.
     */
    int missAllowed;
    /**
     * Experiment and well barcodes are matched independently against these sets, so a matched pair
     * still has to exist as a key in dataMap.
     */
    TreeSet<String> expBarcodes = new TreeSet<String>();
    TreeSet<String> wellBarcodes = new TreeSet<String>();
    /**
     * Keyed by experiment barcode followed by well barcode, both uppercased.
     */
    TreeMap<String,WellData> dataMap = new TreeMap<String,WellData>();
    class WellData {
        String id;
        File file;
        PrintStream stream;
        Integer count;
    }
    PrintStream failures;

    public Demultiplexer(JsonObject obj) throws Exception {
        this.jsonObj = obj;
        this.init();
    }

    /**
     * Requires PoolID, BarcodeFile, WellBarcodeFile, SequenceFile, Wells and FailuresFile;
     * getString throws if any of them is missing.
     */
    public final void init() throws Exception {
        this.poolID = this.jsonObj.getString("PoolID");
        this.missAllowed = this.jsonObj.getInt("Mismatches",1);
        this.expFile = fastqReader(this.jsonObj.getString("BarcodeFile"));
        this.wellFile = fastqReader(this.jsonObj.getString("WellBarcodeFile"));
        this.seqFile = fastqReader(this.jsonObj.getString("SequenceFile"));
        JsonArray wells = this.jsonObj.getJsonArray("Wells");
        int n = wells.size();
        for (int i=0; i<n; i++) {
            JsonObject well = wells.getJsonObject(i);
            String wellID = well.getString("WellID");
            // Uppercased because FastqRead.read uppercases sequences, so the comparisons are made
            // in the same case.
            String wellBarcode = well.getString("WellBarcode").toUpperCase();
            String expBarcode = well.getString("ExpBarcode").toUpperCase();
            // For example, experiment barcode "ACG" and well barcode "TTA" give the key "ACGTTA".
            String key = expBarcode+wellBarcode;
            String fastq = well.getString("Fastq");
            File fastqFile = new File(fastq);
            File dir = fastqFile.getParentFile();
            // A missing parent directory is created; an existing one has every file it lists
            // deleted before this well's output is opened.
            if (!dir.exists()) dir.mkdirs();
            else {
                File[] files = dir.listFiles();
                for (File f : files) {
                    f.delete();
                }
            }
            WellData data = new WellData();
            data.id = wellID;
            data.file = new File(fastq);
            data.count = 0;
            data.stream = new PrintStream(fastq);
            // A duplicate barcode pair replaces the earlier well's entry.
            this.dataMap.put(key,data);
            this.expBarcodes.add(expBarcode);
            this.wellBarcodes.add(wellBarcode);
        }
        failures = new PrintStream(this.jsonObj.getString("FailuresFile"));
    }

    @Override
    public void run() {
        int totalReads = 0;
        int failedReads = 0;
        try {
            // One record is read from each of the three files per iteration, so they must hold the
            // same records in the same order; the loop ends when the experiment file runs out.
            FastqRead experiment = FastqRead.read(this.expFile);
            while( experiment != null) {
                totalReads++;
                FastqRead well = FastqRead.read(wellFile);
                // The first six bases of the well read are the molecular barcode; matching uses
                // only the bases from index 6 onward.
                String molecularBarcode = well.sequence.substring(0,6);
                FastqRead sequence = FastqRead.read(seqFile);
                String exp = matches(experiment.sequence,this.expBarcodes,this.missAllowed);
                if (exp != null) {
                    String wbcd = matches(well.sequence.substring(6),this.wellBarcodes,this.missAllowed);
                    // Both barcodes may match individually while their pair is not a configured
                    // well; that case is counted as a failure too.
                    if (wbcd != null && this.dataMap.containsKey(exp+wbcd)) {
                        String key = exp+wbcd;
                        WellData data = this.dataMap.get(key);
                        PrintStream stream = data.stream;
                        data.count++;
                        this.success(sequence,molecularBarcode,stream); // write a demultiplexed read
                        
                    }
                    else {
                        this.failure(experiment,well,sequence);
                        failedReads++;
                    }
                }
                else {
                    this.failure(experiment,well,sequence);
                    failedReads++;
                }
                
                experiment = FastqRead.read(this.expFile);
            }
            // Outputs are closed before the database updates, so the files are complete when the
            // counts are stored.
            failures.close();
            for (WellData data : this.dataMap.values()) {
                data.stream.close();
            }
            this.expFile.close();
            this.seqFile.close();
            this.wellFile.close();
            // One prepared statement is reused, executed once per well with that well's count.
            PreparedStatement state = MySql.getMySql().getStatement(String.format("update SingleCellWell set ReadCount = ? where WellID = ?"));
            for (WellData data : this.dataMap.values()) {
                state.setInt(1,data.count);
                state.setString(2,data.id);
                state.execute();
            }
            state = MySql.getMySql().getStatement(String.format("update SingleCellPool set TotalReads = ? , FailedReads = ? where PoolID = ?"));
            state.setInt(1,totalReads);
            state.setInt(2,failedReads);
            state.setString(3,this.poolID);
            state.execute();
            for (WellData data : this.dataMap.values()) {
            }
        }
        catch(Exception exc) {
            // On error the streams are closed but no counts are written, and the exception is not
            // rethrown.
            exc.printStackTrace();
            failures.close();
            for (WellData data : this.dataMap.values()) {
                data.stream.close();
            }
            try { this.expFile.close(); } catch (Exception e) { }
            try { this.seqFile.close(); } catch (Exception e) { }
            try { this.wellFile.close(); } catch (Exception e) { }
        }
    }

    /**
     * Writes the first record for each distinct pair of sequence and header suffix to a gzip file
     * named by replacing "demux.fastq" with "pair1.fastq.gz", then stores the number kept as
     * UniqueCount. For example, two reads with the same sequence and molecular barcode keep only
     * the first.
     */
    public static void filterByMolecularBarcode(String inputFastqFile,String wellID) throws Exception {
        int count = 0;
        HashSet<String> set = new HashSet<String>();
        String outputFastqFile = inputFastqFile.replaceFirst("demux.fastq","pair1.fastq.gz");
        BufferedReader reader = new BufferedReader(new FileReader(inputFastqFile));
        PrintStream writer = new PrintStream(new GZIPOutputStream(new PrintStream(outputFastqFile)));
        FastqRead read = FastqRead.read(reader);
        while(read != null) {
            // success appends " barcode" to the header, so the text after the first space is the
            // molecular barcode; a header with no space gives indexOf -1, and the whole header is
            // used.
            String key = read.sequence+read.head.substring(read.head.indexOf(" ")+1);
            if (!set.contains(key)) {
                set.add(key);
                FastqRead.write(read,writer);
                count++;
            }
            read = FastqRead.read(reader);
        }
        writer.close();
        reader.close();
        PreparedStatement state = MySql.getMySql().getStatement("update SingleCellWell set UniqueCount = ? where WellID = ?");
        state.setInt(1,count);
        state.setString(2,wellID);
        state.execute();
    }

    /**
     * Picks gzip decompression from the ".gz" suffix alone.
     */
    static BufferedReader fastqReader(String fastq) throws Exception {
        if (fastq.endsWith(".gz")) {
            return new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(fastq))));
        }
        return new BufferedReader(new FileReader(fastq));
    }

    /**
     * Counts differing positions over s1's length and stops once the count reaches max. s2 must be
     * at least as long as s1, or charAt throws.
     */
    private static int mismatches(String s1,String s2,int max) {
        int ret = 0;
        for (int i=0; i<s1.length(); i++) {
            if (s1.charAt(i) != s2.charAt(i) ) {
                ret++;
                if (ret == max) return ret;
            }
        }
        return ret;
    }

    /**
     * An exact match is returned at once. Otherwise the result is the one barcode within
     * allowedMisses, or null if there are none or more than one. For example, with one miss
     * allowed, "ACGA" against {ACGT, TCGA} is one off from both, so the result is null.
     */
    static String matches(String s,Set<String> barcodes,int allowedMisses) {
        if (barcodes.contains(s)) return s;
        // Passing one more than the allowed count lets mismatches stop counting as soon as a
        // barcode is ruled out.
        int maxMisses = allowedMisses+1;
        String ret = null;
        for (String barcode : barcodes) {
            int miss = mismatches(s,barcode,maxMisses);
            if (miss <= allowedMisses ) {
                if (ret != null) return null;
                ret = barcode;
            }
        }
        return ret;

    }
    /**
     * Keeps the sequence read's header but joins all three sequences and qualities, so the
     * failures file holds every barcode base.
     */
    private void failure(FastqRead exp,FastqRead well,FastqRead seq) {
        FastqRead read = new FastqRead();
        read.head = seq.head;
        read.quality = String.format("%s%s%s",exp.quality,well.quality,seq.quality);
        read.sequence = String.format("%s%s%s",exp.sequence,well.sequence,seq.sequence);
        FastqRead.write(read,this.failures);
    }

    /**
     * Appends the molecular barcode to the header after a space, where filterByMolecularBarcode
     * later reads it.
     */
    private void success(FastqRead seq,String barcode,PrintStream stream) {
        FastqRead read = new FastqRead();
        read.head = String.format("%s %s",seq.head,barcode);
        read.quality = seq.quality;
        read.sequence = seq.sequence;
        FastqRead.write(read,stream);
    }

    /**
     * Replaces the configuration without calling init again, so the open files, barcode sets and
     * wells still come from the previous object.
     */
    public void setJsonObj(Object o) {
        this.jsonObj = (JsonObject)o;
    }
    /**
     * argv[0] is the path of the JSON configuration file.
     */
    public static void main(String[] argv) throws Exception {
        JsonReader reader = Json.createReader(new FileReader(argv[0]));
        JsonObject obj = reader.readObject();
        Demultiplexer dem = new Demultiplexer(obj);
        dem.run();
    }
}
