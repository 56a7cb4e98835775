package org.caldanix.mysql;

import org.caldanix.db.beans.Gene;

/**
 * A gene as its WormBaseGene/Gene rows annotate it (names, WBGene, place); the intergenic cells
 * read the neighbours of a gene this way.
 */
public class WBGeneAnnotation extends Gene {
}
