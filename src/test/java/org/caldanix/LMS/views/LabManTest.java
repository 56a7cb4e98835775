/*
 * Drives the LabMan window on the Swing event thread. It opens four sheet configs, adds a Strain
 * row under a fresh id and saves it through the menu. It then checks the database, reloads the tab
 * and checks that the row is unchanged and its key cannot be edited. cleanUp deletes that Strain
 * row and disposes the window.
 */
package org.caldanix.LMS.views;

import static org.junit.Assert.*;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.junit.After;
import org.junit.Test;

public class LabManTest {

	/**
	 * The suffix from System.nanoTime() % 100000 makes a clash with another run's row unlikely,
	 * and cleanUp deletes by this exact id.
	 */
	String id = "RWlabman" + System.nanoTime() % 100000;
	LabMan labMan;

	@After
	public void cleanUp() throws Exception {
		PreparedStatement ps = MySql.getMySql().getStatement("delete from Strain where StrainID=?");
		ps.setString(1, id);
		ps.execute();
		if (labMan != null) {
			labMan.dispose();
		}
	}

	/**
	 * Searches the items of each menu bar component by exact text, casting each component to
	 * JMenu, and fails the test when none matches.
	 */
	static JMenuItem item(LabMan labMan, String text) {
		for (Component menu : labMan.getJMenuBar().getComponents()) {
			for (Component c : ((JMenu)menu).getMenuComponents()) {
				if (c instanceof JMenuItem && text.equals(((JMenuItem)c).getText())) {
					return (JMenuItem)c;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	@Test
	public void opensConfigsAddsSavesAndReloadsARow() throws Exception {
		// The window is built on the event thread; the lambda cannot throw checked exceptions, so
		// they are wrapped.
		SwingUtilities.invokeAndWait(() -> {
			try {
				labMan = new LabMan(new Object[]{"configs/PlasmidSummary.xml", "configs/Strain.xml", "configs/Thaw.xml", "configs/Freezing.xml"});
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		assertNotNull(labMan.getPanel("Thaw"));
		assertNotNull(labMan.getPanel("Freezing"));
		// The sheet is looked up as "Strains", not by its config file name.
		SpreadSheetPanel strains = labMan.getPanel("Strains");
		SpreadSheetModel model = strains.getModel();
		SwingUtilities.invokeAndWait(() -> {
			// the report tab comes first, so tab and sheet indexes differ
			labMan.tabbed.setSelectedComponent(strains);
			int r = model.addEmptyRow();
			model.setValue(r, "StrainID", id, true);
			model.setValue(r, "Gene", "tst-1", true);
			// The click runs in the same invokeAndWait as the edits, so the save has finished
			// before the query below.
			item(labMan, "Save All Changes(all tabs)").doClick();
		});

		PreparedStatement ps = MySql.getMySql().getStatement("select Gene from Strain where StrainID=?");
		ps.setString(1, id);
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals("tst-1", rs.getString(1));

		SwingUtilities.invokeAndWait(() -> item(labMan, "Load(current tab) from the DB").doClick());
		// Searches from row 0 for a row with both values and returns its index, or a negative
		// number when none matches.
		int r = model.findRecordMatchingValues(new String[]{"StrainID", "Gene"}, new String[]{id, "tst-1"}, 0);
		assertTrue(r >= 0);
		assertFalse(model.hasChanged());
		assertFalse("a loaded key is not editable", model.isCellEditable(r, 0));
	}
}
