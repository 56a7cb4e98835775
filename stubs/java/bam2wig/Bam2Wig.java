// Stand-in for the lab's bam2wig.jar (/net/labshare/vol9/bam2wig.jar; no registry serves it):
// `java -jar bam2wig.jar -w WINDOW -s STEP [-t] -o OUT.wig IN.bam` writes the read coverage of
// IN.bam as a fixedStep wig, one section per reference of the header: at every STEP-th base the
// mean coverage of the WINDOW bases from there, counting the aligned blocks of mapped primary
// reads. -t writes a track line first. The jar at the fixed path is made by stubs/bin/lab-tools.
package bam2wig;

import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;

import htsjdk.samtools.AlignmentBlock;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SAMSequenceRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;

public class Bam2Wig {
	public static void main(String[] args) throws Exception {
		int window = 1;
		int step = 1;
		boolean track = false;
		String out = null;
		String bam = null;
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "-w": window = Integer.parseInt(args[++i]); break;
				case "-s": step = Integer.parseInt(args[++i]); break;
				case "-t": track = true; break;
				case "-o": out = args[++i]; break;
				default: bam = args[i];
			}
		}
		SamReader reader = SamReaderFactory.makeDefault().validationStringency(ValidationStringency.SILENT).open(new File(bam));
		PrintStream stream = new PrintStream(out);
		if (track) {
			stream.printf("track type=wiggle_0 name=%s\n", new File(bam).getName());
		}
		HashMap<String, int[]> covers = new HashMap<>();
		for (SAMSequenceRecord seq : reader.getFileHeader().getSequenceDictionary().getSequences()) {
			covers.put(seq.getSequenceName(), new int[seq.getSequenceLength() + 1]);
		}
		for (SAMRecord rec : reader) {
			if (rec.getReadUnmappedFlag() || rec.isSecondaryOrSupplementary()) {
				continue;
			}
			int[] cover = covers.get(rec.getReferenceName());
			for (AlignmentBlock block : rec.getAlignmentBlocks()) {
				for (int p = block.getReferenceStart(); p < block.getReferenceStart() + block.getLength() && p < cover.length; p++) {
					cover[p]++;
				}
			}
		}
		for (SAMSequenceRecord seq : reader.getFileHeader().getSequenceDictionary().getSequences()) {
			int[] cover = covers.get(seq.getSequenceName());
			stream.printf("fixedStep chrom=%s start=1 step=%d span=%d\n", seq.getSequenceName(), step, window);
			for (int start = 1; start + window - 1 <= seq.getSequenceLength(); start += step) {
				double sum = 0;
				for (int p = start; p < start + window; p++) {
					sum += cover[p];
				}
				stream.println(window == 1 ? Integer.toString((int)sum) : Double.toString(sum / window));
			}
		}
		stream.close();
		reader.close();
	}
}
