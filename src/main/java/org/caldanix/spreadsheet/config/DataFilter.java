/*
 * Declares a string filter that takes text through setInput and yields text through getOutput.
 */
package org.caldanix.spreadsheet.config;

public interface DataFilter {
	public void setInput(String input);
	public String getOutput();
}
