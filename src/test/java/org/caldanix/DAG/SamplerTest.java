/*
 * Checks the MCMC pieces: a component-wise sampler recovers a normal mean, its accept/reject step
 * is driven with fixed proposals, and a bounded walk's draws and truncated density are verified.
 */
package org.caldanix.DAG;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.caldanix.DAG.distributions.Gamma;
import org.caldanix.DAG.distributions.Normal;
import org.caldanix.DAG.models.ComponentWise;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.parameters.RandomWalkParameter;
import org.caldanix.DAG.proposal.BoundedRandomWalk;
import org.caldanix.DAG.proposal.GaussianRandomWalk;
import org.junit.Test;

public class SamplerTest {

	@Test
	public void componentWisePosteriorMeanOfANormalMean() throws Exception {
		double[] x = {4.1, 5.3, 4.8, 6.0, 5.2, 4.4, 5.9, 5.1};
		// mu and each Data receive this model in their constructors; the algorithm is later given
		// only the model.
		Model model = new Model() {};
		RandomWalkParameter mu = new RandomWalkParameter("mu", model, 0.5, 0.0);
		// A Normal(0, 10000) prior is wide enough that the posterior mean is practically the
		// sample mean, 40.8 / 8 = 5.1.
		mu.setPrior(new Normal(0.0, 10000.0));
		for (int i = 0; i < x.length; i++) {
			new Data("x" + i, x[i], model, new Normal(mu, new Constant("var", 1.0))).addParent(mu);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		model.setRecordStream(new PrintStream(out));
		ComponentWise algorithm = new ComponentWise(model);
		algorithm.setBurnIn(1000);
		algorithm.setIterations(21000);
		algorithm.run();

		// The first line is a header naming the recorded parameter. Each later line is one draw
		// after burn-in, 21000 - 1000 = 20000 of them.
		String[] lines = out.toString().split("\n");
		assertEquals("mu", lines[0].trim());
		double sum = 0;
		for (int i = 1; i < lines.length; i++) {
			sum += Double.valueOf(lines[i]);
		}
		// posterior N(mean 5.1, sd 1/sqrt(8)=0.35); 20000 correlated draws
		assertEquals(20000, lines.length - 1);
		assertEquals(5.1, sum / (lines.length - 1), 0.05);
	}

	/** A walk that always proposes the given value. */
	static GaussianRandomWalk fixed(double v) {
		// The sigma of 1.0 has no effect, because sample is overridden.
		return new GaussianRandomWalk(1.0) {
			@Override
			public Object sample(Object from) {
				return from == null ? 1.0 : v;
			}
		};
	}

	@Test
	public void impossibleProposalRejectedBetterOneAccepted() throws Exception {
		Model model = new Model() {};
		RandomWalkParameter p = new RandomWalkParameter("p", model, 1.0, 3.0);
		p.setPrior(new Gamma(2.0, 1.0));
		p.setProposal(fixed(-1.0));
		ComponentWise algorithm = new ComponentWise(model);
		// -1 lies outside the Gamma support, where the prior density is zero, so the move is
		// rejected and the value stays 3.
		algorithm.step();
		assertEquals(3.0, (Double) p.getValue(), 0.0);
		assertEquals(0, p.getAccepted());

		// the Gamma(2,1) mode is 1: a move there from 3 raises the posterior and is always taken
		p.setProposal(fixed(1.0));
		algorithm.step();
		assertEquals(1.0, (Double) p.getValue(), 0.0);
		assertEquals(1, p.getAccepted());
	}

	@Test
	public void boundedWalkStaysInItsBounds() throws Exception {
		BoundedRandomWalk walk = new BoundedRandomWalk();
		walk.setSigma(1.0);
		walk.setLowerBound(0.0);
		walk.setUpperBound(1.0);
		for (int i = 0; i < 2000; i++) {
			double v = (Double) walk.sample(0.5);
			assertTrue(v >= 0.0 && v <= 1.0);
		}
		// A proposal at 1.5 lies outside [0, 1], so its density is zero and its log is negative
		// infinity.
		assertEquals(Double.NEGATIVE_INFINITY, walk.logDensity(0.5, 1.5), 0.0);
		// truncated normal: phi(0)/(Phi(0.5)-Phi(-0.5))
		assertEquals(Math.log(0.398942 / 0.382925), walk.logDensity(0.5, 0.5), 1e-4);
	}
}
