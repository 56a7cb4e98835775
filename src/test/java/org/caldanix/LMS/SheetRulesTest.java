/*
 * Checks three small models: how a stock location parses, orders and steps through its
 * nine-by-nine boxes, how a rescue ID yields its bomb part, and how a checksum list is searched by
 * file name.
 */
package org.caldanix.LMS;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.caldanix.LMS.hiseq.Md5sums;
import org.caldanix.LMS.models.BRCStockLocation;
import org.caldanix.LMS.rescue.RescueID;
import org.junit.Test;

public class SheetRulesTest {

	static String next(String loc) {
		BRCStockLocation l = new BRCStockLocation(loc);
		// Each step moves through 9 rows and 9 columns. 3B9 → 3C1 changes row, 1I9 → 2A1 moves
		// past the ninth row into the next box, and column 0 steps to 1.
		l.increment(9, 9);
		return l.asString();
	}

	@Test
	public void stockLocationsParseOrderAndStepThroughNineByNineBoxes() {
		BRCStockLocation loc = new BRCStockLocation();
		// "A1" lacks the leading box number, so parsing fails; a lower-case row such as "c" is
		// accepted and stored as upper case.
		assertFalse(loc.parse("A1"));
		assertTrue(loc.parse("12c7"));
		assertEquals("12C7", loc.asString());
		assertEquals("C", loc.getRow());
		assertEquals(-1, new BRCStockLocation("2A9").compareTo(new BRCStockLocation("2B1")));
		// Box numbers compare as numbers, not text, so box 10 sorts after 9I9.
		assertEquals(1, new BRCStockLocation("10A1").compareTo(new BRCStockLocation("9I9")));
		assertEquals("1A1", next("1A0"));
		assertEquals("3C1", next("3B9"));
		assertEquals("2A1", next("1I9"));
		assertEquals("an empty place steps to the first one", "1A1", next(""));
	}

	@Test
	public void rescueIDKnowsItsBomb() {
		// The bomb ID is the rescue ID with its last underscore-separated part removed.
		assertEquals("F1_1_2", new RescueID("F1_1_2_3").getBombID());
	}

	@Test
	public void md5sumsFindAFileByName() throws Exception {
		File list = File.createTempFile("md5", ".txt");
		list.deleteOnExit();
		// One line in text mode (two spaces, full path) and one in binary mode ("*", bare name);
		// both are found by file name alone, and an unlisted name gives "".
		Files.write(list.toPath(), "0123abcd  /data/run1/A_1.fastq.gz\nffee0011 *B_2.fastq.gz\n".getBytes());
		Md5sums sums = new Md5sums();
		sums.setValue(list.getPath());
		assertEquals("0123abcd", sums.getMd5("A_1.fastq.gz"));
		assertEquals("ffee0011", sums.getMd5("B_2.fastq.gz"));
		assertEquals("", sums.getMd5("C.fastq.gz"));
	}
}
