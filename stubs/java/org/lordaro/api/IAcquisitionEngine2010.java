/*
 * Stand-in for the microscope GUI program's API (the host of the acquisition engine): the engine's interface.
 * Only what the engine uses.
 */
package org.lordaro.api;

import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

public interface IAcquisitionEngine2010 {
	BlockingQueue<TaggedImage> run(SequenceSettings settings);

	BlockingQueue<TaggedImage> run(SequenceSettings settings, boolean isAsync);

	BlockingQueue<TaggedImage> run(SequenceSettings settings, boolean isAsync, PositionList positions, Autofocus autofocus);

	void stop();

	void pause();

	void resume();

	boolean isRunning();

	boolean isPaused();

	boolean isFinished();

	boolean stopHasBeenRequested();

	long nextWakeTime();

	JSONObject getSummaryMetadata();

	void attachRunnable(int position, int channel, int slice, int frame, Runnable runnable);

	void clearRunnables();
}
