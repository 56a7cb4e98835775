package org.caldanix.LMS.RNASeq;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.caldanix.LMS.TextCell;

/**
 * Path of one read file of a sequencing run, archived in its Directory as
 * "&lt;SequencingID&gt;.pair&lt;N&gt;.fastq.gz" (the name the demultiplexer gives its archives).
 */
public class FastqArchiveFile extends TextCell {

    public FastqArchiveFile() {
        inputs.put("Directory", null);
        inputs.put("SequencingID", null);
    }

    /**
     * For example ("S1",1,false) gives "S1.pair1.fastq.gz"; unzipped true gives the name before
     * archiving, "S1.pair1.fastq".
     */
    public static String archiveFilename(String seqID, int pair, boolean unzipped) {
        String name = String.format("%s.pair%d.fastq", seqID, pair);
        return unzipped ? name : name + ".gz";
    }

    /**
     * length of the first read's sequence (the second line) of the file, gzipped or not
     */
    public int readLength() throws Exception {
        String path = getValueAsString();
        InputStream in = new FileInputStream(path);
        if (path.endsWith(".gz")) {
            try {
                in = new GZIPInputStream(in);
            } catch (Exception e) {
                in.close();
                throw e;
            }
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            reader.readLine();
            return reader.readLine().trim().length();
        }
    }
}
