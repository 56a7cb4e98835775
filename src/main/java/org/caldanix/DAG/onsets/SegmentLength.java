package org.caldanix.DAG.onsets;

import org.caldanix.DAG.Function;
import org.caldanix.DAG.models.Model;

/**
 * SegmentLength is a Function that contains the length of an instance of a segment.
 */
public class SegmentLength extends Function
{

    /**
     * Constructor
     *
     * @param name the name of the node.
     * @param model the model the node belongs to
     */
    public SegmentLength(String name, Model model)
    {
        super(name, model);
    }

    /**
     * update always throws UnsupportedOperationException, so evaluating this node in a model fails
     * at run time.
     */
    @Override
    public void update()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
