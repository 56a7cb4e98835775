package org.caldanix.LMS.compare;

import java.util.Comparator;

import org.caldanix.LMS.models.BRCStockLocation;
import org.caldanix.spreadsheet.CellBase;

/**
 * To make sure that the stock locations are sorted correctly in a
 * spreadsheet, use the BRCStockLocation class to do the comparison.
 */
public class StockLocationComparator implements Comparator
{
    public int compare(Object o1,Object o2)
    {
        CellBase base1 = (CellBase)o1;
        CellBase base2 = (CellBase)o2;
        String value1 = base1.getValueAsString();
        String value2 = base2.getValueAsString();
        BRCStockLocation brs1 = new BRCStockLocation(value1);
        BRCStockLocation brs2 = new BRCStockLocation(value2);
        // Sorting follows BRCStockLocation.compareTo instead of the plain cell text, so each
        // string is wrapped in a BRCStockLocation first.
        return brs1.compareTo(brs2);
    }
}
