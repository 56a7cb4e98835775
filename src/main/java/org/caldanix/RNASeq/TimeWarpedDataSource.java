package org.caldanix.RNASeq;

import java.io.File;

/**
 * The time series of a unification directory, one file per series named by its ID (as
 * TimeSeriesMap writes them), with sample times mapped to developmental time by the P-matrix file.
 */
public class TimeWarpedDataSource extends DataSource {
	PMatrixKdeFile kde;

	public TimeWarpedDataSource(File dir, String[] series) throws Exception {
		for (String s : series) {
			sources.put(s, new ExperimentDataSource(new File(dir, s)));
		}
	}

	public void setPMatrixKDEFile(PMatrixKdeFile kde) {
		this.kde = kde;
	}

	public PMatrixKdeFile getKdeFile() {
		return kde;
	}

	/**
	 * The stage times for the file's NStages.
	 */
	public double[] getStageTimes() {
		return kde.getStageTimes(kde.getValue("NStages", "Value").intValue());
	}

	@Override
	public double[] getExperimentTimes(String experiment) {
		double[] times = super.getExperimentTimes(experiment);
		for (int i = 0; i < times.length; i++) {
			times[i] = kde.warpTime(experiment, times[i]);
		}
		return times;
	}
}
