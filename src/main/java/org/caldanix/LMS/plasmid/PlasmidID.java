package org.caldanix.LMS.plasmid;

import org.caldanix.LMS.TextCell;

/**
 * The key of a plasmid; PlasmidName follows it.
 */
public class PlasmidID extends TextCell {
}
