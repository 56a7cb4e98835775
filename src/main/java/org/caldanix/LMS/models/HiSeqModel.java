/*
 * Returns the next per-cDNA count for a HiSeq sheet from the highest cDNACount in the Hiseq table
 * and the counts entered in other sheet rows with the same cDNA_ID.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class HiSeqModel extends SpreadSheetModel
{
    public int nextCount(String cDNA,int row) throws Exception
    {
        String sql = "Select max(cDNACount) max from Hiseq where cDNAID=? ";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, cDNA);
        ResultSet rs = state.executeQuery();
        rs.next();
        // When nothing is stored for the cDNA, max() is NULL and getInt gives 0, so the first
        // count is 1.
        int max = rs.getInt("max");
        int cDNAColumn = getConfig().getColumn("cDNA_ID");
        int countColumn = getConfig().getColumn("Count");
        int n = getRowCount();
        for (int r=0;r<n;r++){
            // The edited row is excluded so its own count is not reused; a stored 4 and a sheet
            // row holding 6 return 7.
            if (r != row){
                CellBase base = (CellBase)getValueAt(r, cDNAColumn);
                String cellcDNA = base.getValueAsString();
                if (!cellcDNA.equals("")){
                    if (cellcDNA.equals(cDNA)){
                        String cellCount = ((CellBase)getValueAt(r, countColumn)).getValueAsString();
                        if (!cellCount.equals("")){
                            // A count cell that is not numeric throws NumberFormatException to the
                            // caller.
                            int numberValue = Integer.valueOf(cellCount);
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
