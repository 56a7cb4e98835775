/*
 * Base cell that holds the latest TraceResult; the result stays null until a subclass computes
 * one.
 */
package org.caldanix.LMS.trace;

import org.caldanix.LMS.TextCell;

/**
 *
 * Trace a parameter
 */
public class Farthest extends TextCell {
    
    TraceResult result;
    public TraceResult getResult() {
        return result;
    }
    
}
