/*
 * Gives a model function whose value is the number of change points on a leaf's lineage, counted
 * over the leaf and its ancestors, with a discrete prior over the tenfold-falling weights in pdf.
 */
package org.caldanix.DAG.changepoints;

import java.util.ArrayList;
import java.util.Map;

import org.caldanix.DAG.Function;
import org.caldanix.DAG.distributions.DiscreteDist;
import org.caldanix.DAG.models.Model;
import org.caldanix.beans.EmbryoCell;

public class LeafChangePointCount extends Function{

    int n;  
    public LeafChangePointCount(String name, Model model,Map<String,CP_Parameter> cpMap,EmbryoCell leaf ,int n){
        super(name,model);
        this.n = n;
        setPrior(new DiscreteDist(pdf));
        setValue(new Integer(getAncestorChangePoints(cpMap,leaf).size()));
    }
    
    
    /**
     * Recurses to the root first, then appends this cell's change point, so the list runs root to
     * leaf and includes the leaf; cells absent from cpMap add nothing.
     */
    private ArrayList<CP_Parameter> getAncestorChangePoints(Map<String,CP_Parameter> cpMap,EmbryoCell cell){
        EmbryoCell parent = cell.getParentCell();
        ArrayList<CP_Parameter> ret;
        if(parent != null){
            ret = getAncestorChangePoints(cpMap,parent);
        } else {
            ret = new ArrayList<>();
        }
        
        CP_Parameter cp = cpMap.get(cell.getName());
        if(cp != null){
            ret.add(cp);
        }
        return ret;
    }
    
    @Override
    public double logConditionalProb() throws Exception{
        // Scaling by 0.05 shrinks this term's weight, so a log probability of -4.0 adds only -0.2.
        double p = 0.05 * super.logConditionalProb(); // weight this value compared to the calculation of the other parameters
        return p;
    }
    
    @Override
    public void update(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    static double[] pdf = {100.0,10.0,1.0,0.1};
}
