/*
 * Gives the next count for a cDNA on a MiSeq sheet by taking the highest cDNACount in the Miseq
 * table, raising it with counts in other sheet rows for the same cDNA_ID, and adding one.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class MiSeqModel extends SpreadSheetModel
{
    public int nextCount(String cDNA,int row) throws Exception
    {
        String sql = "Select max(cDNACount) max from Miseq where cDNAID=? ";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, cDNA);
        ResultSet rs = state.executeQuery();
        rs.next();
        // When no stored run matches, NULL reads as 0, so counting begins at 1.
        int max = rs.getInt("max");
        int cDNAColumn = getConfig().getColumn("cDNA_ID");
        int countColumn = getConfig().getColumn("Count");
        int n = getRowCount();
        for (int r=0;r<n;r++){
            // The row being edited is ignored; a stored 1 and another row holding 2 return 3. The
            // "cDNA_ID" and "Count" columns share their names with the inputs MiSeqID reads.
            if (r != row){
                CellBase base = (CellBase)getValueAt(r, cDNAColumn);
                String cellcDNA = base.getValueAsString();
                if (!cellcDNA.equals("")){
                    if (cellcDNA.equals(cDNA)){
                        String cellCount = ((CellBase)getValueAt(r, countColumn)).getValueAsString();
                        if (!cellCount.equals("")){
                            // Text in the Count cell that is not numeric throws
                            // NumberFormatException.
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
