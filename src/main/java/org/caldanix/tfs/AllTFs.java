package org.caldanix.tfs;

import java.util.Collection;
import java.util.TreeSet;

/**
 * The set of transcription factor gene names known to an analysis.
 */
public class AllTFs {
    TreeSet<String> names = new TreeSet<>();

    public AllTFs(Collection<String> geneNames) {
        names.addAll(geneNames);
    }

    public boolean containsGeneName(String name) {
        return names.contains(name);
    }
}
