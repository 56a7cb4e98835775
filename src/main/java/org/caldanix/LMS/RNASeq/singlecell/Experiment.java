/*
 * Holds a single-cell experiment name as a spreadsheet cell. It rejects a name that is already
 * stored in the SingleCell table or used in another row of the same column, and it lists the names
 * that share a pool. Validation queries the database first and then scans the table model, showing
 * the duplicate in a dialog when either matches.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

public class Experiment extends TextCell {
    
    public Experiment() {
        super();
        this.inputs.put("Barcode",null);
        this.inputs.put("BarcodeFile",null);
        this.inputs.put("WellBarcodeFile",null);
        this.inputs.put("SequenceFile",null);
    }

    @Override
    public boolean validate(String newValue) {
        // The name is bound as a parameter, so it needs no escaping.
        String sql = "Select * from SingleCell where SingleCellName = ?";
        try {
            PreparedStatement state = MySql.getMySql().getStatement(sql);
            state.setString(1, newValue);
            ResultSet rs = state.executeQuery();
            // One matching row in the SingleCell table is enough to reject the name.
            if (rs.next()) {
                this.reportDuplicate(newValue);
                return false;
            }
            int nRows = this.getModel().getRowCount();
            for (int r=0; r<nRows; r++) {
                // The cell's own row is skipped, so entering a cell's current value again does not
                // count as a duplicate.
                if (r != this.getRow() ) {
                    CellBase cell = (CellBase)this.getModel().getValueAt(r, this.getColumn());
                    if (newValue.equals(cell.getValueAsString())) {
                        this.reportDuplicate(newValue);
                        return false;
                    }
                }
            }
        }
        catch(Exception exc) {
            // Any failure, such as a database error, rejects the value.
            exc.printStackTrace();
            return false;
        }
        return true;
    }

    private void reportDuplicate(String s) {
        // The dialog shows only the duplicated value.
        JOptionPane.showMessageDialog(this.panel,s);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
    }

    /**
     * Returns the experiment names in the pool, or an empty array when it has none.
     */
    static public String[] getPoolExperiments(String pool) throws Exception {
        String sql = "Select SingleCellName from SingleCell where PoolID = ?";
        ArrayList<String> list = new ArrayList<String>();
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1,pool);
        ResultSet rs = state.executeQuery();
        while (rs.next()) {
            list.add(rs.getString("SingleCellName"));
        }
        return list.toArray(new String[0]);
    }
}
