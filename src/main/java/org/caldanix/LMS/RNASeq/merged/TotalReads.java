/*
 * Integer-valued cell type that adds nothing of its own to IntegerCell.
 */
package org.caldanix.LMS.RNASeq.merged;

import org.caldanix.LMS.IntegerCell;

public class TotalReads extends IntegerCell {

}
