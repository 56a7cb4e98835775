/*
 * Boolean cell that starts false, or at the value given to the one-argument constructor.
 */
package org.caldanix.LMS;

public class DefaultBoolean extends BooleanCell 
{
    public DefaultBoolean()
    {
       
    }
    public DefaultBoolean(boolean b)
    {
        super(b);
    }
}
