/*
 * Looks up, in the RNASequencing table, the LibraryID of the sequencing run whose ID is this
 * cell's current value.
 */
package org.caldanix.LMS.RNASeq;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;

/**
 * A SequencingID (RNASequencing); LibraryFromSequencing listens to it.
 */
public class SequencingID extends TextCell {

    /**
     * the LibraryID of this sequencing run, "" when it has none
     */
    public String libraryID() {
        try {
            PreparedStatement state = MySql.getMySql().getStatement("Select LibraryID from RNASequencing where SequencingID = ?");
            state.setString(1, getValueAsString());
            ResultSet rs = state.executeQuery();
            // A missing row and a row whose LibraryID is SQL NULL both fall through to the
            // empty-string result.
            if (rs.next() && rs.getString("LibraryID") != null) {
                return rs.getString("LibraryID");
            }
        } catch (Exception exc) {
            // A failed query is never reported as "": it becomes an unchecked exception that names
            // the SequencingID.
            throw new RuntimeException("Could not read LibraryID for SequencingID " + getValueAsString(), exc);
        }
        return "";
    }
}
