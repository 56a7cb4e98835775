package org.caldanix.imaging.binarytree;

import java.awt.Color;

/**
 * Colour gradients made by linear interpolation of red, green, blue and alpha.
 */
public class Gradient {

	/**
	 * steps colours running evenly through the given colours, the first and last included.
	 */
	public static Color[] createMultiGradient(Color[] colors, int steps) {
		Color[] ret = new Color[steps];
		int segments = colors.length - 1;
		for (int i = 0; i < steps; i++) {
			double pos = steps == 1 ? 0.0 : (double) i * segments / (steps - 1);
			int seg = Math.min((int) pos, segments - 1);
			if (segments == 0) {
				ret[i] = colors[0];
				continue;
			}
			double f = pos - seg;
			Color a = colors[seg];
			Color b = colors[seg + 1];
			ret[i] = new Color(mix(a.getRed(), b.getRed(), f), mix(a.getGreen(), b.getGreen(), f),
					mix(a.getBlue(), b.getBlue(), f), mix(a.getAlpha(), b.getAlpha(), f));
		}
		return ret;
	}

	private static int mix(int a, int b, double f) {
		return (int) Math.round(a + (b - a) * f);
	}
}
