/*
 * Stacks one DirichletLeafView chart per leaf of the LineageChangePointModel held by a
 * ReversibleJump, top to bottom. It registers itself as a listener on the algorithm. Each change
 * event pushes the model's current segments for every leaf into its view. getRange merges all the
 * views' y ranges so that a caller can give the charts one common scale.
 */
package org.caldanix.DAG.onsets.views;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.data.Range;
import org.caldanix.DAG.models.ReversibleJump;
import org.caldanix.DAG.onsets.LineageChangePointModel;
import org.caldanix.beans.EmbryoCell;

public class ModelView extends JPanel implements ChangeListener
{
    /**
     * The algorithm's model must be a LineageChangePointModel, or the cast throws. Each view gets
     * its segments straight away, so the first draw already shows the current state.
     */
    public ModelView(ReversibleJump alg,double minExp)
    {
        this.alg = alg;
        alg.addListener(this);
        viewMap =  new TreeMap<>();
        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        LineageChangePointModel model = (LineageChangePointModel) alg.getModel();
        EmbryoCell[] leaves = model.getLeaves();
        
        for (EmbryoCell leafCell : leaves)
        {
            String leafName = leafCell.getName();
            DirichletLeafView leafView = new DirichletLeafView(leafName,model.getLeafTimeSeries(leafName),minExp);
            leafView.useSegments(model.getSegments(leafName));
            this.add(leafView.getPanel());
            viewMap.put(leafName, leafView);
        }
    }

    /**
     * The model is fetched again on each event instead of being cached, so a model that alg swaps
     * in is picked up.
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        LineageChangePointModel model = (LineageChangePointModel) alg.getModel();
        for (String leaf : viewMap.keySet())
        {
            DirichletLeafView view = viewMap.get(leaf);
            view.useSegments(model.getSegments(leaf));
        }
    }

    /**
     * Takes the smallest lower bound and the largest upper bound over all views. With no views the
     * start values stay, and lower exceeds upper, which JFreeChart's Range rejects.
     */
    public Range getRange()
    {
        double xMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        
        for (DirichletLeafView view : viewMap.values())
        {
            Range r = view.getRange();
            
            double l = r.getLowerBound();
            double u = r.getUpperBound();
            if (l < xMin)
            {
                xMin = l;
            }
            if (u > xMax)
            {
                xMax = u;
            }
        }
        return new Range(xMin,xMax);
    }


    ReversibleJump alg;
    /**
     * Keyed by leaf name in sorted order, so updates go through the leaves alphabetically.
     */
    Map<String,DirichletLeafView> viewMap;
}
