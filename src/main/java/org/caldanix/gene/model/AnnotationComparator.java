package org.caldanix.gene.model;

import java.util.Comparator;

/**
 * Natural order of annotations: chromosome, start, end, type, then ID (a missing ID sorts first).
 */
public class AnnotationComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Annotation a1 = (Annotation)o1;
        Annotation a2 = (Annotation)o2;
        int ret = a1.chromo.compareTo(a2.chromo);
        if (ret==0) ret = Integer.compare(a1.start, a2.start);
        if (ret==0) ret = Integer.compare(a1.end, a2.end);
        if (ret==0) ret = a1.type.compareTo(a2.type);
        if (ret==0) {
            if (a1.id==null || a2.id==null) {
                ret = Boolean.compare(a1.id!=null, a2.id!=null);
            }
            else ret = a1.id.compareTo(a2.id);
        }
        return ret;
    }
}
