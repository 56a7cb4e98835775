/*
 * Traces the gene named by the source cell through plasmids, storing the TraceResult for Reasons
 * and showing its farthest value.
 */
package org.caldanix.LMS.trace;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.CellBase;

/**
 * Farthest generated from Gene Plasmid
 */
public class FarthestGenePlasmid extends Farthest {
    
    @Override
    public void stateChanged(ChangeEvent ce) {
        String gene = ((CellBase)ce.getSource()).getValueAsString();
        Tracer tracer = new Tracer();
        try {
            result = tracer.tracePlasmidGene(gene);
            setValue(result.getFarthest());
        }
        catch(Exception exc) {
            exc.printStackTrace();
            // On failure, an empty result for the same gene is stored, so getResult is non-null
            // after any event.
            result = new TraceResult(gene, new ArrayList<>());
            setValue(result.getFarthest());
        }
    }
    
    
}
