/*
 * Spreadsheet panel that lists each distinct gene and fosmid ID whose DNA prep was used in a bomb
 * but which has no strain whose ConstructID matches that fosmid.
 */
package org.caldanix.LMS.fosmid;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class FosmidBombView extends SpreadSheetPanel {

	public FosmidBombView() {
		super(false);
	}
	@Override
	public void loadModelFromDB() throws Exception {
		String sql = "select distinct F.Gene ,F.FosmidID from Fosmid F join DNAPrep D on F.FosmidID=D.DNAId join Bomb B on D.PrepID=B.DNAPrepID left join Strain S on F.FosmidID=S.ConstructID where StrainID is null";
		super.loadModelFromDB(sql);
	}
	
	public JMenu getMenu() {
		JMenu menu = new JMenu("No Strain Fosmids");
		return menu;
	}

}
