/*
 * Reads grid job submission settings from the attributes of an XML element and serves them with
 * defaults. Numeric attributes that are absent or not integers stay null, and the getters then
 * substitute 1 core, 96 hours, 8 memory, 0 concurrent and the queue "mainqueue". Program, column
 * and arrayjob come back exactly as given, possibly null.
 */
package org.caldanix.spreadsheet.config;

import org.jdom2.Element;

public class GridSubmission {
	
	String program;
	Integer cores;
	Integer hours;
	Integer memory;
	String queue;
	String submittingColumn;
	Integer concurrent;
	String arrayjob;

	public GridSubmission(Element ele) {
		String s = ele.getAttributeValue("cores");
		if ( s !=null )
			try {
				cores = Integer.valueOf(s);
			} catch (Exception e) {}
		s = ele.getAttributeValue("memory");
		if ( s!=null )
			try {
				memory = Integer.valueOf(s);
			} catch (Exception e) {}
		s = ele.getAttributeValue("hours");
		if ( s!=null )
			try {
				hours= Integer.valueOf(s);
			} catch (Exception e ) {}
		queue = ele.getAttributeValue("queue");
		program = ele.getAttributeValue("program");
		submittingColumn = ele.getAttributeValue("column");
		arrayjob = ele.getAttributeValue("arrayjob");
		s = ele.getAttributeValue("concurrent");
		if ( s!= null ) {
			try {
				concurrent = Integer.valueOf(s); 
			} catch (Exception e) {}
		}
	}
	
	public int getCores() {
		if ( cores == null )
			return 1;
		else
			return cores;
	}
	
	public int getHours() {
		if ( hours == null )
			return 96;
		else
			return hours;
	}
	
	public int getMemory() {
		if ( memory == null )
			return 8;
		else
			return memory;
	}
	
	public String getQueue() {
		if ( queue == null )
			return "mainqueue";
		else
			return queue;
	}
	
	public String getProgram() {
		return program;
	}
	
	public String getSubmittingColumn() {
		return submittingColumn;
	}
	
	/**
	 * An unset concurrent attribute reads as 0.
	 */
	public int getConcurrent( ) {
		if ( concurrent == null ) {
			return 0;
		} else {
			return concurrent;
		}
	}
	
	public String getArrayJob() {
		return arrayjob;
	}
}
