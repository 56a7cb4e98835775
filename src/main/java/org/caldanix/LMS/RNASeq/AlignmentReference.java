/*
 * Offers the rows of the AlignmentReference table as choices and looks up one reference by its
 * ReferenceID. Both paths build a Reference from a result row through reference, so a new column
 * is read in one place.
 */
package org.caldanix.LMS.RNASeq;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;
import org.caldanix.db.MySql;

/**
 * A choice of alignment reference (a genome or transcriptome build): the rows of the table
 * AlignmentReference, each read into a Reference.
 */
public class AlignmentReference extends ListCell {

	public AlignmentReference() throws Exception {
		super(new DefaultComboBoxModel());
		// The choices are loaded once, in ReferenceID order, when the cell is made.
		ResultSet rs = MySql.getMySql().getStatement("select * from AlignmentReference order by ReferenceID").executeQuery();
		while (rs.next()) {
			((DefaultComboBoxModel)value).addElement(reference(rs));
		}
	}

	@Override
	public boolean validate(String newValue) {
		return true;
	}

	/** the reference of that id, or null */
	public static Reference getReference(String id) throws Exception {
		// One query runs on each call; nothing is cached.
		PreparedStatement state = MySql.getMySql().getStatement("select * from AlignmentReference where ReferenceID = ?");
		state.setString(1, id);
		ResultSet rs = state.executeQuery();
		return rs.next() ? reference(rs) : null;
	}

	/**
	 * An unknown id makes getReference return null, so this method and getVersion then throw a
	 * NullPointerException.
	 */
	public static String getSequenceFile(String id) throws Exception {
		return getReference(id).seqFile;
	}

	public static String getVersion(String id) throws Exception {
		return getReference(id).version;
	}

	static Reference reference(ResultSet rs) throws Exception {
		Reference ref = new Reference();
		ref.id = rs.getString("ReferenceID");
		ref.version = rs.getString("Version");
		ref.species = rs.getString("Species");
		ref.type = rs.getString("Type");
		ref.starIndex = rs.getString("StarIndex");
		ref.seqFile = rs.getString("SequenceFile");
		ref.program = rs.getString("Program");
		ref.readCounts = rs.getBoolean("ReadCounts");
		ref.GFF = rs.getString("GFF");
		ref.GTF = rs.getString("GTF");
		return ref;
	}
}
