/*
 * Holds the deepest leaves of a trace tree taken from a ProteinTrace or PromoterTrace source. The
 * cell shows how many leaves there are, and getList exposes the leaves themselves.
 */
package org.caldanix.LMS.trace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.HasList;

/**
 * All leaves in the tree with deepest nesting
 */
public class DeepestLeafList extends TextCell implements HasList{

    /**
     * Null until the first trace event arrives; each event replaces the list rather than merging
     * into it.
     */
    ArrayList<String> leafList;
    
    @Override
    public void stateChanged(ChangeEvent ce) {
        TracerTree tracerTree;
        // The source's value must be a TracerTree; a source of any other type is ignored and the
        // earlier list is kept.
        Object obj = ce.getSource();
        if(obj instanceof ProteinTrace) {
            ProteinTrace trace = (ProteinTrace) obj;
            tracerTree = (TracerTree) trace.getValue();
            leafList = tracerTree.getDeepest();
            setValue(Integer.toString(leafList.size()));
        }
        else if(obj instanceof PromoterTrace) {
            PromoterTrace trace = (PromoterTrace) obj;
            tracerTree = (TracerTree) trace.getValue();
            leafList = tracerTree.getDeepest();
            setValue(Integer.toString(leafList.size()));
        }
        
    }

    @Override
    public List getList() {
        return leafList;
    }
    
    
}
