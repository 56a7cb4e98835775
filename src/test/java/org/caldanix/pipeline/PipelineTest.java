/*
 * Checks how Pipeline builds objects from an XML file: constructor arguments matched by type,
 * setters chosen by the type of the value, nested objects, and references to earlier objects by
 * id. Probe records each setter call with the type that reached it, plus the init call. When run,
 * Probe stores itself in a static field, so after Pipeline.run the test reads back the outer
 * object. Unknown setters and forward references must fail with messages that name the cause.
 */
package org.caldanix.pipeline;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The builder's setter and constructor matching, headless. */
public class PipelineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** records which overload each value reached; the last one run is kept */
	public static class Probe implements Runnable {
		/**
		 * Static, and overwritten by every run, so the tests that read it must not run
		 * concurrently.
		 */
		static Probe last;
		List<String> calls = new ArrayList<>();
		String name;
		Probe inner;

		public Probe() {
		}

		/**
		 * Appends the array length to the name: n with an empty File[] gives n0.
		 */
		public Probe(String name, File[] files) {
			this.name = name + files.length;
		}

		public void setMin(double d) {
			calls.add("double " + d);
		}

		/**
		 * Reached by values that are not typed as Double, such as the untyped 7 or a referenced
		 * object.
		 */
		public void setMin(Object o) {
			calls.add("Object " + o);
		}

		/**
		 * Records the runtime class's simple name, which shows which collection or array type the
		 * builder made.
		 */
		public void setItems(Object o) {
			calls.add(o.getClass().getSimpleName() + " " + o);
		}

		public void setInner(Probe p) {
			inner = p;
		}

		/**
		 * The tests expect init after all of an object's setters, and on nested objects too.
		 */
		public void init() {
			calls.add("init");
		}

		@Override
		public void run() {
			last = this;
		}
	}

	/**
	 * Wraps the elements in a Pipeline root inside a fresh temporary file, so each call gets its
	 * own file.
	 */
	Pipeline pipeline(String objects) throws Exception {
		File xml = tmp.newFile();
		Files.writeString(xml.toPath(), "<Pipeline>" + objects + "</Pipeline>");
		return new Pipeline(xml.getPath());
	}

	static final String PROBE = "org.caldanix.pipeline.PipelineTest$Probe";

	@Test
	public void settersMatchTheValueType() throws Exception {
		// Object a gets a String and a two-file array; it is used only as the value of a
		// reference.
		pipeline("<Object id=\"a\" class=\"" + PROBE + "\"><Arg>a</Arg><Arg type=\"File[]\">x y</Arg></Object>"
				+ "<Object class=\"" + PROBE + "\"><Set name=\"Min\" type=\"Double\">2.5</Set><Set name=\"Min\">7</Set>"
				+ "<Set name=\"Min\" ref=\"a\"/><Set name=\"Items\" type=\"Set\">b a b</Set>"
				+ "<Set name=\"Items\" type=\"List\"><I type=\"Integer\">3</I><I type=\"Boolean\">true</I></Set>"
				+ "<Set name=\"Items\" type=\"String[]\">p q</Set>"
				+ "<Set name=\"Inner\"><Object class=\"" + PROBE + "\"><Arg>n</Arg><Arg type=\"File[]\"></Arg></Object></Set></Object>").run();
		Probe p = Probe.last;
		assertEquals(List.of("double 2.5", "Object 7"), p.calls.subList(0, 2));
		assertTrue(p.calls.get(2).startsWith("Object " + PROBE + "@"));
		// A Set drops the repeated b and keeps first-seen order; List elements keep their declared
		// types.
		assertEquals(List.of("LinkedHashSet [b, a]", "ArrayList [3, true]"), p.calls.subList(3, 5));
		assertTrue(p.calls.get(5).startsWith("String[] "));
		assertEquals("init", p.calls.get(6));
		assertEquals("n0", p.inner.name);
		assertEquals(List.of("init"), p.inner.calls);
	}

	@Test
	public void unknownSetterOrReferenceFails() throws Exception {
		try {
			pipeline("<Object class=\"" + PROBE + "\"><Set name=\"Inner\">text</Set></Object>").run();
			fail("setInner(String)");
		} catch (Exception exc) {
			assertTrue(exc.getMessage(), exc.getMessage().contains("has no setInner(String)"));
		}
		try {
			// References resolve only to objects declared earlier in the file, so later fails
			// here.
			pipeline("<Object class=\"" + PROBE + "\"><Set name=\"Inner\" ref=\"later\"/></Object><Object id=\"later\" class=\"" + PROBE + "\"/>").run();
			fail("reference before its object");
		} catch (Exception exc) {
			assertTrue(exc.getMessage().contains("later"));
		}
	}
}
