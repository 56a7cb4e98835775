package org.caldanix.LMS.models;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A place in the stock freezer: box number, row letter and column number, written "1A1".
 * Ordered by box, then row, then column.
 */
public class BRCStockLocation implements Comparable<BRCStockLocation> {

	static final Pattern FORMAT = Pattern.compile("\\s*(\\d+)\\s*([A-Za-z])\\s*(\\d+)\\s*");

	int box;
	char row = ' ';
	int column;

	public BRCStockLocation() {
	}

	/** an unparsable string gives the empty location (0,' ',0) */
	public BRCStockLocation(String loc) {
		parse(loc);
	}

	public BRCStockLocation(int box, char row, int column) {
		this.box = box;
		this.row = Character.toUpperCase(row);
		this.column = column;
	}

	/** reads "1A0" into this location; false (and no change) when the string is not one */
	public boolean parse(String loc) {
		if (loc == null) {
			return false;
		}
		Matcher m = FORMAT.matcher(loc);
		if (!m.matches()) {
			return false;
		}
		box = Integer.parseInt(m.group(1));
		row = Character.toUpperCase(m.group(2).charAt(0));
		column = Integer.parseInt(m.group(3));
		return true;
	}

	/** the next place in a box of maxRow rows (A...) and maxCol columns (1...), then the next box; 1A1 after the empty location */
	public void increment(int maxRow, int maxCol) {
		if (row == ' ') {
			box = Math.max(box, 1);
			row = 'A';
			column = 0;
		}
		column++;
		if (column > maxCol) {
			column = 1;
			row++;
			if (row >= 'A' + maxRow) {
				row = 'A';
				box++;
			}
		}
	}

	public String asString() {
		return String.format("%d%c%d", box, row, column);
	}

	@Override
	public String toString() {
		return asString();
	}

	/** -1, 0 or 1 */
	@Override
	public int compareTo(BRCStockLocation o) {
		int c = Integer.compare(box, o.box);
		if (c == 0) {
			c = Character.compare(row, o.row);
		}
		if (c == 0) {
			c = Integer.compare(column, o.column);
		}
		return Integer.signum(c);
	}

	public int getBox() {
		return box;
	}

	public String getRow() {
		return String.valueOf(row);
	}

	public int getColumn() {
		return column;
	}
}
