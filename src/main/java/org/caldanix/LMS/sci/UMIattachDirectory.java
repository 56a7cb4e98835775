/*
 * Sets a text cell to the UMI_attached folder under its ArchiveDirectory input whenever that input
 * changes.
 */
package org.caldanix.LMS.sci;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class UMIattachDirectory extends TextCell 
{
    public UMIattachDirectory()
    {
        inputs.put("ArchiveDirectory", null);
    }
    
    @Override
    public void stateChanged(ChangeEvent event) 
    {
        String archive = inputs.get("ArchiveDirectory").getValueAsString();
        // An empty archive leaves the previous value untouched rather than clearing it.
        if ( archive.equals("")) {
            return;
        }
        File dir = new File(archive,"UMI_attached");
        setValue(dir.getPath());
    }

}
