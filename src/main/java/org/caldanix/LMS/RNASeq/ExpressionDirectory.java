package org.caldanix.LMS.RNASeq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.event.ChangeEvent;

import org.apache.commons.math3.stat.correlation.SpearmansCorrelation;
import org.caldanix.LMS.TextCell;
import org.caldanix.LMS.RNASeq.merged.MergedID;

/**
 * The Directory of an expression calculation (ExpressionID, MergedID inputs). Its feature files are the
 * BitSeq RPKM tables "&lt;ExpressionID&gt;.&lt;label&gt;.rpkm" (FeatureGroup's names, e.g. label
 * mRNA.gene).
 */
public class ExpressionDirectory extends TextCell {

    public ExpressionDirectory() {
        inputs.put("ExpressionID", null);
        inputs.put("MergedID", null);
    }

    /**
     * the calculation's folder "&lt;ExpressionID&gt;" in its merged alignment's folder
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        String id = inputs.get("ExpressionID").getValueAsString();
        String merged = inputs.get("MergedID").getValueAsString();
        try {
            String mergeDir = MergedID.getDirectory(merged);
            if (!id.equals("") && mergeDir != null) {
                setValue(new File(mergeDir, id).getPath());
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * the file of this calculation holding the features of label
     */
    public File featureFile(String label) throws Exception {
        return new File(getValueAsString(), String.format("%s.%s.rpkm", inputs.get("ExpressionID").getValueAsString(), label));
    }

    /**
     * feature → value: the first token of a line names the feature, its last token is the value
     */
    public TreeMap<String,Double> readValues(String label) throws Exception {
        TreeMap<String,Double> ret = new TreeMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(featureFile(label)))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] tokens = line.trim().split(",|\t| ");
                if (line.startsWith("#") || tokens.length < 2) {
                    continue;
                }
                try {
                    ret.put(tokens[0], Double.valueOf(tokens[tokens.length - 1]));
                } catch (NumberFormatException exc) {
                    // a header line
                }
            }
        }
        return ret;
    }

    /**
     * Spearman correlation of every pair of calculations over the features both have; the
     * diagonal is 1.
     */
    public static double[][] autoSpearman(ExpressionDirectory[] dirs, String label) throws Exception {
        ArrayList<TreeMap<String,Double>> values = new ArrayList<>();
        for (ExpressionDirectory dir : dirs) {
            values.add(dir.readValues(label));
        }
        double[][] ret = new double[dirs.length][dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            ret[i][i] = 1.0;
            for (int j = 0; j < i; j++) {
                ArrayList<String> common = new ArrayList<>(values.get(i).keySet());
                common.retainAll(values.get(j).keySet());
                double[] x = new double[common.size()];
                double[] y = new double[common.size()];
                for (int k = 0; k < x.length; k++) {
                    x[k] = values.get(i).get(common.get(k));
                    y[k] = values.get(j).get(common.get(k));
                }
                ret[i][j] = x.length < 2 ? Double.NaN : new SpearmansCorrelation().correlation(x, y);
                ret[j][i] = ret[i][j];
            }
        }
        return ret;
    }
}
