package org.caldanix.DAG.multiembryo;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

import org.caldanix.DAG.Data;
import org.caldanix.DAG.changepoints.Count;
import org.caldanix.DAG.distributions.InverseGamma;
import org.caldanix.DAG.models.ReversibleJumpModel;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.beans.SulstonEmbryo;
import org.caldanix.expression.ExpressionTimeSeries;

/**
 * Reversible-jump model of expression change points for one lineage across several embryos. Each
 * proposal adds, drops or redraws the change points on the path of one randomly chosen leaf.
 */
public class MultiEmbryoModel extends ReversibleJumpModel
{
    public MultiEmbryoModel()
    {
    }
    
    public MultiEmbryoModel(SulstonEmbryo sulston,SeriesEmbryo[] embryos, double[]ratios, String lineage) throws Exception
    {
        this.lineage = lineage;
        this.embryos = embryos;
        this.ratios = ratios;
        this.sulston = sulston;
        
        // The CSV file is named after the lineage. Every shallow copy writes to this same stream.
        stream = new PrintStream(lineage);
        
        // The generator is static, so all models and threads share the one created by the first
        // constructor.
        if (rand == null)
            rand = new Random();
        
        lineageRoot = sulston.getEmbryo().getCell(lineage);
        lineageCells = lineageRoot.getAllCells();
        String sigmaName = "Sigma_"+lineageRoot.getName();
        stream.print(sigmaName);
        for(EmbryoCell cell : lineageCells)
            stream.printf(",%s",cell.getName());
        stream.println();
        
        
        // get the leaf cells and their descendent names
        EmbryoCell[] embryoCellLeaves = embryos[0].getCell(lineage).getLeaves();
        this.leaves = new EmbryoCell[embryoCellLeaves.length];
        for(int i=0;i<embryoCellLeaves.length;i++)
            leaves[i] = lineageRoot.getDescendent(embryoCellLeaves[i].getName());

        // build the expressiion time series for each leaf embryo cell in each embryo
        leafTimeSeriesMaps = new HashMap[embryos.length];
        for(int i=0;i<embryos.length;i++)
        {
            leafTimeSeriesMaps[i] = new HashMap<String,ExpressionTimeSeries>();
            EmbryoCell[] leaves = embryos[i].getCell(lineage).getLeaves();
            for (EmbryoCell leaf : leaves)
                leafTimeSeriesMaps[i].put(leaf.getName(),ExpressionTimeSeries.factory(leaf));
        }
        
        // start building the model
        changePointMap = new TreeMap<String,CellChangePoint>();
        sigma = new NonNegative(sigmaName,this,0.2,1.0);
        sigma.setPrior(new InverseGamma(1,1));
                
        minExpressions = new double[embryos.length];
        for (int i=0;i<embryos.length;i++)
        {
            minExpressions[i] = embryos[i].minExpression();
            constructLikelihoods(embryos[i],embryos[i].getCell(lineage),leafTimeSeriesMaps[i],minExpressions[i]);
        }
    }
    
    /**
     * Shares data and the output stream with this model. sigma is copied onto the new model, and
     * the change-point map starts empty so propose can fill it.
     */
    private MultiEmbryoModel shallowCopy()
    {
        MultiEmbryoModel copy = new MultiEmbryoModel();
        copy.embryos = this.embryos;
        copy.stream = this.stream;
        copy.lineageRoot = this.lineageRoot;
        copy.leaves = this.leaves;
        copy.leafTimeSeriesMaps = this.leafTimeSeriesMaps;
        copy.lineageCells = this.lineageCells;

        copy.sigma = this.sigma;
        copy.sigma = (NonNegative)sigma.copy(copy);
        copy.sigma.setPrior(new InverseGamma(1,1));
        copy.minExpressions = this.minExpressions;
        copy.ratios = this.ratios;
        copy.sulston = this.sulston;
        copy.lineage = this.lineage;

        copy.changePointMap = new TreeMap<String,CellChangePoint>();  
        
        copy.choice = this.choice;    
        copy.targetLeaf = this.targetLeaf;
        return copy;
    }
    
    /**
     * Returns a new list of the change points from the topmost ancestor down to cell, including
     * cell's own. The list is empty if there are none.
     */
    public static ArrayList<CellChangePoint> activeChangePoints(Map<String,CellChangePoint> changePointMap,EmbryoCell cell)
    {
        EmbryoCell parent = cell.getParentCell();
        ArrayList<CellChangePoint> ret;
        if (parent != null)
            ret = activeChangePoints(changePointMap, parent);
        else
            ret = new ArrayList<CellChangePoint>();
        
        CellChangePoint cp = changePointMap.get(cell.getName());
        if (cp != null)
            ret.add(cp);
        return ret;
    }
    
    @Override
    public ReversibleJumpModel propose()
    {
        // first choose a terminal cell from the leaves on which to act
        this.targetLeaf = leaves[rand.nextInt(leaves.length)];
        ArrayList<CellChangePoint> leafChangePoints = activeChangePoints(changePointMap,targetLeaf);
        
        this.choice = "Add";
        if (!leafChangePoints.isEmpty()) // with no active change points it must be an Add
        {
            // choose add, drop, or change
            this.choice = jumps[rand.nextInt(jumps.length)];
        }
        
        // make the copy of the container
        MultiEmbryoModel nextModel = shallowCopy();
        
        // add in CellChangePoints which are not in leafChangePoints
        for (CellChangePoint cp : changePointMap.values())
        {
            boolean found = false;
            for (int i=0;i<leafChangePoints.size();i++)
            {
                if (leafChangePoints.get(i).getName().equals(cp.getName()))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                // a copy that belongs to the next model: the change point itself keeps the data nodes
                // of this model as children, and reusing it let them pile up in every later model
                CellChangePoint copy = new CellChangePoint(lineageRoot.getDescendent(cp.getName()),nextModel);
                copy.setValue(cp.getValue());
                nextModel.changePointMap.put(cp.getName(), copy);
            }
        }
        
        // number of CPs to add or remove
        int n = leafChangePoints.size(); // default that it is a CHG
        if (choice.equals("Add"))
            n++;
        else if (choice.equals("Del"))
            n--;
        
        // candidate ancestors for the new change points
        ArrayList<EmbryoCell> ancestors = targetLeaf.getAncestorsUpto(lineage);
        // The count is capped at the number of ancestors. Ancestors are drawn without replacement,
        // so each gets at most one new point.
        n = Math.min(n, ancestors.size());
        for(int count=0;count<n;count++)
        {
            int j = rand.nextInt(ancestors.size());
            EmbryoCell ancestor = ancestors.get(j);
            // The new point's bounds are the chosen ancestor's start and end times.
            CellChangePoint cp = new CellChangePoint(ancestor,nextModel);
            nextModel.changePointMap.put(cp.getName(),cp);
            ancestors.remove(j);
        }
        
        // Each leaf reads its active change points when its likelihood is built, so likelihoods
        // are built only after the map is complete.
        for(int i=0;i<embryos.length;i++)
            nextModel.constructLikelihoods(embryos[i], embryos[i].getCell(lineage),leafTimeSeriesMaps[i],minExpressions[i]);
        nextModel.getParameters(); // reorder the parameter nodes
        return nextModel;
    }
    
    /**
     * For each leaf of this embryo, adds a data node whose parents are sigma and the leaf's active
     * change points, plus a Count node holding how many there are.
     */
    private void constructLikelihoods(SeriesEmbryo embryo, EmbryoCell embryoLineageCell, Map<String, ExpressionTimeSeries> leafTimeSeriesMap,double minExpression)
    {
        EmbryoCell[] embryoLeaves = embryoLineageCell.getLeaves();
        for (EmbryoCell leaf : embryoLeaves)
        {
            String leafName = leaf.getName();
            double[] y = leafTimeSeriesMap.get(leafName).getLogAll(minExpression);
            LeafDataLikelihood like = new LeafDataLikelihood(embryoLineageCell,changePointMap,leaf,y,sigma);
            Data dataNode = new Data(leafName,changePointMap,this,like);
            dataNode.addParent(sigma);
            ArrayList<CellChangePoint> cps = activeChangePoints(changePointMap,leaf);
            for(CellChangePoint cp : cps)
                dataNode.addParent(cp); // data needs to know about these parents
            new Count("Count",this,cps.size());// the number of change points is a parameter as well
        }
        
    }
    
    /**
     * Forward log-probability: -log 3 for the move type when the leaf already had points, plus
     * the log-probability of the change points that next draws on the leaf's path.
     */
    @Override
    public double logProposal(ReversibleJumpModel next)
    {
        // proposal in this direction
        double p = 0.0;
        if (!activeChangePoints(this.changePointMap,targetLeaf).isEmpty()) // not added so choice is not random
            p = -log3; // three choices rand; ie random choice from the three
        
        MultiEmbryoModel nextModel = (MultiEmbryoModel)next;
        ArrayList<CellChangePoint> cps = activeChangePoints(nextModel.changePointMap, this.targetLeaf);
        
        // next's points on the path: a subset of the ancestors, in any order, each drawn
        // uniformly between its cell's start and end times
        int n = targetLeaf.getAncestorsUpto(lineage).size();
        for (int k=0;k<cps.size();k++)
        {
            EmbryoCell cell = lineageRoot.getDescendent(cps.get(k).getName());
            p += Math.log(k+1) - Math.log(n-k) - Math.log(cell.getEndTime() - cell.getStartTime());
        }
        
        return p;
    }

    @Override
    public String getModelID()
    {
        StringBuilder builder = new StringBuilder();
        for(CellChangePoint cp : changePointMap.values())
            builder.append(":").append(cp.getName());
        // TreeMap order makes the ID independent of insertion order. Different sets of names can
        // still share a hash.
        return String.format("%s%d:%d",lineageRoot.getName(),changePointMap.size(),builder.toString().hashCode());
    }
    
    public EmbryoCell getLineage()
    {
        return lineageRoot;
    }

    /**
     * Writes one row matching the header: sigma, then each lineage cell's change-point time or NA.
     */
    @Override
    public void record()
    {
        stream.printf("%.4f",sigma.getValue());
        for(EmbryoCell cell : lineageCells)
        {
            CellChangePoint cp = changePointMap.get(cell.getName());
            if (cp != null)
                stream.printf(",%.4f",cp.getValue());
            else
                stream.print(",NA");
        }
        stream.println();
    }
    
    public EmbryoCell[] getLeaves()
    {
        return leaves;
    }
    
    public String getMove()
    {
        return String.format("%s %s",choice,targetLeaf.getName());
    }
    
    // member data
    //------------
    // Original Data 
    String lineage;
    String choice;
    EmbryoCell targetLeaf;
    EmbryoCell lineageRoot;
    TreeSet<EmbryoCell>lineageCells;
    EmbryoCell[] leaves;
    SeriesEmbryo[] embryos;
    SulstonEmbryo sulston;
    double[] minExpressions;
    double[] ratios;
    Map<String,ExpressionTimeSeries>[]leafTimeSeriesMaps;
    
    // these are  the parameters of the model
    static String[] jumps = {"Add","Del","Chg"};
    static Random rand = null;
    static double log3 = Math.log(3.0);
    NonNegative sigma;
    Map<String,CellChangePoint> changePointMap ;
    
    
    boolean first = true;

    PrintStream stream;
    
}
