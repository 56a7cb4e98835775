/*
 * Tracer tree that setGene rebuilds from a gene's promoter trace; the no-argument form starts with
 * no root and no leaves.
 */
package org.caldanix.LMS.trace;

import java.util.ArrayList;

/**
 * A Promoter Tracer tree list
 */
public class PromoterTracerTree extends TracerTree {
    
    public PromoterTracerTree() {
        deepest = new ArrayList<String> ();
        root = null;
    }
    
    public PromoterTracerTree(String TF) throws Exception {
        setGene(TF);
    }
    
    @Override
    public final void setGene(String gene) throws Exception {
        // The root is set first because the deepest list is computed from it.
        root = traceTFPromoter(gene);
        deepest = getDeepest(root);
    }

}
