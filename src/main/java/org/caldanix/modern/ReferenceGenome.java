/*
 * Holds the chosen assembly for each species, ce11 for worm and dm6 for fly by default, and
 * formats the modification time of an update log file.
 */
package org.caldanix.modern;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class ReferenceGenome implements Serializable{
	
	String worm="ce11",fly="dm6";
	File updateLog;

	public ReferenceGenome() {
	}

	public boolean getCe11() {
		// True only when the worm assembly is exactly "ce11".
		return worm.equals("ce11");
	}
	public String getFly() {
		return fly;
	}
	public void setFly(String fly) {
		this.fly = fly;
	}
	public String getWorm() {
		return worm;
	}
	public void setWorm(String worm) {
		this.worm = worm;
	}
	
	public void setAssembly(String species, String assembly) {
		// Only lowercase "worm" and "fly" have an effect; other species are ignored, and a null
		// species throws.
		if (species.equals("worm"))worm = assembly;
		if (species.equals("fly")) fly = assembly;
	}

	public String getUpdatedLast() {
		// setUpdateLogFile must be called first; for a missing file, lastModified returns 0 and
		// the epoch start is formatted.
		long dtl = updateLog.lastModified();
		Date dt = new Date(dtl);
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL); 		
		return df.format(dt);
	}
	/**
	 * Set the name of the update log file
	 * @param fName
	 */
	public void setUpdateLogFile(String fName) {
		updateLog = new File(fName);
	}
}
