/*
 * Lets the user browse an investigation's data sets. Choosing a data set notifies the attribute
 * panel and the axes box so they reload for it, and then redraw rebuilds both charts. redraw also
 * runs when the attribute selection, the axes choice or the gene selection changes. The upper
 * chart averages the picked genes' values for each value of the X attribute, and the lower chart
 * plots a two-column data set gene by gene. Gene indices come from the first data set's row names
 * and are used on whichever data set is shown, so the data sets are expected to share rows in the
 * same order.
 */
package org.caldanix.LMS.dataframe.investigator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.caldanix.LMS.dataframe.DataSet;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Browses an investigation: pick a data set, the attribute that lays its columns along the X axis
 * and some genes; their values are plotted per attribute value (replicates averaged), one line per
 * gene and remaining attributes. A two-column data set picked as axes shows every gene as a point,
 * the picked genes apart.
 */
public class InvestigatorFrame extends JFrame {
	Investigation investigation;
	DataSetBox dsBox;
	DataSetAttributesPanel attrPanel = new DataSetAttributesPanel();
	AxesBox axesBox = new AxesBox();
	JList geneList;
	ChartPanel profilePanel = new ChartPanel(null);
	ChartPanel axesPanel = new ChartPanel(null);

	public InvestigatorFrame(Investigation investigation) {
		super("Investigator");
		this.investigation = investigation;
		dsBox = new DataSetBox(investigation.getDataSets());
		// Observable notifies the last added first: the frame redraws after the widgets update.
		dsBox.addObserver((o, arg) -> redraw());
		dsBox.addObserver(axesBox);
		dsBox.addObserver(attrPanel);
		geneList = new JList(investigation.getDataRowNames());
		geneList.setSelectedIndex(investigation.getSelectedRow());

		JPanel controls = new JPanel();
		controls.setLayout(new BoxLayout(controls, BoxLayout.Y_AXIS));
		dsBox.getBox().setBorder(new TitledBorder("Data Set"));
		axesBox.setBorder(new TitledBorder("Axes"));
		controls.add(dsBox.getBox());
		controls.add(attrPanel);
		controls.add(axesBox);
		JScrollPane genes = new JScrollPane(geneList);
		genes.setBorder(new TitledBorder("Genes"));
		genes.setPreferredSize(new Dimension(200, 400));
		controls.add(genes);

		JPanel charts = new JPanel(new GridLayout(2, 1));
		charts.add(profilePanel);
		charts.add(axesPanel);
		getContentPane().add(controls, BorderLayout.WEST);
		getContentPane().add(charts, BorderLayout.CENTER);

		// The widgets are filled by hand for the initial selection because no combo box event has
		// fired yet. Their listeners are added only afterwards, so these fills trigger no redraw
		// before the final call.
		attrPanel.update(dsBox, null);
		axesBox.update(dsBox, null);
		attrPanel.attrList.addListSelectionListener(e -> redraw());
		axesBox.addActionListener(e -> redraw());
		geneList.addListSelectionListener(e -> redraw());
		redraw();
	}

	void redraw() {
		DataSet ds = (DataSet) dsBox.getBox().getSelectedItem();
		List selected = attrPanel.getSelectedAttributes();
		// With no attribute picked, the data set's first attribute lays out the X axis; for a
		// plain DataSet that is Column.
		String xAttr = selected.isEmpty() ? ds.getAttributes().get(0) : (String) selected.get(0);
		String[] rowNames = investigation.getDataRowNames();
		// LinkedHashMap keeps series and X values in first-seen order, and that order becomes the
		// legend and category order of the chart.
		Map<String, Map<String, double[]>> sums = new LinkedHashMap<>();
		for (int row : geneList.getSelectedIndices()) {
			double[] x = ds.getRow(row);
			for (int c = 0; c < x.length; ++c) {
				// The series name is the gene followed by the value of every attribute other than
				// X. For example, with FACS data and X = Time, column hlh1_T2_Rep1 of gene g goes
				// to series "g hlh1" at category T2.
				String series = rowNames[row];
				for (String attr : ds.getAttributes()) {
					if (!attr.equals(xAttr)) series += " " + ds.getAttributeValue(attr, c);
				}
				// sum[0] adds up the values and sum[1] counts the columns, so replicates that
				// share a series and an X value are averaged. For example, Rep1 = 4 and Rep2 = 6
				// at T2 plot as 5.
				double[] sum = sums.computeIfAbsent(series, k -> new LinkedHashMap<>())
						.computeIfAbsent(ds.getAttributeValue(xAttr, c), k -> new double[2]);
				sum[0] += x[c];
				sum[1]++;
			}
		}
		DefaultCategoryDataset profiles = new DefaultCategoryDataset();
		for (String series : sums.keySet()) {
			for (Map.Entry<String, double[]> e : sums.get(series).entrySet()) {
				profiles.addValue(e.getValue()[0] / e.getValue()[1], series, e.getKey());
			}
		}
		profilePanel.setChart(ChartFactory.createLineChart(ds.toString(), xAttr, "Value", profiles,
				PlotOrientation.VERTICAL, true, true, false));

		// Nothing is chosen in the axes box when the data set has no two-column axes, and then the
		// lower chart is cleared.
		DataSet axes = (DataSet) axesBox.getSelectedItem();
		if (axes == null) {
			axesPanel.setChart(null);
			return;
		}
		XYSeries all = new XYSeries("Genes");
		XYSeries picked = new XYSeries("Selected");
		for (int row = 0; row < axes.getRowNames().length; ++row) {
			// Only the first two values of each row are used, as X and Y.
			all.add(axes.getRow(row)[0], axes.getRow(row)[1]);
		}
		for (int row : geneList.getSelectedIndices()) {
			// Selected indices refer to the gene list, so those past the axes data set's rows are
			// skipped.
			if (row < axes.getRowNames().length) picked.add(axes.getRow(row)[0], axes.getRow(row)[1]);
		}
		// The selected genes are series 0 and all genes are series 1, so each has its own colour
		// and legend entry.
		XYSeriesCollection points = new XYSeriesCollection(picked);
		points.addSeries(all);
		axesPanel.setChart(ChartFactory.createScatterPlot(axes.toString(), axes.getColumns()[0], axes.getColumns()[1],
				points, PlotOrientation.VERTICAL, true, true, false));
	}
}
