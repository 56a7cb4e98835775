package org.caldanix.LMS.models;

import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

/**
 * DNA storage sheet: knows the last box place taken on the sheet.
 */
public class DNAStorageModel extends SpreadSheetModel {

	/** the greatest Location of the sheet, "1A0" when there is none */
	public BRCStockLocation maxLocation() {
		BRCStockLocation ret = new BRCStockLocation("1A0");
		int col = findColumn("Location");
		for (int r = 0; r < getRowCount(); r++) {
			String locStr = ((CellBase)getValueAt(r, col)).getValueAsString();
			BRCStockLocation loc = new BRCStockLocation();
			if (loc.parse(locStr) && loc.compareTo(ret) > 0) {
				ret = loc;
			}
		}
		return ret;
	}
}
