/*
 * Loads per-exon signal tables from comma-separated files into ExonData rows and keeps, for each
 * WBGene, the positions of its rows. Several files listing the same exon rows in the same order
 * can be merged, so that each row carries one value per sample. Replicate columns can then be
 * averaged by tissue and time. Each gene can also be scored with JensenShannon.compute over its
 * exon rows, and the table written back as CSV.
 */
package org.caldanix.gene.model.exons;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.caldanix.LMS.dataframe.FACSSamples;

public class ExonSummary {

    /**
     * Column headings; the data columns come after the fixed exon columns, of which there are
     * seven when the summary is built from several files.
     */
    String[] heads;
    ArrayList<ExonData> data = new ArrayList<>();
    /**
     * Maps each gene to the indices of its rows in data.
     */
    TreeMap<String,List<Integer>> geneIndex = new TreeMap<>();

    public ExonSummary(File[] files, String[] sampleIDs) throws Exception {
        // The first file is read into this object without a header; the other files are read into
        // separate summaries whose values are then copied in.
        this(files[0],false);
        // Seven fixed headings, then one per file: three files give ten headings, with the sample
        // IDs at 7 to 9.
        heads = new String[files.length + 7];
        heads[0] = "ExonID";
        heads[1] = "WBGene";
        heads[2] = "GeneName";
        heads[3] = "Chromosome";
        heads[4] = "Start";
        heads[5] = "End";
        heads[6] = "Length";
        heads[7] = sampleIDs[0];
        ExonSummary summaries[] = new ExonSummary[files.length];
        for (int i=1; i<files.length; i++) {
            summaries[i] = new ExonSummary(files[i],false);
            heads[i+7] = sampleIDs[i];
        }
        
        // combine all the data into the first summary
        int n = data.size();
        // Rows are matched by index alone, so each file's row r must be the same exon; each file
        // contributes only its first value, data[0].
        for (int r=0; r<n; r++) {
            ExonData exonData = data.get(r);
            double[] v = new double[sampleIDs.length];
            v[0] = exonData.data[0];
            for (int i=1; i<sampleIDs.length; i++) {
                v[i] = summaries[i].data.get(r).data[0];
            }
            // Each row's data is replaced by an array holding one value per sample ID.
            exonData.data = v;
        }
    }
    public ExonSummary(File file, boolean hasHeader) throws Exception {
        try (BufferedReader rdr = new BufferedReader(new FileReader(file))) {
        if (hasHeader) {
            heads = rdr.readLine().split(",");
        }
        String line = rdr.readLine();
        String currentGene = "";
        List<Integer> list = null;
        int i=0;
        for (; line!=null; line=rdr.readLine()) {
            String[] tokens = line.split(",");
            ExonData exonData = new ExonData(tokens);
            data.add(exonData);
            // A new index list starts only when the gene differs from the previous row, so a
            // gene's rows must be contiguous; a gene that appears again later gets a fresh list
            // that replaces the old one.
            if (!currentGene.equals(exonData.wbgene)) {
                currentGene=exonData.wbgene;
                list = new ArrayList<>();
                geneIndex.put(exonData.wbgene, list);
            }
            // i counts the rows added so far, so it equals the row's position in data.
            list.add(i++);
        }
        }
    }
    public void saveTo(File file) throws Exception {
        PrintStream stream = new PrintStream(file);
        stream.print(heads[0]);
        for (int i=1; i<heads.length; i++) stream.printf(",%s",heads[i]);
        stream.println();
        for (ExonData exonData : data) {
            String[] tokens = exonData.asTokens();
            stream.print(tokens[0]);
            for (int i=1; i<tokens.length; i++) stream.printf(",%s",tokens[i]);
            stream.println();
        }
        stream.close();
    }
    public double[][] getDataForGene(String wbgene) {
        double[][] ret=null;
        List<Integer> records = geneIndex.get(wbgene);
        // An unknown gene returns null; the returned rows are the ExonData arrays themselves, so
        // changes to them show in the summary.
        if (records!=null) {
            ret = new double[records.size()][];
            for (int i=0; i<ret.length; i++) {
                ExonData exonData = data.get(records.get(i));
                ret[i] = exonData.data;
            }
        }
        return ret;
    }
    public Set<String> getGenes() {
        return geneIndex.keySet();
    }
    public TreeMap JS() {
        TreeMap<Double,String> ret = new TreeMap<>();
        for (String wbGene : getGenes()) {
            double[][] x = getDataForGene(wbGene);
            double jp = JensenShannon.compute(x);
            ret.put(jp,wbGene);
        }
        return ret;
    }
    public void averageFACSReps(int dataStart) {
        // group the sample columns by tissue and time and average the replicates
        TreeMap<String,List<Integer>> toAvg = new TreeMap<>();
        // Storing i-dataStart indexes into the data array, which holds only the sample values and
        // none of the fixed columns.
        for (int i=dataStart; i<heads.length; i++) {
            String head=heads[i];
            // Columns with the same tissue name plus time string fall into one group, so two
            // replicates of one tissue at one time share a key.
            String key = FACSSamples.tissueName(head) + FACSSamples.timeString(head);
            List<Integer> list = toAvg.get(key);
            if (list==null) {
                list = new ArrayList<>();
                toAvg.put(key,list);
            }
            list.add(i-dataStart);
        }
        // Average the data
        for (ExonData exonData : data) {
            // Groups are visited in TreeMap key order, so averaged column c belongs to the c-th
            // key in sorted order.
            double[] avg = new double[toAvg.size()];
            int c=0;
            for (String key: toAvg.keySet()) {
                double sum=0.0;
                for (Integer i : toAvg.get(key)) {
                    sum += exonData.data[i];
                }
                avg[c] = sum / toAvg.get(key).size();
                c++;
            }
            exonData.data = avg;
        }
        
        // get new headings
        String[] replace = new String[dataStart + toAvg.size()];
        // The fixed headings are kept and the group keys become the new data headings: dataStart 7
        // with four samples in two groups leaves nine headings.
        for (int i=0; i<dataStart; i++) {
            replace[i] = heads[i];
        }
        String[] keys = toAvg.keySet().toArray(new String[0]);
        int j=0;
        for (int i=dataStart; i<replace.length; i++) {
            replace[i] = keys[j];
            j++;
        }
        heads = replace;
    }
    public static void main(String[] args) throws Exception {
        ExonSummary summary = new ExonSummary(new File("/net/labshare/vol9/FACSBedGraphs/FACSExonSignalSummary"),true);
        summary.averageFACSReps(7);  // samples start after the seven ExonData columns
        summary.saveTo(new File("/net/labshare/vol9/FACSBedGraphs/FACSExonSignalSummary.repavg"));
    }
}
