/*
 * Hands out sequence numbers for fly RNA samples under three different keys: sample number per
 * strain and stage, experiment number per knockdown method and target gene, and data-set number
 * per strain. Each method reads the stored maximum from the FlyRNASample table, raises it with
 * matching numbers already typed into other rows of the sheet, and returns one more. A row must
 * match on every key column, and blank key or number cells are ignored.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class FlyRNASampleModel extends SpreadSheetModel
{
    public int nextSample(String strain,String stage,int row) throws Exception
    {
        String sql = "Select max(SampleNumber) max from FlyRNASample where StrainID=? and Stage =?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, strain);
        state.setString(2, stage);
        ResultSet rs = state.executeQuery();
        rs.next();
        // For a strain with no stored sample at that stage, max() is NULL and getInt gives 0, so
        // numbering starts at 1.
        int max = rs.getInt("max");
        int strainColumn = getConfig().getColumn("StrainID");
        int stageColumn = getConfig().getColumn("Stage");
        int sampleNoColumn = getConfig().getColumn("SampleNumber");
        int n = getRowCount();
        for (int r=0;r<n;r++){
            // The caller's row is left out so its present number does not count; with row -1 all
            // rows are considered.
            if (r != row){
                CellBase base = (CellBase)getValueAt(r, strainColumn);
                String cellStrain = base.getValueAsString();
                if (!cellStrain.equals("")){
                    if (cellStrain.equals(strain)){
                        base = (CellBase)getValueAt(r, stageColumn);
                        String cellStage = base.getValueAsString();
                        if (!cellStage.equals("")){
                            // Both strain and stage must equal the arguments: a stored max of 2
                            // for (S1, L3) and a sheet row (S1, L3, 5) give 6, while a row (S1,
                            // L2, 9) is ignored.
                            if (cellStage.equals(stage)){
                                String cellNumber = ((CellBase)getValueAt(r, sampleNoColumn)).getValueAsString();
                                if (!cellNumber.equals("")){
                                    // A sample cell that is not numeric throws
                                    // NumberFormatException out of the method.
                                    int numberValue = Integer.valueOf(cellNumber);
                                    if (max < numberValue){
                                        max = numberValue;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return max+1;
    }

    public int nextExperiment(String gene,String method,int row) throws Exception
    {
        String sql = "Select max(ExpNo) max from FlyRNASample where KnockDownMethod=? and TargetGene =?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        // The first placeholder is KnockDownMethod, so method is bound first and gene second, the
        // reverse of the parameter order.
        state.setString(1, method);
        state.setString(2, gene);
        ResultSet rs = state.executeQuery();
        rs.next();
        int max = rs.getInt("max");
        int methodColumn = getConfig().getColumn("KnockDownMethod");
        int geneColumn = getConfig().getColumn("TargetGene");
        int expNoColumn = getConfig().getColumn("ExpNo");
        int n = getRowCount();
        for (int r=0;r<n;r++){
            if (r != row){
                CellBase base = (CellBase)getValueAt(r, methodColumn);
                String cellMethod = base.getValueAsString();
                if (!cellMethod.equals("")){
                    // Method is checked before gene; a row needs both to match and a non-empty
                    // ExpNo to count.
                    if (cellMethod.equals(method)){
                        base = (CellBase)getValueAt(r, geneColumn);
                        String cellGene = base.getValueAsString();
                        if (!cellGene.equals("")){
                            if (cellGene.equals(gene)){
                                String cellNumber = ((CellBase)getValueAt(r, expNoColumn)).getValueAsString();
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
            }
        }
        return max+1;
    }
    
    public int nextDataSet(String strainID,int row) throws Exception
    {
        // Keyed on strain alone, so samples of every stage share one data-set sequence.
        String sql = "Select max(DataSetNumber) max from FlyRNASample where StrainID=? ";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, strainID);
        ResultSet rs = state.executeQuery();
        rs.next();
        int max = rs.getInt("max");
        int strainColumn = getConfig().getColumn("StrainID");
        // The sheet column is named "DataSetNo", unlike the table's DataSetNumber.
        int numColumn = getConfig().getColumn("DataSetNo");
        int n = getRowCount();
        for (int r=0;r<n;r++){
            if (r != row){
                CellBase base = (CellBase)getValueAt(r, strainColumn);
                String cellStrain = base.getValueAsString();
                if (!cellStrain.equals("")){
                    if (cellStrain.equals(strainID)){
                        String cellNumber = ((CellBase)getValueAt(r, numColumn)).getValueAsString();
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
        // A stored 3 with no higher sheet value returns 4.
        return max+1;
    }
}
