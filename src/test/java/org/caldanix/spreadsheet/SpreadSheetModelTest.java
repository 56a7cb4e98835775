/*
 * Tests a SpreadSheetModel built from an inline sheet config on a table of its own, created before
 * and dropped after each test. It covers primary keys read from the database, the inserts and
 * updates written by updateDb, and the listener chain in which a StrainID edit recomputes FreezeNo
 * and that recomputes FreezeID. It also covers loading with a filter. Every test starts from an
 * emptied table and a model loaded from it.
 */
package org.caldanix.spreadsheet;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.sql.ResultSet;
import java.util.Arrays;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.config.SpreadSheet;
import org.jdom2.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Keys, the SQL of saves and the listener chain of a sheet, on a table of its own.
 */
public class SpreadSheetModelTest {

	/**
	 * StrainID lists FreezeNo as its listener and FreezeNo lists FreezeID, so a strain edit
	 * updates both. FreezeID has no dbcolumn, and the table has no column for it.
	 */
	static final String XML = "<SpreadSheet title='Rules' dbtable='SheetRulesTest' model='org.caldanix.spreadsheet.SpreadSheetModel' panel='org.caldanix.LMS.views.ReportPanel'>"
			+ "<Column header='ID' dbcolumn='ID'/>"
			+ "<Column header='StrainID' dbcolumn='Strain' listeners='FreezeNo'/>"
			+ "<Column header='FreezeNo' dbcolumn='No' class='org.caldanix.LMS.UniqueIntegerCell' listeners='FreezeID'/>"
			+ "<Column header='FreezeID' class='org.caldanix.LMS.freeze.FreezeID'/>"
			+ "<Column header='Made' dbcolumn='Made' class='org.caldanix.LMS.DateCell'/>"
			+ "<Column header='Note' dbcolumn='Note'/>"
			+ "</SpreadSheet>";

	MySql db;
	SpreadSheetModel model;

	@Before
	public void setUp() throws Exception {
		db = MySql.getMySql();
		// Create-if-missing followed by delete means rows left by an aborted run do not leak into
		// the test.
		db.execute("create table if not exists SheetRulesTest (ID varchar(16) primary key, Strain varchar(16), No int, Made date, Note varchar(64))");
		db.execute("delete from SheetRulesTest");
		SpreadSheet config = new SpreadSheet(new SAXBuilder().build(new StringReader(XML)).getRootElement());
		model = config.newModel();
		// The model is given its config explicitly after newModel and before loading.
		model.setConfig(config);
		model.loadAllFromDb();
	}

	@After
	public void tearDown() throws Exception {
		db.execute("drop table SheetRulesTest");
	}

	ResultSet row(String id) throws Exception {
		// Builds the SQL by concatenation and is called only with the fixed ids of these tests. It
		// asserts the row exists and returns it positioned on that row.
		ResultSet rs = db.execute("select * from SheetRulesTest where ID='" + id + "'");
		assertTrue(rs.next());
		return rs;
	}

	@Test
	public void keysAreFoundWhateverTheCaseOfTheTableName() {
		// lower_case_table_names=1: information_schema answers "sheetrulestest"
		assertEquals(Arrays.asList("ID"), model.getKeys());
		assertEquals(Arrays.asList("ID"), model.getConfig().getPrimaryKeys());
		assertTrue(model.getConfig().getColumn(0).isKey());
		assertFalse(model.getConfig().getColumn(1).isKey());
	}

	@Test
	public void newRowsAreInsertedAndChangedColumnsUpdated() throws Exception {
		int a = model.addEmptyRow();
		model.setValue(a, "ID", "a", true);
		// The quote in the value checks that saved text reaches the database unchanged.
		model.setValue(a, "StrainID", "O'Neil", true);
		model.setValue(a, "Made", "2024-02-03", true);
		int b = model.addEmptyRow();
		model.setValue(b, "ID", "b", true);
		model.setValue(b, "StrainID", "O'Neil", true);
		// the counter counts the other rows of the strain; the label joins strain and counter
		assertEquals("1", model.getValueAt(a, 2).toString());
		assertEquals("2", model.getValueAt(b, 2).toString());
		assertEquals("O'Neil_2", model.getValueAt(b, 3).toString());
		// True once each new row has its key set.
		assertTrue(model.isSaveable());
		model.updateDb();

		ResultSet rs = row("a");
		assertEquals("O'Neil", rs.getString("Strain"));
		assertEquals(1, rs.getInt("No"));
		assertEquals("2024-02-03", rs.getString("Made"));
		// Note was never set, so the insert leaves it null.
		assertNull(rs.getString("Note"));

		model.loadAllFromDb();
		assertEquals(2, model.getRowCount());
		assertFalse(model.hasChanged());
		int r = model.findRecordMatchingValues(new String[]{"ID"}, new String[]{"a"}, 0);
		// The key cell of a row loaded from the database cannot be edited.
		assertFalse(model.isCellEditable(r, 0));
		// An empty string in a date cell is saved as null.
		model.setValue(r, "Made", "", true);
		model.setValue(r, "Note", "back\\slash", true);
		model.updateDb();
		rs = row("a");
		assertNull(rs.getString("Made"));
		assertEquals("back\\slash", rs.getString("Note"));
		// Updating row a leaves b's stored counter of 2 untouched.
		assertEquals("2", row("b").getString("No"));
	}

	@Test
	public void aRowWithoutItsKeyIsNotSaved() throws Exception {
		db.execute("insert into SheetRulesTest (ID,Strain,No) values ('x','S',1)");
		model.loadAllFromDb();
		int r = model.addEmptyRow();
		model.setValue(r, "Note", "no key", true);
		assertFalse(model.isSaveable());
		// The row has no ID, so isSaveable is false and addRowToDB writes nothing; only the
		// pre-inserted x remains, giving a count of 1.
		model.addRowToDB(r);
		ResultSet rs = db.execute("select count(*) from SheetRulesTest");
		rs.next();
		assertEquals(1, rs.getInt(1));
	}

	@Test
	public void loadingKeepsStoredCountersAndRemovesOnlyUnsavedRows() throws Exception {
		db.execute("insert into SheetRulesTest (ID,Strain,No) values ('x','S',5)");
		model.loadAllFromDb();
		// The stored No of 5 is kept on load rather than recounted.
		assertEquals("5", model.getValueAt(0, 2).toString());
		int r = model.addEmptyRow();
		// Removing the loaded row leaves the count at 2, while removing the unsaved row drops it
		// to 1.
		model.removeRow(0);
		assertEquals(2, model.getRowCount());
		model.removeRow(r);
		assertEquals(1, model.getRowCount());
	}

	@Test
	public void loadingGoesOnPastRowsWithoutKeysAndRowsAFilterRejects() throws Exception {
		// Three rows: one with an empty key, one whose Note is drop, which the filter with low and
		// high both keep rejects, and z.
		db.execute("insert into SheetRulesTest (ID,Note) values ('','keep'),('y','drop'),('z','keep')");
		SpreadSheet config = new SpreadSheet(new SAXBuilder().build(new StringReader(XML.replace("<Column header='Note' dbcolumn='Note'/>",
				"<Column header='Note' dbcolumn='Note' updateafterload='true'><Filter low='keep' high='keep'/></Column>"))).getRootElement());
		model = config.newModel();
		model.setConfig(config);
		model.loadFromDb("select * from SheetRulesTest order by ID", config.getFilter());
		// Ordered by ID, the empty-key row comes first and stays, y is rejected, and loading
		// continues to z. That gives two rows, with z at index 1.
		assertEquals(2, model.getRowCount());
		assertEquals("z", model.getValueAt(1, 0).toString());
	}
}
