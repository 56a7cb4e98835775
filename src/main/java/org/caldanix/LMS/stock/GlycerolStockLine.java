package org.caldanix.LMS.stock;

import org.caldanix.LMS.TextCell;

/**
 * The line of a glycerol stock: the clone (Clone.CloneId) it holds; Transcript follows it.
 */
public class GlycerolStockLine extends TextCell {
}
