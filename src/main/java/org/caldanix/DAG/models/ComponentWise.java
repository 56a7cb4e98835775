/*
 * Runs Metropolis-Hastings one parameter at a time. Each step sweeps over the model's parameters,
 * proposing a new value for each one and accepting or rejecting it by the log ratio of the blanket
 * posteriors, corrected for the proposal density. The run method repeats steps for the set number
 * of iterations, records the model after burn-in every thining steps, and then calls finish.
 */
package org.caldanix.DAG.models;

import java.util.Collection;
import java.util.Random;

import org.caldanix.DAG.Parameter;
import org.caldanix.DAG.pipeline.Pipeline;
import org.caldanix.DAG.proposal.ProposalDistribution;

/**
 * Algorithm that updates the parameters one at a time
 */
public class ComponentWise extends Algorithm implements Runnable {

    public ComponentWise() {
    }

    public ComponentWise(Model model) {
        this();
        setModel(model);
    }

    @Override
    public void run() {
        try {
            skip = 0;
            params = model.getParameters();
            for (iter = 0; iter < iterations; ++iter) {
                try {
                    step();
                    // skip counts steps since the last record and is reset after each one. For
                    // example, with thining 3 and burnIn 0, steps 2, 5, 8 and so on are recorded.
                    if (iter >= burnIn && skip >= thining) {
                        model.record();
                        skip = 0;
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            model.finish();

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void step() throws Exception {
        // The parameters are fetched lazily, so step also works when it is called directly from
        // actionPerformed without run.
        if (params == null) {
            params = model.getParameters();
        }
        for (Parameter param : params) {
            if (Pipeline.tracing) {
                System.out.printf( "ComponentWise.run: parameter=%s\n", param.getName());
            }
            // The value from before the proposal is kept so that a rejection or a failure can
            // restore it.
            Object currentParamValue = param.getValue();
            try {
                double currentP = param.logBlanketPosteriorProb();
                Object nextParamValue = param.propose();
                param.setValue(nextParamValue);

                double nextP = param.logBlanketPosteriorProb();
                if (Pipeline.tracing) {
                    System.out.printf( "ComponentWise: currentP=%f\n", currentP);
                    System.out.printf( "ComponentWise: nextP=%f\n", nextP);
                }

                // Hastings correction for proposal distributions that
                // are not symmetric
                ProposalDistribution proposalDist = param.getProposal();
                double forward = proposalDist.logDensity(currentParamValue, nextParamValue);
                double reverse = proposalDist.logDensity(nextParamValue, currentParamValue);
                // For a symmetric proposal, forward and reverse are equal and qDiff is 0.
                double qDiff = forward - reverse;
                // A log-uniform draw is compared with the log acceptance ratio. For example, if
                // nextP - currentP is -0.69, a ratio of about 0.5, the proposal is accepted when
                // the uniform draw is below 0.5.
                double mu = Math.log(rand.nextDouble());

                // A proposal whose log probability is negative infinity is always rejected.
                if (nextP != Double.NEGATIVE_INFINITY && mu < (nextP - currentP - qDiff)) {
                    // Acceptances are counted only from burnIn onward.
                    if (iter >= burnIn) {
                        param.accepted();
                    }
                    if (Pipeline.tracing) {
                        System.out.printf( "ComponentWise: accept mu=%f\n", mu);
                    }

                } else {
                    // rejected
                    if (Pipeline.tracing) {
                        System.out.printf( "ComponentWise: reject mu = %f\n", mu);
                    }
                    param.setValue(currentParamValue);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                System.out.println(param.getName());
                param.reportValue(System.out, true);
                // Any failure while updating a parameter prints that parameter, restores its
                // earlier value and is rethrown to the caller.
                param.setValue(currentParamValue);
                // After a rethrow, the rest of this sweep is skipped and skip is not incremented.
                // In run, the exception is printed and the next iteration starts.
                throw exc;
            }

        }
        skip++;
    }

    @Override
    public Model getModel() {
        return model;
    }

    /**
     * The method is final, so the call from the constructor cannot reach a subclass override.
     */
    @Override
    final public void setModel(Object model) {
        this.model = (Model) model;
    }

    int skip, iter;
    Model model;
    Collection<Parameter> params;
    Random rand = new Random();
    int recorded = 0, accepted = 0;
}
