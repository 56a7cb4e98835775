/*
 * An annotation's opening boundary; sorts before any end at its position.
 */
package org.caldanix.gene.model;

public class AnnotationStart extends AnnotationBoundary {

    public AnnotationStart(int position) {
        super(position);
    }

    @Override
    public boolean isStart() {
        return true;
    }
}
