/*
 * An abstract tree record that carries an Experiment; reportMissingFiles has an empty body here.
 */
package org.caldanix.modern;

import org.primefaces.model.TreeNode;

public abstract class ExpRecordBase extends RecordBase {
	
	Experiment exp;
	
	public ExpRecordBase(TreeNode p) {
		super(p);
	}
	
	public void reportMissingFiles() {
		
	}
}
