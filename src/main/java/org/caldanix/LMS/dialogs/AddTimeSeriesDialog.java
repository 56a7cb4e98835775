package org.caldanix.LMS.dialogs;

import org.caldanix.spreadsheet.SpreadSheetPanel;

/**
 * Forms a time series (RNASeqTimeSeries) of the selected expression calculations: TimeSeriesID
 * User_Name_Number and its ExpressionIDs.
 */
public class AddTimeSeriesDialog extends GroupDialog {

    public AddTimeSeriesDialog(SpreadSheetPanel panel) {
        super(panel, "Form a Time Series", "Name", "RNASeqTimeSeries", "TimeSeriesID", "Name", "ExpressionIDs");
    }

    public void init() {
        select();
    }
}
