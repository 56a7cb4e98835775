/*
 * List cell offering 10 fixed project names, which getValues also returns; it starts with no
 * selection and accepts any text in validation.
 */
package org.caldanix.LMS;

import javax.swing.DefaultComboBoxModel;

public class Project extends ListCell
{
    public Project()
    {
        // The cast requires the value set up by ListCell to be a DefaultComboBoxModel.
        DefaultComboBoxModel box = (DefaultComboBoxModel) getValue();
        for (String val : projValues)
        {
            box.addElement(val);
        }
        box.setSelectedItem(null);
    }
    public static String[] getValues()
    {
        return projValues;
    }
    static String[] projValues = {"Imaging","ChipSeq","General","KnockDown","TF_FACS","MMP","GIP","FACS","SingleCell","modENCODE"};
    @Override
    public boolean validate(String newValue) 
    {        
        return true;
    }

}
