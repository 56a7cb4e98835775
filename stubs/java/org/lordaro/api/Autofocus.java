/*
 * Stand-in for the microscope GUI program's API (the host of the acquisition engine): an autofocus plugin.
 * Only what the engine uses.
 */
package org.lordaro.api;

public interface Autofocus {
	/** Moves the focus stage to the best focus and returns that position. */
	double fullFocus() throws Exception;
}
