/*
 * Stand-in for the microscope GUI program's API (the host of the acquisition engine): the settings of one acquisition.
 * Only what the engine uses.
 */
package org.lordaro.api;

import java.util.ArrayList;
import java.util.List;

public class SequenceSettings {
	public int numFrames = 1;
	public double intervalMs;
	/** Focus positions in um; empty: no z moves. */
	public List<Double> slices = new ArrayList<>();
	/** Slices are offsets from the focus position at each frame and position. */
	public boolean relativeZSlice;
	/** All slices of a channel before the next channel; else all channels at each slice. */
	public boolean slicesFirst;
	/** Empty: the current channel only. */
	public List<ChannelSpec> channels = new ArrayList<>();
	/** null: the core's channel group. */
	public String channelGroup;
	public boolean usePositionList;
	public boolean useAutofocus;
	/** Autofocus at every (skipAutofocusCount + 1)th frame. */
	public int skipAutofocusCount;
}
