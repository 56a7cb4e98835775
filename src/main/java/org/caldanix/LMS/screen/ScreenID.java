/*
 * Forms a screen identifier from its Received, RescueID and Strain inputs: received joined by a
 * pipe to the rescue ID, or to the strain when no rescue ID is set, so R5 and RES9 give R5|RES9.
 */
package org.caldanix.LMS.screen;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class ScreenID extends TextCell
{
    public ScreenID()
    {
        this("");
    }
    
    public ScreenID(String s)
    {
        super(s);
        inputs.put("Received", null);
        inputs.put("RescueID", null);
        inputs.put("Strain",   null);
    }
    
    @Override
    public void stateChanged(ChangeEvent ce)
    {
        String received = inputs.get("Received").getValueAsString();
        if ( received.equals("") ) {
            return;
        }
        String rescue = inputs.get("RescueID").getValueAsString();
        String strain = inputs.get("Strain").getValueAsString();
        
        // With neither identifier set, the previous value stays.
        if ( ! rescue.equals("") ) {
            setValue(received+"|"+rescue);
        }
        else if ( ! strain.equals("") ) {
            setValue(received+"|"+strain);
        }
    }
}
