package org.caldanix.RNASeq;

import java.util.HashMap;

import org.caldanix.DAG.decomp.PMatrix;
import org.jdom2.Element;

/**
 * The values that place the stages and the experiments in developmental time: the first stage
 * time, the time between stages, and per experiment the start time and growth rate that map a
 * sample time to developmental time.
 */
public class PMatrixKdeFile extends KdeFile {
	public static String incName = "TimeInc";
	public static String startName = "FirstStage";

	public PMatrixKdeFile(String path) throws Exception {
		super(path);
	}

	public PMatrixKdeFile(Element ele) throws Exception {
		super(ele);
	}

	/**
	 * Stage i lies at FirstStage + i*TimeInc.
	 */
	public double[] getStageTimes(int N) {
		double start = getValue(startName, "Mode");
		double inc = getValue(incName, "Mode");
		double[] ret = new double[N];
		for (int i = 0; i < N; i++) {
			ret[i] = start + i * inc;
		}
		return ret;
	}

	/**
	 * Developmental time of a sample time: StartTime_exp + GrowthRate_exp * t.
	 */
	public double warpTime(String experiment, double t) {
		return getValue(PMatrix.getStartTimeVariableName(experiment), "Mode")
				+ getValue(PMatrix.getGrowthRateVariableName(experiment), "Mode") * t;
	}

	/**
	 * Adds the rows of another file, replacing those of the same name.
	 */
	public void combine(KdeFile other) {
		for (String var : other.rows.keySet()) {
			rows.put(var, new HashMap<>(other.rows.get(var)));
		}
	}
}
