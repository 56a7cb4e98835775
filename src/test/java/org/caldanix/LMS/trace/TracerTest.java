/*
 * Tests the Tracer walks through the pipeline tables. The plasmid walk runs from a gene through
 * PrimerDesign, Plasmid, Clone, DNAPrep, Bomb, Rescue, Strain and Imaging. The fosmid walk runs
 * from a gene through Fosmid, DNAPrep, Bomb, Rescue and Strain. Each test adds rows one table at a
 * time and checks the farthest step reached, the reasons given and the tracker trees' deepest
 * rows. unseed.sql runs before and after every test, so rows left by an aborted run do not leak
 * into the next.
 */
package org.caldanix.LMS.trace;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.caldanix.LMS.path.PathStatus;
import org.caldanix.db.MySql;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The walk through the pipeline tables: where it stops, its reasons and the deepest rows. */
public class TracerTest {

	/** runs the statements of a file of src/test/resources/trace */
	public static void run(String file) throws Exception {
		// Splits on a semicolon followed by whitespace up to a newline, so a semicolon inside a
		// line does not end a statement; blank pieces, such as text after the last statement, are
		// skipped.
		for (String sql : Files.readString(Paths.get("src/test/resources/trace", file)).split(";\\s*\n")) {
			if (!sql.isBlank()) {
				MySql.getMySql().execute(sql);
			}
		}
	}

	static void sql(String sql) throws Exception {
		MySql.getMySql().execute(sql);
	}

	@Before
	@After
	public void clean() throws Exception {
		run("unseed.sql");
	}

	@Test
	public void promoterWalkStopsAtTheFirstMissingStep() throws Exception {
		sql("insert into WormBaseGene (WBGene,CGC,Sequence) values ('WBTTR0001','ttr-1','TTR1.1')");
		sql("insert into Transcript (TranscriptName,Sequence,WBGene) values ('TTR1.1','TTR1.1','WBTTR0001')");
		// One Tracer serves every later call, and the results change as rows are added, so each
		// trace reads the tables as they stand at that moment.
		Tracer tracer = new Tracer();
		assertEquals("None", tracer.tracePlasmidGene("ttr-1").getFarthest());
		// With only gene and transcript rows, the walk stops before its first step and names it as
		// the reason.
		assertEquals(Arrays.asList("no PrimerDesign for ttr-1"), tracer.tracePlasmidGene("ttr-1").getReasons());
		// Steps follow walk order; element 0 is the step's name and the rest are the statements
		// that make it exist, so the Strain step needs both a Screening and a Strain row.
		String[][] steps = {
			{"PrimerDesign", "insert into PrimerDesign (Transcript,Design) values ('TTR1.1',1)"},
			{"Plasmid", "insert into Plasmid (PlasmidID,Transcript) values ('pTTR1','TTR1.1')"},
			{"Clone", "insert into Clone (CloneId,ConstructID) values ('pTTR1_c1','pTTR1')"},
			{"DNAPrep", "insert into DNAPrep (PrepID,DNAId) values ('pTTR1_c1_1','pTTR1_c1')"},
			{"Bomb", "insert into Bomb (BombID,DNAPrepID) values ('pTTR1_c1_1_1','pTTR1_c1_1')"},
			{"Rescue", "insert into Rescue (RescueID,BombID) values ('pTTR1_c1_1_1_1','pTTR1_c1_1_1')"},
			// the screening of the rescue names the strain
			{"Strain", "insert into Screening (ScreenID,RescueID,Strain,ConstructID) values ('TTR|1','pTTR1_c1_1_1_1','RWTTR1','pTTR1')",
				"insert into Strain (StrainID) values ('RWTTR1')"},
			{"Imaging", "insert into Imaging (ImagingID,StrainID) values ('RWTTR1_1','RWTTR1')"}};
		for (String[] step : steps) {
			for (int i = 1; i < step.length; i++) {
				sql(step[i]);
			}
			assertEquals(step[0], tracer.tracePlasmidGene("ttr-1").getFarthest());
			// The walk reaches the same step whether it starts from the gene name or from the
			// transcript.
			assertEquals(step[0], tracer.traceTranscript("TTR1.1").getFarthest());
		}
		// The walk can also start from the WBGene id; the Imaging row has no LMSTracking row, so
		// it is reported as untracked.
		assertEquals(Arrays.asList("Imaging RWTTR1_1: untracked"), tracer.tracePlasmidGene("WBTTR0001").getReasons());
	}

	@Test
	public void proteinWalkReasonsStatusesAndDeepestRows() throws Exception {
		sql("insert into WormBaseGene (WBGene,CGC,Sequence) values ('WBTTR0002','ttr-2','TTR2.1')");
		sql("insert into Fosmid (FosmidID,WBGene) values ('fTTR2','WBTTR0002')");
		sql("insert into DNAPrep (PrepID,DNAId) values ('fTTR2_1','fTTR2')");
		// Two bombs share one prep, and only the first gets a tracking row below.
		sql("insert into Bomb (BombID,DNAPrepID) values ('fTTR2_1_1','fTTR2_1'),('fTTR2_1_2','fTTR2_1')");
		sql("insert into LMSTracking (DBTable,Project,ID,Status,Reason) values ('Bomb','Imaging','fTTR2_1_1','Failed','no transformants')");
		Tracer tracer = new Tracer();
		TraceResult result = tracer.traceFosmidGene("ttr-2");
		assertEquals("Bomb", result.getFarthest());
		// Each Bomb row gives a reason, "Failed - reason" when tracked and "untracked" otherwise,
		// followed by the missing next step.
		assertEquals(Arrays.asList("Bomb fTTR2_1_1: Failed - no transformants", "Bomb fTTR2_1_2: untracked", "no Rescue for Bomb"), result.getReasons());

		// a strain that names its rescue ends the walk there; the deepest rows follow the longer branch
		sql("insert into Rescue (RescueID,BombID) values ('fTTR2_1_2_1','fTTR2_1_2')");
		sql("insert into Strain (StrainID,Rescue) values ('RWTTR2','fTTR2_1_2_1')");
		assertEquals("Strain", tracer.traceFosmidGene("ttr-2").getFarthest());
		ProteinTracerTree tree = new ProteinTracerTree("TTR2.1");
		// The deepest rows are the strain found on the branch through fTTR2_1_2.
		assertEquals(Arrays.asList("RWTTR2"), tree.getDeepest());
		assertEquals("Strain", tree.getDeepestTable());
		// ttr-2 has no plasmid path, so the promoter tree has no deepest rows.
		assertTrue(new PromoterTracerTree("ttr-2").getDeepest().isEmpty());

		// a step's status is the most advanced status of its rows
		sql("insert into LMSTracking (DBTable,Project,ID,Status) values ('Bomb','Imaging','fTTR2_1_2','Complete')");
		List<PathStatus> steps = tracer.fosmidSteps("ttr-2");
		// Index 2 is the Bomb step: one row Failed and one Complete gives Complete, with the count
		// of its two rows; a step with no rows shows None.
		assertEquals("Complete (2)", steps.get(2).toString());
		assertEquals("None", steps.get(5).toString());
	}
}
