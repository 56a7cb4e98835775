/*
 * An annotation's closing boundary; sorts after any start at its position.
 */
package org.caldanix.gene.model;

public class AnnotationEnd extends AnnotationBoundary {

    public AnnotationEnd(int position) {
        super(position);
    }

    @Override
    public boolean isStart() {
        return false;
    }
}
