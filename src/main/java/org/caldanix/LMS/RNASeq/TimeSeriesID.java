package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

/**
 * Builds a time series identifier from the User and Name inputs plus the changed cell's value.
 */
public class TimeSeriesID  extends TextCell {

    public TimeSeriesID () {

        super();

        inputs.put("User", null);
        inputs.put("Name", null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        CellBase tsPart = (CellBase)e.getSource();
        String tsPartName = tsPart.getValueAsString();
        String timeSeriesValue = inputs.get("Name").getValueAsString();
        // Name is checked before User. Either one being empty leaves the value unchanged.
        if (timeSeriesValue.equals("")) return;
        String userValue = inputs.get("User").getValueAsString();
        if (userValue.equals("")) return;
        // For example, user "u1", name "heat" and part "5" give "u1_heat_5".
        setValue(String.format("%s_%s_%s", userValue, timeSeriesValue, tsPartName));
    }
}
