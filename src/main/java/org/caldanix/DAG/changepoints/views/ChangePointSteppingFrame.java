package org.caldanix.DAG.changepoints.views;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.caldanix.DAG.changepoints.ChangePointRun;
import org.caldanix.DAG.changepoints.LineageCPModel;
import org.caldanix.DAG.changepoints.LineageChangePoint;
import org.caldanix.DAG.models.ReversibleJump;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.beans.SulstonEmbryo;
import org.caldanix.db.MySql;
import org.caldanix.db.beans.Imaged;

public class ChangePointSteppingFrame extends JFrame
{
	/**
	 * One model, one algorithm and one row of views is built per entry.
	 */
	static String[] lineages = {"E"};   // use this to restrict to a sub set of the lineages
	
	public ChangePointSteppingFrame(String gene, String construct) throws Exception
	{
		// first create a new ChangePointRun, and it's corresponding directory for storing the results
		ChangePointRun run = new ChangePointRun(gene, construct, new ArrayList<String>());
		// Results directory is named by run ID, relative to the working directory. The mkdir
		// result is not checked, so an existing directory is reused.
		File dir = new File(run.getRunID());
		dir.mkdir();
		
		// get the selected embryos and sulstonize them
		ArrayList<String> allseriesList = Imaged.publishedByGeneConstruct(gene, construct);
		SulstonEmbryo sulston = new SulstonEmbryo(MySql.getMySql());
		ArrayList<SeriesEmbryo> embryoList = new ArrayList<>();
		for (String series : allseriesList)
		{
			SeriesEmbryo embryo = new SeriesEmbryo(MySql.getMySql(), series, "zblot");
			// Only embryos that sulstonize are kept, so the model's embryos and the view rows
			// match.
			if (sulston.sulstonize(embryo))
			{
				embryoList.add(embryo);
			}
		}
		SeriesEmbryo[] embryos = embryoList.toArray(new SeriesEmbryo[0]);
		
		// create a model for each desired lineage
		TreeMap<String,LineageCPModel> modelMap = new TreeMap<>();
		for (String lineage : lineages)
		{
			LineageCPModel model = new LineageCPModel(true, run.getRunID(), embryos, lineage);
			modelMap.put(lineage, model);
		}
		
		// create the reversible jump algoritm for each lineage
		TreeMap<String,ReversibleJump> algorithmMap = new TreeMap<>();
		for (String lineage : lineages)
		{
			LineageCPModel model = new LineageCPModel(true, run.getRunID(), embryos, lineage);
			model.logProb();
			LineageChangePoint algorithm = new LineageChangePoint(run, model);
			// No burn-in or thinning; each Step press drives the sampling.
			algorithm.setBurnIn(0);
			algorithm.setIterations(5000);
			algorithm.setThining(0);
			algorithmMap.put(lineage, algorithm);
		}	
		
		// put all of the views into the container
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS)); // there will be a row of embryos for each lineage
		for (String lineage : lineages)
		{
			JPanel lineagePanel = new JPanel();
			lineagePanel.setLayout(new BoxLayout(lineagePanel, BoxLayout.X_AXIS)); // a row of views of the same lineage in all embryos
			for (SeriesEmbryo embryo : embryoList)
			{
				// Every kept embryo must contain this lineage cell. LineageView dereferences it in
				// its constructor.
				EmbryoCell lineageCell = embryo.getCell(lineage);
				LineageView view = new LineageView(algorithmMap.get(lineage), lineageCell);
				// All views of one lineage listen to the same algorithm, so every embryo's panel
				// redraws from one model state.
				algorithmMap.get(lineage).addListener(view);
				lineagePanel.add(view.getPanel());
			}
			mainPanel.add(lineagePanel);
		}
		JScrollPane scroll = new JScrollPane(mainPanel);
		
		// put together the frame components
		Container content = this.getContentPane();
		content.setLayout(new BorderLayout());
		content.add(scroll, BorderLayout.CENTER);
		
		JButton step = new JButton("Step");
		// A single press advances the algorithm of every lineage.
		for (ReversibleJump alg : algorithmMap.values())
		{
			step.addActionListener(alg);  // the algorithm has provided the action to be performed on each 'Step' button push
		}
		content.add(step, BorderLayout.SOUTH);
		
		this.pack();
	}
	
	/**
	 * args: gene and construct. If construction fails, the stack trace is printed and no frame is
	 * shown.
	 */
	public static void main(final String args[])
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					ChangePointSteppingFrame frame = new ChangePointSteppingFrame(args[0], args[1]);
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.setSize(1000, 500);
					frame.setVisible(true);
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}
		});
	}

}
