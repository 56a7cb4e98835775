/*
 * Spreadsheet model for strain primers, adding nothing to SpreadSheetModel.
 */
package org.caldanix.LMS.models;

import org.caldanix.spreadsheet.SpreadSheetModel;

public class StrainPrimerModel extends SpreadSheetModel {

}
