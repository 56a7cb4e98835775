/*
 * Stand-in for the microscope GUI program's API (the host of the acquisition engine): one channel of an acquisition.
 * Only what the engine uses.
 */
package org.lordaro.api;

public class ChannelSpec {
	/** A configuration of the channel group. */
	public final String config;
	public final double exposure;
	public double zOffset;
	public boolean useChannel = true;

	public ChannelSpec(String config, double exposure) {
		this.config = config;
		this.exposure = exposure;
	}
}
