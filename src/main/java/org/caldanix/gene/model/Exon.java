package org.caldanix.gene.model;

import java.util.List;

/**
 * An exon row, with a read count that read-counting code fills in.
 */
public class Exon extends AnnotationGFF {
    public int count;

    public Exon(String[] split) {
        super(split);
    }

    /**
     * For a list sorted by start: the index of the first annotation with the same start and end as
     * the one before it, or -1 when there is none.
     */
    public static int sameExons(List<Annotation> exons) {
        for (int i=1; i<exons.size(); i++) {
            Annotation prev = exons.get(i-1);
            Annotation exon = exons.get(i);
            if (prev.getStart()==exon.getStart() && prev.getEnd()==exon.getEnd()) return i;
        }
        return -1;
    }
}
