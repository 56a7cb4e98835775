/*
 * Tests two ways of submitting grid jobs against the grid commands found on PATH. The first goes
 * through the sciSample sheet's menu, which submits one job per selected row and later reads the
 * jobs' error files back into the rows. The second calls the GridSubmitOld helpers and GridSubmit
 * directly. Each test writes rows or job files, starts the jobs, and polls each job's numbered
 * output files with waitForJob until they show completion before asserting. Database rows and the
 * files made by qsubFile and scriptFile are deleted in finally blocks, even when an assertion
 * fails.
 */
package org.caldanix.grid;

import static org.caldanix.LMS.RNASeq.merged.MergedChainsTest.item;
import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.PreparedStatement;

import javax.json.JsonObject;

import org.caldanix.LMS.RNASeq.GridSubmitOld;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.caldanix.spreadsheet.config.SpreadSheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Both ways of submitting grid jobs, through the grid stand-in of stubs/bin (on PATH: see pom.xml).
 */
public class GridSubmitTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** files of the job in dir with that suffix (o or e) */
	static File[] jobFiles(File dir, String job, String suffix) {
		// Matches names such as job.o12 or job.e3: the job name, a dot, the suffix letter and one
		// or more digits. The job name enters the pattern as is, and the ids used here hold only
		// letters, digits and underscores.
		return dir.listFiles((d, name) -> name.matches(job + "\\." + suffix + "\\d+"));
	}

	/** waits for n runs of the job: the stand-in's output file has a date line at start and end */
	static void waitForJob(File dir, String job, int n) throws Exception {
		// Polls up to 300 times with 100 ms sleeps, about 30 seconds in all. Each run leaves its
		// own numbered output file, so n=2 waits for two finished runs of the same job name.
		for (int i = 0; i < 300; i++) {
			int done = 0;
			for (File out : jobFiles(dir, job, "o")) {
				done += Files.readAllLines(out.toPath()).size() >= 2 ? 1 : 0;
			}
			if (done >= n) {
				return;
			}
			Thread.sleep(100);
		}
		fail("job " + job + " did not finish in " + dir);
	}

	@Test
	public void sheetSubmitsSelectedRowsAndReadsTheirErrorFiles() throws Exception {
		String[] ids = {"GridTest_A", "GridTest_B"};
		// Each sample gets its own temporary folder, stored as its SampleDirectory so that its job
		// writes there.
		File[] dirs = {tmp.newFolder("A"), tmp.newFolder("B")};
		MySql db = MySql.getMySql();
		LabMan labMan = null;
		try {
			for (int i = 0; i < 2; i++) {
				// For each id, a sample row and a Pending LMSTracking row under project SingleCell
				// are inserted; the finally block deletes both.
				PreparedStatement state = db.getStatement("insert into sciSample(SampleID,SampleDirectory,rtBarcodeFile,Cutoff) values(?,?,?,5)");
				state.setString(1, ids[i]);
				state.setString(2, dirs[i].getPath());
				state.setString(3, new File(dirs[i], "rt.txt").getPath());
				state.execute();
				state = db.getStatement("insert into LMSTracking(DBTable,Project,ID,Status) values('sciSample','SingleCell',?,'Pending')");
				state.setString(1, ids[i]);
				state.execute();
			}
			labMan = new LabMan(new Object[]{"configs/sciSample.xml"});
			// The newest entry of the static SpreadSheet.allPanels is taken as the sciSample panel
			// that LabMan just opened, so this relies on LabMan adding its panel last.
			SpreadSheetPanel panel = SpreadSheet.allPanels.get(SpreadSheet.allPanels.size() - 1);
			int[] rows = new int[2];
			for (int i = 0; i < 2; i++) {
				// Row index of each sample by its SampleID, searching from row 0; the same indices
				// are used to select rows and to read cells later.
				rows[i] = panel.getModel().findRecordMatchingValues(new String[]{"SampleID"}, new String[]{ids[i]}, 0);
			}
			panel.setSelectedRows(rows);
			// item finds a menu entry by its exact text; clicking SplitIntoCells submits one job
			// per selected row.
			item(panel.menu, "SplitIntoCells").doClick();

			for (int i = 0; i < 2; i++) {
				String job = "SplitIntoCells_" + ids[i];
				// Job names are the program, an underscore and the sample id, for example
				// SplitIntoCells_GridTest_A.
				waitForJob(dirs[i], job, 1);
				// the job file moves into the sample folder, and its commands wrote there
				String jobFile = new String(Files.readAllBytes(GridSubmitOld.qsubFile(ids[i], "SplitIntoCells").toPath()));
				assertTrue(jobFile.contains("cd " + dirs[i].getPath() + "\n"));
				assertTrue(new File(dirs[i], "barcode_sample.txt").exists());
			}

			// Reads each selected row's job error files back into its GridErrorFiles and error
			// columns.
			item(panel.menu, "Update from Grid Error Files").doClick();
			for (int i = 0; i < 2; i++) {
				File[] errs = jobFiles(dirs[i], "SplitIntoCells_" + ids[i], "e");
				assertEquals(1, errs.length);
				// GridErrorFiles holds a JSON object that maps the program name to the path of its
				// error file.
				assertEquals("{\"SplitIntoCells\":\"" + errs[0].getPath() + "\"}", panel.getValue(rows[i], "GridErrorFiles"));
				// the cells of the error columns: the job's error file (not empty: the globs failed) or none
				assertEquals(errs[0].getPath(), panel.getValue(rows[i], "SplitError"));
				// No duplicate-removal job ran for these samples, so that column shows No File.
				assertEquals("No File", panel.getValue(rows[i], "DupRemoveError"));
			}
		} finally {
			if (labMan != null) {
				labMan.dispose();
			}
			// Cleanup runs after a failed assertion too, so reruns find no leftover rows or job
			// files for these ids.
			for (String id : ids) {
				PreparedStatement state = db.getStatement("delete from sciSample where SampleID=?");
				state.setString(1, id);
				state.execute();
				state = db.getStatement("delete from LMSTracking where DBTable='sciSample' and ID=?");
				state.setString(1, id);
				state.execute();
				GridSubmitOld.qsubFile(id, "SplitIntoCells").delete();
				GridSubmitOld.scriptFile(id, "SplitIntoCells", "").delete();
			}
		}
	}

	@Test
	public void oldLauncherRunsAndNewestErrorFileOfEachProgramIsReported() throws Exception {
		File dir = tmp.getRoot();
		String id = "GridTest_Old";
		File[] errs = new File[3];
		// Express runs twice and Align once, all in one folder, so latestErrorFiles has to pick
		// the newer of the two Express error files.
		String[] progs = {"Express", "Express", "Align"};
		try {
			for (int i = 0; i < 3; i++) {
				File qsub = GridSubmitOld.qsubFile(id, progs[i]);
				File launcher = GridSubmitOld.scriptFile(id, progs[i], "");
				// Ties the launcher to the working folder and the qsub job file; startSubmission
				// later runs this launcher.
				GridSubmitOld.writeScriptFile(launcher, dir, qsub);
				// as merged.ExpressionID.submit does it outside the GUI
				PrintWriter writer = GridSubmitOld.initializeQsub(qsub, LabMan.gridMemory.get("HTSeq"), 100, LabMan.grid);
				writer.printf("cd %s\n", dir.getPath());
				writer.printf("echo run %d > %s.out\n", i, progs[i]);
				GridSubmitOld.runFinisher(writer, progs[i], id, 20);
				writer.close();
				GridSubmitOld.startSubmission(launcher.getPath());
				// The second iteration is the second Express run, so it waits for two finished
				// output files under that job name.
				waitForJob(dir, progs[i] + "_" + id, i == 1 ? 2 : 1);
				for (File e : jobFiles(dir, progs[i] + "_" + id, "e")) {
					// errs[0] is the first Express error file. On the second Express run the loop
					// keeps the other file, so errs[1] is the newer one. Only Align's own file
					// matches for Align.
					if (!e.equals(errs[0])) {
						errs[i] = e;
					}
				}
				assertEquals("run " + i + "\n", new String(Files.readAllBytes(new File(dir, progs[i] + ".out").toPath())));
				// The one-second pause makes the second Express error file strictly newer than the
				// first, even where file times have one-second resolution.
				Thread.sleep(1000);
			}
			JsonObject json = GridSubmitOld.latestErrorFiles(dir);
			// There is one key per program, not per file. A folder that does not exist yields an
			// empty object rather than an exception.
			assertEquals(2, json.size());
			assertEquals(errs[1].getPath(), json.getString("Express"));
			assertEquals(errs[2].getPath(), json.getString("Align"));
			assertEquals(0, GridSubmitOld.latestErrorFiles(new File(dir, "missing")).size());
		} finally {
			for (String prog : progs) {
				GridSubmitOld.qsubFile(id, prog).delete();
				GridSubmitOld.scriptFile(id, prog, "").delete();
			}
		}
	}

	@Test
	public void jobsRunJavaWithTheDatabaseSettingsSetInThisJvm() throws Exception {
		String id = "GridTest_Db";
		// Set before any job file is written; both job files must carry the setting, quoted, on
		// their java command line.
		System.setProperty("lms.db.user", "lms");
		try {
			GridSubmit gs = new GridSubmit(id, "CalcDupRate", tmp.getRoot());
			gs.initializeQsub();
			// GridSubmit writes its own job file through its writer; runJavaClass adds a java line
			// that runs Finisher with the id and Seldup.
			gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.Finisher", java.util.List.of(id, "Seldup"));
			// The older helper writes a second job file, so both submission paths are checked for
			// the same setting.
			PrintWriter writer = GridSubmitOld.initializeQsub(GridSubmitOld.qsubFile(id, "Express"), 8, 1, null);
			GridSubmitOld.runFinisher(writer, "Express", id, 20);
			// Both writers are closed before the files are read, so their buffered lines have
			// reached the files.
			gs.writer.close();
			writer.close();
			// only the settings that are set: the job's java reaches the database the sheet reads
			assertTrue(Files.readString(GridSubmitOld.qsubFile(id, "CalcDupRate").toPath()).contains("java '-Dlms.db.user=lms' -cp "));
			assertTrue(Files.readString(GridSubmitOld.qsubFile(id, "Express").toPath()).contains("java '-Dlms.db.user=lms' -Xms2G"));
		} finally {
			// Clearing the property keeps later tests in this JVM from writing it into their jobs.
			System.clearProperty("lms.db.user");
			GridSubmitOld.qsubFile(id, "CalcDupRate").delete();
			GridSubmitOld.qsubFile(id, "Express").delete();
		}
	}
}
