package org.caldanix.DAG.onsets;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import org.caldanix.expression.ExpressionTimeSeries;

/**
 * LineageChangePointModel is a reversibleJump model for a lineage. Multiple leaves on the
 * lineage can have individual change points, including none, that are unique to that
 * leaf. But an adjustment of a change point on any leaf affects the data in all related
 * leaves.
 */
public class LineageChangePointModel extends ReversibleJumpModel
{
    /**
     * Constructor used at start. Prior distributions are set here
     */
    public LineageChangePointModel(SeriesEmbryo embryo, EmbryoCell lineage) throws Exception
    {
        this.embryo = embryo;
        // Opens a file named after the lineage root in the working directory, truncating any
        // existing file of that name; every proposed model writes to this same stream.
        stream = new PrintStream(lineage.getName());
        // The generator is static, so it is created once and shared by all models.
        if (rand == null)
        {
            rand = new Random();
        }

        lineageRoot = lineage;
        lineageCells = lineage.getAllCells();
        String sigmaName = "Sigma_" + lineageRoot.getName();
        // Header row: the sigma column, then one column per lineage cell. record() writes values
        // in this same TreeSet order, so the columns line up.
        stream.print(sigmaName);
        for (EmbryoCell cell : lineageCells)
        {
            stream.printf(",%s", cell.getName());
        }
        stream.println();
        leaves = lineage.getLeaves();   // get the leaves of the lineage
        // get a time series for each of the leaves
        leafTimeSeriesMap = new HashMap<>();
        for (EmbryoCell leaf : leaves)
        {

            leafTimeSeriesMap.put(leaf.getName(), ExpressionTimeSeries.factory(leaf));
        }

        // The starting model has no change points on any leaf.
        changePointMap = new TreeMap<>(); // empty change point map

        // sigma is a NonNegative function - measurement variance for the lineage
        sigma = new NonNegative(sigmaName, this, .2, 1.);
        sigma.setPrior(new InverseGamma(1, 1));   // prior for sigma

        likelihoodMap = new TreeMap<>();
        // This must come after sigma and likelihoodMap are set, since it reads both.
        constructLikelihoods();
    }

    /**
     * Constructor used for a jump proposal.
     */
    public LineageChangePointModel(SeriesEmbryo embryo, PrintStream stream, EmbryoCell lineage, EmbryoCell [] leaves, TreeSet<EmbryoCell> lineageCells, Map leafTimeSeriesMap, NonNegative sigma)
    {
        this.embryo = embryo;
        this.stream = stream;
        this.lineageRoot = lineage;
        this.leaves = leaves;
        this.leafTimeSeriesMap = leafTimeSeriesMap;
        this.lineageCells = lineageCells;
        changePointMap = new TreeMap<>();

        this.sigma = (NonNegative) sigma.copy(this);
        this.sigma.setPrior(new InverseGamma(1, 1));

        likelihoodMap = new TreeMap<>();
    }

    /**
     * Picks a leaf uniformly and a move for it. Change points of other leaves are copied over
     * unchanged. The target leaf's change points are redrawn from scratch on distinct cells of its
     * ancestor path.
     */
    @Override
    public ReversibleJumpModel propose()
    {
        targetLeaf = leaves[rand.nextInt(leaves.length)];
        LeafDataLikelihood likelihood = likelihoodMap.get(targetLeaf.getName());
        List<ChangePointParameter> leafChangePoints = likelihood.getLeafChangePoints();

        // A leaf with no change points can only gain one, so Add is forced. Otherwise Add, Del and
        // Chg are each chosen with chance 1/3.
        choice = jumps[0];
        if (!leafChangePoints.isEmpty())
        {
            choice = jumps[rand.nextInt(jumps.length)];
        }

        // create next model
        LineageChangePointModel nextModel = new LineageChangePointModel(this.embryo, stream, lineageRoot, leaves, lineageCells, leafTimeSeriesMap, sigma);
        nextModel.targetLeaf = targetLeaf;
        nextModel.choice = choice;
        // copy current change points that are not related to the target leaf
        for (ChangePointParameter cp : changePointMap.values())
        {
            boolean found = false;
            for (int i = 0; i < leafChangePoints.size(); ++i)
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
        // New count for the target leaf, e.g. 2 current points become 3 for Add, 1 for Del and 2
        // for Chg.
        int n = leafChangePoints.size();
        if (choice.equals(jumps[0]))
        {
            n++;
        }  // add change
        else if (choice.equals(jumps[1]))
        {
            n--;
        }    // delete change
        // else  chg

        // add random change points on all ancestor cells of the target leaf
        ArrayList<EmbryoCell> ancestors = targetLeaf.getAncestorsInclusive();
        if (targetLeaf.getEndTime() - targetLeaf.getStartTime() <= 15)
        {
            ancestors.remove(targetLeaf);
        }
        // Each cell holds at most one change point, so the count cannot exceed the path length
        // including the leaf.
        n = Math.min(n, ancestors.size());
        int count = 0;
        while (count < n)
        {
            int j = rand.nextInt(ancestors.size());
            EmbryoCell ancestor = ancestors.get(j);
            if (!ancestor.isLeaf())
            {
                new ChangePointParameter(ancestor, nextModel);
                // The chosen cell is removed so it cannot be drawn twice.
                ancestors.remove(j);
                ++count;
            }
            else if (ancestor.getEndTime() - ancestor.getStartTime() > 15)
            {
                // A leaf gets a change point only if it lives more than 15 time points. The 15
                // passed here must match the 15 taken off the range in logProposal.
                new ChangePointParameter(ancestor, nextModel, 15);
                ancestors.remove(j);
                ++count;
            }
        }

        // Likelihoods are built only now, because they read the change point map filled above.
        nextModel.constructLikelihoods();
        nextModel.getParameters();
        return nextModel;
    }

    /**
     * construct the DataNodes. Add sigma and any changepoints to the parent list
     */
    private void constructLikelihoods()
    {
        // Builds one data node per leaf, whose parents are sigma and that leaf's change points.
        // The likelihood must be put in likelihoodMap before getLeafChangePoints reads it.
        for (EmbryoCell leaf : leaves)
        {
            String leafName = leaf.getName();
            double[] y = leafTimeSeriesMap.get(leafName).getLogAll(embryo.minExpression());
            LeafDataLikelihood like = new LeafDataLikelihood(changePointMap, leaf, y, sigma);
            likelihoodMap.put(leafName, like);

            Data dataNode = new Data(leafName, changePointMap, this, like);
            dataNode.addParent(sigma);
            ArrayList<ChangePointParameter> cps = getLeafChangePoints(leaf.getName());
            for (ChangePointParameter cp : cps)
            {
                dataNode.addParent(cp);
            }

        }
        // Adds one Count node per leaf holding its number of change points; null counts as 0.
        for (EmbryoCell leaf : leaves)
        {
            List cps = getLeafChangePoints(leaf.getName());
            if (cps == null)
            {
                new Count("Count", this, 0);
            }
            else
            {
                new Count("Count", this, cps.size());
            }
        }
    }

    /**
     * Calculates the log probability of the proposed jump.
     */
    @Override
    public double logProposal(ReversibleJumpModel next)
    {
        double p = 0;
        if (!getLeafChangePoints(targetLeaf.getName()).isEmpty())
        {
            // consider other moves than the one being proposed
            p = -Math.log(jumps.length);
        }
        LineageChangePointModel nextModel = (LineageChangePointModel) next;
        ArrayList<ChangePointParameter> cps = nextModel.getLeafChangePoints(targetLeaf.getName());  // proposed change points

        // consider all possible locations of the proposed change points
        int n = targetLeaf.getAncestorsInclusive().size();  // number of possible locations
        if (targetLeaf.getEndTime() - targetLeaf.getStartTime() <= 15)
        {
            --n;
        }
        for (ChangePointParameter cp : cps)
        {
            EmbryoCell cell = cp.cell;
            int range = 1 + cell.getEndTime() - cell.getStartTime();
            if (cell.isLeaf())
            {
                range -= 15;
            }
            p = p - Math.log(n) - Math.log(range);   // subtract the log of the prob of the location on each cell
            --n;
        }

        return p;
    }

    @Override
    public String getModelID()
    {
        // The ID is the root name, the change point count and a hash of the joined change point
        // names. In a TreeMap the names come sorted, so the same set gives the same ID.
        StringBuilder builder = new StringBuilder();
        for (ChangePointParameter cp : changePointMap.values())
        {
            builder.append(":").append(cp.getName());
        }

        return String.format("%s%d:%d",lineageRoot.getName(),changePointMap.size(),builder.toString().hashCode());
    }

    public EmbryoCell getLineage()
    {
        return lineageRoot;
    }

    public ExpressionTimeSeries getLeafTimeSeries(String leaf)
    {
        return leafTimeSeriesMap.get(leaf);
    }

    /**
     * Get the change points for a leaf.
     */
    public ArrayList<ChangePointParameter> getLeafChangePoints(String leaf)
    {
        // Requires constructLikelihoods to have run for this model, since likelihoodMap is only
        // filled there.
        LeafDataLikelihood like = likelihoodMap.get(leaf);
        return like.getLeafChangePoints();
    }

    @Override
    public void record()
    {
        // One sample row: sigma, then each lineage cell's change point, or NA where the cell has
        // none.
        stream.printf("%.4f", sigma.getValue());
        for (EmbryoCell cell : lineageCells)
        {
            ChangePointParameter cp = changePointMap.get(cell.getName());
            if (cp != null)
            {
                stream.printf(",%.4f", cp.getValue());
            }
            else
            {
               stream.print(",NA");
            }
        }
        stream.println();
    }

    /**
     * Get the leaves of the Lineage
     */
    public EmbryoCell[] getLeaves()
    {
        return leaves;
    }

    /**
     * Get the current segments for a leaf.
     */
    public ChangePointSegment[] getSegments(String leaf)
    {
        return likelihoodMap.get(leaf).getSegments();
    }

    public String getMove()
    {
        return String.format("%s %s", choice, targetLeaf.getName());
    }

    /**
     * Order matters: propose() treats index 0 as Add and 1 as Del; anything else is Chg.
     */
    static String[] jumps =
    {
        "Add", "Del", "Chg"
    };
    static Random rand = null;
    NonNegative sigma;
    Map<String, ChangePointParameter> changePointMap;
    TreeMap<String, LeafDataLikelihood> likelihoodMap;
    boolean first = true;
    PrintStream stream;
    String choice;
    EmbryoCell targetLeaf;
    EmbryoCell lineageRoot;
    TreeSet<EmbryoCell> lineageCells;
    EmbryoCell[] leaves;
    SeriesEmbryo embryo;
    Map<String, ExpressionTimeSeries> leafTimeSeriesMap;
}
