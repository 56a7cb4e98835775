package org.caldanix.LMS.dataframe;

import java.io.File;
import java.util.List;

/**
 * The FACS RNA-seq gene table (TPM per sample, samples named as FACSSamples reads them), keeping
 * the genes whose highest TPM reaches the given minimum. Columns are grouped by Tissue and Time.
 */
public class FACSDataSet extends DataSet {
	static final String FILE = "/net/labserver/vol2/home/labuser/FACS/FACS_AllGenes_TPM.csv";

	public FACSDataSet(double minTPM) throws Exception {
		name = String.format("FACS TPM (max >= %.1f)", minTPM);
		read(new File(FILE), minTPM);
	}

	@Override
	public List<String> getAttributes() {
		return List.of("Time", "Tissue");
	}

	@Override
	public String getAttributeValue(String attribute, int column) {
		if (attribute.equals("Tissue")) return FACSSamples.tissueName(columns[column]);
		if (attribute.equals("Time")) return FACSSamples.timeString(columns[column]);
		return columns[column];
	}
}
