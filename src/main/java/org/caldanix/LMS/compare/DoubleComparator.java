package org.caldanix.LMS.compare;

import java.util.Comparator;

import org.caldanix.spreadsheet.CellBase;

/**
 * Compare two cells by converting the string contents of each
 * to a 'Double' before comparing.
 */
public class DoubleComparator implements Comparator
{
    public int compare(Object t1, Object t2)
    {
        CellBase base1 = (CellBase)t1;
        CellBase base2 = (CellBase)t2;
        String value1 = base1.getValueAsString();
        String value2 = base2.getValueAsString();
        Double d1  = null;
        try
        {
            d1 = new Double(value1);
        }
        catch (Exception exc)
        {
            // If a value is not a number, for example '' or 'n/a', it sorts after any number;
            // two such values are compared as strings.
            try
            {
                new Double(value2);
                return 1;
            }
            catch (Exception exc2)
            {
                return value1.compareTo(value2);
            }
        }
        Double d2 = null;
        try
        {
            d2 = new Double(value2);
        }
        catch (Exception exc)
        {
            return -1;
        }
        // Numeric order puts '9' before '10', while string order would put '10' first.
        return d1.compareTo(d2);
    }
}
