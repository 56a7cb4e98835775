package org.caldanix.LMS.sci;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.text.similarity.LevenshteinDistance;
import org.caldanix.db.MySql;

/**
 * Runs for one sample. It pairs the gzipped R1 and R2 FASTQ files, takes the UMI and the barcode
 * from each R1 read, and writes the matching R2 record with both prefixed to its header.
 */
public class  UMI_attach implements Callable<Object>
{
    String sample;
    File[] files;
    TreeSet<String> barcodes;
    File outDir;

    public UMI_attach(String  sample,File[] files,TreeSet<String> barcodes,File outDir)
    {
        this.sample = sample;
        this.files  = files;
        this.barcodes = barcodes;
        this.outDir = outDir;
    }

    @Override
    public Object call() throws Exception 
    {
        LevenshteinDistance leven = LevenshteinDistance.getDefaultInstance();
        
        // find the R1 and R2 files
        File r1 = null;
        File r2 = null;
        // A file belongs to the sample when its name starts with the sample name and a dot and
        // contains "R1" or "R2"; if several match, the last one in array order wins.
        for ( File file:files) {
            String name = file.getName();
            if ( name.startsWith(sample + ".")) {
                if ( name.contains("R1") ) {
                    r1 = file;
                }
                else if ( name.contains("R2") ) {
                    r2 = file;
                }
            }
        }
        
        // open input streams
        BufferedReader read1 = new BufferedReader(new InputStreamReader(new GzipCompressorInputStream(new FileInputStream(r1),true)));
        // The true flag makes both readers continue through concatenated gzip members instead of
        // stopping after the first.
        BufferedReader read2 = new BufferedReader(new InputStreamReader(new GzipCompressorInputStream(new FileInputStream(r2),true)));
        
        // the output file is named after the sample
        File outFile = new File(outDir,String.format("%s.R2.fastq.gz",sample));
        GzipCompressorOutputStream gzipOut = new GzipCompressorOutputStream(new FileOutputStream(outFile));
        PrintStream outStream = new PrintStream(gzipOut);
        
        // FASTQ records are four lines each. Both files are read in step, so R1 and R2 must list
        // reads in the same order; the loop ends when R1 runs out.
        String[] r1Lines = new String[4];
        String[] r2Lines = new String[4];
        readInto(read1,r1Lines);
        readInto(read2,r2Lines);
        while ( r1Lines[0] != null ) {
            // R1 read "AAAACCCCGGTTAC" gives umi "AAAACCCC" and target "GGTTAC"; a read shorter
            // than 8 characters throws.
            String umi = r1Lines[1].substring(0,8);
            String target = r1Lines[1].substring(8);
            if ( ! barcodes.contains(target) ) {
                // search all the stored barcodes and see if one is match with a distance of 1
                // The first barcode in sorted order at edit distance exactly 1 is used; with no
                // such barcode the record is dropped.
                for ( String barcode : barcodes ) {
                    Integer miss = leven.apply(barcode,target);
                    if ( miss == 1 ) {
                        outputAttached(barcode,umi,r2Lines,outStream);
                        break;
                    }
                }
            }
            else {
                outputAttached(target,umi,r2Lines,outStream);
            }
            readInto(read1,r1Lines);
            readInto(read2,r2Lines);
        }
        
        read1.close();
        read2.close();
        // Closing the PrintStream also closes the gzip stream, which writes the gzip trailer the
        // output file needs.
        outStream.close();
        
        // Callable so the task can run in a ForkJoinPool; there is nothing to return
        return null;
    }
    
    private void outputAttached(String barcode,String umi,String[] r2,PrintStream stream)
    {
        // The R2 '@' is dropped and re-added ahead of the prefix: barcode "ACGT", umi "AAAACCCC"
        // and header "@r7 2:N" give "@ACGT,AAAACCCC,r7 2:N".
        stream.printf("@%s,%s,%s\n",barcode,umi,r2[0].substring(1));
        stream.println(r2[1]);
        stream.println(r2[2]);
        stream.println(r2[3]);
    }
 
    /**
     * At end of input the remaining slots are set to null, which is how call() sees the end of the
     * file.
     */
    static void readInto(BufferedReader reader,String[] into) throws Exception
    {
        for ( int i=0; i<into.length; i++ ) {
            into[i] = reader.readLine();
        }
    }
    
    /**
     * args are the input directory, the barcode file with one barcode per line, the output
     * directory and the SequencingID.
     */
    public static void main(String[] args) throws Exception
    {
        TreeSet<String> barcodes = new TreeSet<String>();
        BufferedReader   reader = new BufferedReader(new FileReader(args[1]));
        String barcode = reader.readLine();
        while ( barcode != null) {
            barcodes.add(barcode);
            barcode = reader.readLine();
        }
        reader.close();
        
        File[] inFiles = (new File(args[0])).listFiles();
        
        // get a distinct list of the sample names
        TreeSet<String> samples = new TreeSet<String>();
        for ( File file:inFiles) {
            // The sample name is the file name up to its first dot, so "S1.R1.fastq.gz" gives
            // "S1"; a name without a dot throws.
            samples.add(file.getName().substring(0,file.getName().indexOf(".")));
        }
        
        // create the output directory
        File umiDir = new File(args[2]);
        ProcessBuilder pb = new ProcessBuilder("mkdir","-p",umiDir.getPath());
        Process p = pb.start();
        p.waitFor();
        
        ForkJoinPool pool = new ForkJoinPool();
        ArrayList<UMI_attach> tasks = new ArrayList<UMI_attach>();
        for ( String sample : samples ) {
            UMI_attach attach = new UMI_attach(sample,inFiles,barcodes,umiDir);
            tasks.add(attach);
        }
        // invokeAll waits for every task; each future is checked so a failed task stops the
        // timestamp below from being set.
        for ( Future<Object> result : pool.invokeAll(tasks) ) {
            result.get();
        }
        
        // set the UMIattachCompleted value to now
         PreparedStatement state = MySql.getMySql().getStatement("update sciSequencing set UMIattachCompleted = ? where SequencingID = ?");
         state.setTimestamp(1, new Timestamp(new Date().getTime()));
         state.setString(2, args[3]);
         state.execute();
    }
}
