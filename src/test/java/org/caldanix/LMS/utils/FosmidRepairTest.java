/*
 * Tests AddFosmidCoordinates and FixFosmid, each given a tab-separated table in a temporary file.
 * clean runs before and after every test, deleting TFR-prefixed Fosmid and WBGenes rows and the
 * last table file.
 */
package org.caldanix.LMS.utils;

import static org.caldanix.LMS.utils.StrainRepairTest.sql;
import static org.caldanix.LMS.utils.StrainRepairTest.value;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The programs that fill Fosmid columns from a table file. */
public class FosmidRepairTest {

	/**
	 * Holds the last file made by table so clean can delete it; each test writes one table.
	 */
	File file;

	@Before
	@After
	public void clean() throws Exception {
		sql("delete from Fosmid where FosmidID like 'TFR%'");
		sql("delete from WBGenes where Alias like 'TFR%'");
		if (file != null) {
			file.delete();
		}
	}

	File table(String text) throws Exception {
		file = File.createTempFile("fosmid", ".tsv");
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	public void coordinatesAndSizeByName() throws Exception {
		sql("insert into Fosmid (FosmidID,FosmidName) values ('TFR1','TFRW1'),('TFR2','TFRW2')");
		// Rows are matched by FosmidName, and only TFRW1 is in the table, so TFR2 keeps a null
		// Size.
		AddFosmidCoordinates.main(new String[] { table("Name\tCoordinates\tSize\nTFRW1\tI:100..35100\t35000\n").getPath() });
		assertEquals("I:100..35100 35000", value("select concat(Coordinates,' ',Size) from Fosmid where FosmidID='TFR1'"));
		assertNull(value("select Size from Fosmid where FosmidID='TFR2'"));
	}

	@Test
	public void wbGeneOfModencodeTransgenes() throws Exception {
		// TFR1's transcript has a seeded alias; TFR2 uses C33D3.2, which is not seeded and
		// resolves from data already in the database; TFR3's transgene lacks the modENCODE_ prefix
		// and stays null though its transcript resolves; TFR4's transcript resolves to nothing.
		sql("insert into Fosmid (FosmidID,TransgeneID) values ('TFR1','modENCODE_TFR1'),('TFR2','modENCODE_TFR2'),('TFR3','TFR_other'),('TFR4','modENCODE_TFR4')");
		sql("insert into WBGenes (Alias,WBGene) values ('TFRT1.1','WBGene90000101')");
		FixFosmid.main(new String[] { table("TransgeneID\tTranscript\nmodENCODE_TFR1\tTFRT1.1\nmodENCODE_TFR2\tC33D3.2\n"
				+ "TFR_other\tTFRT1.1\nmodENCODE_TFR4\tTFRnone\n").getPath() });
		assertEquals("WBGene90000101", value("select WBGene from Fosmid where FosmidID='TFR1'"));
		assertEquals("WBGene00014694", value("select WBGene from Fosmid where FosmidID='TFR2'"));
		assertNull(value("select WBGene from Fosmid where FosmidID='TFR3'"));
		assertNull(value("select WBGene from Fosmid where FosmidID='TFR4'"));
	}
}
