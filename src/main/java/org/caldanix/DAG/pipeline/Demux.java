/*
 * Splits the comma-separated joint sample file <name>.jpd, whose first line names the variables,
 * into one file per variable inside the directory <name>.mpd, with one value per line. The
 * constructor, or setJPDFile followed by init(), must run before run(). run() then alternates
 * readLines() and dump() over chunks of n rows, which share the data buffers and count, so memory
 * stays at the number of variables times n.
 */
package org.caldanix.DAG.pipeline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.jdom2.Element;

public class Demux implements Runnable {

	/**
	 * Chunk size in rows, which the "lines" attribute overrides. Example: with n=1000 and 2500
	 * data rows, dump() appends 1000, 1000, then 500 values to each variable file.
	 */
	int n = 1000;
	int count;
	File dir;
	BufferedReader reader;
	String[] vars;
	String jpdFile;
	double[][] data;
	/**
	 * While null every variable is written; otherwise only header names listed one per line in the
	 * variables file are written.
	 */
	Set<String> varsToDoSet = null;

	public Demux() {
		
	}
	
	public Demux(String pipelineName, Element root) throws Exception {
		String lines = root.getAttributeValue("lines");
		if (lines != null) {
			n = Integer.valueOf(lines);
		}
		
		Element varEle = root.getChild("Variables");
		if (varEle != null) {
			String varListFile = varEle.getAttributeValue("file");
			if (varListFile != null) {
				// The filter is loaded before init() so it is in place before any dump.
				this.setVariablesFile(varListFile);
			}
		}
		jpdFile = pipelineName;
		init();
	}
	
	public void init() throws Exception {
		reader = new BufferedReader(new FileReader(jpdFile+".jpd"));
		String line = reader.readLine();
		vars = line.split(",");		
		data = new double[vars.length][];
		for (int i=0; i<vars.length; i++) {
			data[i] = new double[n];
		}
		
		// Existing files in the output directory are deleted because dump() appends, so values
		// from an earlier run would otherwise remain. A plain file with this name is replaced by a
		// directory.
		dir = new File(jpdFile+".mpd");
		if (!dir.exists()) {
			dir.mkdir();
		} else if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				file.delete();
			}
		} else {
			dir.delete();
			dir.mkdir();
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				boolean eof = this.readLines();
				this.dump();
				if (eof) {
					break;
				}
			}
		} catch (Exception exc) {
			throw new RuntimeException(exc);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception exc) {
			}
		}		
	}
	
	/**
	 * Fills data column by column from the shared reader and leaves count at the number of rows
	 * read. It returns false when the buffer is full and true at end of file. Each row must have
	 * no more fields than the header, and each field must be a number or NA, which is stored as
	 * NaN.
	 */
	public boolean readLines() throws Exception {
		count = 0;
		String line = reader.readLine();
		while (line != null) {
			String[] tokens = line.split(",");
			for (int i=0; i<tokens.length; i++) {
				if (tokens[i].equalsIgnoreCase("NA")) {
					data[i][count] = Double.NaN;
				} else {
					data[i][count] = Double.valueOf(tokens[i]);
				}
			}
			count ++;
			if (count == n) {
				return false;
			}
			line = reader.readLine();
		}
		return true;
	}
	
	/**
	 * Appends the first count values of each selected variable to a file named after that
	 * variable, reopening the file for every chunk.
	 */
	public void dump() throws Exception {
		for (int i=0; i<vars.length; i++) {
			if (varsToDoSet == null || varsToDoSet.contains(vars[i])) {
				File outFile = new File(dir,vars[i]);
				PrintStream stream = new PrintStream(new FileOutputStream(outFile,true));
				for (int j=0; j<count; j++) {
					stream.println(data[i][j]);
				}
				stream.close();
			}
		}
		
	}
	
	private void readVarSet(String file) throws Exception {
		BufferedReader varreader = new BufferedReader(new FileReader(file));
		String line = varreader.readLine();
		while (line != null) {
			varsToDoSet.add(line);
			line = varreader.readLine();
		}
		varreader.close();
	}
	
	public void setJPDFile(String file) {
		jpdFile = file;
	}
	
	public void setVariablesFile(String file) throws Exception {
		varsToDoSet = new HashSet<>();
		this.readVarSet(file);
	
	}
}
