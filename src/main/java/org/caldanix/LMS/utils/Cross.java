package org.caldanix.LMS.utils;

import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

/**
 * One planned cross from a lineaging sheet: the offspring (crossing) strain, its parent strain,
 * the lineaging strain and the gene, checked against the Strain table.
 */
public class Cross {

	String offSpring;
	String progenitor;
	String lineaging;
	String gene;

	public Cross(String offSpring, String progenitor, String lineaging, String gene) {
		this.offSpring = offSpring;
		this.progenitor = progenitor;
		this.lineaging = lineaging;
		this.gene = gene;
	}

	/**
	 * True when the parent strain is in Strain with this gene, and the offspring strain is either
	 * not entered yet or is a cross of that parent with the same gene. Each problem is printed.
	 */
	public boolean isValid(PrintStream out) throws Exception {
		boolean valid = true;
		PreparedStatement state = MySql.getMySql().getStatement("Select * from Strain where StrainID=?");
		try {
		state.setString(1, progenitor);
		ResultSet rs = state.executeQuery();
		if (!rs.next()) {
			out.printf("%s %s: parent strain %s not found\n", lineaging, offSpring, progenitor);
			valid = false;
		} else if (gene != null && !gene.equals(rs.getString("Gene"))) {
			out.printf("%s %s: gene %s but parent strain %s has %s\n", lineaging, offSpring, gene, progenitor, rs.getString("Gene"));
			valid = false;
		}
		state.setString(1, offSpring);
		rs = state.executeQuery();
		if (rs.next()) {
			if (!rs.getBoolean("IsCross") || !progenitor.equals(rs.getString("Progenitor"))) {
				out.printf("%s %s: strain exists with progenitor %s\n", lineaging, offSpring, rs.getString("Progenitor"));
				valid = false;
			} else if (gene != null && !gene.equals(rs.getString("Gene"))) {
				out.printf("%s %s: gene %s but strain has %s\n", lineaging, offSpring, gene, rs.getString("Gene"));
				valid = false;
			}
		}
		return valid;
		} finally {
			state.close();
		}
	}
}
