/*
 * A parameter holding a single Double. setValue casts its argument, so a non-Double fails, and
 * reporting prints four decimals.
 */
package org.caldanix.DAG;

import java.io.PrintStream;

import org.caldanix.DAG.models.Model;

public class ScalarParameter extends Parameter {
	
	public ScalarParameter() {
		super();
	}
	
	public ScalarParameter(String nam,Model model) {
		super(nam,model);
	}
	
	@Override
	public void setValue(Object v) {
		super.setValue((Double)v);
	}


	/**
	 * toModel is not used. setProposal draws an initial value first, and the copied value then
	 * overwrites it; the prior and proposal objects are shared.
	 */
	@Override
	public Parameter copy(Model toModel) {
		ScalarParameter ret = new ScalarParameter();
		ret.setPrior(prior);
		ret.setProposal(proposal);
		ret.setValue(this.getValue());
		return ret;
	}

	@Override
	public void reportValue(PrintStream stream, boolean first) {
		if (!first) stream.print(",");
		stream.printf("%.4f", (Double)getValue());
	}

	@Override
	public void dump(PrintStream stream) {
		stream.println(getName());
		reportValue(stream,true);
	}

}
