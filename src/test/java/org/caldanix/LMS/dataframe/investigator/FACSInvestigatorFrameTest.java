/*
 * Writes a small TPM table at the path FACSInvestigatorFrame loads, opens the frame, and checks
 * which genes it keeps and the chart datasets when genes are grouped by time or by tissue. The
 * frame is disposed and the file deleted in finally, even on failure. Column names have the form
 * tissue_time_replicate.
 */
package org.caldanix.LMS.dataframe.investigator;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

public class FACSInvestigatorFrameTest {

	@Test
	public void plotsPickedGenesByTimeOrTissue() throws Exception {
		File file = new File("/net/labserver/vol2/home/labuser/FACS/FACS_AllGenes_TPM.csv");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "Gene,end1_T0_Rep1,end1_T0_Rep2,end1_T1_Rep1,hlh1_T0_Rep1\n"
				+ "low,1,2,3,14.9\n"
				+ "a,10,20,40,5\n"
				+ "b,16,0,0,0\n");
		InvestigatorFrame frame = null;
		try {
			frame = new FACSInvestigatorFrame();
			// "low" stays under 15 TPM: row 1 is "b"
			assertArrayEquals(new String[]{"a", "b"}, frame.investigation.getDataRowNames());
			frame.geneList.setSelectedIndices(new int[]{0, 1});
			CategoryDataset byTime = frame.profilePanel.getChart().getCategoryPlot().getDataset();
			// Replicates are averaged: a, end1, T0 = (10+20)/2 = 15 and b, end1, T0 = (16+0)/2 =
			// 8. The four rows are a and b in each of end1 and hlh1.
			assertEquals(15.0, byTime.getValue("a end1", "T0").doubleValue(), 1e-9);
			assertEquals(40.0, byTime.getValue("a end1", "T1").doubleValue(), 1e-9);
			assertEquals(8.0, byTime.getValue("b end1", "T0").doubleValue(), 1e-9);
			assertEquals(4, byTime.getRowCount());

			frame.attrPanel.attrList.setSelectedValue("Tissue", false);
			CategoryDataset byTissue = frame.profilePanel.getChart().getCategoryPlot().getDataset();
			// Grouped by tissue, rows become gene plus time and columns become tissues: a, hlh1,
			// T0 is its single replicate, 5.
			assertEquals(5.0, byTissue.getValue("a T0", "hlh1").doubleValue(), 1e-9);
			assertEquals(15.0, byTissue.getValue("a T0", "end1").doubleValue(), 1e-9);
			// no two-column data set: no axes plot
			assertNull(frame.axesPanel.getChart());
		} finally {
			if (frame != null) frame.dispose();
			file.delete();
		}
	}
}
