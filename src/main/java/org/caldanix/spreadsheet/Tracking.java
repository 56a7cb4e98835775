/*
 * Provides a combo-box track item preloaded with a fixed list of tracking states.
 */
package org.caldanix.spreadsheet;

import javax.swing.DefaultComboBoxModel;

public class Tracking extends TrackItem{
    public Tracking(){
        super();
        // The inherited value is the combo model; clearing the selection after filling it leaves a
        // new item with no chosen state.
        DefaultComboBoxModel box = (DefaultComboBoxModel)this.getValue();
        for (String val:trackValues){
            box.addElement(val);
        }
        box.setSelectedItem(null);
    }
    
    /**
     * Both getters return the same shared array, so a change made through one is seen by every
     * caller.
     */
    public static String[] getValues(){
        return trackValues;
    }
    
    public static String[] getTrackingValues(){
        return trackValues;
    }
    static String[] trackValues = new String[]{
            "Active",
            "Complete",
            "Discontinued",
            "Failed",
            "Not Relevant",
            "Pending",
            "InProgress",
            "ToBeDeleted",
            "None"};
}
