/*
 * Stand-in for the microscope GUI program's API (the host of the acquisition engine): one stage position.
 * Only what the engine uses.
 */
package org.lordaro.api;

public class StagePosition {
	public final String label;
	public final double x, y;
	/** Focus position; null keeps the current one. */
	public final Double z;

	public StagePosition(String label, double x, double y, Double z) {
		this.label = label;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
