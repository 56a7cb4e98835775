/*
 * Builds a Pipeline from the first command-line argument and runs it.
 */
package org.caldanix.DAG.decomp;

import org.caldanix.pipeline.Pipeline;

public class UnificationPipeline {

	public static void main(String[] args) throws Exception {
		Pipeline pipeline = new Pipeline(args[0]);
		pipeline.run();
	}

}
