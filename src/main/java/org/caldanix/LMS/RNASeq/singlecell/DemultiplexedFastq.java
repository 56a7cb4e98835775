/*
 * A spreadsheet text cell whose value is the path of a demultiplexed FASTQ file, built from four
 * input cells and rebuilt whenever an input changes.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class DemultiplexedFastq extends TextCell {

    public  DemultiplexedFastq() {
        super();
        this.inputs.put("UserName",null);
        this.inputs.put("DataSet",null);
        this.inputs.put("WellID",null);
        this.inputs.put("Platform",null);
    }

    public void submit() throws Exception {}

    @Override
    public void update() {
        String user = this.inputs.get("UserName").getValueAsString();
        // Any empty input returns early, so the cell keeps its previous value until all four are
        // filled.
        if (user.equals("")) return;
        String dataSet = this.inputs.get("DataSet").getValueAsString();
        if (dataSet.equals("")) return;
        String plat = this.inputs.get("Platform").getValueAsString();
        if (plat.equals("")) return;
	String well = this.inputs.get("WellID").getValueAsString();
	if (well.equals("")) return;
        // For user "u", dataset "d", well "W1" and platform "P", this gives
        // u/d/W1/P/P_W1_1.demux.fastq under a fixed base directory; the "demux.fastq" suffix is
        // what filterByMolecularBarcode rewrites.
        this.setValue(String.format("/net/labshare/vol9/RNASeq/%s/%s/%s/%s/%s_%s_1.demux.fastq",user,dataSet,well,plat,plat,well));

    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.update();
    }

}
