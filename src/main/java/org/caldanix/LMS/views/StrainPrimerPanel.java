/*
 * Spreadsheet panel listing plasmid-type strains joined to their plasmid and matching primer
 * designs, with an empty StrainPrimer menu.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class StrainPrimerPanel extends SpreadSheetPanel
{
	@Override
	public void loadModelFromDB() throws Exception {
		// Primer designs must match the plasmid on both Transcript and Design, and the inner joins
		// drop strains that lack either match.
		String sql = "select *  from Strain S join Plasmid P on S.ConstructID=P.PlasmidID "
				+ " join \nPrimerDesign D on D.Transcript=P.Transcript and D.Design=P.Design\n"
				+ "where ConstructType = 'Plasmid'";
		loadModelFromDB(sql);
	}
	@Override
	public JMenu getMenu() {
		return new JMenu("StrainPrimer");
	}

}
