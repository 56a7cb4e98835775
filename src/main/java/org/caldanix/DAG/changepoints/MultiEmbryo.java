package org.caldanix.DAG.changepoints;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.caldanix.DAG.models.ReversibleJump;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.beans.SulstonEmbryo;
import org.caldanix.db.MySql;
import org.caldanix.db.beans.Imaged;

/**
 * Class to control the LineageChangePoint algorithm across several embryos
 */

public class MultiEmbryo implements Runnable
{
    /**
     * Builds one model and sampler per entry in lineages. Each model opens its output file in the
     * run directory, so that directory must exist first.
     */
    public MultiEmbryo(ChangePointRun cpRun,SeriesEmbryo[] embryos, boolean logSpace) throws Exception
    {
        for (String lineage : lineages)
        {
            LineageCPModel model = new LineageCPModel(logSpace, cpRun.getRunID(), embryos, lineage);
            model.logProb();
            LineageChangePoint algorithm = new LineageChangePoint(cpRun,model);
            algorithm.setBurnIn(burnIn);
            algorithm.setIterations(iter);
            algorithm.setThining(thin);
            algorithmMap.put(lineage, algorithm);
        }
    }
    
    /**
     * run all the lineages in their own thread and wait for the threads to finish
     */
    @Override
    public void run()
    {
        ArrayList<Thread> threadList = new ArrayList<>();
        for (ReversibleJump algorithm : algorithmMap.values())
        {
            Thread thread = new Thread(algorithm);
            threadList.add(thread);
            thread.start();
        }
        boolean finished = false;
        while(!finished)
        {
            try
            {
                // Polls every 30 seconds and returns only after every lineage thread has ended. An
                // interrupted sleep is printed and polling continues.
                Thread.sleep(30000);
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
            finished = true;
            for (Thread thread : threadList)
            {
                if (thread.isAlive())
                {
                    finished = false;
                    break;
                }
            }
        }
    }
    
    /**
     * get the algorithm for a lineage
     * @param lineage
     * @return 
     */
    public ReversibleJump getAlgorithm(String lineage)
    {
        return algorithmMap.get(lineage);
    }
        
    /**
     * Default sampler settings for every lineage.
     */
    int burnIn = 10000;
    int iter = 20000;
    int thin = 0;
    /**
     * Only the MS lineage is sampled.
     */
    String[] lineages = new String[]{"MS"};
    Map<String,ReversibleJump> algorithmMap = new TreeMap<>();
    
    /**
     * Main routine.  Args are:
     *  0   Gene or file of genes to run
     *  1.  construct (Plasmid runs in log space)
     *  2+. series to omit
     * 
     * @param args command line arguments
     */
    public static void main(String[] args) throws Exception
    {
        SulstonEmbryo sulston  = new SulstonEmbryo(MySql.getMySql());
        
        // args[1] is the construct passed to the series query and the run definition. Log space is
        // used only when it equals "Plasmid" exactly.
        boolean logSpace = args[1].equals("Plasmid");
       
        File geneFile = new File(args[0]);
        ArrayList<String> geneList = new ArrayList<>();
        // If args[0] names an existing file, it is read as a list of genes. Otherwise it is taken
        // as one gene name.
        if (geneFile.exists())
        {
            // args[0] is TXT file of gene names, one per line
            try (BufferedReader reader = new BufferedReader(new FileReader(args[0])))
            {
                String gene = reader.readLine();
                while (gene != null)
                {
                   geneList.add(gene);
                   gene = reader.readLine();
                }
            }
        }
        else
        {
            // args[0] is just a single gene name
            geneList.add(args[0]);
        }
            
        // loop over the list of gene names
        for (String gene : geneList)
        {
            ArrayList<String> allseriesList = Imaged.publishedByGeneConstruct(gene, args[1]);
            ArrayList<SeriesEmbryo> embryoList = new ArrayList<>();
            ArrayList<String> seriesList = new ArrayList<>();
            for (int i=0; i<allseriesList.size(); i++)
            {
                String series = allseriesList.get(i);
                
                // test if we should omit this series
                boolean omit = false;
                // Arguments from index 2 on are series to leave out, compared exactly.
                for (int j=2; j<args.length; j++)
                {
                    if (series.equals(args[j]))
                    {
                        omit = true;
                        break;
                    }
                }
                if (!omit)
                {
                    SeriesEmbryo embryo = new SeriesEmbryo(MySql.getMySql(),series,"zblot");
                    // Only series that can be sulstonized are kept, so seriesList stays parallel
                    // to the embryo array.
                    if (sulston.sulstonize(embryo))
                    {
                        embryoList.add(embryo);
                        seriesList.add(series);
                    }
                    else
                    {
                        System.out.printf("Gene: %s   Series: %s cannot be sulstonized\n", gene, series);
                    }
                }
            }
            SeriesEmbryo[] embryos = embryoList.toArray(new SeriesEmbryo[0]);
            ChangePointRun cpRun = new ChangePointRun(gene,args[1],seriesList);
            // A gene with no usable series gets no run definition, directory or sampling.
            if (!seriesList.isEmpty())
            {
                cpRun.saveRunDef();
                File dir = new File(cpRun.getRunID());
                // The run directory is created before MultiEmbryo, whose models open their output
                // files inside it.
                dir.mkdir();
                MultiEmbryo embryoChangePoints = new MultiEmbryo(cpRun,embryos, logSpace);
                // run all the lineages in their own thread
                embryoChangePoints.run();
            }
        }
    }   
}
