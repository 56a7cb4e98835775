/*
 * A change-point parameter built from a cell. The Uniform superclass receives the cell's Sulston
 * start and its Sulston end less an optional offset. Each construction records the parameter in
 * the model's changePointMap under the cell's name. Copies are built into another model with the
 * same offset and then given the current value.
 */
package org.caldanix.DAG.changepoints;

import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.parameters.Uniform;
import org.caldanix.beans.EmbryoCell;

public class CP_Parameter extends Uniform {

	EmbryoCell	cell;
	int	offset;
	public CP_Parameter(EmbryoCell cell, LineageCPModel model,int offset) throws Exception {
		super(cell.getName(),model,cell.getSulstonStart(),cell.getSulstonEnd()-offset);
		this.cell = cell;
		this.offset = offset;
		model.changePointMap.put(getName(), this);
	 }
	
	/**
	 * Without an offset the field stays 0, so copies pass the full Sulston end.
	 */
	public CP_Parameter(EmbryoCell cell, LineageCPModel model) throws Exception {
		super(cell.getName(),model,cell.getSulstonStart(),cell.getSulstonEnd());
		this.cell = cell;
		model.changePointMap.put(getName(), this);
	 }
	
	/**
	 * The copy registers itself in the target model's changePointMap.
	 */
	@Override
	public CP_Parameter copy(Model model) {
		Object v = this.getValue();
		try {
			// Built with the same offset, so the copy keeps the original's upper bound; returns
			// null if construction fails.
			CP_Parameter ret = new CP_Parameter(this.cell,(LineageCPModel)model,offset);
			ret.setValue(v);
			return ret;
		} catch (Exception exc) {
			exc.printStackTrace();
			return null;
		}
	}

}
