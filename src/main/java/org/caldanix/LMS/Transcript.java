package org.caldanix.LMS;

/**
 * A transcript name; Sequence finds the gene's sequence name through Transcript and Gene.
 */
public class Transcript extends TextCell
{
}
