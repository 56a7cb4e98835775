/*
 * Builds a reversible-jump model of change points on one lineage shared by several series embryos,
 * and writes each sampled state as a CSV row. The first constructor collects each embryo's lineage
 * root, leaves and minimum expression, merges the roots into a consensus tree, opens an output
 * file named after the lineage in the run directory, creates one noise parameter per embryo and
 * writes the header. propose() builds a new model that reuses these structures. It carries over
 * the change points that are off one random leaf's path, redraws the change points on that path,
 * and attaches likelihood and count nodes. logProposal() is then called on the proposing model,
 * since it reads the target leaf and jump that propose() stored there.
 */
package org.caldanix.DAG.changepoints;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

import org.caldanix.DAG.Data;
import org.caldanix.DAG.Node;
import org.caldanix.DAG.distributions.InverseGamma;
import org.caldanix.DAG.models.ReversibleJumpModel;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.expression.ExpressionTimeSeries;

public class LineageCPModel extends ReversibleJumpModel
{
    /**
     * When true, constructLikelihoods reads leaf series through getLogAll with the embryo's
     * minimum expression; otherwise it reads the raw values.
     */
    boolean logSpace;
    /**
     * Jump kind chosen by the last propose(), either "Add" or one of the entries of jumps;
     * getMove() reports it.
     */
    String choice;
    /**
     * Consensus leaf whose root-to-leaf path the last propose() redrew; logProposal() relies on
     * it.
     */
    EmbryoCell targetLeaf;
    
    SeriesEmbryo[] embryos;
    /**
     * Indexed like embryos; each value is passed to that embryo's LineageLikelihood.
     */
    double[] minExp;
    /**
     * Each embryo's cell for the lineage, keyed by embryo ID.
     */
    TreeMap<String,EmbryoCell> lineageRoots;
    /**
     * For each embryo index, that embryo's lineage leaves keyed by cell name.
     */
    TreeMap<String,EmbryoCell>[] embryosLeaves;
    /**
     * Keys are the embryo ID followed directly by the leaf name, with no separator.
     */
    Map<String,ExpressionTimeSeries> leafTimeSeriesMap;

    /**
     * Root of the tree merged from every embryo's lineage cell; propose() draws from its leaves,
     * and its cells set the CSV columns.
     */
    EmbryoCell consensusRoot;
    EmbryoCell[] consensusLeaves;
    TreeSet<EmbryoCell> consensusCells;
    
    /**
     * Constructor
     * @param embryos   the series embryos
     * @param lineage   the lineage being considered (e.g.; MS or MSa)
     * @throws Exception
     */
    public LineageCPModel(boolean logSpace, String runID, SeriesEmbryo[] embryos, String lineage) throws Exception
    {
        this.logSpace = logSpace;
        this.embryos = embryos;
        embryosLeaves = new TreeMap[embryos.length];
        minExp = new double[embryos.length];
        for (int i=0; i<embryos.length; i++)
        {
            embryosLeaves[i] = new TreeMap<>();
            EmbryoCell[] leaves = embryos[i].getCell(lineage).getLeaves();
            for (EmbryoCell leaf : leaves)
            {
                embryosLeaves[i].put(leaf.getName(), leaf);
            }
            minExp[i] = embryos[i].minExpression();
        }
        
        lineageRoots = new TreeMap<>();
        for (SeriesEmbryo embryo : embryos)
        {
            String id = embryo.getID();
            EmbryoCell lineageCell = embryo.getCell(lineage);
            lineageRoots.put(id, lineageCell);            
        }
        
        // lineageRoots is a TreeMap, so the roots are passed in embryo-ID order.
        consensusRoot = EmbryoCell.ConsensusTree(lineageRoots.values());
        consensusCells = consensusRoot.getAllCells();
        consensusLeaves = consensusRoot.getLeaves();
        
        File dir = new File(runID);
        // The directory named by runID must already exist, because PrintStream does not create it
        // and throws if the file cannot be opened.
        stream = new PrintStream(new File(dir,lineage));
        // rand is static, so every model shares one generator, which the first constructor call
        // creates.
        if (rand == null)
        {
            rand = new Random();
        }
        
        sigmas = new NonNegative[embryos.length];
        for (int i=0; i<embryos.length; i++)
        {
            String sigmaName = String.format("Sigma_%s_%s", lineage, embryos[i].getID());
            sigmas[i] = new NonNegative(sigmaName, this,0.2,1.0);
            // Each noise parameter gets an InverseGamma(1,1) prior.
            sigmas[i].setPrior(new InverseGamma(1.0,1.0));
        }
        
        // print the heading on the stream
        stream.print(sigmas[0].getName());
        // Header columns are the sigma names, then one column per consensus cell in TreeSet order;
        // record() writes its values in this same order.
        for (int i=1; i<sigmas.length; i++)
        {
            stream.printf(",%s",sigmas[i].getName());
        }
        for (EmbryoCell cell : consensusCells)
        {
            stream.printf(",%s",cell.getName());
        }
        stream.println();
        

        // build the maps of time series
        leafTimeSeriesMap = new HashMap<>();
        for (int i=0; i<embryos.length; i++)
        {
            String id = embryos[i].getID();
            TreeMap<String,EmbryoCell> leafMap = embryosLeaves[i];
            for (EmbryoCell leaf : leafMap.values())
            {
               leafTimeSeriesMap.put(id+leaf.getName(),ExpressionTimeSeries.factory(leaf));
            }
        }

        // The initial model has no change points, so each embryo's likelihood starts without any.
        changePointMap = new TreeMap<>();
        likelihoodMap = new TreeMap<>();
        addLikelihoodsToModel();
   }
    
    /**
     * constructor for propose()
     */
    public LineageCPModel(EmbryoCell consensus,
                          boolean logSpace,
                          SeriesEmbryo[] embryos,
                          double[] minExp,
                          TreeMap<String,EmbryoCell> lineageRoots,
                          TreeMap<String,EmbryoCell>[] embryosLeaves,
                          PrintStream stream,
                          EmbryoCell lineage,
                          EmbryoCell[] leaves,
                          TreeSet<EmbryoCell> lineageCells,
                          Map leafTimeSeriesMap,
                          NonNegative[] sigs
    )
    {
        this.consensusRoot = consensus;
        this.logSpace = logSpace;
        this.embryos = embryos;
        this.minExp = minExp;
        this.lineageRoots = lineageRoots;
        this.embryosLeaves = embryosLeaves;
        // The output stream is shared with the proposing model, so every model in the chain
        // appends to one file.
        this.stream = stream;
        this.consensusRoot = lineage;
        this.consensusLeaves = leaves;
        this.leafTimeSeriesMap = leafTimeSeriesMap;
        this.consensusCells = lineageCells;
        // Starts empty; propose() then builds this model's change points.
        changePointMap = new TreeMap<>();
        this.sigmas = new NonNegative[sigs.length];
        for (int i=0;i<sigs.length;i++)
        {
            // Each sigma is passed through copy(this) for this model and then given a new
            // InverseGamma(1,1) prior.
            this.sigmas[i] = (NonNegative) sigs[i].copy(this);
            this.sigmas[i].setPrior(new InverseGamma(1.0,1.0));
        }
        likelihoodMap = new TreeMap<>();
    }

    /**
     * If the chosen leaf's path has no change points, the jump is forced to Add; otherwise one of
     * Add, Del or Chg is picked uniformly.
     */
    @Override
    public ReversibleJumpModel propose() throws Exception
    {
        // pick the leaf cell to move and determine whether it should be an add, delete, or change point
        // note that the jump could actually do nothing!
        targetLeaf = consensusLeaves[rand.nextInt(consensusLeaves.length)];
        // Change points on the path, ordered from the root to the leaf.
        List<CP_Parameter> leafChangePoints = getLeafChangePoints(targetLeaf);
        choice = "Add";
        if (!leafChangePoints.isEmpty())
        {
            choice = jumps[rand.nextInt(jumps.length)];
        }
        
        for (CP_Parameter parameter : leafChangePoints)
        {

        }

        //  construct the next model
        LineageCPModel nextModel = new LineageCPModel(consensusRoot,
                                                      logSpace,
                                                      embryos,
                                                      minExp,
                                                      lineageRoots,
                                                      embryosLeaves, 
                                                      stream, 
                                                      consensusRoot, 
                                                      consensusLeaves, 
                                                      consensusCells,
                                                      leafTimeSeriesMap,
                                                      sigmas);
        // The new model stores the leaf and jump so that its getMove() can report them.
        nextModel.targetLeaf = targetLeaf;
        nextModel.choice = choice;

        // copy all the change points that are not on the target lineage
        for (CP_Parameter cp : changePointMap.values())
        {
            // Change points are matched by name, not by object identity.
            boolean found = false;
            for (int i=0; i<leafChangePoints.size(); i++)
            {
                if (leafChangePoints.get(i).getName().equals(cp.getName()))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                cp.copy(nextModel);
            }
        }
       
        // the number of change points on the target lineage grows or shrinks by one
        // according to the jump, limited to the number of cells on the branch;
        // new change points are placed on randomly chosen ancestors
        int n = leafChangePoints.size();
        // Example: with three change points on the path, Add gives n=4 and Del gives 2, while Chg
        // keeps 3 but redraws all of them at random cells.
        if (choice.equals("Add"))
        {
            n++;
        }
        else if (choice.equals("Del"))
        {
            n--;
        }
        // The path includes the leaf itself. Each chosen cell is removed from the list, so no cell
        // receives two change points.
        ArrayList<EmbryoCell> ancestors = targetLeaf.getAncestorsInclusive();
        // The cap stops the loop from asking for more cells than the path has; for example, a path
        // of 3 cells with n=4 places only 3 change points.
        n = Math.min(n,ancestors.size());
        int count = 0;
        while (count < n)
        {
            int j = rand.nextInt(ancestors.size());
            EmbryoCell ancestor = ancestors.get(j);
            // A leaf on a longer path takes a change point only when its Sulston span exceeds 15,
            // and that point is built with 15 as its third argument. A shorter leaf stays in the
            // list and another cell is drawn.
            if (ancestor.isLeaf() && ancestors.size()!= 1)
            {
                if (ancestor.getSulstonEnd()-ancestor.getSulstonStart()>15)
                {
                    new CP_Parameter(ancestor, nextModel, 15);  //leaf cannot be below 15
                    ancestors.remove(j);
                    count++;
                }
                else
                {
                    // leaf is too short for a change point, pick again
                }
            }
            else
            {
                // Non-leaf cells, or a path made of a single cell, get a change point through the
                // two-argument constructor.
                new CP_Parameter(ancestor, nextModel);
                ancestors.remove(j);
                count++;
            }
        }
        // Likelihood and count nodes are added only after every change point exists, because
        // addLikelihoodsToModel takes its parent nodes from changePointMap.
        nextModel.addLikelihoodsToModel();
        nextModel.getParameters();                     
        return nextModel;
    }
    
    /**
     * Construct the map of likelihood factors - one for each leaf cell
     */
    private void constructLikelihoods()
    {
        // Creates one LeafDataLikelihood and one Data node per embryo leaf. Each node's parents
        // are that embryo's sigma and the change points on the leaf's path, and each likelihood is
        // stored in likelihoodMap under the same key as the series.
        for (int i=0; i<embryos.length; i++)
        {
            SeriesEmbryo embryo = embryos[i];
            EmbryoCell embryoLineage = lineageRoots.get(embryo.getID());
            TreeMap<String,EmbryoCell> leafMap = embryosLeaves[i];
            for (EmbryoCell leaf : leafMap.values())
            {
                String leafName = embryo.getID() + leaf.getName();
                double[] y = null;
                if (logSpace)
                {
                    // In log space the embryo's minimum expression is passed along with the
                    // series.
                    y = leafTimeSeriesMap.get(leafName).getLogAll(minExp[i]);
                }
                else
                {
                    y = leafTimeSeriesMap.get(leafName).getAllDouble();
                }
                LeafDataLikelihood like = new LeafDataLikelihood(changePointMap, leaf, embryoLineage, y,sigmas[i]);
                likelihoodMap.put(leafName, like);
                
                // create node connected to all change points
                Data dataNode = new Data(leafName,changePointMap,this,like);
                dataNode.addParent(sigmas[i]);
                ArrayList<CP_Parameter> cps = like.getLeafChangePoints();
                for (CP_Parameter cp : cps)
                {
                    dataNode.addParent(cp);
                }
                
                // transform node for the count of change points on this leaf
                if (cps == null)
                {
                   new Count("Count",this,0);
                }
                else
                {
                   new Count("Count",this,cps.size());
                }
            }
        }       
    }
    
    /**
     * The alternative to the above that will make a single lineage likelihood factor
     * @throws Exception 
     */
    private void addLikelihoodsToModel() throws Exception
    {
        // Adds one lineage-wide Data node per embryo. Its parents are every change point in the
        // model plus that embryo's sigma, so a change point anywhere enters each embryo's
        // likelihood.
        for (int i=0; i<embryos.length; i++)
        {
            SeriesEmbryo embryo = embryos[i];
            EmbryoCell embryoLineage = lineageRoots.get(embryo.getID());
            
            LineageLikelihood like = new LineageLikelihood(minExp[i],changePointMap,sigmas[i]);
            ArrayList<Node> parentNodes = new ArrayList<>();
            parentNodes.addAll(changePointMap.values());
            parentNodes.add(sigmas[i]);
            new Data(embryo.getID(), embryoLineage, this, parentNodes,like);
            
            // Count nodes use the leaves of the embryo's own lineage rather than the consensus
            // leaves, and each is given the total leaf count.
            EmbryoCell[] leaves = embryoLineage.getLeaves();
            for (EmbryoCell leaf : leaves)
            {
               new LeafChangePointCount("Count",this,changePointMap,leaf,leaves.length);
            }

        }
    }
    
    /**
     * Adds -log 3 for the jump type when the path already had change points. Then, for each change
     * point on the new path in root-first order, it subtracts log n and log range, with n falling
     * by one each time as cells are drawn without replacement. Example: on a 4-cell path with
     * points on cells of span 9 and then 4 (neither a leaf), the result is -log3 - log4 - log10 -
     * log3 - log5.
     */
    @Override
    public double logProposal(ReversibleJumpModel next)
    {
        double p = 0;
        try 
        {
            if (!getLeafChangePoints(targetLeaf).isEmpty())
            {
                p = -Math.log(jumps.length);  //probability of choosing an add, delete, or change
            }
            
            // the probability of selecting the move given the parameters
            LineageCPModel nextModel = (LineageCPModel) next;
            ArrayList<CP_Parameter> cps = nextModel.getLeafChangePoints(targetLeaf);
            int n = targetLeaf.getAncestorsInclusive().size();
            for (CP_Parameter cp : cps)
            {
                EmbryoCell cell = cp.cell;
                double range = 1.0 + cell.getSulstonEnd() - cell.getSulstonStart();
                // For a leaf change point with a nonzero offset, 15 is subtracted from the range;
                // for example, a span of 20 leaves a range of 6. A negative result gives a log
                // probability of negative infinity.
                if (cell.isLeaf() && cp.offset != 0)
                {
                    range = range - 15;
                    if (range < 0)
                    {
                        p = Double.NEGATIVE_INFINITY;
                        return p;
                    }
                }
                p = p - Math.log(n) - Math.log(range);
                n = n - 1;
            }
         }
        catch (Exception exc)
        {
        }
        return p;
    }
    
    /**
     * modelID is the lineage as we only have one per model
     * @return 
     */
    @Override
    public String getModelID()
    {
        // The model ID is the consensus root's name, which is the lineage name.
        return consensusRoot.getName();
    }
    
    public EmbryoCell getLineage()
    {
        return consensusRoot;
    }
    
    /**
     * return a list of change points along lineage from the root to the leaf
     * @param leaf
     * @return 
     */
    public ArrayList<CP_Parameter> getLeafChangePoints(EmbryoCell leaf)
    {
        // Recursion reaches the root first, so the list comes out root-first; each cell adds its
        // change point, looked up by cell name.
        EmbryoCell parent = leaf.getParentCell();
        ArrayList<CP_Parameter> cps = null;
        if (parent != null)
        {
            cps = getLeafChangePoints(parent);
        }
        else
        {
            cps = new ArrayList<>();
        }
        CP_Parameter cp = changePointMap.get(leaf.getName());  // Does this cell have a CP
        if (cp != null)
        {
            cps.add(cp);
        }
        return cps;
    }

    /**
     * print one record 
     */
    @Override
    public void record()
    {
        
        // print all the sigmas
        stream.printf("%.4f", sigmas[0].getValue());
        // Values follow the header order, and NA marks a cell with no change point.
        for (int i=1 ; i<sigmas.length; i++)
        {
            stream.printf(",%.4f",sigmas[i].getValue());
        }
        
        for (EmbryoCell cell : consensusCells)
        {
            CP_Parameter cp = changePointMap.get(cell.getName());
            if (cp != null)
            {
                stream.printf(",%.4f",cp.getValue());
            }
            else
            {
                stream.print(",NA");
            }
        }
        stream.println();
    }

    /**
     * The stream is shared by every model proposed from this one, so closing it ends output for
     * the whole chain.
     */
    public void closeStream()
    {
        stream.close();
    }

    public EmbryoCell[] getLeaves()
    {
        return consensusLeaves;
    }
    
    public String getMove()
    {
        return String.format("%s %s", choice,targetLeaf.getName());
    }
    
    public Map<String,CP_Parameter> getChangePointMap()
    {
        return changePointMap;
    }
    
    /**
     * propose() draws uniformly from these three entries, and logProposal() uses their count.
     */
    static String[] jumps = new String[]{"Add", "Del", "Chg"};
    static Random rand = null;
    
    NonNegative[] sigmas;
    /**
     * Keyed by cell name, so each cell holds at most one change point.
     */
    Map<String,CP_Parameter> changePointMap;
    TreeMap<String,LeafDataLikelihood> likelihoodMap;
    boolean first = true;
    
    PrintStream stream;
}
