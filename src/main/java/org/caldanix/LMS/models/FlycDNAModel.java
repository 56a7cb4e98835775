/*
 * Gives the next cDNA count for an RNA sample: the highest SampleCount stored in the cDNA table
 * for that sample, raised by any larger value in the Count column of other sheet rows with the
 * same RNASampleID, plus one.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class FlycDNAModel extends SpreadSheetModel
{
    public int nextcDNA(String sample,int row) throws Exception
    {
        String sql = "Select max(SampleCount) max from cDNA where RNASampleID=? ";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, sample);
        ResultSet rs = state.executeQuery();
        rs.next();
        // When no cDNA is stored for the sample, NULL reads as 0, so counting starts at 1.
        int max = rs.getInt("max");
        int sampleColumn = getConfig().getColumn("RNASampleID");
        int cDNANoColumn = getConfig().getColumn("Count");
        int n = getRowCount();
        for (int r=0;r<n;r++){
            // Leaving out the edited row stops its own count from feeding back; a stored 1 and a
            // sheet row holding 4 give 5.
            if (r != row){
                CellBase base = (CellBase)getValueAt(r, sampleColumn);
                String cellSample = base.getValueAsString();
                if (!cellSample.equals("")){
                    if (cellSample.equals(sample)){
                        String cellNumber = ((CellBase)getValueAt(r, cDNANoColumn)).getValueAsString();
                        if (!cellNumber.equals("")){
                            int numberValue = Integer.valueOf(cellNumber);
                            if (max < numberValue){
                                max = numberValue;
                            }
                        }
                    }
                }
            }
        }
        return max+1;
    }
}
