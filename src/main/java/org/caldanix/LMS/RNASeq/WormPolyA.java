/*
 * Rescales an RPKM table as though histone reads had been removed. run reads Total and Histone
 * counts from reads.out in the input's directory, computes f = total / (total - histone), and
 * writes a .polyA.rpkm copy in which the last field of every line is multiplied by f.
 * getOutputFile then returns that copy, or null if run failed or has not been called.
 */
package org.caldanix.LMS.RNASeq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

public class WormPolyA implements Runnable{

    File inputFile;
    /**
     * Set by run; null until run succeeds and reset to null on failure.
     */
    File outFile;
    
    public WormPolyA(File rpkmFile) {
        inputFile = rpkmFile;
    }
    
    @Override
    public void run() {
        BufferedReader reader = null;
        PrintStream stream = null;
        try {
            String line;
            // Defaults used when reads.out lacks a Total or Histone line; a later matching line
            // overrides an earlier one.
            int totalReadCount = 1;
            int histoneReadCount = 0;
            File readsOut = new File(inputFile.getParent(),"reads.out");
            reader = new BufferedReader(new FileReader(readsOut));
            line = reader.readLine();
            while (line != null) {
                // A line matches on a substring of the text before the colon, and its count is the
                // trimmed text after the colon.
                String[] tokens = line.split(":");
                if (tokens[0].contains("Total")) {
                    totalReadCount = Integer.valueOf(tokens[1].trim());
                }
                if (tokens[0].contains("Histone")) {
                    histoneReadCount = Integer.valueOf(tokens[1].trim());
                }
                line = reader.readLine();
            }
            reader.close();
            
            // scale factor to rescale values as if histone reads were absent
            double f = (double)totalReadCount/(totalReadCount - histoneReadCount);
            
            // Every .rpkm in the path is replaced, so the copy sits beside the input with .polyA
            // before the extension.
            outFile = new File(inputFile.getPath().replace(".rpkm",".polyA.rpkm"));
            stream = new PrintStream(outFile);
            // With 1000 total and 200 histone reads, f is 1.25, so a value of 4.0 is written as
            // 5.000000; this header line records all three numbers.
            stream.printf("# TotalReads=%d HistoneReads=%d Conversion=%f\n",totalReadCount,histoneReadCount,f);
            reader = new BufferedReader(new FileReader(inputFile));
            line = reader.readLine();
            while(line != null) {
                // Fields may be split by commas, spaces or tabs; only the last one is parsed and
                // rescaled, and a line whose last field is not a number ends the run through the
                // catch block.
                String[] tokens = line.split(",| |\t");
                double value = Double.valueOf(tokens[tokens.length-1]);
                tokens[tokens.length-1] = String.format("%.6f",f*value);
                writeLine(tokens,stream);
                line = reader.readLine();
            }
            reader.close();
            stream.close();
        }
        catch (Exception exc) {
            // Errors are only printed, and getOutputFile returns null after any failure.
            outFile = null;
            exc.printStackTrace();
        }
        finally {
            // Closes the reader and stream whatever happened; closing them a second time after
            // success has no effect.
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (stream != null) stream.close();
        }
    }
    
    /**
     * Rejoins the tokens with single spaces, whatever separator the input used.
     */
    private void writeLine(String[] tokens, PrintStream stream) {
       stream.print(tokens[0]);
       for (int i=1; i<tokens.length; i++) {
           stream.printf(" %s",tokens[i]);
       }
       stream.println();
    }
    
    public File getOutputFile() {
        return outFile;
    }
    
    /**
     * Runs the conversion once on a fixed file path.
     */
    public static void main(String[] args) throws Exception {
        File file = new File("/net/labgroup/vol9/RNASeq/user2/RB884_DS3/RB884_80_1_1/Merged_10/RiboZeroBitSeq1.16.0","RiboZeroBitSeq1.16.0_RB884_80_1_1_Merged10.mRNA.gene.rpkm");
        WormPolyA polyA = new WormPolyA(file);
        polyA.run();
    }
}
