/*
 * Tests three repair programs: FixFirstIntegration, FixGene and FailedRescues. Each test seeds
 * rows with the TRR prefix; clean deletes those rows from Strain, Rescue, Bomb, DNAPrep and
 * LMSTracking before and after every test.
 */
package org.caldanix.LMS.utils;

import static org.caldanix.LMS.utils.StrainRepairTest.sql;
import static org.caldanix.LMS.utils.StrainRepairTest.value;
import static org.junit.Assert.*;

import org.caldanix.LMS.scripts.FailedRescues;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The programs that repair Rescue rows and their genes and tracking. */
public class RescueRepairTest {

	@Before
	@After
	public void clean() throws Exception {
		sql("delete from Strain where StrainID like 'TRR%'");
		sql("delete from Rescue where RescueID like 'TRR%'");
		sql("delete from Bomb where BombID like 'TRR%'");
		sql("delete from DNAPrep where PrepID like 'TRR%'");
		sql("delete from LMSTracking where ID like 'TRR%'");
	}

	@Test
	public void firstIntegrationOfRescuesInStrains() throws Exception {
		// TRR_1 and TRR_4 are in strains with FirstIntegration 0, so both become 100 with a note,
		// appended after a newline to existing notes; TRR_2 is in no strain and keeps 0; TRR_3
		// already has 7 and keeps it.
		sql("insert into Rescue (RescueID,Notes,FirstIntegration) values ('TRR_1','seen',0),('TRR_2','kept',0),('TRR_3','set',7),('TRR_4',null,0)");
		sql("insert into Strain (StrainID,Rescue) values ('TRR1','TRR_1'),('TRR3','TRR_3'),('TRR4','TRR_4')");
		FixFirstIntegration.main(new String[0]);
		assertEquals("100", value("select FirstIntegration from Rescue where RescueID='TRR_1'"));
		assertEquals("seen\nFirstIntegration changed to 100", value("select Notes from Rescue where RescueID='TRR_1'"));
		assertEquals("FirstIntegration changed to 100", value("select Notes from Rescue where RescueID='TRR_4'"));
		assertEquals("0", value("select FirstIntegration from Rescue where RescueID='TRR_2'"));
		assertEquals("7", value("select FirstIntegration from Rescue where RescueID='TRR_3'"));
	}

	@Test
	public void genesFollowPrepThenBomb() throws Exception {
		// Bomb TRRB1 takes unc-1 from its prep, and rescue TRR_1 then gets unc-1 rather than the
		// bomb's old name, so preps are applied to bombs before bombs to rescues; TRR_2's "other"
		// becomes its bomb's "kept".
		sql("insert into DNAPrep (PrepID,GeneName) values ('TRRP1','unc-1'),('TRRP2','kept')");
		sql("insert into Bomb (BombID,Gene,DNAPrepID) values ('TRRB1','old','TRRP1'),('TRRB2','kept','TRRP2')");
		sql("insert into Rescue (RescueID,BombID,Gene) values ('TRR_1','TRRB1','old'),('TRR_2','TRRB2','other')");
		FixGene.main(new String[0]);
		assertEquals("unc-1", value("select Gene from Bomb where BombID='TRRB1'"));
		assertEquals("kept", value("select Gene from Bomb where BombID='TRRB2'"));
		assertEquals("unc-1", value("select Gene from Rescue where RescueID='TRR_1'"));
		assertEquals("kept", value("select Gene from Rescue where RescueID='TRR_2'"));
	}

	@Test
	public void completeRescuesWithoutIntegrationFail() throws Exception {
		// Only TRR_1 is Complete with FirstIntegration 0 and no SecondIntegration, so it alone
		// becomes Failed with reason No Dauers; TRR_2 has a second integration and TRR_3 is
		// Pending.
		sql("insert into Rescue (RescueID,FirstIntegration,SecondIntegration) values ('TRR_1',0,null),('TRR_2',0,3),('TRR_3',null,null)");
		sql("insert into LMSTracking (DBTable,Project,ID,Status) values ('Rescue','Imaging','TRR_1','Complete'),"
				+ "('Rescue','Imaging','TRR_2','Complete'),('Rescue','Imaging','TRR_3','Pending')");
		FailedRescues.main(new String[0]);
		assertEquals("Failed No Dauers", value("select concat(Status,' ',Reason) from LMSTracking where ID='TRR_1'"));
		assertEquals("Complete", value("select Status from LMSTracking where ID='TRR_2'"));
		assertEquals("Pending", value("select Status from LMSTracking where ID='TRR_3'"));
	}
}
