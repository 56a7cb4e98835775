/*
 * A labelled expression vector that commons-math clusterers can use as a point, and that sorts by
 * common name.
 */
package org.caldanix.LMS.dataframe;

import org.apache.commons.math3.ml.clustering.Clusterable;

public class GeneExpression implements Clusterable,Comparable {

	double[] x;
	String label=null;
	String seqName;
	String commonName;
	
	public GeneExpression(String seq,String common,double[] x){
		// The array is kept by reference, so getPoint returns the caller's own array.
		this.x = x;
		this.seqName = seq;
		this.commonName = common;
	}
	
	public void setLabel(String label){
		this.label = label;
	}
	public String getLabel(){
		// Null until setLabel is called.
		return label;
	}
	
	@Override
	public double[] getPoint() {
		return x;
	}

	public String getCommonName(){
		return commonName;
	}
	
	public String getSequenceName(){
		return seqName;
	}
	
	/**
	 * Orders case-insensitively by common name; an argument that is not a GeneExpression throws
	 * ClassCastException.
	 */
	public int compareTo(Object o){
		GeneExpression other = (GeneExpression)o;
		return commonName.compareToIgnoreCase(other.commonName);
	}
}
