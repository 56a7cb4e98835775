/*
 * Extends the component-wise sampler with jumps between models of different structure. Each step
 * first sweeps over the current model's parameters and then proposes another model. The proposal
 * is accepted by a Metropolis-Hastings ratio that uses the joint log probabilities and the log
 * proposal densities in both directions. After burn-in, each record goes to an output stream
 * chosen by the current model's ID, so each model gets its own file with its own header line.
 */
package org.caldanix.DAG.models;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Algorithm that jump between DAG models of different structures
 */
public class ReversibleJump extends ComponentWise {

    /**
     * thin is incremented each step and reset to 0 at each record.
     */
    int thin;
    /**
     * This Random is separate from the one in ComponentWise. The jump decision uses this one, and
     * the parameter sweep in super.step uses the inherited one.
     */
    Random rand;
    ReversibleJumpModel nextModel;
    
    public ReversibleJump(ReversibleJumpModel model) {
        // params stays null here, so the first step fetches it from this model.
        this.model = model;
        rand = new Random();
    }
    
    @Override
    public void run() {
        try {
            skip = 0;
            params = model.getParameters();
            for (iter = 0; iter < iterations; ++iter) {
                try {
                    step();
                    // Every iteration whose index exceeds burnIn is recorded, and thining is not
                    // consulted here.
                    if (iter > burnIn) {
                        thin = 0;
                        String modelID = ((ReversibleJumpModel)model).getModelID();
                        // Streams are kept in a TreeMap keyed by model ID, so getModelIDs returns
                        // the IDs in sorted order.
                        PrintStream stream = streamMap.get(modelID);
                        if (stream == null) {
                            // the file is made at the first write: the change-point models
                            // record to files of their own and left one empty file per model
                            stream = new PrintStream(new OutputStream() {
                                FileOutputStream file;

                                @Override
                                public void write(int b) throws IOException {
                                    // The model ID string is used as the file path, opened
                                    // relative to the working directory on the first byte written.
                                    if (file == null) {
                                        file = new FileOutputStream(modelID);
                                    }
                                    file.write(b);
                                }

                                @Override
                                public void close() throws IOException {
                                    if (file != null) {
                                        file.close();
                                    }
                                }
                            });
                            streamMap.put(modelID, stream);
                            // A new stream gets a header line. A model that already has a stream
                            // writes values only, even if the sampler has moved between models in
                            // the meantime.
                            model.setFirstRecord(true);
                        } else {
                            model.setFirstRecord(false);
                        }
                        // The stream is set before every record, because the current model may
                        // have changed since the last iteration.
                        model.setRecordStream(stream);
                        model.record();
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
        ++thin;
        // The name-to-parameter map is rebuilt from the model's nodes before the sweep uses it.
        model.findAllParameters();  // model changes 
        super.step();
        
        // The model scores use the log probability summed over all nodes, not the Markov blanket
        // used for single parameters.
        double currentP = model.logProb();

        nextModel = ((ReversibleJumpModel) model).propose();
        
        double nextP = nextModel.logProb();
        double qForward =  ((ReversibleJumpModel) model).logProposal(nextModel);
        double qReverse =  nextModel.logProposal((ReversibleJumpModel) model);
        double mu = Math.log(rand.nextDouble());
        // For example, nextP - currentP = -1 with qForward - qReverse = -0.5 gives a threshold of
        // -0.5, so the jump is accepted when the uniform draw is below about 0.61.
        if (nextP != Double.NEGATIVE_INFINITY && mu < (nextP - currentP - (qForward-qReverse))) {
            // successful model change
            model = nextModel;
            // the component-wise sweep goes on with the new model's parameters
            params = model.getParameters();
            currentP = nextP;
        }

    }
    
    public Model getProposedModel() {
        // Returns the last proposed model, whether or not it was accepted.
        return nextModel;
    }
    
    public Set<String> getModelIDs() {
        // Contains only IDs of models that have been recorded at least once after burn-in.
        return streamMap.keySet();
    }

    
    TreeMap<String, PrintStream> streamMap = new TreeMap<>();
}
