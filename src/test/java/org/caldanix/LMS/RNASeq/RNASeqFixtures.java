package org.caldanix.LMS.RNASeq;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Hand-made WS245 reference files at the Finisher's fixed paths (four genes: abc-1 and Y1A.2
 * protein coding, his-1 a histone, Y1A.4 a ncRNA; one transcript each), made when absent and
 * removed afterwards. main("make"|"remove") does the same for runs by hand.
 */
public class RNASeqFixtures {

	static final File REF = new File("/net/waterston/vol9/References/WS245");

	public static final String GENES = gene(1, "abc-1", "protein_coding") + gene(2, null, "protein_coding") + gene(3, "his-1", "protein_coding") + gene(4, null, "ncRNA");
	public static final String TRANSCRIPTS = transcript(1, "mRNA") + transcript(2, "mRNA") + transcript(3, "mRNA") + transcript(4, "ncRNA");

	static String gene(int i, String locus, String biotype) {
		return String.format("I\tWormBase\tgene\t%d\t%d\t.\t+\t.\tID=Gene:WBGene0000000%d;Name=WBGene0000000%d;sequence_name=Y1A.%d;%sbiotype=%s\n",
				i * 1000, i * 1000 + 500, i, i, i, locus == null ? "" : "locus=" + locus + ";", biotype);
	}

	static String transcript(int i, String type) {
		return String.format("I\tWormBase\t%s\t%d\t%d\t.\t+\t.\tID=Transcript:Y1A.%d;Parent=Gene:WBGene0000000%d;Name=Y1A.%d\n",
				type, i * 1000, i * 1000 + 500, i, i, i);
	}

	public List<File> made = new ArrayList<>();

	/** a file at a fixed path, unless it is already there */
	public File make(File f, String text) throws Exception {
		if (!f.exists()) {
			f.getAbsoluteFile().getParentFile().mkdirs();
			Files.writeString(f.toPath(), text);
			made.add(f);
		}
		return f;
	}

	public RNASeqFixtures reference() throws Exception {
		make(new File(REF, "WormBaseGene.gff3"), GENES);
		make(new File(REF, "wormbase.gff3"), TRANSCRIPTS);
		make(new File(REF, "SteepGeneSet"), "Y1A.1\n");
		make(new File(REF, "SteepWBGeneSet"), "WBGene00000001\nWBGene00000002\n");
		make(new File(REF, "SteepTranscriptSet"), "Y1A.1\nY1A.2\n");
		make(new File(REF, "HistoneTranscripts"), "Y1A.3\n");
		make(new File(REF, "rRNATranscripts"), "F31C3.7\nT09B4.23\n");
		return this;
	}

	/** removes the made files and the folders they leave empty */
	public void remove() {
		for (File f : made) {
			for (File d = f.getAbsoluteFile(); d != null && d.delete(); d = d.getParentFile());
		}
		made.clear();
	}

	/** removes a folder with all it holds */
	public static void delete(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				delete(c);
			}
		}
		f.delete();
	}

	public static void main(String[] args) throws Exception {
		RNASeqFixtures fix = new RNASeqFixtures();
		if (args[0].equals("make")) {
			fix.reference();
		} else {
			fix.made.addAll(List.of(REF.listFiles()));
			fix.remove();
		}
	}
}
