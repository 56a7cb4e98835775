/*
 * Stand-in for wellano.CMMCore, the native microscope core (camera, stages, channel presets), which
 * drives real devices and cannot be had here. A simulated microscope in plain Java: a 16-bit camera
 * whose image depends on the channel, the focus position and a snap counter; a focus (Z) stage; an
 * XY stage; a "Channel" configuration group. Only what the acquisition engine uses.
 */
package wellano;

import java.util.List;

public class CMMCore {
	private static final List<String> CHANNELS = List.of("DAPI", "FITC", "Cy5");
	private static final int WIDTH = 64, HEIGHT = 48;

	private double exposure = 10, z, x, y;
	private String channel = CHANNELS.get(0);
	private long snaps;
	private short[] image;

	public String getCameraDevice() {
		return "Camera";
	}

	public String getFocusDevice() {
		return "Z";
	}

	public String getXYStageDevice() {
		return "XY";
	}

	public String getChannelGroup() {
		return "Channel";
	}

	public long getImageWidth() {
		return WIDTH;
	}

	public long getImageHeight() {
		return HEIGHT;
	}

	public long getBytesPerPixel() {
		return 2;
	}

	public long getImageBitDepth() {
		return 16;
	}

	public double getPixelSizeUm() {
		return 0.5;
	}

	public synchronized void setExposure(double ms) {
		exposure = ms;
	}

	public synchronized double getExposure() {
		return exposure;
	}

	public synchronized void setPosition(String stage, double um) throws Exception {
		device(stage, getFocusDevice());
		z = um;
	}

	public synchronized double getPosition(String stage) throws Exception {
		device(stage, getFocusDevice());
		return z;
	}

	public synchronized void setXYPosition(String stage, double xUm, double yUm) throws Exception {
		device(stage, getXYStageDevice());
		x = xUm;
		y = yUm;
	}

	public synchronized double getXPosition(String stage) throws Exception {
		device(stage, getXYStageDevice());
		return x;
	}

	public synchronized double getYPosition(String stage) throws Exception {
		device(stage, getXYStageDevice());
		return y;
	}

	public StrVector getAvailableConfigs(String group) {
		StrVector v = new StrVector();
		if (group.equals(getChannelGroup()))
			CHANNELS.forEach(v::add);
		return v;
	}

	public synchronized void setConfig(String group, String config) throws Exception {
		if (!group.equals(getChannelGroup()) || !CHANNELS.contains(config))
			throw new Exception("No configuration " + config + " in group " + group);
		channel = config;
	}

	public synchronized String getCurrentConfig(String group) {
		return group.equals(getChannelGroup()) ? channel : "";
	}

	/** Exposes for the exposure time, then holds a pattern brightest at z = 0, by channel. */
	public void snapImage() throws Exception {
		double ms;
		synchronized (this) {
			ms = exposure;
		}
		Thread.sleep((long) ms);
		synchronized (this) {
			short[] pix = new short[WIDTH * HEIGHT];
			int level = (int) ((CHANNELS.indexOf(channel) + 1) * 10000 / (1 + Math.abs(z)));
			for (int i = 0; i < pix.length; i++)
				pix[i] = (short) (level + (i % WIDTH + i / WIDTH + snaps) % 256);
			snaps++;
			image = pix;
		}
	}

	public synchronized Object getImage() throws Exception {
		if (image == null)
			throw new Exception("No image: snapImage was not called");
		return image;
	}

	private static void device(String label, String expected) throws Exception {
		if (!label.equals(expected))
			throw new Exception("No device " + label);
	}
}
