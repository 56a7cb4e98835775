package org.caldanix.db.beans;

import java.net.URL;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * A stretch of a chromosome, 1-based and inclusive. Its DNA comes from the UCSC DAS server of the
 * ce10 assembly, whose address the system property das.url replaces.
 */
public class ChromosomeRegion {

	public static final String DAS = "http://genome.cse.ucsc.edu/cgi-bin/das/ce10";

	String chromosome;
	int start;
	int end;

	public ChromosomeRegion(String chromosome, int start, int end) {
		this.chromosome = chromosome;
		this.start = start;
		this.end = end;
	}

	public String getChromosome() {
		return chromosome;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/** the region's DNA in lower case, empty when it cannot be fetched */
	public String getDNASequence() {
		try {
			String das = System.getProperty("das.url", DAS);
			URL url = new URL(String.format("%s/dna?segment=%s:%d,%d", das, chromosome, start, end));
			Document doc = new SAXBuilder().build(url);
			Element dna = doc.getRootElement().getChild("SEQUENCE").getChild("DNA");
			return dna.getTextNormalize().replace(" ", "").toLowerCase();
		} catch (Exception exc) {
			exc.printStackTrace();
			return "";
		}
	}
}
