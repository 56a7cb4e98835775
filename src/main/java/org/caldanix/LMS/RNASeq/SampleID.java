/*
 * Forms a sample identifier from the SampleName input and the changed cell's value. It also offers
 * static database helpers through MySql. These look up a sample's stage and rename a sample
 * identifier in every table column that can contain it.
 */
package org.caldanix.LMS.RNASeq;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

public class SampleID  extends TextCell {

    public SampleID () {

        super();

        inputs.put("SampleName", null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        CellBase sNumPart = (CellBase)e.getSource();
        String sNumPartName = sNumPart.getValueAsString();
        String snVal = inputs.get("SampleName").getValueAsString();
        if (snVal.equals("")) return;
        // For example, the name "S" and the part "4" give "S_4".
        setValue(String.format("%s_%s", snVal, sNumPartName));
    }

    /**
     * Returns the Stage of the first RNASeqSample row whose SampleID equals ID, or null when no
     * row matches.
     */
    static public String getStage(String ID) throws Exception {
        PreparedStatement query = MySql.getMySql().getStatement("Select Stage from RNASeqSample where SampleID = ?");
        query.setString(1,ID);
        ResultSet rs = query.executeQuery();
        if (rs.next()) {
            return rs.getString("Stage");
        }
        return null;
    }

    /**
     * Rewrites oldID as newID, column by column, across the data set, sample, library and
     * sequencing tables. Each call runs its own select, so a key column renamed earlier is read
     * fresh by the later calls on the same table.
     */
    static public void changeSampleID(String oldID, String newID) throws Exception {

        changeFieldData("DataSet","ID","Samples",oldID,newID);
        changeFieldData("RNASeqSample","SampleID","ControlSample",oldID,newID);
        changeFieldData("RNASeqSample", "SampleID", "SampleName", oldID, newID);
        changeFieldData("RNASeqSample", "SampleID", "SampleID", oldID, newID);
        changeFieldData("RNASeqLibrary", "LibraryID", "SampleID", oldID, newID);
        changeFieldData("RNASeqLibrary", "LibraryID", "LibraryID", oldID, newID);
        changeFieldData("RNASequencing", "SequencingID", "LibraryID", oldID, newID);
        changeFieldData("RNASequencing", "SequencingID", "Directory", oldID, newID);
        changeFieldData("RNASequencing", "SequencingID", "SequencingID", oldID, newID);
        changeFieldData("RNASequencing", "SequencingID", "Fastq1GZ", oldID, newID);
        changeFieldData("RNASequencing", "SequencingID", "Fastq2GZ", oldID, newID);
        changeFieldData("RNASequencing", "SequencingID", "MD5s", oldID, newID);
    }

    /**
     * Selects each row whose field contains oldID as a substring, through a LIKE pattern wrapped
     * in "%". It then updates that one field, keyed by the row's key value. The table and column
     * names are formatted into the SQL text. Only oldID is bound as a parameter.
     */
    static public void changeFieldData(String table, String key, String field, String oldID, String newID) throws Exception {
        String sql = String.format("Select %s,%s from %s where %s like ?",key,field,table,field);
        PreparedStatement query = MySql.getMySql().getStatement(sql);
        query.setString(1,"%"+oldID+"%");
        ResultSet rs = query.executeQuery();
        // Every matching row is rewritten per call.
        while (rs.next()) {
            String keyValue = rs.getString(key);
            String fieldValue = rs.getString(field);
            // Replaces every occurrence of oldID in the field. For example, the field "A_1,B" with
            // oldID "A" and newID "Z" becomes "Z_1,B".
            fieldValue = fieldValue.replace(oldID,newID);
            PreparedStatement state = MySql.getMySql().getStatement(String.format("Update %s set %s = ? where %s = ?",table,field,key));
            state.setString(1,fieldValue);
            state.setString(2,keyValue);
            state.execute();
        }
    }

    static public void main(String [] argv) throws Exception {
        // Renames one fixed sample ID to another through changeSampleID.
        SampleID.changeSampleID("BS#1_mCherry_10--12_3","BS#1_mCherry_6-8_3");
    }
}
