package org.caldanix.LMS.intergenic;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.db.beans.ChromosomeRegion;
import org.caldanix.db.beans.Gene;
import org.caldanix.mysql.WBGeneAnnotation;

/**
 * A gene with its neighbours on the chromosome (the Gene table): the lower gene ends nearest below
 * its start, the higher gene starts nearest above its end. The lower region lies between the lower
 * gene (or the chromosome start) and the gene, the higher region between the gene and the higher
 * gene (empty without one).
 */
public class Intergenic {

	Gene gene = new Gene();
	WBGeneAnnotation lowerGene;
	WBGeneAnnotation higherGene;
	ChromosomeRegion lowerRegion;
	ChromosomeRegion higherRegion;

	/** the gene by WBGene, CGC or sequence name; throws when it has no place in the Gene table */
	public Intergenic(String name) throws Exception {
		MySql db = MySql.getMySql();
		PreparedStatement ps = db.getStatement("select WBGene from WormBaseGene where ? in (WBGene,CGC,Sequence)");
		ps.setString(1, name);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			gene.fromWBGene(db, rs.getString(1));
		}
		ps.close();
		ChromosomeRegion region = gene.getRegion();
		if (region == null) {
			throw new Exception("no place on a chromosome for gene " + name);
		}
		lowerGene = neighbour("select WBGene from Gene where Chromosome=? and End<? order by End desc limit 1", region.getStart());
		higherGene = neighbour("select WBGene from Gene where Chromosome=? and Start>? order by Start limit 1", region.getEnd());
		int low = lowerGene == null ? 1 : lowerGene.getRegion().getEnd() + 1;
		int high = higherGene == null ? region.getEnd() : higherGene.getRegion().getStart() - 1;
		lowerRegion = new ChromosomeRegion(region.getChromosome(), low, region.getStart() - 1);
		higherRegion = new ChromosomeRegion(region.getChromosome(), region.getEnd() + 1, high);
	}

	WBGeneAnnotation neighbour(String sql, int position) throws Exception {
		PreparedStatement ps = MySql.getMySql().getStatement(sql);
		ps.setString(1, gene.getRegion().getChromosome());
		ps.setInt(2, position);
		ResultSet rs = ps.executeQuery();
		WBGeneAnnotation ret = null;
		if (rs.next()) {
			ret = new WBGeneAnnotation();
			ret.fromWBGene(MySql.getMySql(), rs.getString(1));
		}
		ps.close();
		return ret;
	}

	public Gene getGene() {
		return gene;
	}

	public ChromosomeRegion getGeneRegion() {
		return gene.getRegion();
	}

	public ChromosomeRegion getLowerRegion() {
		return lowerRegion;
	}

	public ChromosomeRegion getHigherRegion() {
		return higherRegion;
	}

	public WBGeneAnnotation getLowerGene() {
		return lowerGene;
	}

	public WBGeneAnnotation getHigherGene() {
		return higherGene;
	}
}
