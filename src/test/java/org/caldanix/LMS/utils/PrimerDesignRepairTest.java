/*
 * Tests PlasmidName and BuildCloneTable, both reading a primer sheet made by sheet. PlasmidName
 * sets a design's plasmid name, and BuildCloneTable builds Clone rows from glycerol lines. Rows
 * with the TPD or pTPD prefix and the last sheet file are deleted before and after each test.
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

/** Plasmid names of primer designs, and the Clone table built from them. */
public class PrimerDesignRepairTest {

	File file;

	@Before
	@After
	public void clean() throws Exception {
		sql("delete from PrimerDesign where Transcript like 'TPD%'");
		sql("delete from Plasmid where PlasmidID like 'TPD%'");
		sql("delete from GlycerolStock where Line like 'pTPD%'");
		sql("delete from Clone where CloneId like 'pTPD%'");
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * Each row string is "name left right [date]"; it becomes a line of 15 fields joined by sep,
	 * with the name in field 1, the primers in fields 6 and 7, the date in field 14, "x" in field
	 * 0 and blanks elsewhere, after a header line.
	 */
	File sheet(String sep, String... rows) throws Exception {
		StringBuilder text = new StringBuilder("head\n");
		for (String row : rows) {
			String[] toks = row.split(" ");
			text.append(String.join(sep, "x", toks[0], "", "", "", "", toks[1], toks[2], "", "", "", "", "", "", toks.length > 3 ? toks[3] : "")).append('\n');
		}
		file = File.createTempFile("primers", ".txt");
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	public void plasmidNameOfTheOneMatchingDesign() throws Exception {
		sql("insert into PrimerDesign (Transcript,Design,LPrimer,RPrimer) values ('TPD1.1',1,'acgtttpd','tgcatpd'),"
				+ "('TPD2.1',1,'ggggtpd','cccctpd'),('TPD2.1',2,'ggggtpd','cccctpd')");
		// pTPD1's sheet primers are upper case and its left primer ends with the stored acgtttpd,
		// yet it matches TPD1.1; pTPD2 matches two designs of TPD2.1, so neither gets a name.
		PlasmidName.main(new String[] { sheet(",", "pTPD1 TTTTGGCCAAACGTTTPD TGCATPD", "pTPD2 ggggtpd cccctpd").getPath() });
		assertEquals("pTPD1", value("select PlasmidName from PrimerDesign where Transcript='TPD1.1'"));
		assertEquals("0", value("select count(PlasmidName) from PrimerDesign where Transcript='TPD2.1'"));
	}

	@Test
	public void clonesFromGlycerolLinesOfTheDate() throws Exception {
		sql("insert into PrimerDesign (Transcript,Design,PlasmidName,LPrimer,RPrimer) values ('TPD1.1',3,'pTPD1','acgtttpd','tgcatpd')");
		sql("insert into Plasmid (PlasmidID,PlasmidName) values ('TPDP1','pTPD1')");
		// Only pTPD1_2 was entered on 2010-03-06, the sheet's 06-Mar-10, so it alone becomes a
		// Clone, taking Transcript and Design from the primer design and ConstructID from the
		// Plasmid named pTPD1.
		sql("insert into GlycerolStock (Line,EnteredDate) values ('pTPD1_1','2010-03-05'),('pTPD1_2','2010-03-06')");
		BuildCloneTable.main(new String[] { sheet("\t", "pTPD1 acgtttpd tgcatpd 06-Mar-10").getPath() });
		assertEquals("pTPD1_2 TPD1.1 3 TPDP1", value("select group_concat(CloneId,' ',Transcript,' ',Design,' ',ConstructID) from Clone where CloneId like 'pTPD%'"));
	}
}
