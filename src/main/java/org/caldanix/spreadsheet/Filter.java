package org.caldanix.spreadsheet;

import org.caldanix.spreadsheet.config.Column;

/**
 * represents filters that can be applied to the rows of the spreadhsheet
 */
public class Filter {
    String column;
    CellBase value1;
    CellBase value2;
    /**
     * 
     * @param column name of the column
     * @param value1 lower value for the column.  If its string value is empty there is no lower bound
     * @param value2 upper value for the column.  If its string value is empty there is no upper bound
     */
    public Filter(String column, CellBase value1, CellBase value2) {
        this.column = column;
        this.value1 = value1;
        this.value2 = value2;
    }
    
    /**
     * decide if a column matches this filter
     * @param col column being filtered
     * @param value value to filter
     * @return -1 reject, 0 not in this column, 1 accept
     */
    public int accept(Column col, CellBase value) {
        if(col.getHeader().equals(column)) {
            Object o = value.getValue();
            if(o == null) {
                return -1;
            }
            if (!value1.getValueAsString().equals(""))
			    if (value.compareTo(value1) < 0) {
                    return -1;
                }
            if (!value2.getValueAsString().equals(""))
                if (value.compareTo(value2) > 0) {
                    return -1;
                }
            return 1;
        }
        return 0; // does not effect this column
    }
    
    public String getColumn() {
        return column;
    }
}
