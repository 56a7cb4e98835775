package org.caldanix.gene.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.TreeMap;

/**
 * Retired WormBase gene IDs and the live ID each was merged into, read from the resource
 * DeadGenes.csv (header line, then "deadWBGene,mergedToWBGene").
 */
public class DeadGenes {
    TreeMap<String,String> mergedTo = new TreeMap<>();

    public DeadGenes() throws Exception {
        BufferedReader rdr = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/org/caldanix/gene/model/DeadGenes.csv")));
        String line = rdr.readLine();
        for (line=rdr.readLine(); line!=null; line=rdr.readLine()) {
            if (line.isEmpty()) continue;
            String[] tokens = line.split(",");
            mergedTo.put(tokens[0], tokens[1]);
        }
        rdr.close();
    }

    public boolean isDead(String wbGene) {
        return mergedTo.containsKey(wbGene);
    }

    public String getMergedTo(String wbGene) {
        return mergedTo.get(wbGene);
    }
}
