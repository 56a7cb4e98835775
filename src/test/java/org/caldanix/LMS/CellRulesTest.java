/*
 * Checks how the base cell types turn text from the database, files and editors into values, and
 * what they write back for display and SQL. It covers what each cell accepts, what it rejects with
 * false, and what empty input becomes. Cells are built directly, with no database or window.
 */
package org.caldanix.LMS;

import static org.junit.Assert.*;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.RNASeq.JsonArrayCell;
import org.caldanix.LMS.thaw.Repository;
import org.junit.Test;

/**
 * How the base cells read the Strings of the database, files and editors, and what they write.
 */
public class CellRulesTest {

	@Test
	public void numbersParseTextAndWriteEmptyAsEmpty() {
		IntegerCell i = new IntegerCell();
		assertTrue(i.setValue("12"));
		assertEquals(Integer.valueOf(12), i.getValueAsInteger());
		assertFalse(i.validate("twelve"));
		// A rejected text returns false and leaves 12 in place.
		assertFalse(i.setValue("twelve"));
		assertEquals("12", i.getAsSqlString());
		i.setValue("");
		assertEquals("", i.getAsSqlString());
		assertNull(i.getValueAsInteger());
		// Compared as numbers: 10 ranks above 9, though "10" sorts before "9" as text.
		assertTrue(i.compareTo(new IntegerCell("3")) < 0);
		assertTrue(new IntegerCell("10").compareTo(new IntegerCell("9")) > 0);

		DoubleCell d = new DoubleCell();
		d.setValue("2.500");
		// Trailing zeros are dropped on display.
		assertEquals("2.5", d.getValueAsString());
		d.setValue(null, false);
		assertEquals("", d.getValueAsString());
	}

	@Test
	public void booleansReadTheirWordsAndRefuseOtherText() {
		DefaultBoolean b = new DefaultBoolean();
		assertTrue(b.setValue("Yes"));
		// Misspelled text is refused, and the earlier Yes remains, written as "1".
		assertFalse(b.setValue("yse"));
		assertEquals("1", b.getValueAsString());
		assertEquals(0, b.compareTo(new DefaultBoolean(true)));
	}

	@Test
	public void datesReadDatabaseTextAndKeepTheTimeForSql() {
		DateCell d = new DateCell();
		assertTrue(d.setValue("2024-03-05"));
		assertEquals("2024-03-05", d.getValueAsString());
		assertEquals("2024-03-05", d.getAsSqlString());
		// The time part is kept for SQL only, without the .0 fraction.
		d.setValue("2024-03-05 13:14:15.0");
		assertEquals("2024-03-05", d.getValueAsString());
		assertEquals("2024-03-05 13:14:15", d.getAsSqlString());
		d.setValue(java.sql.Date.valueOf("2020-01-31"));
		assertEquals("2020-01-31", d.getValueAsString());
		// Dates written with slashes are rejected.
		assertFalse(d.validate("31/01/2020"));
		d.setValue("");
		assertEquals("", d.getAsSqlString());
		assertNull(d.getValue());
	}

	@Test
	public void listsSelectByTextAndClearOnEmpty() {
		Repository r = new Repository();
		// The model is taken before any change. The last assertion shows setValue edits this same
		// model.
		DefaultComboBoxModel box = (DefaultComboBoxModel)r.getValue();
		r.setValue("Box B");
		assertSame(box.getElementAt(1), r.getSelectedItem());
		assertEquals("Box B", r.getValueAsString());
		r.setValue("");
		assertEquals("", r.getValueAsString());
		// A name not in the list still reads back, and the model then holds 3 entries.
		r.setValue("Shelf 3");
		assertEquals("Shelf 3", r.getValueAsString());
		assertEquals(3, box.getSize());
		assertSame(box, r.getValue());
	}

	@Test
	public void jsonStringsWriteBackTheTextTheyRead() {
		JsonCell c = new JsonCell();
		assertTrue(c.setValue("\"a.bam\""));
		// Reading the written text back keeps the quotes, so the value survives a round trip.
		assertTrue(c.setValue(c.getValueAsString()));
		assertEquals("\"a.bam\"", c.getValueAsString());
		JsonArrayCell bams = new JsonArrayCell();
		bams.setValue("\"a.bam\"");
		// A single quoted string is read as a one-item list, with its quotes removed.
		assertEquals(List.of("a.bam"), bams.getIDs());
	}

	@Test
	public void dccAnswersGiveTheAccessionOfEachSchema() {
		DCCResponse resp = new DCCResponse();
		// The input is newline-separated JSON documents. The line that is not JSON is skipped
		// without failing the parse.
		resp.setValue("{\"@graph\":[{\"@type\":[\"Experiment\",\"Dataset\"],\"accession\":\"ENCSR1\"}]}\n"
				+ "not json\n"
				+ "{\"@graph\":[{\"@type\":[\"Replicate\"],\"uuid\":\"u-1\"}]}\n"
				+ "{\"@graph\":[{\"@type\":[\"File\"],\"file_format\":\"fastq\",\"paired_end\":\"2\",\"accession\":\"ENCFF2\"}]}");
		assertEquals("ENCSR1", resp.getAccession("experiment"));
		assertEquals("u-1", resp.getAccession("replicate"));
		// No document names a library type, so the lookup gives "".
		assertEquals("", resp.getAccession("library"));
		// File accessions are keyed by the paired_end value.
		assertEquals("ENCFF2", resp.getFileAccessions().get("2"));
	}
}
