/*
 * Stand-in for the jheatchart library (no registry serves it): draws a heat map of a matrix with
 * Java2D. Only the members that PMatrixFrame calls. Row r of the data is drawn as row r from the
 * top; each cell's colour goes linearly from the low to the high colour between the data's
 * minimum and maximum.
 */
package org.tc33.jheatchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class HeatChart {
	double[][] data;
	Color lowColour = Color.BLACK;
	Color highColour = Color.WHITE;
	String title;
	String xAxisLabel;
	String yAxisLabel;
	Object[] xValues;
	Object[] yValues;
	static final int CELL = 20;
	static final int MARGIN = 60;

	public HeatChart(double[][] data) {
		this.data = data;
	}

	public void setHighValueColour(Color colour) {
		highColour = colour;
	}

	public void setLowValueColour(Color colour) {
		lowColour = colour;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setXAxisLabel(String label) {
		xAxisLabel = label;
	}

	public void setYAxisLabel(String label) {
		yAxisLabel = label;
	}

	public void setXValues(Object[] values) {
		xValues = values;
	}

	public void setYValues(Object[] values) {
		yValues = values;
	}

	public Image getChartImage() {
		int rows = data.length;
		int cols = rows == 0 ? 0 : data[0].length;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (double[] row : data) {
			for (double v : row) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		// The margins are fixed at MARGIN pixels on each side, whatever the title, labels and axis
		// values. Long y values or labels are therefore cut off at the image edge. The jheatchart
		// library instead sizes its chart from the measured text.
		int width = 2 * MARGIN + cols * CELL;
		int height = 2 * MARGIN + rows * CELL;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				double f = max > min ? (data[r][c] - min) / (max - min) : 0.0;
				g.setColor(mix(f));
				g.fillRect(MARGIN + c * CELL, MARGIN + r * CELL, CELL, CELL);
			}
		}
		g.setColor(Color.BLACK);
		g.drawRect(MARGIN, MARGIN, cols * CELL, rows * CELL);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		FontMetrics fm = g.getFontMetrics();
		if (xValues != null) {
			for (int c = 0; c < cols && c < xValues.length; c++) {
				String s = String.valueOf(xValues[c]);
				g.drawString(s, MARGIN + c * CELL + (CELL - fm.stringWidth(s)) / 2, MARGIN + rows * CELL + fm.getHeight());
			}
		}
		if (yValues != null) {
			for (int r = 0; r < rows && r < yValues.length; r++) {
				String s = String.valueOf(yValues[r]);
				g.drawString(s, MARGIN - 4 - fm.stringWidth(s), MARGIN + r * CELL + (CELL + fm.getAscent()) / 2);
			}
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		fm = g.getFontMetrics();
		if (title != null) {
			g.drawString(title, (width - fm.stringWidth(title)) / 2, MARGIN / 2);
		}
		if (xAxisLabel != null) {
			g.drawString(xAxisLabel, (width - fm.stringWidth(xAxisLabel)) / 2, height - MARGIN / 3);
		}
		if (yAxisLabel != null) {
			AffineTransform saved = g.getTransform();
			g.rotate(-Math.PI / 2);
			g.drawString(yAxisLabel, -(height + fm.stringWidth(yAxisLabel)) / 2, MARGIN / 3);
			g.setTransform(saved);
		}
		g.dispose();
		return image;
	}

	private Color mix(double f) {
		int r = (int) Math.round(lowColour.getRed() + f * (highColour.getRed() - lowColour.getRed()));
		int gr = (int) Math.round(lowColour.getGreen() + f * (highColour.getGreen() - lowColour.getGreen()));
		int b = (int) Math.round(lowColour.getBlue() + f * (highColour.getBlue() - lowColour.getBlue()));
		return new Color(r, gr, b);
	}
}
