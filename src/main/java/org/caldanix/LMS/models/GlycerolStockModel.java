/*
 * Tracks glycerol stock positions for a sheet whose rows carry Box, Row and Column cells.
 * setConfig records where those three columns are. addEmptyRow then fills each new row with the
 * position that follows the highest one on the sheet, found by maxLocation through getLocation and
 * fromString.
 */
package org.caldanix.LMS.models;

import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.config.SpreadSheet;

public class GlycerolStockModel extends SpreadSheetModel
{
    
    /**
     * Column indices set by setConfig; until it runs they stay 0, so setConfig must come before
     * addEmptyRow or getLocation.
     */
    int boxColumn;
    int rowColumn;
    int colColumn;

    @Override
    public int addEmptyRow()
    {
        int ret =  super.addEmptyRow();
        // The new blank row is already included in this scan, and its empty cells become the
        // placeholder location from fromString.
        BRCStockLocation loc = maxLocation();
        if (loc == null){
            return ret;
        } else {
            // The maximum is advanced in place with increment(9,9) and then written into the new
            // row's Box, Column and Row cells.
            loc.increment(9,9);
        }
        ((CellBase)getValueAt(ret, boxColumn)).setValue(loc.getBox());
        ((CellBase)getValueAt(ret, colColumn)).setValue(loc.getColumn());
        ((CellBase)getValueAt(ret, rowColumn)).setValue(loc.getRow());
        return ret;
    }

    @Override
    public void setConfig(SpreadSheet config) throws Exception
    {
        super.setConfig(config);
        boxColumn = config.getColumn("Box");
        rowColumn = config.getColumn("Row");
        colColumn = config.getColumn("Column");
    }
    
    public BRCStockLocation maxLocation()
    {
        int n = getRowCount();
        if (n == 0){
            return null;
        }
        BRCStockLocation maxloc = getLocation(0);
        if (n == 1){
            return maxloc;
        }
        for (int r=1;r<n;r++){
            BRCStockLocation loc = getLocation(r);
            if (loc != null){
                // A row replaces the current best only when compareTo returns exactly -1 against
                // it.
                if (maxloc.compareTo(loc) == -1){
                    maxloc = loc;
                }
            }
        }
        return maxloc;
    }
    
    public BRCStockLocation getLocation(int row){
        String boxStr = ((CellBase)getValueAt(row, boxColumn)).getValueAsString();
        String rowStr = ((CellBase)getValueAt(row, rowColumn)).getValueAsString();
        String colStr = ((CellBase)getValueAt(row, colColumn)).getValueAsString();
        return fromString(boxStr, rowStr, colStr);
    }
    
    /**
     * A null or empty part, or a box or column that is not an integer, gives the placeholder (0,'
     * ',0) instead of an error. ("3", "C", "7") gives box 3, row 'C', column 7, and only the first
     * character of the row text is kept.
     */
    public static BRCStockLocation fromString(String boxStr,String rowStr,String colStr){
        if ((boxStr == null) || (rowStr == null) || (colStr == null)){
            return new BRCStockLocation(0,' ',0);
        }
        int box;
        int col;

        if (boxStr.equals("")){
            return new BRCStockLocation(0,' ',0);
        }
        try{
            box = Integer.parseInt(boxStr);
        } catch (Exception exc){
            return new BRCStockLocation(0,' ',0);
        }
        if (rowStr.equals("")){
            return new BRCStockLocation(0,' ',0);
        }
        if (colStr.equals("")){
            return new BRCStockLocation(0,' ',0);
        }
        try{
            col = Integer.parseInt(colStr);
        } catch (Exception exc){
            return new BRCStockLocation(0,' ',0);
        }
        return new BRCStockLocation(box,rowStr.charAt(0),col);
    }

}
