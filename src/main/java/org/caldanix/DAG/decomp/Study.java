/*
 * Pairs a UnifiedResult, loaded from a file path, with a time-warped data source. The setters take
 * Object and cast it, so an argument of the wrong type throws ClassCastException.
 */
package org.caldanix.DAG.decomp;

import org.caldanix.RNASeq.TimeWarpedDataSource;

public class Study {
	public Study() {
	}
	
	public void setResultFile(Object value) throws Exception {
		this.result = new UnifiedResult((String) value);
	}
	
	public void setSource(Object value) {
		this.source = (TimeWarpedDataSource) value; 
	}
	
	public TimeWarpedDataSource getTimeWarpedDataSource() {
		return this.source;
	}
	public UnifiedResult getUnifiedResult() {
		return this.result;
	}

	TimeWarpedDataSource source;
	UnifiedResult result;
}
