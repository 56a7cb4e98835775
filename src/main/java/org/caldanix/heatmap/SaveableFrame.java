/*
 * Adds a File menu item that asks for a target file in a save dialog, paints the frame's content
 * pane into an image and writes it as PNG; any failure is printed and shown in an error dialog
 * rather than thrown.
 */
package org.caldanix.heatmap;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * A frame whose File menu saves its content as a PNG image.
 */
public class SaveableFrame extends JFrame {

	public SaveableFrame() {
		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("File");
		JMenuItem save = new JMenuItem("Save as PNG...");
		save.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				try {
					saveImage(chooser.getSelectedFile());
				} catch (Exception exc) {
					exc.printStackTrace();
					JOptionPane.showMessageDialog(this, "Could not save image: " + exc,
							"Save failed", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		menu.add(save);
		bar.add(menu);
		setJMenuBar(bar);
	}

	/** writes the content pane as a PNG file */
	private void saveImage(File file) throws Exception {
		Container content = getContentPane();
		// The image takes the content pane's current size, so the frame must be laid out first; a
		// zero width or height makes the BufferedImage constructor throw, and the menu handler
		// reports it.
		BufferedImage image = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_ARGB);
		content.paint(image.getGraphics());
		ImageIO.write(image, "png", file);
	}
}
