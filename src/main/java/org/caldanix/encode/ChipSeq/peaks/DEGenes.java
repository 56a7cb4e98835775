/*
 * Reads a space-separated differential expression table and returns the gene names passing an
 * inclusive p-value cutoff for one tissue and time point.
 */
package org.caldanix.encode.ChipSeq.peaks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Set;
import java.util.TreeSet;

public class DEGenes {
    File file;
    
    public DEGenes(File file) {
        this.file = file;
    }
    
    /**
     * Field 3 is the p-value, with "nan" rows skipped; field 4 up to its first underscore must
     * equal tissue and field 1 must equal time. The gene is the third underscore-separated piece
     * of field 10, and the file is re-read on each call.
     */
    public Set<String> getGenes(String tissue, String time, double pValue) throws Exception {
        TreeSet<String> ret = new TreeSet();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
        for (String line=reader.readLine(); line!=null; line=reader.readLine()) {
            String[] tokens = line.split(" ");
            if (!tokens[3].equals("nan")) {
                double p = Double.valueOf(tokens[3]);
                if (p <= pValue) {
                    String t = tokens[4].split("_")[0];
                    if (t.equals(tissue)) {
                        if (time.equals(tokens[1])) {
                            ret.add(tokens[10].split("_")[2]);
                        }
                    }
                }
            }
        }
        } finally {
            reader.close();
        }
        return ret;
    }
    public static void main(String[] args) throws Exception {
        DEGenes de = new DEGenes(new File("/net/labstore/vol2/home/analyst/Downloads/gene_diffexpress.yes_exclude.180130.txt"));
        de.getGenes("ceh32", "T0", 0.05);
    }
}
