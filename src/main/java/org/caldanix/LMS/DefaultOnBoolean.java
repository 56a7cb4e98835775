/*
 * Boolean cell whose initial value is true instead of false.
 */
package org.caldanix.LMS;

public class DefaultOnBoolean extends DefaultBoolean
{
    public DefaultOnBoolean()
    {
        super(true);
    }
}
