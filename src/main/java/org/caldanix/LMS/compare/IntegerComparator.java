/*
 * Orders cells by number when both values parse as Integer, and otherwise by plain string order of
 * the two values.
 */
package org.caldanix.LMS.compare;

import java.util.Comparator;

import org.caldanix.spreadsheet.CellBase;

/**
 * Convert the string value in each cell to an 'Integer'
 * before comparing.
 */
public class IntegerComparator implements Comparator
{
    public int compare(Object t1, Object t2)
    {
        CellBase base1 = (CellBase)t1;
        CellBase base2 = (CellBase)t2;
        String value1 = base1.getValueAsString();
        String value2 = base2.getValueAsString();
        Integer int1  = null;
        try
        {
            int1 = new Integer(value1);
        }
        catch (Exception exc)
        {
            // If either value does not parse, the two raw strings are compared, so '7' against
            // 'n/a' puts '7' first.
            return value1.compareTo(value2);
        }
        Integer int2 = null;
        try
        {
            int2 = new Integer(value2);
        }
        catch (Exception exc)
        {
            return value1.compareTo(value2);
        }
        // Comparing as numbers puts 9 before 10, where string order would put '10' first.
        return int1.compareTo(int2);
    }
}
