/*
 * Tests PrepareCrosses against a crosses file and strains with the TCX prefix. It captures
 * System.out and checks that only lines which disagree with the Strain table are reported.
 */
package org.caldanix.LMS.utils;

import static org.caldanix.LMS.utils.StrainRepairTest.sql;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CrossTest {

	@Before
	@After
	public void clean() throws Exception {
		sql("delete from Strain where StrainID like 'TCX%'");
	}

	@Test
	public void crossesCheckedAgainstStrains() throws Exception {
		sql("insert into Strain (StrainID,Gene,IsCross,Progenitor) values ('TCX1','unc-1',0,null),('TCX2','unc-1',1,'TCX1'),('TCX3','unc-1',0,null)");
		// The file is named RW10029Crosses.csv, but the program gets the path ending in RW10029.
		File dir = Files.createTempDirectory("crosses").toFile();
		File csv = new File(dir, "RW10029Crosses.csv");
		// TCX2 matches a cross of TCX1 and TCX9 is new with a known parent and the same gene, so
		// neither is reported; TCX3 exists without a progenitor, TCX8's gene differs from its
		// parent's, and TCX7's parent does not exist.
		Files.writeString(csv.toPath(), "Crossing Strain\tParent Strain\tGene\nTCX2\tTCX1\tunc-1\nTCX9\tTCX1\tunc-1\n"
				+ "TCX3\tTCX1\tunc-1\nTCX8\tTCX1\tlin-2\nTCX7\tTCX0\tunc-1\n");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush makes every printed line reach the buffer, and the finally block restores the
		// real stream even if the program throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			PrepareCrosses.main(new String[] { new File(dir, "RW10029").getPath() });
		} finally {
			System.setOut(out);
			csv.delete();
			dir.delete();
		}
		String report = bytes.toString();
		assertFalse(report, report.contains("TCX2") || report.contains("TCX9"));
		assertTrue(report, report.contains("TCX3: strain exists with progenitor null"));
		assertTrue(report, report.contains("TCX8: gene lin-2 but parent strain TCX1 has unc-1"));
		assertTrue(report, report.contains("TCX7: parent strain TCX0 not found"));
	}
}
