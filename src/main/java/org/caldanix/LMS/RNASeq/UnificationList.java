/*
 * Offers the existing unification IDs from the RNASeqUnification table, in sorted order, as the
 * choices of a list cell.
 */
package org.caldanix.LMS.RNASeq;

import java.sql.ResultSet;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;
import org.caldanix.db.MySql;

public class UnificationList extends ListCell {

    public UnificationList() throws Exception {
        DefaultComboBoxModel m = (DefaultComboBoxModel)this.getValue();
        // The query runs only for the first instance; later instances reuse the static set, so
        // rows added afterwards do not appear in this JVM.
        if (set == null) {
            set = new TreeSet<>();
            String sql = "Select UnificationID from RNASeqUnification";
            ResultSet rs = MySql.getMySql().execute(sql);
            while (rs.next()) {
                set.add(rs.getString("UnificationID"));
            }
        }
        for (String id : set) {
            m.addElement(id);
        }
        // Starts with nothing selected.
        m.setSelectedItem(null);
    }
    
    static TreeSet<String> set=null;
    
    @Override
    public boolean validate(String newValue) {
        return true;
    }
    
}
