package org.caldanix.LMS.trace;

import java.util.ArrayList;
import java.util.List;

import org.caldanix.LMS.path.PathStatus;

/**
 * Where the walk of a gene or transcript stopped: the farthest step with rows ("None" before the
 * first), and why: the tracking status of each row there and the step that is missing.
 */
public class TraceResult {

	String farthest = "None";
	ArrayList<String> reasons = new ArrayList<String>();

	public TraceResult(String start, List<PathStatus> steps) {
		int last = -1;
		for (int i = 0; i < steps.size(); i++) {
			if (steps.get(i).getCount() > 0) {
				last = i;
			}
		}
		if (last >= 0) {
			farthest = steps.get(last).getTable();
			for (String reason : steps.get(last).getReasons()) {
				reasons.add(farthest + " " + reason);
			}
		}
		if (last + 1 < steps.size()) {
			reasons.add(String.format("no %s for %s", steps.get(last + 1).getTable(), last >= 0 ? farthest : start));
		}
	}

	public String getFarthest() {
		return farthest;
	}

	public ArrayList<String> getReasons() {
		return reasons;
	}
}
