/*
 * Traces the transcript named by the source cell, storing the TraceResult for Reasons and showing
 * its farthest value.
 */
package org.caldanix.LMS.trace;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.CellBase;

/**
 * Farthest from TXN
 */
public class FarthestTranscript extends Farthest {

    @Override
    public void stateChanged(ChangeEvent ce) {
        String trans = ((CellBase)ce.getSource()).getValueAsString();
        Tracer tracer = new Tracer();
        try {
            result = tracer.traceTranscript(trans);
            setValue(result.getFarthest());
        }
        catch(Exception exc) {
            exc.printStackTrace();
            // On failure, an empty result for the same transcript is stored, so getResult is
            // non-null after any event.
            result = new TraceResult(trans, new ArrayList<>());
            setValue(result.getFarthest());
        }
    }
    
}
