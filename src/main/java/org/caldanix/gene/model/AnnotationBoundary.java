package org.caldanix.gene.model;

import java.util.Comparator;

/**
 * One end of an annotation. Boundaries sort by position; at the same position a start comes
 * before an end, because both ends are inclusive and the two features share that base.
 */
public abstract class AnnotationBoundary {
    int position;

    public AnnotationBoundary(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public abstract boolean isStart();

    public static Comparator<AnnotationBoundary> getComparator() {
        return new Comparator<AnnotationBoundary>() {
            @Override
            public int compare(AnnotationBoundary b1, AnnotationBoundary b2) {
                int ret = Integer.compare(b1.position, b2.position);
                if (ret==0) ret = Boolean.compare(b2.isStart(), b1.isStart());
                return ret;
            }
        };
    }
}
