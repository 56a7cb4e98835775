/*
 * Sets up one reversible-jump sampler per lineage root of an embryo and runs them concurrently.
 * runLineage builds a LineageChangePointModel for a named root and stores a configured sampler
 * under that name. run then starts a separate thread for each stored sampler, so samplers must be
 * registered first.
 */
package org.caldanix.DAG.onsets;

import java.util.Map;
import java.util.TreeMap;

import org.caldanix.DAG.models.ReversibleJump;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.db.MySql;

public class EmbryoChangePoints implements Runnable {
    /**
     * These sampler settings apply to every lineage: no burn-in, 100000 iterations and thinning 0.
     */
    int burnIn = 0;
    int iter = 100000;
    int thin = 0;
    SeriesEmbryo embryo;
    Map<String,ReversibleJump> algorithmMap;
    
    public EmbryoChangePoints(SeriesEmbryo embryo) throws Exception {
        this.embryo = embryo;
        this.algorithmMap = new TreeMap<>();
    }
    
    public void runAllRoots() throws Exception {
        EmbryoCell[] roots = this.embryo.getRoots();
        for (EmbryoCell root : roots) {
            this.runLineage(root.getName());
        }
    }
    
    public void runLineage(String lineage) throws Exception {
        EmbryoCell root = this.embryo.getCell(lineage);
        LineageChangePointModel model = new LineageChangePointModel(this.embryo, root);
        // The model's log probability is evaluated once before the sampler wraps it.
        model.logProb();
        ReversibleJump algorithm = new ReversibleJump(model);
        algorithm.setBurnIn(this.burnIn);
        algorithm.setIterations(this.iter);
        algorithm.setThining(this.thin);
        // A second call for the same lineage replaces the earlier sampler.
        this.algorithmMap.put(lineage,algorithm);    
    }
    
    @Override
    public void run() {
        // Threads are started but not joined, so run returns while sampling continues.
        for (ReversibleJump algorithm : algorithmMap.values()) {
            Thread thread = new Thread(algorithm);
            thread.start();
        }
    }
    
    public ReversibleJump getAlgorithm(String lineage) {
        return this.algorithmMap.get(lineage);
    }

    public static void main(String[] args) throws Exception {
        SeriesEmbryo emb = new SeriesEmbryo(MySql.getMySql(),args[0],"zblot");
        EmbryoChangePoints embryoChangePoints = new EmbryoChangePoints(emb);
        embryoChangePoints.runAllRoots();
        embryoChangePoints.run();
    }
}
