package org.caldanix.gene.model;

import java.io.PrintStream;
import java.util.List;

/**
 * One row of a GFF3 (or GTF) file. The ID attribute, when present, is the annotation's ID.
 */
public class AnnotationGFF extends Annotation {

    public AnnotationGFF(String[] split) {
        super(split);
        Object idValue = getAttributeValue("ID");
        if (idValue instanceof String) id = (String)idValue;
    }

    /**
     * Writes the row as a GFF3 line; the score column is ".", list attributes are joined by commas.
     */
    @Override
    public void print(PrintStream ps) {
        StringBuilder attrs = new StringBuilder();
        for (String key : attributes.keySet()) {
            Object value = attributes.get(key);
            if (attrs.length()>0) attrs.append(";");
            attrs.append(key).append("=");
            attrs.append(value instanceof List ? String.join(",", (List<String>)value) : (String)value);
        }
        ps.printf("%s\t%s\t%s\t%d\t%d\t.\t%s\t%s\t%s\n",chromo,source,type,start,end,strand,phase,attrs);
    }
}
