/*
 * Stand-in for the microscope GUI program's API (the host of the acquisition engine): a list of stage positions.
 * Only what the engine uses.
 */
package org.lordaro.api;

import java.util.ArrayList;
import java.util.List;

public class PositionList {
	private final List<StagePosition> positions = new ArrayList<>();

	public int getNumberOfPositions() {
		return positions.size();
	}

	public StagePosition getPosition(int i) {
		return positions.get(i);
	}

	public void addPosition(StagePosition p) {
		positions.add(p);
	}
}
