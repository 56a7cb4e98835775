/*
 * Spreadsheet panel that lists distinct genes having a fosmid whose DNA prep was used in a bomb,
 * but no strain of type Fosmid for that gene.
 */
package org.caldanix.LMS.fosmid;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class FosmidGeneBombView extends SpreadSheetPanel {

	public FosmidGeneBombView() {
		super(true);
	}
	@Override
	public void loadModelFromDB() throws Exception {
		// Because the left join keeps only unmatched genes, a single Fosmid strain for a gene
		// removes it from the list.
		String sql = "select distinct F.Gene Gene from Fosmid F join DNAPrep D on F.FosmidID=D.DNAId join Bomb B on D.PrepID=B.DNAPrepID left join (select * from Strain S where S.ConstructType='Fosmid') J on F.Gene=J.Gene where J.StrainID is null";
		super.loadModelFromDB(sql);
	}
	
	public JMenu getMenu() {
		JMenu menu = new JMenu("No Strain Fosmid_Genes");
		return menu;
	}
}
