/*
 * Checks each non-control ChIP-seq experiment in a directory for expected files that are missing,
 * and prints one line per gap. reportExperimentIP prints a header row, then runs per-replicate
 * checks, combined checks for each assembly, and checks on the linked input control. Each check
 * calls findFile on the released files first. If nothing is found, it searches the unreleased
 * files and appends that file's status; if neither list matches, it prints the bare line. The
 * expected outputs are (output, file type) index pairs into outTypes and fileTypes. report loads
 * every experiment and links each input before any reporting starts.
 */
package org.caldanix.encode.qa;

import java.io.File;
import java.io.PrintStream;
import java.util.TreeMap;

import org.caldanix.encode.objects.EncodeObject;
import org.caldanix.encode.objects.Selection;
import org.caldanix.modern.DCCFile;
import org.caldanix.modern.Experiment;

/**
 * This class compares an Experiment to an Encode experiment to identify files
 * which are missing.
 * 
 */
public class ChipSeqUpload {
	/**
	 * Each assembly name here gives its own group of replicate, combined and input lines.
	 */
	String[] assemblies;
	Experiment exp;
	/**
	 * Shared by every instance that report creates; report closes it, and this class never does.
	 */
	PrintStream stream;
	
	public ChipSeqUpload(Experiment exp, String[] assemblies, PrintStream stream) {
		this.assemblies=assemblies;
		this.exp=exp;
		this.stream=stream;
	}
	/**
	 * Report for experiment that is an IP experiment
	 */
	public void reportExperimentIP() {
		// The header row is comma-separated: accession, species, gene, stage, strain and status.
		stream.printf("%s,%s,%s,%s,%s,%s\n", exp.getAccession(),exp.getSpecies(),exp.getGene(),exp.getStage(),exp.getStrain(),exp.getStatus());
		for (int rep : exp.getReplicates()) {
			reportIP_Replicate(rep);
		}
		for (String assembly : assemblies) {
			reportIP_Assembly(assembly);
		}
		// The input check comes last, and the blank line that follows separates one experiment
		// from the next.
		reportInput();
		stream.println();
	}
	
	private void reportIP_Replicate(int rep) {
		// A null assembly skips the assembly test, and the int rep is boxed to Integer, which
		// selects the single-replicate branch of findFile.
		DCCFile expFile = findFile(exp.getFiles(), rep, null, reads, fastq);
		if (expFile == null) {
			DCCFile unreleasedFile = findFile(exp.getUnreleasedFiles(), rep, null, reads, fastq);
			// The line is bare when neither list holds the file; when only an unreleased file
			// matches, its status is appended.
			if (unreleasedFile == null) stream.printf("   replicate %d,reads,fastq\n",rep);
			else stream.printf("   replicate %d,reads,fastq   %s\n",rep, unreleasedFile.getStatus());
		}
		for (String assembly : assemblies) {
			reportIP_ReplicateAssembly(rep, assembly);
		}
	}
	
	private void reportIP_ReplicateAssembly(int rep, String assembly) {
		// repAssembly holds index pairs, so j steps by 2; for example, j=0 reads align,bam and
		// prints "alignments,bam".
		for (int j=0; j<repAssembly.length; j+=2) {
			DCCFile expFile = findFile(exp.getFiles(), rep, assembly, repAssembly[j], repAssembly[j+1]);
			if (expFile == null) {
				DCCFile unreleasedFile = findFile(exp.getUnreleasedFiles(), rep, assembly, repAssembly[j], repAssembly[j+1]);
				if (unreleasedFile == null) stream.printf("   replicate %d,assembly %s,%s,%s\n",rep, assembly, outTypes[repAssembly[j]], fileTypes[repAssembly[j+1]]);
				else stream.printf("   replicate %d,assembly %s,%s,%s   %s\n",rep, assembly, outTypes[repAssembly[j]], fileTypes[repAssembly[j+1]], unreleasedFile.getStatus());
			}
		}
	}
	
	private void reportIP_Assembly(String assembly) {
		for (int j=0; j<ipAssembly.length; j+=2) {
			// Passing the int[] from getReplicates selects the array branch of findFile, which
			// accepts a file listing as many replicates as the experiment has.
			DCCFile expFile = findFile(exp.getFiles(), exp.getReplicates(), assembly, ipAssembly[j], ipAssembly[j+1]);
			if (expFile == null) {
				DCCFile unreleasedFile = findFile(exp.getUnreleasedFiles(),exp.getReplicates(), assembly, ipAssembly[j], ipAssembly[j+1]);
				if (unreleasedFile == null) stream.printf("   combined,assembly %s,%s,%s\n",assembly, outTypes[ipAssembly[j]], fileTypes[ipAssembly[j+1]]);
				else stream.printf("   combined,assembly %s,%s,%s   %s\n", assembly, outTypes[ipAssembly[j]], fileTypes[ipAssembly[j+1]], unreleasedFile.getStatus());
			}
		}
	}
	
	private void reportInput() {

		Experiment inpExp = exp.getInput();
		// With no input, the line is printed without indent and every input check is skipped.
		if (inpExp == null) {
			stream.println("Missing input control");
			return;
		}
		stream.printf("   Input Experiment %s\n", inpExp.getAccession());
		for (int rep : inpExp.getReplicates()) {
			DCCFile inpFile = findFile(inpExp.getFiles(), rep, null, reads, fastq);
			if (inpFile == null) {
				DCCFile unreleasedFile = findFile(inpExp.getUnreleasedFiles(), rep, null, reads, fastq);
				if (unreleasedFile == null) stream.printf("      replicate %d,reads,fastq\n",rep);
				else stream.printf("      replicate %d,reads,fastq   %s\n",rep, unreleasedFile.getStatus());
			}
		}
		for (String assembly : assemblies) {
			// inputAssembly lists only alignments and the two unnormalized and depth-normalized
			// signals, so no peaks are expected for inputs.
			for (int j=0; j<inputAssembly.length; j+=2) {
				DCCFile inpFile = findFile(inpExp.getFiles(), inpExp.getReplicates(), assembly, inputAssembly[j], inputAssembly[j+1]);
				if (inpFile == null) {
					DCCFile unreleasedFile = findFile(inpExp.getUnreleasedFiles(),inpExp.getReplicates(), assembly, inputAssembly[j], inputAssembly[j+1]);
					if (unreleasedFile == null) stream.printf("      combined,assembly %s,%s,%s\n", assembly, outTypes[inputAssembly[j]], fileTypes[inputAssembly[j+1]]);
					else stream.printf("      combined,assembly %s,%s,%s   %s\n", assembly, outTypes[inputAssembly[j]], fileTypes[inputAssembly[j+1]], unreleasedFile.getStatus());
				}
			}
		}	
	}
	
	/**
	 * Find a DCCFile that matches the parameters in the list of DCCFiles
	 * @param files list of files to search
	 * @param reps replicate(s) of the file
	 * @param assembly assembly (null means no assembly)
	 * @param output index of the output type
	 * @param fileType index of the file type
	 * @return the matching file or null if one was not found
	 */
	private DCCFile findFile(DCCFile[] files, Object reps, String assembly, int output, int fileType) {
		// Returns the first file, in array order, that passes every filter; assembly, output type
		// and file type are compared by string equality with the table entries.
		for (DCCFile file : files) {
			if (assembly == null || assembly.equals(file.getAssembly())) {
				if (outTypes[output].equals(file.getOutputType())) {
					if (fileTypes[fileType].equals(file.getFileType())) {
						int[] repl = file.getReplicates();
						// The runtime type of reps picks the rule: int[] compares only replicate
						// counts, and Integer needs exactly one replicate equal to it, so 2
						// matches {2} but not {1,2}.
						if (reps instanceof int[]) {
							if (((int[])reps).length == repl.length) return file;
						}
						else {
							if (repl.length == 1) {
								if (repl[0] == ((Integer)reps).intValue()) return file;
							}
						}
					}
				}
			}
		}
		// Also reached when files is empty.
		return null;
	}
	
	/**
	 * Report the missing files of the experiments in a directory to an
	 * "UploadReport" file in that directory.
	 * @param expDir directory of experiment files
	 * @param assemblies assemblies to evaluate
	 * @throws Exception
	 */
	public static void report(File expDir, String[] assemblies) throws Exception {
		// The Class of the encode objects Experiment tells Selection which object type to read
		// from expDir.
		Class cls = (new org.caldanix.encode.objects.Experiment()).getClass();
		Selection query = new Selection(expDir, cls);
		// The report goes to "UploadReport" inside expDir, and the PrintStream replaces any
		// existing file.
		String outFileName = (new File(expDir,"UploadReport")).getPath();
		PrintStream out = new PrintStream(outFileName);
		try {
		int n=0;
		// Keyed by accession, so experiments are reported in accession order, and a repeated
		// accession keeps the last one read.
		TreeMap<String,Experiment> map = new TreeMap<>();
		for (int i=0; i<query.getObjectCount(); i++) {
			EncodeObject eObj = query.getEncodeObject(i);
			// Progress goes to standard output, with a running count beside each accession.
			System.out.printf("%d %s\n", n++, eObj.getJsonObject().getString("accession"));
			Experiment exp = new Experiment(eObj.getJsonObject());
			map.put(exp.getAccession(), exp);		
		}
		
		// Inputs are linked in a second pass so that every accession is already in the map; an
		// input missing from the directory gives null from map.get.
		for (String acc : map.keySet()) {
			Experiment exp = map.get(acc);
			if (!exp.isControl()) {
				String inpAcc = exp.getInputAccession();
				if (inpAcc != null) {
					Experiment inpExp = map.get(inpAcc);
					exp.setInput(inpExp);
				}
			}
		}
		
		// Controls get no report of their own, and every report instance writes to the same out.
		for (Experiment exp : map.values()) {
			if (!exp.isControl()) {
				ChipSeqUpload cmp = new ChipSeqUpload(exp,assemblies,out);
				cmp.reportExperimentIP();
			}
		}
		} finally {
			// Closing in finally also covers a load that throws part way through.
			out.close();
		}
	}
	
	public static void main(String[] args) throws Exception {
		report(new File("/net/labserver/vol2/home/labuser/FlyChipSeqExperiments"), flyAssembly);
	}
	
	/**
	 * Assembly name lists that can be passed to report as assemblies.
	 */
	static String[] wormAssembly = {"ce10", "ce11"};
	static String[] flyAssembly = {"dm3", "dm6"};
	/**
	 * Indices into outTypes; each value must equal the position of its string in that array.
	 */
	static int reads=0;
	static int align=1;
	static int signal=2;
	static int depth=3;
	static int control=4;
	static int peaks=5;
	static int optimal=6;
	/**
	 * Indices into fileTypes; each value must equal the position of its string in that array.
	 */
	static int fastq = 0;
	static int bam = 1;
	static int bigWig = 2;
	static int bigBed = 3;
	static int bed = 4;
	
	/**
	 * Each entry is an (output, fileType) pair, so the length must stay even because the loops
	 * read j+1.
	 */
	static int repAssembly[] = {align,bam,signal,bigWig,depth,bigWig,control,bigWig,peaks,bigBed,peaks,bed};
	static int ipAssembly[] = {signal,bigWig,depth,bigWig,control,bigWig,peaks,bigBed,peaks,bed,optimal,bigBed,optimal,bed};
	static int inputAssembly[] = {align,bam,signal,bigWig,depth,bigWig};
	/**
	 * The order of both arrays is fixed by the index constants above.
	 */
	static String[] outTypes = {"reads","alignments","signal of unique reads","read-depth normalized signal", "control normalized signal", "peaks", "optimal idr thresholded peaks"};
	static String[] fileTypes = {"fastq", "bam", "bigWig", "bigBed narrowPeak", "bed narrowPeak"};
}
