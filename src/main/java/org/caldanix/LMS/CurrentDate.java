/*
 * Date cell that uses the current date when given an empty string as its default; any other
 * default, string or not, goes to setValue unchanged.
 */
package org.caldanix.LMS;

import java.util.Date;

public class CurrentDate extends DateCell  
{

    public CurrentDate()
    {
        
    }
    public void setDefault(Object def) 
    {
        if (def instanceof String)
        {
            String d = (String) def;
            if (d.equals(""))
            {
                setValue(new Date());
            }
            else
            {
                setValue(d);
            }
        }
        else
        {
            setValue(def);
        }

    }
}
