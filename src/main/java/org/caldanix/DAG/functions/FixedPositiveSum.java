/*
 * Takes the value of the first parent, either a Double or a double array, and rescales the
 * absolute values so that they add up to target. For example, a parent {1,-3} with target 2 gives
 * a sum of 4 and the result {0.5,1.5}. A single Double becomes a one-element array.
 */
package org.caldanix.DAG.functions;

import org.caldanix.DAG.Function;
import org.caldanix.DAG.Node;

/**
 * Normalize the parent values (absolute values) to a given positive sum
 */
public class FixedPositiveSum extends Function {
    
    @Override
    public void update() {
        Node parent = (Node)this.getParents().get(0);
        double[] parentValues;
        if (parent.getValue() instanceof Double) {
            parentValues = new double[1];
            parentValues[0] = (Double)parent.getValue();
        } else {
            parentValues = (double[])parent.getValue();
        }
        
        double sum = 0.0;
        for(int i = 0;i<parentValues.length;++i) {
            // If every parent value is zero, the sum is 0 and each output entry becomes NaN.
            sum += Math.abs(parentValues[i]);
        }
        
        double[] v = new double[parentValues.length];
        for(int i = 0;i<parentValues.length;++i) {
            v[i] = target*Math.abs(parentValues[i])/sum;
        }
        setValue(v);
        
        if (getName() == null) {
            super.setName(parent.getName());
        }
    }
    
    public void setTarget(Double t) {
        target = t;
    }
    
    @Override
    public String getName() {
        String base = super.getName();
        if (base != null) {
            // The current value is cast to double[], so this relies on update having run first.
            double[] v = (double[])getValue();
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<v.length;++i) {
                if (i>0) builder.append(",");
                builder.append(base);
                // Each element gets its own column name, such as b[0],b[1], which gives one name
                // for each value written per row.
                builder.append(String.format("[%d]",i));
            }
            return builder.toString();
            
        } else {
            return ((Node)this.getParents().get(0)).getName();
        }
    }
    
    double target;

    
}
