/*
 * Turns per-transcript theta means into RPKM values. It reads transcript names and lengths from
 * "data.tr" in the working directory, then reads argv[0] + ".thetaMeans". For each line it writes
 * the transcript name and its RPKM to argv[0] + ".transcript.rpkm", the same file FeatureGroup.ALL
 * names for a base path.
 */
package org.caldanix.LMS.RNASeq;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;

public class RPKMfromThetaMeans {

    static public void main(String argv[]) throws Exception {
        // The 10^9 scale turns theta per unit of length into RPKM. For example, theta 0.001 and
        // length 2000 give 0.001 × 10^9 / 2000 = 500.
        double f = Math.pow(10,9);

        PrintStream stream = new PrintStream(argv[0]+".transcript.rpkm");
        BufferedReader reader = new BufferedReader(new FileReader("data.tr"));

        String line = reader.readLine();
        // The header's third space-separated token is the transcript count, which sizes both
        // arrays.
        int n = Integer.valueOf(line.split(" ")[2]);
        String [] transcripts = new String[n];
        int [] len = new int[n];
        for (int i=0; i<n; ++i) {
            line = reader.readLine();
            // The transcript name is the text after the colon in the second token, and the length
            // is the third token.
            transcripts[i] = line.split(" ")[1].split(":")[1];
            len[i] = Integer.valueOf(line.split(" ")[2]);
        }
        reader.close();

        reader = new BufferedReader(new FileReader(argv[0]+".thetaMeans"));
        line = reader.readLine();
        int i = 0;
        while (line != null) {
            if (line.charAt(0) != '#') {
                String tokens[] = line.split(" ");
                // Indices in the theta file are 1-based, so 1 is subtracted to reach the array
                // slot.
                i = Integer.valueOf(tokens[0]) - 1;
                double theta = Double.valueOf(tokens[1]);
                stream.printf("%s %f\n",transcripts[i],theta*f/(len[i]));
            }
            line = reader.readLine();
        }
        reader.close();
        stream.close();
    }
}
