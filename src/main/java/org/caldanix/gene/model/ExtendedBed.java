/*
 * Adds named extra columns to a BED12 record; toString appends them, tab-separated, after the base
 * record's text. Columns come out in alphabetical order of field name, and setting a name again
 * replaces its value.
 */
package org.caldanix.gene.model;

import java.util.TreeMap;

public class ExtendedBed extends Bed12 {
    
    TreeMap<String,String> extraFields = new TreeMap<>();
    
    
    public ExtendedBed(String chrom,int start,int end,String name,int score,String strand) {
        super(chrom,start,end,name,score,strand);
    }
    
  
    public void setFieldValue(String fname, String value) {
        extraFields.put(fname, value);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        // A null value, such as an unset GeneName, is printed as "null".
        for(String val : extraFields.values()) {
            builder.append("\t");
            builder.append(val);
        }
        return builder.toString();
    }
}
