/*
 * Command-line step for the unique-reads job: it finds the merge directory for args[0], writes
 * Aligned.toGenome.unique.bam there from the BAM at args[1] with BAM.removeMultiMappers, and
 * stores the returned count as UniqueGenomeMappedReads.
 */
package org.caldanix.LMS.RNASeq.merged;

import java.io.File;
import java.sql.PreparedStatement;

import org.caldanix.alignment.BAM;
import org.caldanix.db.MySql;

public class UniqueMergedBam {
	public static void main(String[] args) throws Exception {
		String id = args[0];
		String dir = MergedID.getDirectory(id);
		File genomeBam = new File(args[1]);
		File uniqueBam = new File(dir, "Aligned.toGenome.unique.bam");
		int n = BAM.removeMultiMappers(genomeBam,uniqueBam);
		PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqMerged set UniqueGenomeMappedReads = ? where MergedID = ?");
		state.setInt(1, n);
		state.setString(2, id);
		state.execute();
	}
}
