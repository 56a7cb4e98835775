package org.caldanix.LMS;

/**
 * A gene's common name (e.g. "unc-54"); Sequence looks its sequence name up in WormBaseGene.
 */
public class GeneName extends TextCell
{
}
