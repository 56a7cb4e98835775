package org.caldanix.LMS.hiseq;

import java.io.File;
import java.nio.file.Files;

import org.caldanix.LMS.TextCell;

/**
 * The path of an md5sum listing ("&lt;md5&gt;  &lt;file&gt;" a line) of a sequencing run.
 */
public class Md5sums extends TextCell {

	/** the md5 the listing gives for a file of that name, "" when it has none */
	public String getMd5(String name) {
		try {
			for (String line : Files.readAllLines(new File(getValueAsString()).toPath())) {
				String[] f = line.trim().split("\\s+\\*?", 2);
				if (f.length == 2 && new File(f[1]).getName().equals(name)) {
					return f[0];
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return "";
	}
}
