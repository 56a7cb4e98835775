/*
 * Fills a combo list with every enzyme name from the RestrictionEnzyme table and records each
 * name's recognition sequence in a map, so getSequence can turn the selected name into its
 * sequence. The constructor must run before getSequence, since it creates the map.
 */
package org.caldanix.LMS.primer;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;
import org.caldanix.db.MySql;

public class RestrictionEnzyme extends ListCell {

    public RestrictionEnzyme() throws Exception{
        super(new DefaultComboBoxModel());
        DefaultComboBoxModel box = (DefaultComboBoxModel) getValue();
        // The map is static and shared by every instance. Each construction reloads all rows,
        // replacing same-name entries.
        if(sequences == null) {
            sequences = new HashMap<String, String>();
        }
        String sql = "Select * from RestrictionEnzyme";
        ResultSet rs = MySql.getMySql().execute(sql);
        try {
            while(rs.next()) {
                String name = rs.getString("Name");
                box.addElement(name);
                String seq = rs.getString("Sequence");
                sequences.put(name, seq);
            }
        } finally {
            // The statement is taken before rs.close because a closed ResultSet may reject further
            // calls.
            Statement st = rs.getStatement();
            rs.close();
            if(st != null) {
                st.close();
            }
        }
        // Clearing the selection starts each cell with no enzyme chosen.
        box.setSelectedItem(null);
    }
    
    /**
     * Returns null when nothing is selected or the name has no entry.
     */
    public String getSequence() {
        // value is the combo model handed to super in the constructor.
        DefaultComboBoxModel box = (DefaultComboBoxModel) value;
        return sequences.get((String)box.getSelectedItem());
    }
    
    @Override
    public boolean validate(String newValue) {
        // Any text is accepted.
        return true;
    }
    
    static HashMap<String, String> sequences = null;
  
    
}
