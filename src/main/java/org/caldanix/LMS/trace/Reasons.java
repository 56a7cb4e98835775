/*
 * Lists the reasons from a Farthest cell's latest TraceResult, one per line.
 */
package org.caldanix.LMS.trace;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

/**
 * The reasons for a farthest
 * Input is Farthest
 */
public class Reasons extends TextCell {
    
    @Override
    public void stateChanged(ChangeEvent ce) {
        // The source must be a Farthest whose result is already set. Reasons ["a", "b"] give
        // "a\nb\n", with every line ending in a newline.
        Farthest far = (Farthest) ce.getSource();
        TraceResult res = far.getResult();
        ArrayList<String> reasonList = res.getReasons();
        StringBuilder builder = new StringBuilder();
        for(String reason : reasonList) {
            builder.append(reason);
            builder.append("\n");
        }
        setValue(builder.toString());
        
    }
    
}
