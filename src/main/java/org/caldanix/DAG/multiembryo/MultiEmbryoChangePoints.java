/*
 * Sets up and launches one reversible-jump sampler per founding lineage over a set of embryo
 * series. The constructor loads each series, aligns it to the reference embryo and records its
 * ratio. It then builds one model per lineage, and each model writes its samples to a file named
 * after that lineage. run starts each sampler on its own thread and returns without waiting for
 * them.
 */
package org.caldanix.DAG.multiembryo;

import java.util.Map;
import java.util.TreeMap;

import org.caldanix.DAG.models.ReversibleJump;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.beans.SulstonEmbryo;
import org.caldanix.db.MySql;

public class MultiEmbryoChangePoints implements Runnable
{
    public MultiEmbryoChangePoints(String[] seriesList) throws Exception
    {
        SulstonEmbryo sulston = new SulstonEmbryo(MySql.getMySql());
        SeriesEmbryo[] embryos = new SeriesEmbryo[seriesList.length];
        double[] sulstonRatios = new double[seriesList.length];
        for(int i=0;i<seriesList.length;i++)
        {
            
            embryos[i] = new SeriesEmbryo(MySql.getMySql(),seriesList[i],"zblot");
            sulston.sulstonize(embryos[i]);
            sulstonRatios[i] = sulston.sulstonRatio(embryos[i]);
        }
        this.algorithmMap = new TreeMap<String,ReversibleJump>();
        for(String lineage : lineages)
        {
            MultiEmbryoModel model = new MultiEmbryoModel(sulston,embryos,sulstonRatios,lineage);
            model.logProb();
            ReversibleJump algorithm = new ReversibleJump(model);
            algorithm.setBurnIn(this.burnIn);
            algorithm.setIterations(this.iter);
            algorithm.setThining(this.thin);
            algorithmMap.put(lineage,algorithm);
        }
        
    }


    @Override
    public void run()
    {
        // The threads are not joined, so main returns while sampling continues.
        for(ReversibleJump algorithm : algorithmMap.values())
        {
            Thread thread = new Thread(algorithm);
            thread.start();
        }
    }
    
    public ReversibleJump getAlgorithm(String lineage)
    {
        return algorithmMap.get(lineage);
    }
    public static void main(String[] args) throws Exception
    {
        MultiEmbryoChangePoints embryoChangePoints = new MultiEmbryoChangePoints(args);
        embryoChangePoints.run();
    }
    
    /**
     * Field initializers run before the constructor body, so these settings are already in place
     * when the samplers are configured.
     */
    int burnIn = 0;
    int iter = 100000;
    int thin = 0;
    String[] lineages = {"ABa","ABp","EMS","P2"};
    Map<String,ReversibleJump> algorithmMap;
}
