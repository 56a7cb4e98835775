package org.caldanix.LMS.compare;

import java.util.Comparator;

import org.caldanix.spreadsheet.CellBase;

/**
 * Compare well positions such as 'A2' or 'R17'.
 */
public class WellComparator implements Comparator
{
    public int compare(Object t1, Object t2)
    {
        CellBase base1 = (CellBase)t1;
        CellBase base2 = (CellBase)t2;
        String value1 = base1.getValueAsString();
        String value2 = base2.getValueAsString();
        
        /**
         * Blanks go at the end of the order.
         */
        if (value1.equals(""))
        {
            if (value2.equals(""))
                return 0;
            else
                return 1;
        }
        if (value2.equals(""))
            return -1;
        
        /**
         * For non-blank well names compare the first
         * letter. If the letters are the same then
         * compare the numbers that follow. 
         */
        Character c1 = value1.charAt(0);
        Character c2 = value2.charAt(0);
        // Letters compare by character code, so case matters: 'B' sorts before 'a'.
        int c = c1.compareTo(c2);
        if (c == 0)
        {
            /**
             * Same letter
             */
            Integer i1 = new Integer(value1.substring(1));
            Integer i2 = new Integer(value2.substring(1));
            return i1.compareTo(i2);
        }
        else
        {
            return c;
        }
    }    
}
