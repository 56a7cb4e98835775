/*
 * Runs AcquisitionEngine2010 on a CMMCore and reads the images it puts on the returned queue. Each
 * run's queue is drained until an image marked as the end arrives. Each image's tags give its
 * channel, slice index, frame and z position. The tests cover image order, stopping between
 * frames, pausing and resuming, and runnables attached to chosen images.
 */
package org.lordaro;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.lordaro.api.Autofocus;
import org.lordaro.api.ChannelSpec;
import org.lordaro.api.PositionList;
import org.lordaro.api.ScriptInterface;
import org.lordaro.api.SequenceSettings;
import org.lordaro.api.TaggedImage;

import wellano.CMMCore;

public class AcquisitionEngine2010Test {

	/**
	 * Slices are placed at z = 0, 1, … slices-1, one per index, and each name becomes a
	 * ChannelSpec.
	 */
	private static SequenceSettings settings(int frames, int slices, double intervalMs, String... channels) {
		SequenceSettings s = new SequenceSettings();
		s.numFrames = frames;
		s.intervalMs = intervalMs;
		for (int i = 0; i < slices; i++)
			s.slices.add((double) i);
		for (String c : channels)
			s.channels.add(new ChannelSpec(c, 1));
		return s;
	}

	private static List<TaggedImage> drain(BlockingQueue q) throws InterruptedException {
		List<TaggedImage> images = new ArrayList<>();
		// Waits at most 5 s for each image. A timeout returns null, and isEnd then throws
		// NullPointerException, so the test fails instead of hanging.
		for (TaggedImage i; !(i = (TaggedImage) q.poll(5, TimeUnit.SECONDS)).isEnd();)
			images.add(i);
		return images;
	}

	@Test
	public void runAcquiresEveryFrameSliceAndChannelInOrder() throws Exception {
		AcquisitionEngine2010 engine = new AcquisitionEngine2010(new CMMCore());
		SequenceSettings s = settings(3, 3, 0, "DAPI", "Cy5");
		// With slicesFirst, each channel goes through all slices before the next channel: indices
		// 0 to 2 are DAPI at z 0, 1 and 2, indices 3 to 5 are Cy5 at the same z, and frame 2 ends
		// at index 17. That is 3 × 3 × 2 = 18 images.
		s.slicesFirst = true;
		List<TaggedImage> images = drain(engine.run(s));
		assertEquals(18, images.size());
		assertEquals("Cy5", images.get(3).tags.getString("Channel"));
		assertEquals(0, images.get(3).tags.getInt("SliceIndex"));
		assertEquals(2.0, images.get(5).tags.getDouble("ZPositionUm"), 0);
		assertEquals(2, images.get(17).tags.getInt("Frame"));
		// Each image's pixels come as a short array of 64 × 48 values.
		assertEquals(64 * 48, ((short[]) images.get(0).pix).length);
		assertEquals("[\"DAPI\",\"Cy5\"]", engine.getSummaryMetadata().getJSONArray("ChannelNames").toString());
		assertTrue(engine.isFinished());
		assertFalse(engine.isRunning());

		// no slices: a channel without offset goes back to the reference focus
		s = settings(1, 0, 0, "DAPI", "Cy5");
		// DAPI is taken 2 µm from the reference and Cy5 at the reference itself, so their z
		// positions differ by 2.
		s.channels.get(0).zOffset = 2;
		images = drain(engine.run(s));
		assertEquals(2.0, images.get(0).tags.getDouble("ZPositionUm") - images.get(1).tags.getDouble("ZPositionUm"), 0);
	}

	@Test(timeout = 5000)
	public void stopEndsTheRunBetweenFrames() throws Exception {
		CMMCore core = new CMMCore();
		// Here the engine is built from a script interface rather than from the core alone; it has
		// no position list and no autofocus.
		ScriptInterface gui = new ScriptInterface() {
			public CMMCore getMMCore() {
				return core;
			}

			public PositionList getPositionList() {
				return null;
			}

			public Autofocus getAutofocus() {
				return null;
			}
		};
		AcquisitionEngine2010 engine = new AcquisitionEngine2010(gui);
		// With 100 frames 1 s apart, the engine spends most of its time waiting between frames,
		// which is where stop takes effect.
		BlockingQueue q = engine.run(settings(100, 1, 1000, "FITC"), true);
		assertEquals("FITC", ((TaggedImage) q.take()).tags.getString("Channel"));
		// nextWakeTime stays -1 until the engine is waiting for its next frame; after that it
		// holds a future time in milliseconds.
		while (engine.nextWakeTime() == -1)
			Thread.sleep(5);
		assertTrue(engine.nextWakeTime() > System.currentTimeMillis());
		engine.stop();
		assertTrue(engine.stopHasBeenRequested());
		// After stop, the end marker arrives within a second instead of after the remaining 99
		// frames.
		assertTrue(((TaggedImage) q.poll(1, TimeUnit.SECONDS)).isEnd());
		assertTrue(engine.isFinished());
	}

	@Test(timeout = 5000)
	public void pauseHoldsImagesUntilResume() throws Exception {
		AcquisitionEngine2010 engine = new AcquisitionEngine2010(new CMMCore());
		// The pause runs before the second image, so only slice 0 comes out before resume.
		engine.attachRunnable(-1, -1, 1, -1, engine::pause);
		BlockingQueue q = engine.run(settings(1, 3, 0), true);
		assertEquals(0, ((TaggedImage) q.take()).tags.getInt("SliceIndex"));
		// No image for 200 ms shows that the engine is holding.
		assertNull(q.poll(200, TimeUnit.MILLISECONDS));
		assertTrue(engine.isPaused() && engine.isRunning());
		engine.resume();
		assertEquals(2, drain(q).size());
	}

	@Test
	public void attachedRunnableRunsBeforeItsImageOnly() throws Exception {
		AcquisitionEngine2010 engine = new AcquisitionEngine2010(new CMMCore());
		int[] images = new int[1];
		List<Integer> seenAt = new ArrayList<>();
		// The runnable with all -1 indices runs before every image and counts them.
		engine.attachRunnable(-1, -1, -1, -1, () -> images[0]++);
		engine.attachRunnable(0, 1, 0, 1, () -> seenAt.add(images[0]));
		drain(engine.run(settings(2, 2, 0, "DAPI", "FITC"), false));
		// The second runnable ran once, when six images had been counted, that is, before the
		// seventh of the 2 × 2 × 2 = 8 images.
		assertEquals(List.of(6), seenAt);
		engine.clearRunnables();
		drain(engine.run(settings(2, 2, 0, "DAPI", "FITC"), false));
		assertEquals(List.of(6), seenAt);
		// After clearRunnables the second run adds no count, so the counter stays at 8 rather than
		// 16.
		assertEquals(8, images[0]);
	}
}
