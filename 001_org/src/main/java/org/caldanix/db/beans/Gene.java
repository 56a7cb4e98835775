package org.caldanix.db.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

/**
 * A worm gene as the database knows it: WormBaseGene gives its names, Gene its place on the
 * chromosome, Transcript maps transcripts to it.
 */
public class Gene {

	String wbGene;
	String cgc;
	String sequenceName;
	ChromosomeRegion region;

	public Gene() {
	}

	/** fills the bean from the database row of the gene; an unknown gene leaves it empty */
	public void fromWBGene(MySql db, String wbGene) throws Exception {
		PreparedStatement ps = db.getStatement(
				"select W.WBGene,W.CGC,W.Sequence,G.Chromosome,G.Start,G.End from WormBaseGene W left join Gene G on G.WBGene=W.WBGene where W.WBGene=?");
		ps.setString(1, wbGene);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			this.wbGene = rs.getString("WBGene");
			this.cgc = rs.getString("CGC");
			this.sequenceName = rs.getString("Sequence");
			if (rs.getString("Chromosome") != null) {
				region = new ChromosomeRegion(rs.getString("Chromosome"), rs.getInt("Start"), rs.getInt("End"));
			}
		}
		ps.close();
	}

	/** fills the bean from the gene of a transcript */
	public void fromTranscript(MySql db, String transcript) throws Exception {
		PreparedStatement ps = db.getStatement("select WBGene from Transcript where TranscriptName=?");
		ps.setString(1, transcript);
		ResultSet rs = ps.executeQuery();
		String gene = rs.next() ? rs.getString("WBGene") : null;
		ps.close();
		if (gene != null) {
			fromWBGene(db, gene);
		}
	}

	/** the CGC name, or the sequence name of a gene without one */
	public String getName() {
		if (cgc != null && !cgc.isEmpty()) {
			return cgc;
		}
		return sequenceName;
	}

	public String getSequenceName() {
		return sequenceName;
	}

	public String getWBGene() {
		return wbGene;
	}

	public ChromosomeRegion getRegion() {
		return region;
	}
}
