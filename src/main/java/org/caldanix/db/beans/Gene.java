package org.caldanix.db.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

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
	String operon;

	public Gene() {
	}

	/** the genes of a chromosome that have a place, ordered by their start */
	public static ArrayList<Gene> getGenesOnChromosome(String chromosome) throws Exception {
		PreparedStatement ps = MySql.getMySql().getStatement(
				"select G.WBGene,W.CGC,G.Sequence,G.Chromosome,G.Start,G.End,G.Operon from Gene G left join WormBaseGene W on W.WBGene=G.WBGene where G.Chromosome=? and G.Start is not null order by G.Start");
		ps.setString(1, chromosome);
		ResultSet rs = ps.executeQuery();
		ArrayList<Gene> ret = new ArrayList<>();
		while (rs.next()) {
			Gene gene = new Gene();
			gene.wbGene = rs.getString("WBGene");
			gene.cgc = rs.getString("CGC");
			gene.sequenceName = rs.getString("Sequence");
			gene.region = new ChromosomeRegion(rs.getString("Chromosome"), rs.getInt("Start"), rs.getInt("End"));
			gene.operon = rs.getString("Operon");
			ret.add(gene);
		}
		ps.close();
		return ret;
	}

	/** the sequence names of the genes of a chromosome, ordered by their start */
	public static List<String> oldgetGenesOnChromosome(String chromosome) throws Exception {
		ArrayList<String> ret = new ArrayList<>();
		for (Gene gene : getGenesOnChromosome(chromosome)) {
			ret.add(gene.getSequenceName());
		}
		return ret;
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

	/** the operon the gene lies in, null for none */
	public String getOperon() {
		return operon;
	}
}
