package org.caldanix.RNASeq;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.math3.stat.StatUtils;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * The experiments of a unification: {@code <DataSource><Experiment name="N2" file="N2.tsv"/>...
 * </DataSource>}, each file an ExperimentDataSource. The features are those that every experiment
 * holds.
 */
public class DataSource {
	LinkedHashMap<String, ExperimentDataSource> sources = new LinkedHashMap<>();

	protected DataSource() {
	}

	public DataSource(Element root) throws Exception {
		for (Element exp : root.getChildren("Experiment")) {
			sources.put(exp.getAttributeValue("name"), new ExperimentDataSource(new File(exp.getAttributeValue("file"))));
		}
	}

	public DataSource(String xmlPath) throws Exception {
		this(new SAXBuilder().build(new File(xmlPath)).getRootElement());
	}

	public String[] getExperiments() {
		return sources.keySet().toArray(new String[0]);
	}

	public ExperimentDataSource getExperimentSource(String experiment) {
		return sources.get(experiment);
	}

	public double[] getExperimentTimes(String experiment) {
		return sources.get(experiment).getTimes();
	}

	public Set<String> getFeatures() {
		TreeSet<String> ret = null;
		for (ExperimentDataSource source : sources.values()) {
			if (ret == null) {
				ret = new TreeSet<>(source.data.keySet());
			} else {
				ret.retainAll(source.data.keySet());
			}
		}
		return ret == null ? new TreeSet<>() : ret;
	}

	public double[] getExpFeatureData(String experiment, String feature) {
		return sources.get(experiment).getFeatureData(feature);
	}

	/**
	 * The feature's values in all experiments, in experiment order.
	 */
	public double[] allFeatureData(String feature) {
		List<Double> list = new ArrayList<>();
		for (ExperimentDataSource source : sources.values()) {
			double[] d = source.getFeatureData(feature);
			if (d != null) {
				for (double v : d) {
					list.add(v);
				}
			}
		}
		double[] ret = new double[list.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = list.get(i);
		}
		return ret;
	}

	/**
	 * The experiment's values as z-scores against the mean and SD of the feature over all
	 * experiments (NormalizeFeatures maps the results back with the same mean and SD).
	 */
	public double[] getZScoreData(String experiment, String feature) {
		double[] all = allFeatureData(feature);
		double mu = StatUtils.mean(all);
		double sd = Math.sqrt(StatUtils.variance(all, mu));
		return zScores(getExpFeatureData(experiment, feature), mu, sd);
	}

	/**
	 * The experiment's values as z-scores against their own mean and SD.
	 */
	public double[] getNormalizedFeatureData(String experiment, String feature) {
		double[] d = getExpFeatureData(experiment, feature);
		double mu = StatUtils.mean(d);
		return zScores(d, mu, Math.sqrt(StatUtils.variance(d, mu)));
	}

	static double[] zScores(double[] d, double mu, double sd) {
		double[] ret = new double[d.length];
		for (int i = 0; i < d.length; i++) {
			ret[i] = sd > 0 ? (d[i] - mu) / sd : 0.0;
		}
		return ret;
	}
}
