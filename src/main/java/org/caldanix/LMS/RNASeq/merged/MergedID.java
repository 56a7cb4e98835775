/*
 * Spreadsheet cell that holds a merged library's ID and, through submit, writes grid jobs for
 * merging its BAMs and for the steps that follow. submit builds a GridSubmit in the Directory
 * input, and one step method appends shell lines and Java runs to the job script before the job is
 * run. Each step method stamps its own submitted date and blanks the inputs whose results the new
 * run will replace. submit refuses duplicate-rate calculation and read counting until
 * MergeCompleted is set, and refuses duplicate removal until PCRDupRate is set. Static helpers
 * read and update the RNASeqMerged table, and main scales wig files for the generated scripts.
 */
package org.caldanix.LMS.RNASeq.merged;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.RNASeq.Bams;
import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.grid.GridSubmit;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.GridSubmittable;

public class MergedID extends TextCell implements GridSubmittable {

	/**
	 * Registers the input cells this cell reads by name; each entry starts null, and the methods
	 * below call inputs.get(key).getValueAsString() without null checks, so every key they use has
	 * to be bound to a cell before submit or stateChanged runs.
	 */
	public MergedID() {
		inputs.put("Directory", null);
		inputs.put("InputBAMs", null);
		inputs.put("LibraryID", null);
		inputs.put("MergeSubmitted", null);
		inputs.put("MergeCompleted", null);
		inputs.put("DupCalcSubmitted", null);
		inputs.put("DupRemoveSubmitted", null);
		inputs.put("DupRemovedCompleted", null);
		inputs.put("PCRDupRate", null);
		inputs.put("DupsRemoved", null);
		inputs.put("GenomeReads", null);
		inputs.put("GenomeUniqueReads", null);
		inputs.put("XomeReads", null);
		inputs.put("rRNAReads", null);
		inputs.put("ReadCountSubmitted", null);
		inputs.put("GenomeBAM", null);
	}

	/**
	 * Configures one grid job named by the merged ID with the given runtime, memory, slots and
	 * queue, dispatches on the program name to a step that appends to the job script, and submits
	 * it. The stage checks compare the prerequisite's text with the empty string, so a blank cell
	 * blocks the step.
	 */
	@Override
	public void submit(String program, int cores, int memory, int hours, String queue, String arrayjob, int concurrent) throws Exception {
		String dir = inputs.get("Directory").getValueAsString();
		File dirFile = new File(dir);
		String mergedID = this.getValueAsString();
		GridSubmit gs = new GridSubmit(mergedID,program,dirFile);
		gs.setRuntime(hours);
		gs.setMemory(memory);
		gs.setSlots(cores);
		gs.setQueue(queue);
		PrintWriter qsubStream = gs.initializeQsub();
		if (program.equals("Merge")) {
			this.submitMerge(gs, qsubStream);
		} else if (program.equals("CalcDupRate")) {
			// A blocked step shows a dialog, closes the script stream and returns before gs.run,
			// so no job is submitted and no dates change.
			if (inputs.get("MergeCompleted").getValueAsString().equals("")) {
				JOptionPane.showMessageDialog(panel, String.format("Merge has not been completed for %s\nDup Rate Calculation Not Submitted", this.getValueAsString()));
				qsubStream.close();
				return;
			}
			this.submitDupRateCalc(gs, qsubStream);
		} else if (program.equals("RemoveDups")) {
			if (inputs.get("PCRDupRate").getValueAsString().equals("")) {
				JOptionPane.showMessageDialog(panel, String.format("PCR Duplication Rate has not been calculated for %s\nRemoval Not Submitted", this.getValueAsString()));
				qsubStream.close();
				return;
			}
			submitDupRemoval(gs, qsubStream);
		} else if (program.equals("ReadCounts")) {
			if (inputs.get("MergeCompleted").getValueAsString().equals("")) {
				JOptionPane.showMessageDialog(panel, String.format("Merge has not been completed for %s\nRead Counting Not Submitted", this.getValueAsString()));
				qsubStream.close();
				return;
			}
			submitReadCounts(gs, qsubStream);
		} else if (program.equals("BigWig")) {
			submitBigWig(gs, qsubStream);
		} else if (program.equals("UniqueReads")) {
			submitUniqueReads(gs,qsubStream);
		} else if (program.equals("ExonCounts")) {
			// Counts are made twice, for the genome BAM and for its unique counterpart, e.g.
			// dir/Aligned.toGenome.out.bam gives dir/Aligned.toGenome.unique.bam, the name
			// UniqueMergedBam writes.
			String genomeBAM = inputs.get("GenomeBAM").getValueAsString();
			onlyExonCounts(genomeBAM, gs, qsubStream);
			String uniqueBAM = genomeBAM.replace("out.bam", "unique.bam");
			onlyExonCounts(uniqueBAM, gs, qsubStream);
		}
		gs.run();
	}

	/**
	 * Appends a name sort of genomeBAM, then ExonicBam (name-sorted BAM, exon GFF, output path)
	 * and ExonSummary (exonic BAM, same GFF). Names come from text replacement, e.g.
	 * Aligned.toGenome.out.bam gives Aligned.toGenome.out.name.sorted.bam and then
	 * Aligned.toGenome.out.name.sorted.WS260.exonic.bam; replace acts on every ".bam" in the path.
	 */
	public void onlyExonCounts(String genomeBAM, GridSubmit gs, PrintWriter writer) throws Exception {
		String label = "WS260";
		String nameSortedBAM = genomeBAM.replace(".bam",".name.sorted.bam");
		String exonicBAM = nameSortedBAM.replace(".bam","."+label+".exonic.bam");
		
		writer.println("module load samtools/latest");
		writer.println("rm -f *tmp*bam");
		writer.printf("samtools sort -n -O BAM -t HI -@ 3 -o %s %s\n", nameSortedBAM, genomeBAM);
		
		String gff = "/net/labshare/vol9/References/WS260/NonOverlappingExons.gff3";
	
		ArrayList<String> args = new ArrayList<>();
		args.add(nameSortedBAM);
		args.add(gff);
		args.add(exonicBAM);
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.merged.ExonicBam", args);

		args.clear();
		args.add(exonicBAM);
		args.add(gff);
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.merged.ExonSummary", args);
	}

	/**
	 * Runs the same sort and exon steps against another GFF, then turns the exonic BAM into
	 * coordinate-sorted, wig, scaled wig, bigWig and bedGraph files. For Aligned.toGenome.out.bam
	 * the chain runs through Aligned.toGenome.out.coord.sorted.Ensembl.exonic.bam, .wig and
	 * .scaled.wig, while the .bw and .bedGraph names derive from the unscaled .wig name.
	 */
	public void submitExonCounts(String genomeBAM, GridSubmit gs, PrintWriter writer) throws Exception {
		String id = getValueAsString();

		String label = "Ensembl";
		String nameSortedBAM = genomeBAM.replace(".bam",".name.sorted.bam");
		String exonicBAM = nameSortedBAM.replace(".bam","."+label+".exonic.bam");
		
		String coordBAM = exonicBAM.replace("name.sorted", "coord.sorted");
		String wig = coordBAM.replace(".bam",".wig");
		String scaledWig = wig.replace(".wig",".scaled.wig");
		String bigWig = wig.replace(".wig",".bw");
		String bedGraph = bigWig.replace(".bw",".bedGraph");

		String epicBWFile;
		// Any "unique" in the path, not just in the file name, selects the unique remote names.
		if (genomeBAM.contains("unique")) {
			epicBWFile = String.format("%s.unique.wormbase.bw", id);
		} else {
			epicBWFile = String.format("%s.all.wormbase.bw", id);
		}
		String epicBedGraph = epicBWFile.replace(".bw",".bedGraph");
		
		writer.println("module load samtools/latest");
		writer.println("rm -f *tmp*bam");
		writer.printf("samtools sort -n -O BAM -t HI -@ 3 -o %s %s\n", nameSortedBAM, genomeBAM);
		
		String gff = "/net/labshare/vol9/References/Ensembl/NonOverlappingExons.gff3";
	
		ArrayList<String> args = new ArrayList<>();
		args.add(nameSortedBAM);
		args.add(gff);
		args.add(exonicBAM);
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.merged.ExonicBam", args);

		args.clear();
		args.add(exonicBAM);
		args.add(gff);
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.merged.ExonSummary", args);

		writer.printf("samtools sort -O BAM -@ 3 -o %s %s\n", coordBAM, exonicBAM);
		writer.println("module load java/8u25");
		writer.printf("java -jar /net/labshare/vol9/bam2wig.jar -w 1 -s 1 -t -o %s %s\n", wig, coordBAM);
		// Normalises coverage to 2e7 reads, e.g. GenomeReads 40,000,000 gives 0.5; a blank or
		// non-numeric GenomeReads throws NumberFormatException after the lines above are already
		// written.
		double scale = 2e7/Double.valueOf(inputs.get("GenomeReads").getValueAsString());
		// Runs this class's main on the job host, which multiplies each data line of the wig by
		// the factor printed here with %f.
		writer.printf("java -cp /nfs/labshare/tools3/LabManagement.jar org.caldanix.LMS.RNASeq.merged.MergedID %s %f %s\n", wig, scale, scaledWig);
		writer.printf("/net/labshare/vol9/wigToBigWig -clip %s /net/labshare/vol9/ce11.chrom.sizes %s\n", scaledWig, bigWig);
		writer.printf("/net/labshare/vol9/bigWigToBedGraph  %s  %s\n", bigWig, bedGraph);
		writer.printf("rm -f %s \n", nameSortedBAM);
		writer.printf("rm -f %s \n", coordBAM);
		writer.printf("rm -f %s \n", scaledWig);
		writer.printf("ssh webhost.example mv %s /data/www/site/labshare/html/FACS/%s \n", bigWig, epicBWFile);
		writer.printf("ssh webhost.example mv %s /data/www/site/labshare/html/FACS/%s \n", bedGraph, epicBedGraph);
	}
	
	/**
	 * Writes the bigWig script into the merge directory and adds its path as one line of the job,
	 * so the job runs it as a command; buildBigWig marks the file executable for that.
	 */
	public void submitBigWig(GridSubmit gs, PrintWriter writer) throws Exception {
		File script = buildBigWig();
		writer.println(script.getPath());
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		// Rebuilds the merged ID from LibraryID and the changed cell's value, e.g. library L12 and
		// value 3 give L12_Merged3; with a blank LibraryID the current value is kept.
		String unique = ((CellBase)event.getSource()).getValueAsString();
		String library = inputs.get("LibraryID").getValueAsString();
		if (library.equals("")) {
			return;
		}
		this.setValue(String.format("%s_Merged%s", library, unique));
	}
	
	/**
	 * UniqueMergedBam takes the sort.bam path, sorted here from the merge's
	 * Aligned.toGenome.out.bam, as its input genome BAM. Afterwards, mv -f replaces
	 * Aligned.toGenome.out.bam with that file.
	 */
	public void submitUniqueReads(GridSubmit gs, PrintWriter writer) throws Exception {
		String dir = inputs.get("Directory").getValueAsString();
		String mergeID = getValueAsString();
		File bam = new File(dir, "Aligned.toGenome.out.bam");
		File sortedBam = new File(dir, "Aligned.toGenome.sort.bam");
		writer.println("module load samtools/latest");
		writer.printf("samtools sort -o %s %s\n", sortedBam.getPath(), bam.getPath());
		ArrayList<String> args = new ArrayList<>();
		args.add(mergeID);
		args.add(sortedBam.getPath());
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.merged.UniqueMergedBam", args);
		writer.printf("mv -f %s %s\n", sortedBam.getPath(), bam.getPath());
	}
		
	/**
	 * Appends a run of the BAMs class for this merge ID, then stamps ReadCountSubmitted and blanks
	 * the read counts that run will replace.
	 */
	public void submitReadCounts(GridSubmit gs, PrintWriter writer) throws Exception {
		String mergeID = getValueAsString();
		ArrayList<String> args = new ArrayList<>();
		args.add(mergeID);
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.merged.BAMs", args);
		
		// set the submit date and clear the results
		inputs.get("ReadCountSubmitted").setValue(new Date());
		inputs.get("GenomeReads").setValue(null);
		inputs.get("XomeReads").setValue(null);
		inputs.get("rRNAReads").setValue(null);
	}

	/**
	 * Filters both merged BAMs through rmdupsam with the duplicate list, writing genome.bam and
	 * xome.bam, then runs Finisher in RemoveDup mode.
	 */
	public void submitDupRemoval(GridSubmit gs, PrintWriter writer) throws Exception {
		String mergeID = getValueAsString();
		
		writer.println("module load samtools/latest");
		// File names are relative, so they resolve in the job's working directory; the list name
		// extends the seldup.out name passed in submitDupRateCalc, and rmdupsam's stderr goes to
		// genome.rmdupsam.out.
		writer.printf("samtools view -h Aligned.toGenome.out.bam | /net/labshare/vol9/rmdupsam - seldup.out.rmdup.lst 2> genome.rmdupsam.out | samtools view -b -o genome.bam\n");
		writer.printf("samtools view -h Aligned.toTranscriptome.out.bam | /net/labshare/vol9/rmdupsam - seldup.out.rmdup.lst 2> xome.rmdupsam.out | samtools view -b -o xome.bam\n");
		writer.println("echo \"Starting RNASeqFinisher\"");
		ArrayList<String> args = new ArrayList<>();
		args.add(mergeID);
		args.add("RemoveDup");
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.Finisher", args);
		
		// set the submit date and clear the completion date
		inputs.get("DupRemoveSubmitted").setValue(new Date());
		inputs.get("DupRemovedCompleted").setValue(null);
	}

	/**
	 * Appends seldup on the merged genome BAM and Finisher in Seldup mode, then resets PCRDupRate
	 * and the removal dates, since submit gates removal on the rate this run will produce.
	 */
	public void submitDupRateCalc(GridSubmit gs, PrintWriter writer) throws Exception {
		String mergeID = getValueAsString();
		String directory = inputs.get("Directory").getValueAsString();
		
		writer.println("echo \"Starting Seldup\"");
		writer.printf("/net/labshare/vol9/seldup %s seldup.out 1 2\n",  new File(directory,"Aligned.toGenome.out.bam").getPath());
		writer.println("echo \"Starting RNASeqFinisher\"");
		ArrayList<String> args = new ArrayList<>();
		args.add(mergeID);
		args.add("Seldup");
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.Finisher", args);
		
		// set the submit date and clear the results of the previous completion and all downstream submissions
		inputs.get("DupCalcSubmitted").setValue(new Date());
		inputs.get("PCRDupRate").setValue(null);
		inputs.get("DupRemoveSubmitted").setValue(null);
		inputs.get("DupRemovedCompleted").setValue(null);
	}

	/**
	 * Concatenates the input BAMs into the merge directory, transcriptome and genome apart, sorts
	 * the genome result into Aligned.toGenome.out.bam and appends Finisher in MergeBAMs mode. Each
	 * list needs at least one BAM, because the output names come from get(0).
	 */
	public void submitMerge(GridSubmit gs, PrintWriter writer) throws Exception {
		String mergeID = getValueAsString();
		Bams bams = (Bams)inputs.get("InputBAMs");
		ArrayList<String> genomeBams = new ArrayList<>();
		ArrayList<String> xomeBams = new ArrayList<>();
		
		// split out the transcriptome and genome BAMs
		for (String bam : bams.getBAMFiles()) {
			// Matching is case-sensitive on the whole path, so any BAM without "Transcriptome" in
			// it counts as a genome BAM.
			if (bam.contains("Transcriptome")) {
				xomeBams.add(bam);
			} else {
				genomeBams.add(bam);
			}
		}
		
		String directory = inputs.get("Directory").getValueAsString();
		String xomeFileName = new File(xomeBams.get(0)).getName();
		File xomeOut = new File(directory, xomeFileName);
		String genomeFileName = new File(genomeBams.get(0)).getName();
		// The cat. prefix marks the genome concatenation as an intermediate: it is sorted into
		// Aligned.toGenome.out.bam below and then deleted.
		File genomeOut = new File(directory, "cat." + genomeFileName);
		
		writer.println("module load samtools/latest");
		
		// merge the transcriptome BAMs
		writer.printf("samtools cat -o %s", xomeOut.getPath());
		for (String bam : xomeBams) {
			writer.printf(" %s", bam);
		}
		writer.println();
		
		// merge the genome BAMs and do an intermediate sort
		writer.printf("samtools cat -o %s", genomeOut.getPath());
		for (String bam : genomeBams) {
			writer.printf(" %s", bam);
		}
		writer.println();
		File newFile = new File(directory, "Aligned.toGenome.out.bam" );
		writer.printf("samtools sort -O BAM %s > %s \n", genomeOut.getPath(),newFile.getPath());
		writer.printf("rm -f %s \n", genomeOut.getPath());
		
		// start the finalization process
		ArrayList<String> args = new ArrayList<>();
		args.add(mergeID);
		args.add("MergeBAMs");
		gs.runJavaClass("/nfs/labshare/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.Finisher", args);
		// The dates below are reset at submit time, whether or not the job later succeeds, and
		// every downstream result is blanked because its inputs change.
		writer.close();
		
		// set submitted date, clear the original completion date and all downstream submissions and completions
		inputs.get("MergeSubmitted").setValue(new Date());
		inputs.get("MergeCompleted").setValue(null);
		inputs.get("DupCalcSubmitted").setValue(null);
		inputs.get("PCRDupRate").setValue(null);
		inputs.get("DupRemoveSubmitted").setValue(null);
		inputs.get("DupRemovedCompleted").setValue(null);
		inputs.get("GenomeReads").setValue(null);
		inputs.get("XomeReads").setValue(null);
		inputs.get("rRNAReads").setValue(null);
	}

	/**
	 * Builds the merge directory from the UserName, DataSet, LibraryID and MergedCount of the
	 * first matching RNASeqMerged row via Directory.getDirectory; returns null for an unknown ID.
	 */
	public static String getDirectory(String mergeID) throws Exception {
		PreparedStatement state = MySql.getMySql().getStatement("Select * from RNASeqMerged where MergedID = ?");
		state.setString(1, mergeID);
		ResultSet rs = state.executeQuery();
		if (rs.next()) {
			String user = rs.getString("UserName");
			String dataset = rs.getString("DataSet");
			String libraryID = rs.getString("LibraryID");
			String count = Integer.toString(rs.getInt("MergedCount"));

			return Directory.getDirectory(user,dataset,libraryID,count);
		}
		return null;
	}

	/**
	 * Returns the Species column of the first matching RNASeqMerged row, or null when the ID is
	 * unknown.
	 */
	public static String getSpecies(String mergedID)  throws Exception {
		PreparedStatement state = MySql.getMySql().getStatement("Select * from RNASeqMerged where MergedID = ?");
		state.setString(1, mergedID);
		ResultSet rs = state.executeQuery();
		if (rs.next()) {
			return rs.getString("Species");
		}
		return null;
	}

	/**
	 * Stores the newest modification time of the merge directory's BAM files into column dbcol of
	 * that merge's row, leaving the row unchanged when there are none. dbcol is spliced into the
	 * SQL text, so it must name a real column; an unknown ID gives a null directory, which new
	 * File rejects.
	 */
	public static void updateBAMDate(String id, String dbcol) throws Exception {
		File mergeDir = new File(MergedID.getDirectory(id));
		long latest = 0;
		for (File file : mergeDir.listFiles()) {
			if (!file.getPath().endsWith("bam")) continue;
			long last = file.lastModified();
			if (last>latest) {
				latest = last;
			}
		}
		if (latest > 0) {
			Timestamp sqlTime = new Timestamp(latest);
			String sql = String.format("Update RNASeqMerged set %s = ? where MergedID = ?", dbcol);
			PreparedStatement state = MySql.getMySql().getStatement(sql);
			state.setTimestamp(1,sqlTime);
			state.setString(2, id);
			state.execute();
		}
	}

	/**
	 * Handles every file ending in "bam" with "Genome" in its name, but for the name-sorted ones. Unique BAMs are scaled by
	 * GenomeUniqueReads and the rest by GenomeReads, e.g. 10,000,000 reads gives 2.0.
	 */
	public File buildBigWig() throws Exception {
		String dir = inputs.get("Directory").getValueAsString();
		File dirFile = new File(dir);
		String id = this.getValueAsString();
		File script = new File(dir, "buildBigWig.sh");
		PrintStream stream = new PrintStream(script);
		try {
		stream.println("module load java/8u25");
		stream.println("module load samtools/latest");
		for (File file : dirFile.listFiles()) {
			if (!file.getName().endsWith("bam") ) continue;
			if (!file.getName().contains("Genome")) continue;
			// the ExonCounts files (name-sorted, exonic) would overwrite the same wig files
			if (file.getName().contains("sorted")) continue;

			File bam = file;
			// Every BAM shares this unscaled.wig, which works because each pass converts and then
			// removes it before the next bam2wig line.
			File unscaled = new File(dir, "unscaled.wig");
			File wig;
			File bigWig;
			File bedGraph;
			double scale = 2e7;
			if (bam.getName().contains("unique")) {
				// Read counts are parsed here, so a blank count throws NumberFormatException and
				// the finally block still closes the half-written script.
				scale = scale/Double.valueOf(inputs.get("GenomeUniqueReads").getValueAsString());
				wig = new File(dir, String.format("%s.unique.wig", id));
				bigWig = new File(dir, String.format("%s.unique.bw", id));
				bedGraph = new File(dir, String.format("%s.unique.bedGraph", id));
			} else {
				scale = scale/Double.valueOf(inputs.get("GenomeReads").getValueAsString());
				wig = new File(dir, String.format("%s.wig", id));
				bigWig = new File(dir, String.format("%s.bw", id));
				bedGraph = new File(dir, String.format("%s.bedGraph", id));
			}
		
			stream.printf("java -jar /net/labshare/vol9/bam2wig.jar -w 1 -s 1 -t -o %s %s\n", unscaled.getPath(), bam.getPath());
			stream.printf("java -cp /nfs/labshare/tools3/LabManagement.jar org.caldanix.LMS.RNASeq.merged.MergedID %s %f %s\n", unscaled.getPath(), scale, wig.getPath());
			stream.printf("/net/labshare/vol9/wigToBigWig -clip %s /net/labshare/vol9/ce11.chrom.sizes %s\n", wig.getPath(), bigWig.getPath());
			stream.printf("/net/labshare/vol9/bigWigToBedGraph  %s  %s\n", bigWig.getPath(), bedGraph.getPath());
			stream.printf("rm -f %s \n", unscaled.getPath());
		}
		stream.printf("ssh webhost.example mv %s/*.bw %s/*.bedGraph /data/www/site/labshare/html/FACS/ \n", dirFile.getPath(), dirFile.getPath() );
		} finally {
			stream.close();
		}
		script.setExecutable(true, false);
		return script;
	}
	/**
	 * Copies the first line and every line starting with "fixed" unchanged and multiplies every
	 * other line by scale, printed with two decimals, e.g. 3 with scale 0.5 gives 1.50; a
	 * non-numeric data line throws NumberFormatException.
	 */
	public static void scaleWig(File wig, double scale, File out) throws Exception {
		PrintStream outStream = new PrintStream(out);
		BufferedReader reader = new BufferedReader(new FileReader(wig));
		String line = reader.readLine();
		outStream.println(line);
		line = reader.readLine();
		while (line != null) {
			if (!line.startsWith("fixed")) {
				double value = Double.valueOf(line);
				value = value * scale;
				outStream.printf("%.2f\n", value);
			} else {
				outStream.println(line);
			}
			line = reader.readLine();
		}
		reader.close();
		outStream.close();
	}
	
	/**
	 * Entry point for the generated scripts: the arguments are input wig, scale factor and output
	 * wig, in that order.
	 */
	public static void main(String[] args) throws Exception {
		File input = new File(args[0]);
		File output = new File(args[2]);
		double scale = Double.valueOf(args[1]);
		scaleWig(input, scale, output);
	}
}
