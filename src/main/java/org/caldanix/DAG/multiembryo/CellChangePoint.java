/*
 * A change-point parameter for one cell. Its value is drawn uniformly between the cell's start and
 * end times, and it is named after the cell so models can look it up by name; copy is not
 * supported.
 */
package org.caldanix.DAG.multiembryo;

import org.caldanix.DAG.Parameter;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.parameters.Uniform;
import org.caldanix.beans.EmbryoCell;

public class CellChangePoint extends Uniform
{
    public CellChangePoint(EmbryoCell cell,MultiEmbryoModel model)
    {
        super(cell.getName(),model,cell.getStartTime(),cell.getEndTime());
    }

    @Override
    public Parameter copy(Model container)
    {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    
}
