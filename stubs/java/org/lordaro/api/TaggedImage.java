/*
 * Stand-in for the microscope GUI program's API (the host of the acquisition engine): an image with its metadata, the element of the engine's queue.
 * Only what the engine uses.
 */
package org.lordaro.api;

import org.json.JSONObject;

public class TaggedImage {
	/** Put last on the queue when an acquisition ends. */
	public static final TaggedImage END = new TaggedImage(null, null);

	public final Object pix;
	public final JSONObject tags;

	public TaggedImage(Object pix, JSONObject tags) {
		this.pix = pix;
		this.tags = tags;
	}

	public boolean isEnd() {
		return this == END;
	}
}
