/*
 * Shows two charts for each experiment of a data source: a stage-time distribution and a heat map
 * of its P-matrix rows, both built from the same stage count and KDE file. The constructor sorts
 * the experiments and makes two passes into one scrolling grid, first adding a distribution panel
 * per experiment and then a heat map per experiment. main loads a pipeline from the path in
 * args[0], merges the KDE stored beside it into the MCMC's initializing KDE and opens the frame on
 * the Swing event thread.
 */
package org.caldanix.DAG.views;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.caldanix.DAG.decomp.Config;
import org.caldanix.DAG.decomp.PMatrix;
import org.caldanix.DAG.pipeline.MCMC;
import org.caldanix.DAG.pipeline.Pipeline;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.KdeFile;
import org.caldanix.RNASeq.PMatrixKdeFile;
import org.caldanix.views.BufferedImagePanel;
import org.tc33.jheatchart.HeatChart;

public class PMatrixFrame extends JFrame {

	public PMatrixFrame(DataSource source,Config config,PMatrixKdeFile kde) throws Exception {
		// get the experiment names
		String[] experiments = source.getExperiments();
		double timeInc = kde.getValue("TimeInc", "Mode");
		
		// set up an array of stage values
		int N = config.getNStages();
		// Stage labels 1..N for the heat map's y axis, one per P-matrix row.
		Integer[] stageValues = new Integer[N];
		for(int i=1;i<=N;++i) {
			stageValues[i-1] = new Integer(i);
		}
		// make a panel to hold all the plots
		JPanel panel = new JPanel();
		// With a nonzero row count GridLayout adds columns as panels are added; e.g. three
		// experiments give six panels laid out in four rows of two.
		panel.setLayout(new GridLayout(4,2));
		
		//plot the distributions for each experiment along with the modes
		Arrays.sort(experiments);
		for(String experiment : experiments) {
			double[] sampleTimes = source.getExperimentTimes(experiment);
			PMatrix P = new PMatrix(N,sampleTimes,experiment,null,kde);
			//debug
			for(int i=0;i<sampleTimes.length;++i) {
				System.out.printf("%s,%d,%f\n",experiment,(int) sampleTimes[i],P.getMean(i));
			}
			ExperimentStageTimeDistPanel expPanel = new ExperimentStageTimeDistPanel(experiment,P,source,1000.0);
			panel.add(experiment,expPanel.getPanel());
		}
		//plot the p-matrix for each experiment
		for(String experiment:experiments) {
			double[] sampleTimes = source.getExperimentTimes(experiment);
			Integer[] sTimes = new Integer[sampleTimes.length];
			for(int i=0;i<sTimes.length;++i) {
				// Sample times are truncated to whole numbers for the x-axis labels.
				sTimes[i] = new Integer((int)sampleTimes[i]);
			}
			PMatrix P = new PMatrix(N,sampleTimes,experiment,null,kde);
			double[][] pValues = new double[N][];
			// Each P-matrix row becomes one heat-map row, matching the N stage labels.
			for(int r=0;r<N;++r) {
				pValues[r] = P.getRow(r);
			}
			HeatChart heatChart = new HeatChart(pValues);
			heatChart.setHighValueColour(Color.RED);
			heatChart.setLowValueColour(Color.WHITE);
			heatChart.setTitle(experiment);
			heatChart.setXAxisLabel("Sample Times");
			heatChart.setXValues(sTimes);
			heatChart.setYAxisLabel("Stage");
			heatChart.setYValues(stageValues);
			
			BufferedImage image = (BufferedImage) heatChart.getChartImage();
			BufferedImagePanel imagePanel = new BufferedImagePanel(image);
			panel.add(experiment,imagePanel);
			
		}
		JScrollPane scroll = new JScrollPane(panel);
		setContentPane(scroll);
		pack();
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Pipeline pipe = new Pipeline(args[0]);
					MCMC mcmc = pipe.getMCMC();
					DataSource source = mcmc.getDataSource();
					
					Config config = mcmc.getConfig();
					PMatrixKdeFile initializingKDE = mcmc.getPKDE();
					// The results KDE is read from the pipeline path plus ".kde" and merged into
					// the initializing KDE before the frame reads values from it.
					KdeFile pResults = new KdeFile(args[0]+".kde");
					initializingKDE.combine(pResults);
					PMatrixFrame frame = new PMatrixFrame(source,config,initializingKDE);
					frame.setSize(500,500);
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.setTitle(args[0]);
					frame.setVisible(true);
				} 
				catch (Exception ex) {
					// Any failure while loading or building is only printed, and no frame is
					// shown.
					ex.printStackTrace();
				}
			}
		});
	}

}
