/*
 * Tests four Strain repair programs and TrimWhiteSpace on rows with the TSR prefix, deleting them
 * from Strain, Rescue, Fosmid and Plasmid before and after each test. Its static sql and value
 * helpers are imported by the other tests in this package.
 */
package org.caldanix.LMS.utils;

import static org.junit.Assert.*;

import java.sql.ResultSet;

import org.caldanix.LMS.scripts.TrimWhiteSpace;
import org.caldanix.db.MySql;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The programs that repair Strain rows. */
public class StrainRepairTest {

	@Before
	@After
	public void clean() throws Exception {
		sql("delete from Strain where StrainID like 'TSR%'");
		sql("delete from Rescue where RescueID like 'TSR%'");
		sql("delete from Fosmid where FosmidID like 'TSR%'");
		sql("delete from Plasmid where PlasmidID like 'TSR%'");
	}

	@Test
	public void fixStrainSetsTheOneFosmidOrPlasmidOfItsReporter() throws Exception {
		sql("insert into Fosmid (FosmidID,TransgeneID) values ('TSRF1','TSRT1')");
		sql("insert into Plasmid (PlasmidID,PlasmidName) values ('TSRP1','TSRN1')");
		// A Fosmid strain's ReporterConstruct is matched to a fosmid's TransgeneID and a Plasmid
		// strain's to a plasmid's PlasmidName, and ConstructID takes the matching id.
		sql("insert into Strain (StrainID,ConstructType,ReporterConstruct) values ('TSR1','Fosmid','TSRT1'),('TSR2','Plasmid','TSRN1')");
		FixStrain.main(new String[0]);
		assertEquals("TSRF1", value("select ConstructID from Strain where StrainID='TSR1'"));
		assertEquals("TSRP1", value("select ConstructID from Strain where StrainID='TSR2'"));
	}

	@Test
	public void clearBrokenRescuesKeepsExistingOnes() throws Exception {
		sql("insert into Rescue (RescueID) values ('TSR_R1')");
		// TSR_gone has no Rescue row, so TSR2's Rescue is cleared to null, while TSR1's existing
		// rescue stays.
		sql("insert into Strain (StrainID,Rescue) values ('TSR1','TSR_R1'),('TSR2','TSR_gone')");
		ClearBrokenRescuesInStrains.main(new String[0]);
		assertEquals("TSR_R1", value("select Rescue from Strain where StrainID='TSR1'"));
		assertNull(value("select Rescue from Strain where StrainID='TSR2'"));
	}

	@Test
	public void crossRescuesComeFromTheProgenitor() throws Exception {
		// Only TSR2 is a cross without a rescue, so it copies TSR1's; TSR3 has a progenitor but is
		// not a cross, and TSR4 keeps its own rescue.
		sql("insert into Strain (StrainID,Rescue,IsCross,Progenitor) values ('TSR1','TSR_R1',0,null),"
				+ "('TSR2',null,1,'TSR1'),('TSR3',null,0,'TSR1'),('TSR4','TSR_own',1,'TSR1')");
		CrossRescues.main(new String[0]);
		assertEquals("TSR_R1", value("select Rescue from Strain where StrainID='TSR2'"));
		assertNull(value("select Rescue from Strain where StrainID='TSR3'"));
		assertEquals("TSR_own", value("select Rescue from Strain where StrainID='TSR4'"));
	}

	@Test
	public void trimWhiteSpaceOfOneColumn() throws Exception {
		sql("insert into Strain (StrainID,Gene,Progenitor) values ('TSR1',' unc-1 \t',' TSR0 ')");
		// Only the named column is trimmed, tab included, so Progenitor keeps its spaces.
		TrimWhiteSpace.main(new String[] { "Strain", "Gene" });
		assertEquals("unc-1", value("select Gene from Strain where StrainID='TSR1'"));
		assertEquals(" TSR0 ", value("select Progenitor from Strain where StrainID='TSR1'"));
	}

	static void sql(String sql) throws Exception {
		MySql.getMySql().execute(sql);
	}

	/**
	 * Fails with the query as message when no row comes back, and returns the first column as is,
	 * so assertNull checks for a null column on an existing row.
	 */
	static String value(String sql) throws Exception {
		ResultSet rs = MySql.getMySql().execute(sql);
		assertTrue(sql, rs.next());
		return rs.getString(1);
	}
}
