/*
 * Checks the rules of Annotation and its model on GFF rows built in code. Covered are natural
 * order and duplicates in a TreeSet, the parsing of quoted attributes, and coordinates that
 * include both ends. Also covered are the merging of exons across transcripts and the
 * Jensen-Shannon value of exon profiles.
 */
package org.caldanix.gene.model;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.caldanix.gene.model.exons.JensenShannon;
import org.junit.Test;

public class AnnotationRulesTest {

	static Annotation gff(String chrom, String type, int start, int end, String attrs) {
		// Nine GFF columns, with source t, no score, strand + and no phase.
		return new AnnotationGFF(new String[]{chrom, "t", type, "" + start, "" + end, ".", "+", ".", attrs});
	}

	@Test
	public void naturalOrderIsChromosomeStartEndTypeThenID() {
		TreeSet<Annotation> set = new TreeSet<>();
		Annotation a = gff("II", "gene", 10, 20, "ID=b");
		Annotation b = gff("I", "gene", 50, 60, "ID=a");
		Annotation c = gff("II", "exon", 10, 20, "ID=a");
		Annotation d = gff("II", "gene", 10, 20, "Name=x");
		Annotation e = gff("II", "gene", 10, 15, "ID=z");
		set.add(a); set.add(b); set.add(c); set.add(d); set.add(e);
		// b sorts first, being on I. On II, e ends sooner, exon c precedes the genes, and the
		// ID-less d sorts ahead of a's ID b.
		assertEquals(List.of(b, e, c, d, a), new ArrayList<>(set));
		// the same place, type and ID is the same annotation
		assertFalse(set.add(gff("II", "gene", 10, 20, "ID=b")));
	}

	@Test
	public void gtfAttributesKeepWholeQuotedValues() {
		// GTF-style attributes: quoted values keep their inner spaces, and the trailing separator
		// is tolerated.
		Annotation a = gff("I", "gene", 1, 2, "gene_id \"g1\"; note \"two words\"; ");
		assertEquals("g1", a.getAttributeValue("gene_id"));
		assertEquals("two words", a.getAttributeValue("note"));
	}

	@Test
	public void overlapAndContainmentIncludeBothEnds() {
		Annotation a = gff("I", "exon", 100, 200, "ID=a");
		// Sharing base 200 counts as an overlap.
		assertTrue(a.overlaps(gff("I", "exon", 200, 300, "ID=b")));
		assertFalse(a.overlaps(gff("I", "exon", 201, 300, "ID=b")));
		assertTrue(a.overlaps(gff("I", "exon", 150, 160, "ID=b")));
		// contains matches chrI against chromosome I.
		assertTrue(a.contains("chrI", 100));
		assertFalse(a.contains("chrI", 201));
		// 200 - 100 + 1 = 101.
		assertEquals(101, a.getLength());
	}

	@Test
	public void exonsAreSortedDeduplicatedAndBounded() {
		AnnotationModel model = new AnnotationModel();
		model.addAnnotation(new Exon(new String[]{"I", "t", "exon", "300", "400", ".", "+", ".", "Parent=t1"}), "g", "t1");
		model.addAnnotation(new Exon(new String[]{"I", "t", "exon", "100", "250", ".", "+", ".", "Parent=t1"}), "g", "t1");
		model.addAnnotation(new Exon(new String[]{"I", "t", "exon", "100", "200", ".", "+", ".", "Parent=t2"}), "g", "t2");
		model.addAnnotation(new Exon(new String[]{"I", "t", "exon", "300", "400", ".", "+", ".", "Parent=t2"}), "g", "t2");
		model.addAnnotation(new Exon(new String[]{"I", "t", "exon", "250", "260", ".", "+", ".", "Parent=t2"}), "g", "t2");
		List<Annotation> exons = model.getExons("g");
		// 300-400 appears in both transcripts and is kept once, leaving 4 exons. 100-200 sorts
		// before 100-250 by its end.
		assertEquals(4, exons.size());
		assertEquals(200, exons.get(0).getEnd());
		assertEquals(250, exons.get(1).getEnd());
		assertEquals(-1, Exon.sameExons(exons));

		// Each exon gives a start boundary and an end boundary, 8 in all.
		List<AnnotationBoundary> bounds = model.getExonBoundaries("g");
		StringBuilder order = new StringBuilder();
		for (AnnotationBoundary b : bounds) order.append(b.isStart() ? "S" : "E").append(b.getPosition()).append(" ");
		// a start and an end at the same base: the start first
		assertEquals("S100 S100 E200 S250 E250 E260 S300 E400 ", order.toString());
	}

	@Test
	public void jensenShannonOfExonProfiles() {
		// The rows are proportional, so their normalized profiles are equal and the value is 0.
		assertEquals(0.0, JensenShannon.compute(new double[][]{{1, 2}, {3, 6}}), 1e-12);
		// Profiles with no shared support reach the maximum of 1.
		assertEquals(1.0, JensenShannon.compute(new double[][]{{5, 0}, {0, 7}}), 1e-12);
		// a sample with no signal is left out
		assertEquals(0.0, JensenShannon.compute(new double[][]{{5, 0}, {0, 0}}), 1e-12);
	}
}
