package org.caldanix.heatmap;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;

/**
 * A heat map of data[x][y]: one cell per value, filling the panel inside the label margins. A
 * value below bounds[0] takes its colour from gradients[0], one up to bounds[1] from
 * gradients[1], a larger one from gradients[2]; within each range the gradient runs from the
 * lowest value (its first colour) to the highest. Labels are keyed by position in cells.
 */
public class MappableHeatMap extends JPanel {

	double[][] data;
	boolean useGraphicsYAxis;
	Color[][] gradients;
	double[] bounds;
	double min = Double.MAX_VALUE;
	double max = -Double.MAX_VALUE;
	boolean drawXTicks = false;
	boolean drawYTicks = false;
	TreeMap<Double,String> xLabels = new TreeMap<>();
	TreeMap<Double,String> yLabels = new TreeMap<>();

	/**
	 * @param useGraphicsYAxis y index 0 at the top when true, at the bottom otherwise
	 */
	public MappableHeatMap(double[][] data, boolean useGraphicsYAxis, Color[][] gradients, double[] bounds) {
		this.data = data;
		this.useGraphicsYAxis = useGraphicsYAxis;
		this.gradients = gradients;
		this.bounds = bounds;
		for (double[] col : data) {
			for (double v : col) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		setBackground(Color.WHITE);
	}

	public void setDrawXTicks(boolean draw) {
		drawXTicks = draw;
	}

	public void setDrawYTicks(boolean draw) {
		drawYTicks = draw;
	}

	public void setXLabels(TreeMap<Double,String> labels) {
		xLabels = labels;
	}

	public void setYLabels(TreeMap<Double,String> labels) {
		yLabels = labels;
	}

	/** the colour of a value */
	Color colorOf(double v) {
		int range = v < bounds[0] ? 0 : (v <= bounds[1] ? 1 : 2);
		double low = range == 0 ? min : bounds[range - 1];
		double high = range == 2 ? max : bounds[range];
		Color[] gradient = gradients[range];
		int i = high > low ? (int) ((v - low) / (high - low) * (gradient.length - 1) + 0.5) : 0;
		return gradient[Math.max(0, Math.min(gradient.length - 1, i))];
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		FontMetrics fm = g2.getFontMetrics();
		int left = 5;
		int bottom = 5;
		if (drawYTicks) {
			for (String label : yLabels.values()) {
				left = Math.max(left, fm.stringWidth(label) + 10);
			}
		}
		if (drawXTicks && !xLabels.isEmpty()) {
			bottom = fm.getHeight() + 10;
		}
		int nx = data.length;
		int ny = nx == 0 ? 0 : data[0].length;
		if (nx == 0 || ny == 0) {
			return;
		}
		double cellW = (double) (getWidth() - left - 5) / nx;
		double cellH = (double) (getHeight() - bottom - 5) / ny;
		for (int x = 0; x < nx; x++) {
			for (int y = 0; y < data[x].length; y++) {
				int row = useGraphicsYAxis ? y : ny - 1 - y;
				int x0 = left + (int) (x * cellW);
				int y0 = 5 + (int) (row * cellH);
				g2.setColor(colorOf(data[x][y]));
				g2.fillRect(x0, y0, left + (int) ((x + 1) * cellW) - x0, 5 + (int) ((row + 1) * cellH) - y0);
			}
		}
		g2.setColor(Color.BLACK);
		if (drawYTicks) {
			for (Map.Entry<Double,String> e : yLabels.entrySet()) {
				double pos = useGraphicsYAxis ? e.getKey() : ny - e.getKey();
				int y = 5 + (int) (pos * cellH);
				g2.drawLine(left - 4, y, left, y);
				g2.drawString(e.getValue(), left - 6 - fm.stringWidth(e.getValue()), y + fm.getAscent() / 2);
			}
		}
		if (drawXTicks) {
			int y = getHeight() - bottom;
			for (Map.Entry<Double,String> e : xLabels.entrySet()) {
				int x = left + (int) (e.getKey() * cellW);
				g2.drawLine(x, y, x, y + 4);
				g2.drawString(e.getValue(), x - fm.stringWidth(e.getValue()) / 2, y + 4 + fm.getAscent());
			}
		}
	}
}
