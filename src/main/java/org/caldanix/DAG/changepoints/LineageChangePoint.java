package org.caldanix.DAG.changepoints;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.caldanix.DAG.models.ReversibleJump;

import weka.estimators.KernelEstimator;

/**
 * Runs the sampler for one lineage, then turns the recorded samples into change-point estimates.
 */
public class LineageChangePoint extends ReversibleJump implements Runnable
{
    ChangePointRun cpRun;
    
    /**
     * Constructor
     * @param cpRun the ChangePointRun to which this runnable belongs
     * @param model model for the LineageCPModel 
     */
    public LineageChangePoint(ChangePointRun cpRun, LineageCPModel model)
    {
        super(model);
        this.cpRun = cpRun;
    }

    /**
     * try to compute the change points after execution of the ReversibleJump algorithm is complete
     */
    @Override
    public void run()
    {
        super.run();
        
        // close the stream so the file can be opened
        LineageCPModel model = (LineageCPModel) getModel();
        // The stream must be closed before reading, so all buffered rows reach the file.
        model.closeStream();
        
        // data is in the file written by the stream
        File dir = new File(cpRun.getRunID());
        File file = new File(dir, model.getLineage().getName());
        try (BufferedReader reader = new BufferedReader(new FileReader(file)))
        {
            String line = reader.readLine();
            String[] headers = line.split(",");
            KernelEstimator[] kdes = new KernelEstimator[headers.length];
            for (int i=0; i<kdes.length; i++)
            {
                // There is one kernel density per header column, with precision 0.01.
                kdes[i] = new KernelEstimator(0.01);
            }
            line = reader.readLine();
            int count = 0;
            while(line != null)
            {
                String[] tokens = line.split(",");
                count++;
                for (int i=0; i<tokens.length ; i++)
                {
                    if (!tokens[i].equals("NA"))
                    {
                        kdes[i].addValue(Double.valueOf(tokens[i]),1.0);
                    }
                }
                line = reader.readLine();
            }
            
            for (int i=0; i<kdes.length; i++)
            {
                int n = kdes[i].getNumKernels();
                double[] means = kdes[i].getMeans();
                double[] weights = kdes[i].getWeights();
                double maxP = 0;
                int modeIndex = -1;
                double totalWeight = 0;
                for (int j=0; j<n; j++)
                {
                    totalWeight += weights[j];
                    // The mode is the kernel mean with the highest density.
                    double p = kdes[i].getProbability(means[j]);
                    if (p > maxP)
                    {
                        maxP = p;
                        modeIndex = j;
                    }
                }
                if (modeIndex != -1)
                {
                    double sulstonTime = means[modeIndex];
                    // Each present value was added with weight 1, so this is the fraction of rows
                    // in which the change point existed. For example, present in 300 of 1000 rows
                    // gives 0.3.
                    double prob = totalWeight/(double)count;
                    // Sigma columns only hold noise samples: their mode is the series' sigma
                    // (header Sigma_<lineage>_<series>). Only cell columns become change points.
                    if (!headers[i].contains("Sigma"))
                    {
                        TreeChangePoint cp = new TreeChangePoint(headers[i],sulstonTime,prob);
                        cpRun.addChangePoint(cp);
                        ChangePointRun.saveChangePoint(cpRun.getRunID(), cp);
                    }
                    else
                    {
                        cpRun.addSigma(headers[i].substring(headers[i].indexOf('_', 6) + 1), sulstonTime);
                    }

                }
            }
            cpRun.saveSigmas();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }
    
}
