/*
 * Finishes one pipeline job for a run ID: run picks a handler from the program name, and most
 * handlers read the job's output files, write derived tables next to them and record results, MD5
 * JSON, completion times and grid error files in the matching database row. The BitSeq handler
 * turns theta means into TPM and RPKM transcript tables, sums them per gene with toGenes and
 * filters them to mRNA, histone or steep subsets, while HTSeq counts become CSVs keyed by gene
 * names. Annotation lookups use two GFF3 sets and the steep gene set that init loads, so init must
 * run before any handler that uses them, as main does. Handlers share the dir field: some reset it
 * from their run ID and others use it as they find it.
 */
package org.caldanix.LMS.RNASeq;

import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SAMRecordIterator;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.json.JsonObject;

import org.caldanix.LMS.RNASeq.md5.MD5sum;
import org.caldanix.LMS.RNASeq.merged.MergedID;
import org.caldanix.alignment.BAM;
import org.caldanix.db.MySql;
import org.caldanix.formats.GFF3;

public class Finisher implements Runnable
{
	/**
	 * init fills this with one entry per line. toSteepGenes keeps a gene row only when its first
	 * column, the sequence name that toGenes writes, is in this set.
	 */
	Set<String> steepGenes = new TreeSet<String>();
	/**
	 * Both annotation sets stay null until init runs. type, cgc, seqName and every report step
	 * read them, so the BitSeq, Analysis and HTSeq handlers need init first.
	 */
	GFF3 transcriptGFF;
	GFF3 geneGFF;
	/**
	 * Directory the handlers read and write. It starts as the working directory and setDir
	 * replaces it. STAR, HTSeq, MergedBAMs, Seldup and RemoveDup overwrite it with the directory
	 * looked up for their run ID, while Archive, Analysis, BitSeq and alignmentCounts use whatever
	 * value it already holds.
	 */
	String dir;
	String program;
	String runID;
	
	public Finisher(String runID,String program) throws Exception
	{
		super();
		this.program = program;
		this.runID = runID;
	
		System.getProperties();
		// user.dir is the JVM's working directory, which serves as the default for dir until
		// setDir or a handler replaces it.
		dir = System.getProperty("user.dir");
		
	}
	
	public void run()
	{
		// Taken once, so every completion timestamp written during this run carries the same
		// instant.
		Timestamp sqlTime = new Timestamp(System.currentTimeMillis());
		try
		{
			// Program names are matched exactly, except that any name containing BitSeq selects
			// that handler. A name that matches none of these does nothing and returns without
			// error.
			if (program.equals("STAR"))
			{
				STAR(sqlTime,runID);
			}
			else if (program.contains("BitSeq"))
			{
				BitSeq(sqlTime,runID);
			}
			else if (program.equals("Analysis"))
			{
				Analysis(sqlTime,runID);
			}
			else if (program.equals("Cufflinks"))
			{
				Cufflinks(sqlTime,runID);
			}
			else if (program.equals("Monocle"))
			{
				Monocle(sqlTime,runID);
			}
			else if (program.equals("Training"))
			{
				Unification(sqlTime,runID);
			}
			else if (program.equals("Normalize"))
			{
				Normalization(sqlTime,runID);
			}
			else if (program.equals("Archive"))
			{
				Archive(sqlTime,runID);
			}
			else if (program.equals("Seldup"))
			{
				Seldup(sqlTime,runID);
			}
			else if (program.equals("RemoveDup"))
			{
				RemoveDup(sqlTime,runID);
			}
			else if (program.equals("HTSeq-count"))
			{
				HTSeq(sqlTime,runID);
			}
			else if (program.equals("MergeBAMs"))
			{
				MergedBAMs(sqlTime,runID);
			}
		}
		catch(Exception exc)
		{
			// Checked failures are printed and then rethrown unchecked, because Runnable.run
			// cannot declare them, so the caller still sees the failure.
			exc.printStackTrace();
			throw new RuntimeException(exc);
		}
	}
	
	public void setDir(String dir)
	{
		this.dir = dir;
	}
	
	public void init() throws Exception
	{
		// Gene and transcript annotations are parsed once here and reused for every lookup the
		// report methods make.
		geneGFF = new GFF3("/net/waterston/vol9/References/WS245/WormBaseGene.gff3");
		transcriptGFF = new GFF3("/net/waterston/vol9/References/WS245/wormbase.gff3");
		BufferedReader reader = new BufferedReader(new FileReader("/net/waterston/vol9/References/WS245/SteepGeneSet"));
		String line = reader.readLine();
		while (line != null)
		{
			steepGenes.add(line);
			line = reader.readLine();
		}
		reader.close();
	}
	
	public void MergedBAMs(Timestamp sqlTime,String runID) throws Exception
	{
		// Replaces dir with the merged run's directory, so the MD5 and grid error steps below work
		// on that directory.
		dir = MergedID.getDirectory(runID);
		JsonObject md5Object = MD5sum.calculate(dir,exts);
		
		PreparedStatement md5State = MySql.getMySql().getStatement("Update RNASeqMerged set MD5s = ? where MergedID = ?");
		md5State.setString(1, md5Object.toString());
		md5State.setString(2,runID);
		md5State.execute();	
		// The MergeCompleted date is recorded only after the MD5s are stored, and the grid error
		// files are recorded last.
		MergedID.updateBAMDate(runID, "MergeCompleted");
		
		updateGridError(dir,"RNASeqMerged","MergedID",runID);
	}
	
	public void Seldup(Timestamp sqlTime,String runID) throws Exception
	{
		System.out.printf("Finisher: %s\n",runID);
		dir = MergedID.getDirectory(runID);
		
		// Reads seldup.out.log from the merged directory, and the FileReader throws if the file is
		// missing.
		BufferedReader reader = new BufferedReader(new FileReader(new File(dir,"seldup.out.log")));
		String line = reader.readLine();
		while (line != null)
		{
			// Only the first matching line is used. When no line matches, PCRDupRate is left
			// unchanged.
			if (line.contains("estimated PCR duplicate rate"))
			{
				// After trimming, the rate must be the first space-separated token. A line such as
				// " 0.15 estimated PCR duplicate rate" stores 0.15, while a leading non-number
				// makes Float.valueOf throw.
				String[] tokens = line.trim().split(" ");
				float rate = Float.valueOf(tokens[0]);
				PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqMerged set PCRDupRate = ? where MergedID = ?");
				state.setFloat(1,rate);
				state.setString(2, runID);
				state.execute();
				break;
			}
			line = reader.readLine();
		}
		reader.close();
			
		updateGridError(dir,"RNASeqMerged","MergedID",runID);
	}
	
	public void RemoveDup(Timestamp sqlTime,String runID) throws Exception
	{
		System.out.printf("Finisher: %s\n",runID);
		dir = MergedID.getDirectory(runID);
		
		File genomeSave = new File(dir,"genome.save.bam");
		File genomeBam = new File(dir,"Aligned.toGenome.out.bam");
		File genomeBamNoDups = new File(dir,"genome.bam");
		// When a deduplicated genome BAM exists, the original is kept as genome.save.bam and the
		// deduplicated file takes the original name, so readers of Aligned.toGenome.out.bam now
		// get the deduplicated reads. The original must leave its name before it is replaced. On a
		// rerun genome.bam is already gone, so nothing moves again.
		if (genomeBamNoDups.exists())
		{
			Files.move(genomeBam.toPath(), genomeSave.toPath(),StandardCopyOption.REPLACE_EXISTING);
			Files.move(genomeBamNoDups.toPath(), genomeBam.toPath(),StandardCopyOption.REPLACE_EXISTING);
		}
	
		File xomeSave = new File(dir,"xome.save.bam");
		File xomeBam = new File(dir,"Aligned.toTranscriptome.out.bam");
		File xomeBamNoDups = new File(dir,"xome.bam");
		// The transcriptome BAM is swapped the same way, independently of whether the genome swap
		// happened.
		if (xomeBamNoDups.exists())
		{
			Files.move(xomeBam.toPath(), xomeSave.toPath(),StandardCopyOption.REPLACE_EXISTING);
			Files.move(xomeBamNoDups.toPath(), xomeBam.toPath(),StandardCopyOption.REPLACE_EXISTING);
		}
		
		// MD5sum.calculate runs after the swaps, so it sees the files that now carry the aligned
		// names.
		JsonObject md5Object = MD5sum.calculate(dir,exts);
		
		PreparedStatement md5State = MySql.getMySql().getStatement("Update RNASeqMerged set MD5s = ? , DupsRemoved = ? where MergedID = ?");
		md5State.setString(1, md5Object.toString());
		// DupsRemoved is set true even when neither deduplicated file was present.
		md5State.setBoolean(2, true);
		md5State.setString(3,runID);
		md5State.execute();	
		MergedID.updateBAMDate(runID, "DupRemovedCompleted");
		
		updateGridError(dir,"RNASeqMerged","MergedID",runID);
	}
	public void Archive(Timestamp sqlTime,String runID) throws Exception
	{
		// dir is not looked up here. It is the working directory or whatever setDir or an earlier
		// handler call left in it.
		JsonObject md5Object = MD5sum.calculate(dir,exts);
		
		PreparedStatement md5State = MySql.getMySql().getStatement("Update RNASequencing set MD5s = ? where SequencingID = ?");
		md5State.setString(1, md5Object.toString());
		md5State.setString(2,runID);
		md5State.execute();	
	}
	
	public void Unification(Timestamp sqlTime,String runID) throws Exception
	{
		// Selected by the Training program name. It writes the run's start time as
		// UnificationCompleted.
		PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqUnification set UnificationCompleted = ? where UnificationID = ?");
		state.setTimestamp(1,sqlTime);
		state.setString(2, runID);
		state.execute();
	}
	
	public void Normalization(Timestamp sqlTime,String runID) throws Exception
	{
		// Selected by Normalize. It uses the same table and key as Unification but stamps
		// DeconvolutionCompleted.
		PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqUnification set DeconvolutionCompleted = ? where UnificationID = ?");
		state.setTimestamp(1,sqlTime);
		state.setString(2, runID);
		state.execute();
	}
	public void HTSeq(Timestamp sqlTime,String runID) throws Exception
	{
		// The completion time is written before any file work, so the row is stamped even if the
		// processing below throws.
		expressionComplete(sqlTime,runID);
		
		System.out.printf("Finisher: %s\n",runID);
		dir = org.caldanix.LMS.RNASeq.merged.ExpressionID.getDirectory(runID);
		
		// Each HTSeq output yields three CSVs beside it. Both outputs are processed before the MD5
		// step, so the new CSVs are included, since .csv is in exts.
		File inFile = new File(dir,"HTSeq.out");
		HTSeqFileProcess(inFile);
		inFile = new File(dir,"HTSeq.all.out");
		HTSeqFileProcess(inFile);
		
		JsonObject md5Object = MD5sum.calculate(dir,exts);
		
		PreparedStatement md5State = MySql.getMySql().getStatement("Update RNASeqMergedExpression set MD5s = ? where ExpressionID = ?");
		md5State.setString(1, md5Object.toString());
		md5State.setString(2,runID);
		md5State.execute();	
		
		updateGridError(dir,"RNASeqMergedExpression","ExpressionID",runID);
	}
	
	private void HTSeqFileProcess(File inFile) throws Exception
	{
		// On each call, builds the set of gene IDs whose biotype attribute is protein_coding.
		// Membership is later tested with an entry's Name attribute.
		TreeSet<String> mRNAGenes = new TreeSet<String>();
		for (String id : geneGFF.getIDs())
		{
			GFF3.Entry entry = geneGFF.getEntry(id);
			String type = entry.attributes.get("biotype");
			if (type.equals("protein_coding"))
			{
				mRNAGenes.add(id);
			}
		}
		
		TreeSet<String> steepwbGenes = new TreeSet<String>();
		// Read anew on every call, with one gene per line.
		BufferedReader reader = new BufferedReader(new FileReader("/net/waterston/vol9/References/WS245/SteepWBGeneSet"));
		String line = reader.readLine();
		while (line != null)
		{
			steepwbGenes.add(line);
			line = reader.readLine();
		}
		reader.close();
			
		// Outputs sit beside the input, so HTSeq.out gives HTSeq.out.csv, HTSeq.out.mRNA.csv and
		// HTSeq.out.steep.csv.
		File outFile = new File(inFile.getPath() + ".csv");
		File mRNA = new File(inFile.getPath() + ".mRNA.csv");
		File steep = new File(inFile.getPath() + ".steep.csv");
	
		// Gene entries are keyed by their Name attribute, the form that the first HTSeq column is
		// matched against.
		HashMap<String,GFF3.Entry> geneIndex = geneGFF.buildAtributeIndex("Name");
		PrintStream stream = new PrintStream(outFile);
		PrintStream mRNAStream = new PrintStream(mRNA);
		PrintStream steepStream = new PrintStream(steep);
		reader = new BufferedReader(new FileReader(inFile));
		line = reader.readLine();
		while (line != null)
		{
			String[] tokens = line.split("\t");
			// Quotes and spaces are stripped from the first tab-separated column before the
			// lookup, so a row whose first column is ABC in double quotes and whose second is 12
			// is looked up as ABC with count 12. A row whose key has no entry writes nothing to
			// any output.
			GFF3.Entry entry = geneIndex.get(tokens[0].replaceAll("\"","").replaceAll(" ", ""));
			if (entry != null)
			{
				String seqName = entry.attributes.get("sequence_name");
				String locus = entry.attributes.get("locus");
				String wbGene = entry.attributes.get("Name");
				// Genes without a locus attribute repeat the sequence name in the second column.
				if (locus == null)
				{
					locus = seqName;
				}
				// Every matched row goes to the full CSV. The mRNA and steep files get subsets of
				// the same rows, in the same order.
				stream.printf("%s,%s,%s\n", seqName,locus,tokens[1]);
				if (mRNAGenes.contains(wbGene))
				{
					mRNAStream.printf("%s,%s,%s\n", seqName,locus,tokens[1]);
				}
				if (steepwbGenes.contains(wbGene))
				{
					steepStream.printf("%s,%s,%s\n", seqName,locus,tokens[1]);
				}
			
			}
			line = reader.readLine();
		}		
		stream.close();
		mRNAStream.close();
		steepStream.close();
		reader.close();		
	}
	
	public void STAR(Timestamp sqlTime,String runID) throws Exception
	{
		System.out.printf("Finisher: %s\n",runID);
		// Replaces dir with the alignment directory. Every file below is read from it, except the
		// temporary wig copy.
		dir = AlignmentID.getDirectory(runID);
		
		StringBuilder builder = new StringBuilder();
		boolean error = false;
		BufferedReader reader = new BufferedReader(new FileReader(new File(dir,"GenomeLog.out")));
		String line = reader.readLine();
		while (line != null)
		{
			// Matched case-insensitively, so Error and ERROR both count. Matching lines are
			// appended with only a Genome: or Xome: prefix and no separator between them.
			if (line.toLowerCase().contains("error"))
			{
				builder.append("Genome: ");
				builder.append(line);
				error = true;
			}
			line = reader.readLine();
		}
		reader.close();
		
		reader = new BufferedReader(new FileReader(new File(dir,"XomeLog.out")));
		line = reader.readLine();
		while (line != null)
		{
			if (line.toLowerCase().contains("error"))
			{
				builder.append("Xome: ");
				builder.append(line);
				error = true;
			}
			line = reader.readLine();		
		}	
		reader.close();
		
		// Notes is overwritten on every run. It gets the collected lines when any log matched and
		// is otherwise cleared to null, so a clean rerun removes an older error note.
		if (error)
		{
			PreparedStatement errorState = MySql.getMySql().getStatement("Update RNASeqIndividualAlign set Notes = ? where AlignmentID = ?");
			errorState.setString(1, builder.toString());
			errorState.setString(2,runID);
			errorState.execute();
		}
		else
		{
			System.out.printf("Finisher: no error detected in Log file\n");
			PreparedStatement errorState = MySql.getMySql().getStatement("Update RNASeqIndividualAlign set Notes = null where AlignmentID = ?");
			errorState.setString(1,runID);
			errorState.execute();
		}
		
		// The final logs are stored whole, each line ending in a newline, in GenomicLogFile and
		// XomicLogFile.
		StringBuilder logBuilder = new StringBuilder();
		reader = new BufferedReader(new FileReader(new File(dir,"GenomeLog.final.out")));
		line = reader.readLine();
		while (line != null)
		{
			logBuilder.append(line);
			logBuilder.append("\n");
			line = reader.readLine();
		}
		reader.close();
		PreparedStatement logState = MySql.getMySql().getStatement("Update RNASeqIndividualAlign set GenomicLogFile = ? where AlignmentID = ?");
		logState.setString(1, logBuilder.toString());
		logState.setString(2,runID);
		logState.execute();
		
		logBuilder = new StringBuilder();
		reader = new BufferedReader(new FileReader(new File(dir,"XomeLog.final.out")));
		line = reader.readLine();
		while (line != null)
		{
			logBuilder.append(line);
			logBuilder.append("\n");
			line = reader.readLine();
		}
		reader.close();
		logState = MySql.getMySql().getStatement("Update RNASeqIndividualAlign set XomicLogFile = ? where AlignmentID = ?");
		logState.setString(1, logBuilder.toString());
		logState.setString(2,runID);
		logState.execute();
		
		// update read counts
		System.out.printf("Finisher: updating read counts\n");
		File bamFile = new File(dir,"Aligned.toTranscriptome.out.bam");
		// The ribosomal count comes from the transcriptome BAM, using the species recorded for
		// this alignment ID.
		BAM bam = new BAM(bamFile);
		String species  = AlignmentID.getSpecies(runID);
		bam.countRibosomalReads(species);
		int count = bam.getRibosomalReadCount();
		PreparedStatement countState = MySql.getMySql().getStatement("Update RNASeqIndividualAlign set rRNAReads = ? where AlignmentID = ?");
		countState.setInt(1,count);
		countState.setString(2, runID);
		countState.execute();
		
		// fix the wig track line
		File[] wigs = new File(dir).listFiles(new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name)
			{
				return name.endsWith(".wig");
			}
		});
		// listFiles returns null when dir is not a readable directory. In that case the wig step
		// is only logged and skipped, while the MD5 and date updates below still run.
		if (wigs == null)
		{
			System.out.printf("wigs is null, dir: %s\n",dir);
		}
		else if (wigs.length > 0)
		{
			for (File wig : wigs)
			{
				System.out.printf("Finisher: fixing wig %s\n",wig);
				reader = new BufferedReader(new FileReader(wig));
				line = reader.readLine();
				// Only files whose first line does not already start with track are rewritten, so
				// running this again leaves fixed files alone.
				if (!line.startsWith("track"))
				{
					// The copy is written to temp.out in the process working directory, not in
					// dir, and then moved over the wig file. The track header comes first and
					// every original line follows it.
					File wigOutFile = new File("temp.out");
					PrintStream wigOut = new PrintStream(wigOutFile);
					// The label is the run ID joined directly to the file name up to .out.wig. Run
					// ID A12 with Signal.Unique.str1.out.wig gives A12Signal.Unique.str1, which is
					// used as both name and description.
					String desc = String.format("%s%s", runID,wig.getName().substring(0,wig.getName().lastIndexOf(".out.wig")));
					wigOut.printf("track type=wiggle_0 name=\"%s\" description=\"%s\" " +
							"visibility=2 color=50,50,100 yLineMark=0.0 yLineOnOff=on " + 
							"autoScale=off alwaysZero=on maxHeightPixels=128:32:11 viewLimits=0:35 " +
							"priority=1\n",desc,desc);
					while (line != null)
					{
						wigOut.println(line);
						line = reader.readLine();
					}
					wigOut.flush();
					wigOut.close();
					Files.move(wigOutFile.toPath(), wig.toPath(),StandardCopyOption.REPLACE_EXISTING);
				}
				reader.close();
			}
		}
		// The MD5 step follows the wig rewrites, so it covers the final files.
		JsonObject md5Object = MD5sum.calculate(dir,exts);
		
		PreparedStatement md5State = MySql.getMySql().getStatement("Update RNASeqIndividualAlign set MD5s = ? where AlignmentID = ?");
		md5State.setString(1, md5Object.toString());
		md5State.setString(2,runID);
		md5State.execute();	
		
		AlignmentID.updateAlignDates(dir, runID);
		
		updateGridError(dir,"RNASeqIndividualAlign","AlignmentID",runID);
	}

	/**
	 * File extensions passed to MD5sum.calculate. Every MD5 update in this class uses this list.
	 */
	static String[] exts = {".gz",".bw",".bam",".csv"};
	public static void updateMD5sums(String directory,String table,String field,String id) throws Exception
	{
		JsonObject md5Object = MD5sum.calculate(directory,exts);		
		// The table and key column are formatted into the SQL text and only the values are bound,
		// so callers pass fixed identifiers such as RNASeqMerged and MergedID.
		String cmd = String.format("Update %s set MD5s = ? where %s = ?", table,field);
		PreparedStatement md5State = MySql.getMySql().getStatement(cmd);
		md5State.setString(1, md5Object.toString());
		md5State.setString(2,id);
		md5State.execute();	
	}
	public static void updateGridError(String directory,String table,String field,String id) throws Exception
	{
		// The JSON that GridSubmitOld.latestErrorFiles returns for the directory is stored as text
		// in the GridErrorFiles column of the given row.
		JsonObject json = GridSubmitOld.latestErrorFiles(new File(directory));
		String cmd = String.format("Update %s set GridErrorFiles = ? where %s = ?", table,field);
		PreparedStatement md5State = MySql.getMySql().getStatement(cmd);
		md5State.setString(1, json.toString());
		md5State.setString(2,id);
		md5State.execute();		
	}

	/**
	 * Reference names that alignmentCounts counts as mitochondrial besides chrM and MtDNA. rRNAs
	 * and rRNAfly list the names it counts as rRNA.
	 */
	static String[] mitoTranscripts = {"MTCE.3","MTCE.4","MTCE.11","MTCE.12","MTCE.16","MTCE.21","MTCE.23","MTCE.25","MTCE.26","MTCE.31","MTCE.34","MTCE.35"};
	static String[] rRNAs = {"F31C3.7" , "F31C3.8" , "F31C3.9" , "F31C3.11" , "MTCE.7" , "MTCE.33" , "T09B4.23" , "T27C5.18" , 
		"Y102A5D.5" , "Y102A5D.6" , "Y102A5D.7" , "Y102A5D.8" , "Y102A5D.9" , "Y102A5D.10" , "Y102A5D.11" , "Y102A5D.12" , 
		"ZK218.12" , "ZK218.16" , "ZK218.17" , "ZK218.18" , "ZK218.19" , "ZK218.20"};
	/**
	 * Counts alignments by reference name in one BAM from dir. Each record adds to the total and,
	 * since the name lists do not overlap, to at most one of the GFP, mCherry, mitochondrial or
	 * rRNA counts.
	 */
	public void alignmentCounts(String runID) throws Exception
	{
		int totalCount = 0;
		int rRNACount = 0;
		int gfpCount = 0;
		int cherryCount = 0;
		int mitoCount = 0;
		File alignDir = new File(dir);
		for (File file : alignDir.listFiles())
		{
			// Only the first .bam in listFiles order is counted, because the break after the
			// update ends the scan. listFiles gives no set order, so with several BAMs any one of
			// them may be the one counted.
			if (file.getName().endsWith(".bam"))
			{
				SamReader samReader = SamReaderFactory.makeDefault().open(file);
				SAMRecordIterator iter = samReader.iterator();
				while (iter.hasNext())
				{
					try
					{
						SAMRecord record = iter.next();
						totalCount++;
						String ref = record.getReferenceName();
						if (ref.equals("GFP"))
						{
							gfpCount++;
						}
						if (ref.equals("mCherry"))
						{
							cherryCount++;
						}
						if (ref.equals("chrM") || ref.equals("MtDNA"))
						{
							mitoCount++;
						}
						else
						{
							for (String mito : mitoTranscripts)
							{
								if (mito.equals(ref))
								{
									mitoCount++;
									break;
								}
							}
						}
						for (String rRNA : rRNAs)
						{
							if (rRNA.equals(ref))
							{
								rRNACount++;
								break;
							}
						}
						for (String rRNA : rRNAfly)
						{
							if (rRNA.equals(ref))
							{
								rRNACount++;
								break;
							}
						}
					}
					catch(Exception exc)
					{
					}
				}
				samReader.close();
				// All five counts are written together once the file has been read to the end.
				PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqIndividualAlign set TotalAlignments = ? , rRNAAlignments= ? , gfpAlignments = ? , cherryAlignments = ? , mitoAlignments = ? where AlignmentID = ?");
				state.setInt(1, totalCount);
				state.setInt(2, rRNACount);
				state.setInt(3, gfpCount);
				state.setInt(4, cherryCount);
				state.setInt(5, mitoCount);
				state.setString(6, runID);
				state.execute();
				break;
			}
		}
	}
    
	/**
	 * Shared by the Analysis and Monocle handlers. It stamps Completed on the analysis row.
	 */
	private void analysisComplete(Timestamp sqlTime,String runID) throws Exception
	{
		PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqAnalysis set Completed = ? where AnalysisID = ?");
		state.setTimestamp(1,sqlTime);
		state.setString(2, runID);
		state.execute();
	}
	
	public void Monocle(Timestamp sqlTime,String runID) throws Exception
	{
		analysisComplete(sqlTime,runID);
	}
	
	public void Analysis(Timestamp sqlTime,String runID) throws Exception
	{
		analysisComplete(sqlTime,runID);
		
		// Header lines of the reference sequence file, those starting with >, give the transcript
		// names in file order, with the > and surrounding spaces removed.
		String reference = AnalysisID.getReference(runID);
		String sequenceFile = AlignmentReference.getSequenceFile(reference);
		BufferedReader reader = new BufferedReader(new FileReader(sequenceFile));
		ArrayList<String> transcripts = new ArrayList<String>();
		String transcript = reader.readLine();
		while (transcript != null)
		{
			if (transcript.charAt(0) == '>')
			{
				transcripts.add(transcript.substring(1).trim());
			}
			transcript = reader.readLine();
		}
		reader.close();
		
		// data.pplr rows are matched to transcripts by position: the n-th non-comment row belongs
		// to the n-th header, so both files must list transcripts in the same order. Comment rows
		// are copied unchanged.
		reader = new BufferedReader(new FileReader(new File(dir,"data.pplr")));
		PrintStream stream = new PrintStream(new File(dir,"transcript.pplr"));
		String line = reader.readLine();
		int i = 0;
		while (line != null)
		{
			if (line.charAt(0) == '#')
			{
				stream.println(line);
			}
			else
			{
				String trans = transcripts.get(i);
				GFF3.Entry transcriptEntry = transcriptGFF.getEntry(trans);
				String cgc = cgc(transcriptEntry);
				String type = type(transcriptEntry);
				String seq = seqName(transcriptEntry);
				// Each output row holds the transcript name, sequence name, locus name and type,
				// followed by the original row.
				stream.printf("%s %s %s %s %s\n", trans,seq,cgc,type,line);
				i++;
			}
			line = reader.readLine();
		}
		reader.close();
		stream.flush();
		stream.close();	
	}
	
	private String wbGene(GFF3.Entry transcriptEntry)
	{
		// The gene key is the part of the Parent attribute after the first colon, so Parent A:B
		// gives B.
		return transcriptEntry.attributes.get("Parent").split(":")[1];
	}
	
	private String type(GFF3.Entry transcriptEntry)
	{
		String type = transcriptEntry.type;
		// Transposon sources override the annotated type: a pseudogenic type becomes
		// pseudogenic_transposon and any other type becomes transposon. Entries from other sources
		// keep their GFF type.
		if (transcriptEntry.source.contains("transposon"))
		{
			if (transcriptEntry.type.contains("pseudogenic"))
			{
				type = "pseudogenic_transposon";
			}
			else
			{
				type = "transposon";
			}
		}
		return type;
	}
	private String cgc(GFF3.Entry transcriptEntry)
	{
		// Prefers the parent gene's locus, then its sequence name. When the gene is not in
		// geneGFF, the transcript's own Name is used instead.
		String wbGene = transcriptEntry.attributes.get("Parent").split(":")[1];
		GFF3.Entry geneEntry = geneGFF.getEntry(wbGene);
		String cgc = null;
		if (geneEntry != null)
		{
			cgc = geneEntry.attributes.get("locus");
			if (cgc == null)
			{
				cgc = geneEntry.attributes.get("sequence_name");
			}
		}
		else
		{
			cgc = transcriptEntry.attributes.get("Name");	
		}	
		return cgc;
	}
	
	private String seqName(GFF3.Entry transcriptEntry)
	{
		// Same lookup as cgc, without the locus step.
		String wbGene = transcriptEntry.attributes.get("Parent").split(":")[1];
		GFF3.Entry geneEntry = geneGFF.getEntry(wbGene);
		String seq = null;
		if (geneEntry != null)
		{
			seq = geneEntry.attributes.get("sequence_name");
		}
		else
		{
			seq = transcriptEntry.attributes.get("Name");	
		}	
		return seq;
	}
	
	private void expressionComplete(Timestamp sqlTime,String runID) throws Exception
	{
		PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqMergedExpression set ExpressionCompleted = ? where ExpressionID = ?");
		state.setTimestamp(1,sqlTime);
		state.setString(2, runID);
		state.execute();
	}
	public void Cufflinks(Timestamp sqlTime,String runID) throws Exception
	{
		expressionComplete(sqlTime,runID);
	}
	
	public Map<String,List<String>> IdenticalTranscripts(String runID) throws Exception
	{
		// Reads IdenticalSequenceTranscripts from the directory of the reference sequence file.
		// Each tab-separated line maps its first field to the remaining fields. A line with one
		// field maps to an empty list, and a repeated key keeps its last line.
		String reference = ExpressionID.getReference(runID);
		File seqFile = new File(AlignmentReference.getSequenceFile(reference));
		File identFile = new File(seqFile.getParent(),"IdenticalSequenceTranscripts");
		TreeMap<String,List<String>> ret = new TreeMap<String,List<String>>();	
		BufferedReader reader = new BufferedReader(new FileReader(identFile));
		String line = reader.readLine();
		while (line != null)
		{
			String[] tokens = line.split("\t");
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 1; i < tokens.length; i++)
			{
				list.add(tokens[i]);
			}
			ret.put(tokens[0], list);
			line = reader.readLine();
		}
		reader.close();
		
		return ret;
	}
	
	private File toRPKM(File file, String[] transcripts, double[] len) throws Exception
	{
		// RPKM is theta times 10^9 divided by length. For example, theta 0.002 over length 2000
		// gives 0.002 × 10^9 / 2000 = 1000.
		double f = Math.pow(10,9.0);
		// run.thetaMeans becomes run.transcript.rpkm, the name that toReportFiles derives its
		// other file names from.
		File ret = new File(file.getParent(),file.getName().replace("thetaMeans", "transcript.rpkm"));
		PrintStream stream = new PrintStream(ret);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = reader.readLine();
		while (line != null)
		{
			if (line.charAt(0) != '#')
			{
				String[] tokens = line.split(" ");
				// Theta rows carry 1-based transcript numbers, so row 1 uses transcripts[0] and
				// len[0].
				int i = Integer.valueOf(tokens[0]) - 1;
				double theta = Double.valueOf(tokens[1]);
				double v = theta * f / len[i];
				String tr = transcripts[i];
				
				GFF3.Entry transcriptEntry = transcriptGFF.getEntry(tr);
				// Transcripts missing from the annotation repeat their ID in the name and type
				// columns.
				if (transcriptEntry == null)
				{
					stream.printf("%s %s %s %f\n", tr,tr,tr,v);
				}
				else
				{				
					String type = type(transcriptEntry);
					String cgc = cgc(transcriptEntry);			
					stream.printf("%s %s %s %f\n", tr,cgc,type,v);
				}
			}
			line = reader.readLine();
		}
		reader.close();
		stream.close();
		
		return ret;
	}
	
	/**
	 * Starting from run.transcript.rpkm, the derived files are run.mRNA.transcript.rpkm, its .csv
	 * copy, run.mRNA.gene.rpkm and finally run.steep.mRNA.gene.rpkm.
	 */
	private void toReportFiles(File allTranscripts) throws Exception
	{
		File mRNAFile = filter_mRNA(allTranscripts);
		toCSV(mRNAFile);
		File geneFile = toGenes(mRNAFile);
		toSteepGenes(geneFile);
	}
	
	private File filter_mRNA(File file) throws Exception
	{
		File outFile = new File(file.getPath().replace("transcript", "mRNA.transcript"));
		PrintStream stream = new PrintStream(outFile);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = reader.readLine();
		while (line != null)
		{
			if (line.charAt(0) != '#')
			{
				String[] tokens = line.split(" ");
				GFF3.Entry transcriptEntry = transcriptGFF.getEntry(tokens[0]);
				if (transcriptEntry == null)
				{
					System.out.printf("not found: %s\n", line);
				}
				// Without an annotation entry, the third column is used as the type. For rows that
				// toRPKM wrote that way, this column holds the transcript ID.
				String type = (transcriptEntry == null) ? tokens[2] : type(transcriptEntry);
				if (type.equals("mRNA"))
				{
					stream.println(line);
				}
			}
			else
			{
				stream.println(line);
			}
			line = reader.readLine();
		}
		reader.close();
		stream.close();
		
		return outFile;
	}
	
	private File toGenes(File file) throws Exception
	{
		// Sums the fourth column per gene. A gene keeps the type of the last of its transcripts
		// that was read.
		TreeMap<String,String> geneTypes = new TreeMap<String,String>(); 
		TreeMap<String,Double> geneSums = new TreeMap<String,Double>();
		File outFile = new File(file.getPath().replace("transcript", "gene"));
		PrintStream stream = new PrintStream(outFile);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = reader.readLine();
		while (line != null)
		{
			if (line.charAt(0) != '#')
			{
				String[] tokens = line.split(" ");
				double v = Double.valueOf(tokens[3]);
				GFF3.Entry transcriptEntry = transcriptGFF.getEntry(tokens[0]);	
				// A transcript with no entry forms its own gene, keyed by the transcript ID.
				String wb = (transcriptEntry == null) ? tokens[0] : wbGene(transcriptEntry);
				String type = (transcriptEntry == null) ? tokens[2] : type(transcriptEntry);
				geneTypes.put(wb,type);
				Double sums = geneSums.get(wb);
				if (sums == null)
				{
					sums = v;
				}
				else
				{
					sums += v;
				}
				// Two transcripts of one gene with values 10.5 and 4.5 give 15.0, printed as
				// 15.000000.
				geneSums.put(wb, sums);
			}
			else
			{
				// Comment lines are copied as they are read. Every gene row is written after the
				// whole input, in key order, because geneSums is a TreeMap.
				stream.println(line);
			}
			line = reader.readLine();
		}
		for (String wb : geneSums.keySet())
		{
			
			GFF3.Entry e = geneGFF.getEntry(wb);
			// Keys missing from geneGFF are printed with the key in both name columns.
			if (e == null)
			{
				stream.printf("%s %s %s %f\n", wb,wb,geneTypes.get(wb),geneSums.get(wb));
				continue;
			}
			String seq = e.attributes.get("sequence_name");
			GFF3.Entry geneEntry = geneGFF.getEntry(wb);
			String cgc = geneEntry.attributes.get("locus");
			if (cgc == null)
			{
				cgc = seq;
			}
			stream.printf("%s %s %s %f\n", seq,cgc,geneTypes.get(wb),geneSums.get(wb));
		}
		stream.close();
		reader.close();
		
		return outFile;
	}
	
	private File toSteepGenes(File file) throws Exception
	{
		File outFile = new File(file.getPath().replace("mRNA.gene", "steep.mRNA.gene"));
		PrintStream stream = new PrintStream(outFile);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = reader.readLine();
		while (line != null)
		{
			if (line.charAt(0) != '#')
			{
				String[] tokens = line.split(" ");
				// The first column of toGenes output is the gene's sequence name, so steepGenes
				// must hold sequence names.
				if (steepGenes.contains(tokens[0]))
				{
					stream.println(line);
				}
			}
			else
			{
				stream.println(line);
			}
			line = reader.readLine();
		}
		stream.close();
		reader.close();
		
		return outFile;
	}
	/**
	 * Comment lines stay untouched, and every space in the other lines becomes a comma. The output
	 * path is the input path with .csv appended.
	 */
	public static File toCSV(File file) throws Exception
	{
		File outFile = new File(file.getPath() + ".csv");
		PrintStream stream = new PrintStream(outFile);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = reader.readLine();
		while (line != null)
		{
			if (line.charAt(0) != '#')
			{
				line = line.replaceAll(" ", ",");
			}
			stream.println(line);
			line = reader.readLine();
		}
		stream.close();
		reader.close();
		
		return outFile;
	}

	public void BitSeq(Timestamp sqlTime,String runID) throws Exception
	{
		// dir is used as it stands, and data.tr and the run's thetaMeans file are read from it.
		File thetaFile = new File(dir,runID + ".thetaMeans");
		BufferedReader reader = new BufferedReader(new FileReader(new File(dir,"data.tr")));
		String line = reader.readLine();
		String[] tokens = line.split(" ");
		// The third space-separated token of the first line is the transcript count, and exactly
		// that many lines follow, one per transcript.
		int n = Integer.valueOf(tokens[2]);
		String[] transcripts = new String[n];
		double[] len = new double[n];
		for (int i = 0; i < n; i++)
		{
			line = reader.readLine();
			tokens = line.split(" ");
			transcripts[i] = tokens[1];
			// An ID containing a colon keeps only the part after the first colon, so x:ABC becomes
			// ABC.
			if (transcripts[i].contains(":"))
			{
				transcripts[i] = transcripts[i].split(":")[1];
			}
			// The length is the fourth token on four-token lines and the third token otherwise.
			if (tokens.length == 4)
			{
				len[i] = Double.valueOf(tokens[3]);
			}
			else
			{
				len[i] = Double.valueOf(tokens[2]);
			}
		}
		reader.close();
		
		reader = new BufferedReader(new FileReader("/net/waterston/vol9/References/WS245/HistoneTranscripts"));
		TreeSet<String> histoneTranscripts = new TreeSet<String>();
		line = reader.readLine();
		while (line != null)
		{
			histoneTranscripts.add(line);
			line = reader.readLine();
		}
		reader.close();
		
		TreeSet<String> mRNATranscripts = new TreeSet<String>();
		// mRNA transcripts are those the annotation types as mRNA. Unannotated IDs are printed and
		// left out of the set.
		for (String transcript : transcripts)
		{
			GFF3.Entry transcriptEntry = transcriptGFF.getEntry(transcript);
			if (transcriptEntry == null)
			{
				System.out.printf("not found: %s\n", transcript);
				continue;
			}
			String type = type(transcriptEntry);
			if (type.equals("mRNA"))
			{
				mRNATranscripts.add(transcript);
			}
		}
		
		reader = new BufferedReader(new FileReader("/net/waterston/vol9/References/WS245/SteepTranscriptSet"));
		TreeSet<String> steepTranscripts = new TreeSet<String>();
		line = reader.readLine();
		while (line != null)
		{
			steepTranscripts.add(line);
			line = reader.readLine();
		}
		reader.close();
		
		for (File file : new File(dir).listFiles())
		{
			// Removes earlier TPM tables before they are rebuilt. The .tpm.denom.csv files do not
			// end in tpm.csv, so they stay until toTPM overwrites them.
			if (file.getName().endsWith("tpm.csv"))
			{
				file.delete();
			}
		}
		
		// Builds five TPM tables, each with its gene sums: all transcripts, mRNA only, mRNA
		// without histones, histones only and the steep set. Each table is normalized within its
		// own subset, so its values add up to about a million.
		File allFile = toTPM(thetaFile, transcripts,len,null,null,"all.transcript");
		toGenes(allFile);		
		File mRNAFile = toTPM(thetaFile, transcripts,len,mRNATranscripts,null,"mRNA.transcript");
		toGenes(mRNAFile);
		File noHistFile = toTPM(thetaFile, transcripts,len,mRNATranscripts,histoneTranscripts,"mRNA.nohistone.transcript");
		toGenes(noHistFile);
		File histFile = toTPM(thetaFile, transcripts,len,histoneTranscripts,null,"histone.transcript");
		toGenes(histFile);
		File steepFile = toTPM(thetaFile, transcripts,len,steepTranscripts,null,"steep.transcript");
		toGenes(steepFile);
		// The RPKM tables of the older expression screens, each with its polyA variant (WormPolyA:
		// histone reads taken out, by the counts in the job's reads.out).
		toReportFiles(toRPKM(thetaFile, transcripts, len));
		for (FeatureGroup group : FeatureGroup.values())
		{
			new WormPolyA(new File(dir, group.BitSeqFile(runID))).run();
		}
		
		// The MD5 step follows every table, so the new CSVs are included. The completion stamp and
		// grid error files come last.
		JsonObject md5Object = MD5sum.calculate(dir,exts);
		
		PreparedStatement md5State = MySql.getMySql().getStatement("Update RNASeqMergedExpression set MD5s = ? where ExpressionID = ?");
		md5State.setString(1, md5Object.toString());
		md5State.setString(2,runID);
		md5State.execute();	
		
		expressionComplete(sqlTime,runID);
		
		updateGridError(dir,"RNASeqMergedExpression","ExpressionID",runID);
	}
	
	
	private File toTPM(File thetaFile,String[] thetaTranscripts,double[] thetaLens,Set<String> includes,Set<String> excludes,String label) throws Exception
	{
		// TPM divides each kept transcript's theta by its length and scales the ratios so the kept
		// set sums to 10^6. With theta 0.2 at length 1000 and theta 0.3 at length 3000, the ratios
		// are 0.0002 and 0.0001, the sum is 0.0003 and the values are 666666.67 and 333333.33.
		double f = Math.pow(10,6.0);
		// The label all.transcript turns run.thetaMeans into run.all.transcript.tpm.csv, with the
		// denominator written to run.all.transcript.tpm.denom.csv.
		File tpmFile = new File(thetaFile.getParent(),thetaFile.getName().replace("thetaMeans", label + ".tpm.csv"));
		File tpmDenomFile = new File(tpmFile.getParent(),tpmFile.getName().replace(".tpm.csv",".tpm.denom.csv"));
		PrintStream stream = new PrintStream(tpmFile);
		BufferedReader reader = new BufferedReader(new FileReader(thetaFile));
		String line = reader.readLine();
		double sum = 0;
		while (line != null)
		{
			if (line.charAt(0) != '#')
			{
				String[] tokens = line.split(" ");
				int i = Integer.valueOf(tokens[0]) - 1;
				double theta = Double.valueOf(tokens[1]);
				// A transcript is skipped when excludes contains it, or when includes is given and
				// lacks it. Passing null for both keeps every transcript. The second pass repeats
				// the same test, so the numerator and the denominator cover the same rows.
				if (((excludes != null) && excludes.contains(thetaTranscripts[i])) || ((includes != null) && !includes.contains(thetaTranscripts[i])))
				{
				}
				else
				{
					sum += theta / thetaLens[i];
				}
			}
			line = reader.readLine();
		}
		reader.close();
		// The denominator is written alone to its own file. It is complete before the second pass
		// starts dividing by it.
		PrintStream denomStream = new PrintStream(tpmDenomFile);
		denomStream.println(sum);
		denomStream.close();
		
		reader = new BufferedReader(new FileReader(thetaFile));
		line = reader.readLine();
		while (line != null)
		{
			if (line.charAt(0) != '#')
			{
				String[] tokens = line.split(" ");
				int i = Integer.valueOf(tokens[0]) - 1;
				double theta = Double.valueOf(tokens[1]);
				if (((excludes != null) && excludes.contains(thetaTranscripts[i])) || ((includes != null) && !includes.contains(thetaTranscripts[i])))
				{
				}
				else
				{
					GFF3.Entry transcriptEntry = transcriptGFF.getEntry(thetaTranscripts[i]);	
					String type = (transcriptEntry == null) ? thetaTranscripts[i] : type(transcriptEntry);
					String cgc = (transcriptEntry == null) ? thetaTranscripts[i] : cgc(transcriptEntry);		
					stream.printf("%s %s %s %f\n", thetaTranscripts[i],cgc,type,f * (theta / thetaLens[i]) / sum);
				}
			}
			line = reader.readLine();
		}
		reader.close();
		stream.close();
		return tpmFile;
	}
	
	
	/**
	 * Looks for a RiboZero expression run built from the same library and the same set of
	 * sequencing runs. Candidates are rows for this library whose Reference is the reference's
	 * version followed by XomeRiboZero. The first candidate whose sequencing ID set equals this
	 * run's, in any order, is returned, and null is returned when none match.
	 */
	private String findRiboZeroExpression(String runID) throws Exception
	{
		Set<String> seqIDs = ExpressionID.getSequencingIDs(runID);
		String library = ExpressionID.getLibraryID(runID);
		String reference = ExpressionID.getReference(runID);
		String version = AlignmentReference.getVersion(reference);
		PreparedStatement state = MySql.getMySql().getStatement("Select ExpressionID from RNASeqMergedExpression where LibraryID = ? and Reference = ?");
		state.setString(1, library);
		state.setString(2, version + "XomeRiboZero");
		ResultSet rs = state.executeQuery();
		while(rs.next())
		{
			String ribo0ExpID = rs.getString("ExpressionID");
			Set<String> ribo0SeqIDs = ExpressionID.getSequencingIDs(ribo0ExpID);
			if (seqIDs.equals(ribo0SeqIDs))
			{
				return ribo0ExpID;
			}
		}
		return null;
	}
	
	public static String[] getHistoneNames() throws Exception
	{
		// One name per line, returned in file order.
		BufferedReader reader = new BufferedReader(new FileReader("/net/waterston/vol9/References/WS245/HistoneSequenceNames"));
		ArrayList<String> list = new ArrayList<String>();
		String line = reader.readLine();
		while (line != null)
		{
			list.add(line);
			line = reader.readLine();
		}
		reader.close();
		return list.toArray(new String[0]);
	}

	public static void main(String[] args) throws Exception
	{
		// The command line takes the run ID first and the program name second. init loads the
		// annotations before run dispatches to a handler.
		Finisher finisher = new Finisher(args[0],args[1]);
		finisher.init();
		finisher.run();	
	}

	// FlyBase rRNA transcript ids
	static String[] rRNAfly = {"FBtr0086345", "FBtr0086346", "FBtr0086347", "FBtr0086349", "FBtr0086350", "FBtr0086351", "FBtr0086352", "FBtr0086353", "FBtr0086354", "FBtr0086356", "FBtr0086357", "FBtr0086358", "FBtr0086359", "FBtr0086360", "FBtr0086361", "FBtr0086362", "FBtr0086364", "FBtr0086365", "FBtr0086366", "FBtr0086367", "FBtr0086368", "FBtr0086369", "FBtr0086370", "FBtr0086371", "FBtr0086372", "FBtr0086373", "FBtr0086374", "FBtr0086375", "FBtr0086376", "FBtr0086377", "FBtr0086378", "FBtr0086379", "FBtr0086380", "FBtr0086381", "FBtr0086382", "FBtr0086383", "FBtr0086384", "FBtr0086385", "FBtr0086386", "FBtr0086387", "FBtr0086388", "FBtr0086389", "FBtr0086390", "FBtr0086391", "FBtr0086392", "FBtr0086393", "FBtr0086394", "FBtr0086395", "FBtr0086396", "FBtr0086397", "FBtr0086398", "FBtr0086399", "FBtr0086400", "FBtr0086401", "FBtr0086402", "FBtr0086403", "FBtr0086404", "FBtr0086405", "FBtr0086406", "FBtr0086407", "FBtr0086409", "FBtr0086410", "FBtr0086411", "FBtr0086412", "FBtr0086413", "FBtr0086414", "FBtr0086415", "FBtr0086416", "FBtr0086417", "FBtr0086418", "FBtr0086419", "FBtr0086420", "FBtr0086421", "FBtr0086422", "FBtr0086423", "FBtr0086424", "FBtr0086425", "FBtr0086426", "FBtr0086427", "FBtr0086428", "FBtr0086429", "FBtr0086430", "FBtr0086431", "FBtr0086432", "FBtr0086433", "FBtr0086434", "FBtr0086435", "FBtr0086436", "FBtr0086437", "FBtr0086438", "FBtr0086439", "FBtr0086440", "FBtr0086441", "FBtr0086442", "FBtr0086443", "FBtr0086444", "FBtr0114187", "FBtr0114194", "FBtr0114196", "FBtr0114198", "FBtr0114201", "FBtr0114202", "FBtr0114205", "FBtr0114206", "FBtr0114207", "FBtr0114208", "FBtr0114209", "FBtr0114210", "FBtr0114211", "FBtr0114214", "FBtr0114216", "FBtr0114218", "FBtr0114222", "FBtr0114223", "FBtr0114228", "FBtr0114249", "FBtr0114253", "FBtr0346874", "FBtr0114257", "FBtr0114259", "FBtr0114261", "FBtr0114262", "FBtr0114274", "FBtr0114275", "FBtr0114280", "FBtr0114283", "FBtr0114284", "FBtr0114285", "FBtr0114286", "FBtr0346901", "FBtr0100888", "FBtr0100890", "FBtr0343433", "FBtr0346875", "FBtr0346876", "FBtr0346878", "FBtr0346879", "FBtr0346880", "FBtr0346882", "FBtr0346883", "FBtr0346884", "FBtr0346885", "FBtr0346873", "FBtr0346877", "FBtr0346881", "FBtr0346887", "FBtr0346898"};
}
