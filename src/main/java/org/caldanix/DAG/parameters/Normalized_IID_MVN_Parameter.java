/*
 * A multivariate parameter whose stored vector is always rescaled to non-negative entries summing
 * to 1.
 */
package org.caldanix.DAG.parameters;

public class Normalized_IID_MVN_Parameter extends MultiVariateParameter
{

    @Override
    public void setValue(Object v)
    {
        // Each entry becomes its absolute value over the sum of absolute values. For example, {1,
        // -3} gives {0.25, 0.75}. An all-zero input divides 0 by 0 and gives NaN entries.
        double[] values = (double[]) v;
        double[] norms = new double[values.length];
        
        double sum = 0.0;
        for (double val : values)
        {
            sum = sum + Math.abs(val);
        }
        for (int i = 0; i < values.length; i++)
        {
            norms[i] = Math.abs(values[i]/sum);
        }
        super.setValue(norms);
    }
    
    
}
