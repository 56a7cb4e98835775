/*
 * Recomputes every summary figure from the database each time a construct is set, then stores the
 * construct as the cell's text. summarize runs one query per figure through count and first, each
 * of which prepares a statement, binds its string parameters in order and closes it. Any error
 * leaves all figures zeroed or null and makes setValue return false.
 */
package org.caldanix.LMS.pcr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;

/**
 * A construct (Screening.ConstructID) with the summary of its screening: rows screened, PCR
 * results of the screened rescues, strains kept from it (Strain.ConstructID), its gene, and the
 * gene's peak expression: the stage where its DCPM (expression in depth-corrected counts per
 * million over development, as the DAG code plots it) is highest, and that DCPM (StagedDCPM).
 */
public class PCRSummary extends TextCell {

	int screenedTotal;
	int positivePCR;
	int negativePCR;
	int expressing;
	int stage;
	double dcpm;
	String gene;
	String wbGene;

	@Override
	public boolean setValue(Object obj, boolean notify) {
		String construct = obj == null ? "" : obj.toString().trim();
		boolean ok = true;
		// Runs before super.setValue, so the figures already match the new construct when it is
		// stored.
		try {
			summarize(construct);
		} catch (Exception exc) {
			exc.printStackTrace();
			screenedTotal = positivePCR = negativePCR = expressing = stage = 0;
			dcpm = 0;
			gene = wbGene = null;
			ok = false;
		}
		// The value is stored even when summarizing failed, and false is then returned.
		return super.setValue(obj, notify) && ok;
	}

	void summarize(String construct) throws Exception {
		String screened = "from Screening where ConstructID=?";
		screenedTotal = count("select count(*) " + screened, construct);
		String pcr = "select count(*) from PCR where Result=? and RescueID in (select RescueID " + screened + ")";
		// One SQL text serves both counts: Result is bound first, then ConstructID.
		positivePCR = count(pcr, "Positive", construct);
		negativePCR = count(pcr, "Negative", construct);
		expressing = count("select count(*) from Strain where ConstructID=?", construct);
		// Union drops duplicate names and first takes whichever row comes back first; null when
		// neither table names a gene.
		gene = first("select Gene " + screened + " and Gene<>'' union select Gene from Strain where ConstructID=? and Gene<>''", construct, construct);
		wbGene = gene == null ? null : first("select WBGene from WormBaseGene where ? in (WBGene,CGC,Sequence)", gene);
		String s = wbGene == null ? null : first("select Stage from StagedDCPM where WBGene=?", wbGene);
		String d = wbGene == null ? null : first("select DCPM from StagedDCPM where WBGene=?", wbGene);
		// A missing gene or StagedDCPM row gives 0; a non-numeric Stage throws, and the catch in
		// setValue then zeroes everything.
		stage = s == null ? 0 : Integer.parseInt(s);
		dcpm = d == null ? 0 : Double.parseDouble(d);
	}

	static ResultSet query(PreparedStatement ps, String... values) throws Exception {
		for (int i = 0; i < values.length; i++) {
			ps.setString(i + 1, values[i]);
		}
		return ps.executeQuery();
	}

	static int count(String sql, String... values) throws Exception {
		PreparedStatement ps = MySql.getMySql().getStatement(sql);
		ResultSet rs = query(ps, values);
		// count(*) always returns one row, so next is not checked.
		rs.next();
		int ret = rs.getInt(1);
		ps.close();
		return ret;
	}

	static String first(String sql, String... values) throws Exception {
		PreparedStatement ps = MySql.getMySql().getStatement(sql);
		ResultSet rs = query(ps, values);
		String ret = rs.next() ? rs.getString(1) : null;
		ps.close();
		return ret;
	}

	public double getDCPM() {
		return dcpm;
	}

	public int getExpressing() {
		return expressing;
	}

	public int getNegativePCR() {
		return negativePCR;
	}

	public int getPositivePCR() {
		return positivePCR;
	}

	public int getStage() {
		return stage;
	}

	public int getScreenedTotal() {
		return screenedTotal;
	}

	public String getGene() {
		return gene;
	}

	public String getWBGene() {
		return wbGene;
	}
}
