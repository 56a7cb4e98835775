package org.caldanix.LMS.RNASeq.merged;

import java.io.File;

import org.caldanix.LMS.RNASeq.GeneCountFeatureGroup;
import org.caldanix.LMS.RNASeq.TpmFeatureGroup;

/**
 * The Directory of a merged expression calculation. Its feature files are the tables the
 * Finisher writes: BitSeq TPMs "&lt;ExpressionID&gt;.&lt;group&gt;.&lt;level&gt;.tpm.csv", or the HTSeq gene
 * counts. Labels as in the old sheet: [steep.][mRNA.](transcript|gene).
 */
public class ExpressionDirectory extends org.caldanix.LMS.RNASeq.ExpressionDirectory {

    @Override
    public File featureFile(String label) throws Exception {
        String id = inputs.get("ExpressionID").getValueAsString();
        String level = label.substring(label.lastIndexOf('.') + 1);
        boolean steep = label.startsWith("steep");
        boolean mRNA = label.contains("mRNA");
        if (id.contains("BitSeq")) {
            TpmFeatureGroup group = steep ? TpmFeatureGroup.steep : (mRNA ? TpmFeatureGroup.mRNA : TpmFeatureGroup.all);
            return new File(getValueAsString(), group.BitSeqFile(id, level));
        }
        if (level.equals("transcript")) {
            throw new Exception(String.format("%s has gene counts only", id));
        }
        GeneCountFeatureGroup group = steep ? GeneCountFeatureGroup.steep : GeneCountFeatureGroup.mRNA;
        return new File(getValueAsString(), group.HTSeqFile(""));
    }
}
