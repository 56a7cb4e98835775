/*
 * Single-cell sample cell whose ID is name_unique and which submits three grid stages for that
 * sample. submit creates the sample and Merged folders, opens a qsub script through GridSubmit,
 * and writes the commands for DupRemove, SplitIntoCells or GeneCounts. It stamps the stage as
 * submitted and clears its completed time. The job is given this class's main with the stage and
 * sample ID, and main stamps the completed column in sciSample. Stages feed each other: DupRemove
 * fills Merged, SplitIntoCells splits Merged's sam files and writes barcode_sample.txt, and
 * GeneCounts reads both.
 */
package org.caldanix.LMS.sci;

import java.io.File;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.RNASeq.AlignReference;
import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.grid.GridSubmit;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.GridSubmittable;

public class SampleID  extends TextCell implements GridSubmittable {

	public SampleID() {
		inputs.put("SampleDirectory", null);
		inputs.put("DupRemoveDirectory", null);
		inputs.put("SampleName",  null);
		inputs.put("DupRemovedSubmitted", null);
		inputs.put("DupRemovedCompleted", null);
		inputs.put("SplitSubmitted", null);
		inputs.put("SplitCompleted", null);
		inputs.put("GeneCountSubmitted", null);
		inputs.put("GeneCountCompleted",  null);
		inputs.put("rtBarcodeFile", null);
		inputs.put("Cutoff",  null);
		inputs.put("SampleIDFile", null);
		inputs.put("Reference",  null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		// The unique part comes from whichever input fired the event, so sample S and source value
		// 7 give S_7.
		String unique = ((CellBase)ce.getSource()).getValueAsString();
		String sample = inputs.get("SampleName").getValueAsString();
		if (sample.equals("")) {
			return;
		}
		
		setValue(String.format("%s_%s",  sample, unique));
	}
	
	/**
	 * Collects this sample's alignment IDs whose tracking row is Active in the SingleCell project
	 * for table sciAlignment, in result order.
	 */
	public List<String> activeAlignments() throws Exception {
		ArrayList<String> aligns = new ArrayList<String>();
		
		MySql sw = MySql.getMySql();
		PreparedStatement state = sw.getStatement("SELECT * FROM sciAlignment A join LMSTracking T on A.AlignmentID=T.ID where A.SampleID = ? and T.Status = ? and T.Project = ? and T.DBTable = ?");
		state.setString(1, this.getValueAsString());
		state.setString(2, "Active");
		state.setString(3, "SingleCell");
		state.setString(4, "sciAlignment");
		ResultSet rs = state.executeQuery();
		while (rs.next()) {
			aligns.add(rs.getString("AlignmentID"));
		}
		return aligns;		
	}

	@Override
	public void submit(String program, int cores, int memory, int hours, String queue, String arrayjob, int concurrent) throws Exception {
		String sampleDir = inputs.get("SampleDirectory").getValueAsString();
		File sampleDirFile = new File(sampleDir);
		String sampleID = this.getValueAsString();
		// mkdir -p keeps existing folders, and waitFor ensures each exists before later steps list
		// or write into it.
		ProcessBuilder pb = new ProcessBuilder("mkdir", "-p", sampleDir);
		Process p = pb.start();
		p.waitFor();
		
		File mergedDir = new File(sampleDir, "Merged");
		pb = new ProcessBuilder("mkdir", "-p", mergedDir.getPath());
		p = pb.start();
		p.waitFor();
		
		GridSubmit gs = new GridSubmit(sampleID, program, sampleDirFile);
		gs.setRuntime(hours);
		gs.setMemory(memory);
		gs.setSlots(cores);
		gs.setQueue(queue);
		
		PrintWriter qsubStream = gs.initializeQsub();
		
		if (program.equals("DupRemove")) {
			String dupRemoveDir = inputs.get("DupRemoveDirectory").getValueAsString();
			pb = new ProcessBuilder("mkdir", "-p", dupRemoveDir);
			p = pb.start();
			p.waitFor();
			
			List<String> alignIDs = this.activeAlignments();
			// With no active alignment, the method returns before the stamps, runJavaClass and
			// run, so no job is submitted.
			if (alignIDs.isEmpty()) return;
			ArrayList<String> filterDirs = new ArrayList<String>();
			for (String alignID : alignIDs) {
				filterDirs.add(FilterDirectory.getDirectory(alignID));
			}
		
			// File names come only from the first filter folder; the same names are then read from
			// every filter folder.
			File[] files = new File(filterDirs.get(0)).listFiles();
			if (files == null) {
				throw new Exception(String.format("Filter directory '%s' for alignment %s is missing or cannot be listed", filterDirs.get(0), alignIDs.get(0)));
			}
			ArrayList<String> sampleFileNames = new ArrayList<String>();
			
			for (File file : files) {
				if (file.getName().endsWith("bam")) {
					sampleFileNames.add(file.getName());
				}
			}

			// Completion is cleared so it stays blank until main records it.
			inputs.get("DupRemovedSubmitted").setValue(new Date());
			inputs.get("DupRemovedCompleted").setValue(null);
			
			qsubStream.println("module load python/2-anaconda");
			qsubStream.println("module load samtools/latest");
			for (String sampleName : sampleFileNames) {
				// The first six characters name the output, so AB1234_x.bam gives AB1234.sam in
				// Merged and in the duplicate-removed folder; a shorter name throws.
				String sample = sampleName.substring(0, 6);
				File mergeFile = new File(mergedDir, sampleName);
				// Each line merges the same-named BAM from every filter folder to stdout, pipes it
				// through samtools view -h into the merged SAM, then runs duplicate removal.
				qsubStream.printf("samtools merge -@ %d - ", cores, mergeFile.getPath());
				for (String filter : filterDirs) {
					qsubStream.printf("%s/%s ", filter, sampleName);
				}
				String mergedSam = String.format("%s/%s.sam", mergedDir, sample);
				String dupRemovedSam = String.format("%s/%s.sam", dupRemoveDir, sample);
				qsubStream.printf("|samtools view -h - > %s \n", mergedSam);
				qsubStream.printf("python /net/labshare/vol9/SingleCell/scripts/rm_dup_barcode_UMI.py %s %s 1\n", mergedSam, dupRemovedSam);
			}
		}
		
		else if (program.equals("SplitIntoCells")) {
			inputs.get("SplitSubmitted").setValue(new Date());
			inputs.get("SplitCompleted").setValue(null);
			
			String barcodeFile = inputs.get("rtBarcodeFile").getValueAsString();
		
			File samSplitted = new File(sampleDir, "sam_splitted");
			pb = new ProcessBuilder("mkdir", "-p", samSplitted.getPath());
			p = pb.start();
			p.waitFor();
			
			int cutoff = Integer.valueOf(inputs.get("Cutoff").getValueAsString());
			
			qsubStream.println("module load python/2-anaconda");
			// Merged is listed at submit time, so only sam files already present then are split.
			File[] files = mergedDir.listFiles();
			for (File file : files) {
				if (file.getName().endsWith("sam")) {
					qsubStream.printf("python /net/labshare/vol9/SingleCell/scripts/sam_split.py %s %s %s %d \n", file.getPath(), barcodeFile, samSplitted.getPath(), cutoff);
				}
			}
			
			// The sample lists are joined, copied to barcode_sample.txt for GeneCounts, and the
			// txt and png outputs move to a freshly recreated report folder.
			qsubStream.printf("cat %s/*sample_list.txt > %s/All_samples.txt \n", samSplitted.getPath(), samSplitted.getPath());
			qsubStream.printf("cp %s/All_samples.txt %s/barcode_sample.txt \n", samSplitted.getPath(), sampleDir);
			File reportDir = new File(new File(sampleDir, "report"), "barcode_read_distribution");
			qsubStream.printf("rm -rf %s\n", reportDir.getPath());
			qsubStream.printf("mkdir -p %s \n", reportDir.getPath());

			qsubStream.printf("mv %s/*.txt %s \n", samSplitted.getPath(), reportDir.getPath());
			qsubStream.printf("mv %s/*.png %s \n", samSplitted.getPath(), reportDir.getPath());
			
		}
		
		else if (program.equals("GeneCounts")) {
			inputs.get("GeneCountSubmitted").setValue(new Date());
			inputs.get("GeneCountCompleted").setValue(null);
			
			// Reference must be an AlignReference; its HTSeq GFF drives the count script.
			AlignReference alignRef = (AlignReference)inputs.get("Reference");
			File samSplitted = new File(sampleDir, "sam_splitted");
			File sampleIDFile = new File(sampleDir, "barcode_sample.txt");
			qsubStream.println("module load python/2-anaconda");
			qsubStream.printf("python /net/labshare/vol9/SingleCell/scripts/sciRNASeq_count_cele_htseq.py %s %s %s %d \n", alignRef.getHTSeqGFF(), samSplitted.getPath(), sampleIDFile.getPath(), cores);
			
			File reportDir = new File(new File(sampleDir, "report"), "gene_count");
			qsubStream.printf("mkdir -p %s\n", reportDir.getPath());
			
			// Per-cell count and report files are concatenated into .MM files, then deleted.
			qsubStream.printf("cat %s/*.count > %s/count.MM\n", samSplitted.getPath(), reportDir.getPath());
			qsubStream.printf("rm -f %s/*.count\n", samSplitted.getPath());
			qsubStream.printf("cat %s/*.report > %s/report.MM\n", samSplitted.getPath(), reportDir.getPath());
			qsubStream.printf("rm -f %s/*.report\n", samSplitted.getPath());
			qsubStream.printf("mv %s/*_annotate.txt %s\n", samSplitted.getPath(), reportDir.getPath());
		}
		
		// A program matching none of the stages adds no commands but still submits the job with
		// the callback.
		ArrayList<String> args = new ArrayList<String>();
		args.add(program);
		args.add(sampleID);
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.sci.SampleID", args);
		
		gs.run();
	}
	
	// after using the grid to process single cell fastq files, the java class that manages the sciSample table is used to update the db
	public static void main(String[] args) throws Exception {
		// args[0] is the stage and args[1] the sample ID, as submit passes them; other stage names
		// do nothing.
		if (args[0].equals("DupRemove")) {
			MySql sw = MySql.getMySql();
			PreparedStatement state = sw.getStatement("update sciSample set DupRemovedCompleted = ? where SampleID = ?");
			state.setTimestamp(1, new Timestamp((new Date()).getTime()));
			state.setString(2, args[1]);
			state.execute();
		}
		
		else if (args[0].equals("SplitIntoCells")) {
			MySql sw = MySql.getMySql();
			PreparedStatement state = sw.getStatement("update sciSample set SplitCompleted = ? where SampleID = ?");
			state.setTimestamp(1, new Timestamp((new Date()).getTime()));
			state.setString(2, args[1]);
			state.execute();
		}
		
		else if (args[0].equals("GeneCounts")) {
			MySql sw = MySql.getMySql();
			PreparedStatement state = sw.getStatement("update sciSample set GeneCountCompleted = ? where SampleID = ?");
			state.setTimestamp(1, new Timestamp((new Date()).getTime()));
			state.setString(2, args[1]);
			state.execute();			
		}
	}
}
