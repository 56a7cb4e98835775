/*
 * A fork/join RecursiveAction over the index range from start to end, with an error flag and a
 * static experiment map shared by all instances.
 */
package org.caldanix.modern;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RecursiveAction;

public class FetchExperiments extends RecursiveAction {

	int start;
	int end;
	boolean error=false;
	static String[] accs;
	
	public FetchExperiments(int start, int end) {
		this.start=start;
		this.end=end;
	}
	static int thresh = 100;
	/**
	 * Static, so every instance's getExperimentMap returns this one map.
	 */
	static ConcurrentHashMap expMap = new ConcurrentHashMap();
	protected void compute() {
	}
		
	public ConcurrentHashMap<String, Experiment> getExperimentMap() {
		return expMap;
	}
	
	public boolean isError() {
		return  error;
	}
		
}
