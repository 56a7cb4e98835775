/*
 * Tracer tree that setGene rebuilds from a gene's protein trace; the no-argument form starts with
 * no root and no leaves.
 */
package org.caldanix.LMS.trace;

import java.util.ArrayList;

/**
 * A Protein Tracer tree list
 */
public class ProteinTracerTree extends TracerTree{

    public ProteinTracerTree() {
        deepest = new ArrayList<String> ();
        root = null;
    }
    
    public ProteinTracerTree(String TF) throws Exception {
        setGene(TF);
    }
    
    
    
    @Override
    public final void setGene(String gene) throws Exception {
        // The root is set first because the deepest list is computed from it.
        root = super.traceTFProtein(gene);
        deepest = super.getDeepest(root);
    }
    
}
