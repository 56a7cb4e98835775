/*
 * Reports, without changing data, Clone rows whose gene name taken from CloneId differs from both
 * the name and the sequence name of the Gene looked up from the row's Transcript.
 */
package org.caldanix.LMS.utils;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.db.beans.Gene;

public class FixClones {

	public static void main(String[] args) throws Exception {
		String sql = "Select * from Clone";
		ResultSet rs = MySql.getMySql().execute(sql);
		while(rs.next()) {
			String cloneId = rs.getString("CloneId");
			int index = -1;
			// Skips the first eight characters of CloneId and cuts the rest at the first space, or
			// failing that at the first underscore; for example a rest of "ABC12.3b_1" gives
			// "ABC12.3b". A CloneId shorter than eight characters throws.
			String gene = cloneId.substring(8);
			index = gene.indexOf(' ');
			if (index != -1) {
				gene = gene.substring(0, index);
			}
			else {
				index = gene.indexOf('_');
				if (index != -1) {
					gene = gene.substring(0,index);
				}
				else {
					index = gene.indexOf('_');
					if (index != -1) {
						gene = gene.substring(0,index);
					}
				}
			}
			
			// remove trailing letters a to h
			if (gene.endsWith("a")) gene = gene.substring(0,gene.length()-1);
			if (gene.endsWith("b")) gene = gene.substring(0,gene.length()-1);
			if (gene.endsWith("c")) gene = gene.substring(0,gene.length()-1);
			if (gene.endsWith("d")) gene = gene.substring(0,gene.length()-1);
			if (gene.endsWith("e")) gene = gene.substring(0,gene.length()-1);
			if (gene.endsWith("f")) gene = gene.substring(0,gene.length()-1);
			if (gene.endsWith("g")) gene = gene.substring(0,gene.length()-1);
			if (gene.endsWith("h")) gene = gene.substring(0,gene.length()-1);
			
			String transcript = rs.getString("Transcript");
			
			Gene geneBean = new Gene();
			geneBean.fromTranscript(MySql.getMySql(), transcript);
			String geneBeanStr = geneBean.getName();
			if (!gene.equals(geneBeanStr) && !gene.equals(geneBean.getSequenceName())) {
				System.out.printf("%s   %s    %s\n", gene, geneBeanStr, geneBean.getSequenceName());
			}
		}

	}

}
