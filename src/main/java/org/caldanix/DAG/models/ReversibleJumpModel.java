/*
 * Defines a model that can propose a different model, give the log density of proposing a given
 * model, and name itself for its output file.
 */
package org.caldanix.DAG.models;

public abstract class ReversibleJumpModel extends Model {
    public abstract ReversibleJumpModel propose() throws Exception;
    public abstract double logProposal(ReversibleJumpModel next);
    public abstract String getModelID();
}
