/*
 * List cell offering a fixed choice of 18 table names, which getValues also returns; it starts
 * with nothing selected and accepts any text in validation.
 */
package org.caldanix.LMS;

import javax.swing.DefaultComboBoxModel;

public class DBTable extends ListCell
{
    public DBTable()
    {
        // The cast requires the value set up by ListCell to be a DefaultComboBoxModel.
        DefaultComboBoxModel box = (DefaultComboBoxModel) getValue();
        for (String val : tableValues)
        {
            box.addElement(val);
        }
        box.setSelectedItem(null);
    }
    public static String[] getValues()
    {
        // Returns the shared array itself, not a copy.
        return tableValues;
    }
    static String[] tableValues = {"Bomb","Clone","Crossing","Imaged","DNAPrep","Fosmid","Freezing","Generation","GlycerolStock","Imaging","Plasmid","PrimerDesign","Rescue","Screening","Shipping","Strain","TFs","Thaw"};
    @Override
    public boolean validate(String newValue) 
    {        
        return true;
    }

}
