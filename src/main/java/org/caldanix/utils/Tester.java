package org.caldanix.utils;

/**
 * Selects the items that a view keeps.
 */
public interface Tester {
	public boolean test(Object item);
}
