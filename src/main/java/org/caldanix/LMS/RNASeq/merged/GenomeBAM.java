/*
 * Holds the path to the genome-aligned BAM, Aligned.toGenome.out.bam inside the Directory input,
 * and recomputes it whenever an input changes.
 */
package org.caldanix.LMS.RNASeq.merged;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class GenomeBAM extends TextCell
{

    public GenomeBAM()
    {
        this.inputs.put("Directory", null);
    }
    
    @Override
    public void stateChanged(ChangeEvent event)
    {
        String dir = inputs.get("Directory").getValueAsString();
        File file = new File(dir,"Aligned.toGenome.out.bam");
        setValue(file.getPath());
    }
    
}
