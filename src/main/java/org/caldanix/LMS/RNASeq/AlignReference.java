package org.caldanix.LMS.RNASeq;

/**
 * The reference cell of the merged expression and sci sheets: the files of the chosen reference
 * that the BitSeq and HTSeq jobs read.
 */
public class AlignReference extends AlignmentReference {

	public AlignReference() throws Exception {
		super();
	}

	/** the transcriptome FASTA */
	public String getBitSeqXome() throws Exception {
		return getReference(getValueAsString()).seqFile;
	}

	public String getHTSeqGTF() throws Exception {
		return getReference(getValueAsString()).GTF;
	}

	public String getHTSeqGFF() throws Exception {
		return getReference(getValueAsString()).GFF;
	}
}
