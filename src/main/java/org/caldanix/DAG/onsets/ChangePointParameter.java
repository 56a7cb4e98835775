/*
 * Models a cell's change point as a uniform parameter named after the cell, ranging from the
 * cell's start time to its end time, optionally pulled back from the end by an epsilon. Each
 * construction registers the parameter in the model's changePointMap under that name. copy
 * therefore re-registers a same-valued duplicate in the target model.
 */
package org.caldanix.DAG.onsets;

import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.parameters.Uniform;
import org.caldanix.beans.EmbryoCell;

public class ChangePointParameter extends Uniform {
    EmbryoCell cell;
    int embryoTimeEpsilon;
    public ChangePointParameter(EmbryoCell cell, LineageChangePointModel model,int embryoTimeEpsilon) {
        super(cell.getName(),model,cell.getStartTime(),(double)cell.getEndTime()-embryoTimeEpsilon);
        this.cell = cell;
        this.embryoTimeEpsilon = embryoTimeEpsilon;
        model.changePointMap.put(this.getName(), this);
    }
    public ChangePointParameter(EmbryoCell cell, LineageChangePointModel model) {
        super(cell.getName(),model,cell.getStartTime(),cell.getEndTime());
        this.cell = cell;
        model.changePointMap.put(this.getName(), this);
    }
    @Override
    public ChangePointParameter copy(Model model) {
        Object v = this.getValue();
        ChangePointParameter ret = new ChangePointParameter(cell, (LineageChangePointModel)model, embryoTimeEpsilon);
        ret.setValue(v);
        return ret;
    }
}
