/*
 * Drives the Thaw and Freezing sheets, loaded from their config files, on the Swing event thread.
 * The Thaw sheet lists rows by LMSTracking status, and a status menu entry adds more rows to the
 * view. A status edit saved from the sheet must reach LMSTracking, and the To Freezing entry must
 * add a Freezing row for the selected thaw. setUp inserts two thaws of a fresh strain, one Pending
 * and one Complete, and tearDown deletes them by strain.
 */
package org.caldanix.spreadsheet;

import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.config.SpreadSheet;
import org.jdom2.input.SAXBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Thaw sheet (a TrackingPanel) shown by status, its status written back, and a thaw copied
 * to the Freezing sheet.
 */
public class TrackingPanelTest {

	/**
	 * nanoTime modulo 100000 adds a suffix that makes clashes with rows from earlier runs
	 * unlikely.
	 */
	String strain = "RWtrack" + System.nanoTime() % 100000;
	MySql db;

	@Before
	public void setUp() throws Exception {
		db = MySql.getMySql();
		// allPanels is static and shared, so it is cleared before and after to keep panels from
		// other tests out.
		SpreadSheet.allPanels.clear();
		for (String[] row : new String[][]{{"_1", "Pending"}, {"_2", "Complete"}}) {
			exec("insert into Thaw (ThawID,StrainID,ThawNo) values (?,?,1)", strain + row[0], strain);
			exec("insert into LMSTracking (DBTable,Project,ID,Status) values ('Thaw','Imaging',?,?)", strain + row[0], row[1]);
		}
	}

	@After
	public void tearDown() throws Exception {
		exec("delete from Thaw where StrainID=?", strain);
		// Tracking IDs are the strain plus _1 or _2, so a prefix match removes both.
		exec("delete from LMSTracking where DBTable='Thaw' and ID like ?", strain + "%");
		SpreadSheet.allPanels.clear();
	}

	void exec(String sql, String... values) throws Exception {
		PreparedStatement ps = db.getStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setString(i + 1, values[i]);
		}
		ps.execute();
	}

	static SpreadSheetPanel open(String file) throws Exception {
		SpreadSheet config = new SpreadSheet(new SAXBuilder().build(new File(file)).getRootElement());
		SpreadSheetPanel panel = config.newPanel();
		panel.setConfig(config);
		// The config must be set before the model loads.
		panel.loadModelFromDB();
		return panel;
	}

	static int find(SpreadSheetPanel panel, String column, String value) {
		return panel.getModel().findRecordMatchingValues(new String[]{column}, new String[]{value}, 0);
	}

	/**
	 * Depth-first search through submenus; returns the first item with exactly that text, or null
	 * if none matches.
	 */
	static JMenuItem item(JMenu menu, String text) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu) {
				JMenuItem i = item((JMenu)c, text);
				if (i != null) {
					return i;
				}
			} else if (c instanceof JMenuItem && text.equals(((JMenuItem)c).getText())) {
				return (JMenuItem)c;
			}
		}
		return null;
	}

	@Test
	public void statusFilterStatusSaveAndTransferToFreezing() throws Exception {
		// Panels are built and clicked on the event thread. Checked exceptions are wrapped so that
		// invokeAndWait passes the failure on to the test.
		SwingUtilities.invokeAndWait(() -> {
			try {
				SpreadSheetPanel thaw = open("configs/Thaw.xml");
				SpreadSheetPanel freezing = open("configs/Freezing.xml");
				assertTrue(find(thaw, "ThawID", strain + "_1") >= 0);
				// At first only Pending rows show, so the Complete thaw is absent.
				assertEquals(-1, find(thaw, "ThawID", strain + "_2"));

				JCheckBoxMenuItem complete = (JCheckBoxMenuItem)item(thaw.getMenu(), "Complete");
				// Checking Complete adds Complete rows to the view.
				complete.doClick();
				assertTrue(find(thaw, "ThawID", strain + "_2") >= 0);

				// The row is looked up again because the view changed after the status filter was
				// widened.
				int r = find(thaw, "ThawID", strain + "_1");
				assertEquals("Pending", thaw.getValue(r, "Status"));
				thaw.getModel().setValue(r, "Status", "Failed", true);
				thaw.updateDB();
				ResultSet rs = db.execute(String.format("select Status from LMSTracking where DBTable='Thaw' and ID='%s_1'", strain));
				assertTrue(rs.next());
				assertEquals("Failed", rs.getString(1));

				thaw.setSelectedRows(new int[]{r});
				item(thaw.getMenu(), "To Freezing").doClick();
				int f = find(freezing, "StrainID", strain);
				assertTrue(f >= 0);
				// The first freeze of this strain gets counter 1 and the ID strain_1.
				assertEquals("1", freezing.getValue(f, "FreezeNo"));
				assertEquals(strain + "_1", freezing.getValue(f, "FreezeID"));
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
	}
}
