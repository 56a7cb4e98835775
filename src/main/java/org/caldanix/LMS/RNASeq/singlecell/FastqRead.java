/*
 * Holds one four-line FASTQ record and reads or writes it as plain text lines.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import java.io.BufferedReader;
import java.io.PrintStream;

public class FastqRead {

    public String head;
    public String sequence;
    public String quality;

    /**
     * Returns null only when the header line is null at end of input. A record cut short after its
     * header throws on toUpperCase. The third line is read and discarded.
     */
    public static FastqRead read(BufferedReader reader) throws Exception {
        FastqRead read = new FastqRead();
        read.head = reader.readLine();
        if (read.head == null) return null;
        read.sequence = reader.readLine().toUpperCase();
        reader.readLine();
        read.quality = reader.readLine();
        return read;
    }

    /**
     * The separator is written as a bare "+" without repeating the header.
     */
    public static void write(FastqRead read, PrintStream stream) {
        stream.println(read.head);
        stream.println(read.sequence);
        stream.println("+");
        stream.println(read.quality);
    }
}
