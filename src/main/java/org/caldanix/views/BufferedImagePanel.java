/*
 * Paints one BufferedImage at the panel's top-left corner and reports the image's pixel size as
 * the preferred size, so a layout or scroll pane can fit the panel to it.
 */
package org.caldanix.views;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows one image at its own size.
 */
public class BufferedImagePanel extends JPanel {
	BufferedImage image;

	public BufferedImagePanel(BufferedImage image) {
		this.image = image;
		setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
