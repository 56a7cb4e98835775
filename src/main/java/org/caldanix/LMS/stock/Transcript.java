package org.caldanix.LMS.stock;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;

/**
 * The transcript name for a line.
 * Comes from clone table
 */
public class Transcript extends TextCell {

    /**
     * Events from sources other than a GlycerolStockLine are ignored.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        if(source instanceof GlycerolStockLine) {
            // get the clone id
            String line = ((GlycerolStockLine)source).getValueAsString();
            String sql = String.format("Select Transcript from Clone where CloneId='%s'", escape(line));
            try {
                ResultSet rs = MySql.getMySql().execute(sql);
                // Only the first matching Clone row is used; no match leaves the value unchanged.
                if(rs.next()) {
                    String transcript = rs.getString("Transcript");
                    setValue(transcript);
                }
            }
            catch(Exception exc) {
                // Query errors are printed and the current value is kept.
                exc.printStackTrace();
            }
        }
    }

    // escape a value for use inside a quoted SQL literal
    private static String escape(String value) {
        if(value == null) {
            return null;
        }
        // Example: a'b\c becomes a''b\\c, so the value stays inside its quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
