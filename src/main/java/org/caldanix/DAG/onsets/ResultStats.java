/*
 * Plain holder of public fields with no behaviour; callers set and read them directly.
 */
package org.caldanix.DAG.onsets;

public class ResultStats
{
    public int n;
    public double p;
    public double sum;
    public double mu;
    public String cell;

}
