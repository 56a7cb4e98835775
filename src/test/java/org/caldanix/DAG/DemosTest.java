/*
 * Runs each demo's main and checks the numbers it prints or writes. output captures printed lines
 * by swapping System.out for an in-memory stream, and the second test reads the file it expects
 * NonNegative.main to write at a fixed path.
 */
package org.caldanix.DAG;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.caldanix.DAG.distributions.Dirichlet;
import org.caldanix.DAG.distributions.Gamma;
import org.caldanix.DAG.distributions.NonNegativeNormal;
import org.caldanix.DAG.parameters.NonNegative;
import org.junit.Test;

/** The distribution demos' mains (Gamma opens a dialog: run under xvfb-run). */
public class DemosTest {

	static String[] output(Runnable main) {
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Restored in finally, so a main that throws does not leave later output going into this
		// buffer.
		System.setOut(new PrintStream(out));
		try {
			main.run();
		} finally {
			System.setOut(saved);
		}
		// Trimming first drops the trailing newline, so the array has no empty last element.
		return out.toString().trim().split("\n");
	}

	@Test
	public void demosPrintTheirDensities() throws Exception {
		assertEquals(1.0, Double.valueOf(output(() -> NonNegativeNormal.main(new String[0]))[0]), 1e-4);
		// alphas 1e-10: Gamma(2e-10)/Gamma(1e-10)^2 / (0.2*0.8)
		assertEquals(3.125e-10, Double.valueOf(output(() -> Dirichlet.main(new String[] {"0.2", "0.8"}))[0]), 1e-13);
		// Gamma.main declares checked exceptions, which a Runnable cannot throw, so they are
		// wrapped.
		String[] gamma = output(() -> {
			try {
				Gamma.main(new String[] {"2", "1", "0", "10"});
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		// x = 1 is the 21st point: x e^-x
		assertEquals(Math.exp(-1), Double.valueOf(gamma[20]), 1e-9);
	}

	@Test
	public void nonNegativeWritesItsProposals() throws Exception {
		File file = new File("/net/labserver/vol2/home/someuser/random");
		// made records whether this test created the directories, so cleanup removes them only in
		// that case.
		boolean made = file.getParentFile().mkdirs();
		try {
			NonNegative.main(new String[] {"50"});
			List<String> lines = Files.readAllLines(file.toPath());
			assertEquals(50, lines.size());
			assertTrue(lines.stream().distinct().count() > 1);
			for (String line : lines) {
				assertTrue(Double.valueOf(line) >= 0);
			}
		} finally {
			file.delete();
			if (made) {
				// Deletes each parent in turn going upward; delete fails on a non-empty directory,
				// which ends the loop.
				for (File d = file.getParentFile(); d != null && d.delete(); d = d.getParentFile());
			}
		}
	}
}
