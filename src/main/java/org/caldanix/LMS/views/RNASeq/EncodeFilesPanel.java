/*
 * A non-tracking spreadsheet panel whose menu is an empty EncodeFiles menu, built in the
 * constructor and rebuilt by getMenu whenever it is null.
 */
package org.caldanix.LMS.views.RNASeq;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class EncodeFilesPanel extends SpreadSheetPanel {
    public EncodeFilesPanel() {
        super(false);
        buildMenu();
    }

    public void buildMenu() {
        menu = new JMenu("EncodeFiles");
    }

    public JMenu getMenu() {
        if (menu == null) {
            buildMenu();
        }
        return menu;
    }
}
