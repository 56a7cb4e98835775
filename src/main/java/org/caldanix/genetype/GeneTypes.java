/*
 * Returns a type label for a gene name; fly and worm implementations are shown.
 */
package org.caldanix.genetype;

public interface GeneTypes {
	public String getType(String gene);
}
