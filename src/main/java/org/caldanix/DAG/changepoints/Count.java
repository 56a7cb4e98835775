/*
 * Wraps a fixed integer count as a model function whose prior is a discrete distribution over the
 * weights in pdf, which fall tenfold per index.
 */
package org.caldanix.DAG.changepoints;

import org.caldanix.DAG.Function;
import org.caldanix.DAG.distributions.DiscreteDist;
import org.caldanix.DAG.models.Model;

public class Count extends Function{

    public Count(String name, Model model, int count){
        super(name,model);
        setPrior(new DiscreteDist(pdf));
        setValue(new Integer(count));
    }
    
    @Override
    public void update(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    static double[] pdf = {100.0,10.0,1.0,0.1};
}
