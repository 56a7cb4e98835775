/*
 * Grid model for protein primers that uses UniqueKeyModel behaviour unchanged.
 */
package org.caldanix.LMS.models;

import org.caldanix.spreadsheet.UniqueKeyModel;

public class ProteinPrimerModel extends UniqueKeyModel {

}
