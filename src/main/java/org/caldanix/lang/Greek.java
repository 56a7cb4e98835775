package org.caldanix.lang;

/**
 * Spells Greek letters out in Latin, e.g. "Hnf4α" gives "Hnf4alpha", so gene names can serve as
 * track identifiers.
 */
public class Greek {

	static final String[] NAMES = {"alpha","beta","gamma","delta","epsilon","zeta","eta","theta","iota","kappa",
			"lambda","mu","nu","xi","omicron","pi","rho","sigma","sigma","tau","upsilon","phi","chi","psi","omega"};

	public String translate(String s) {
		StringBuilder builder = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c >= '\u03b1' && c <= '\u03c9') {
				builder.append(NAMES[c - '\u03b1']);
			} else if (c >= '\u0391' && c <= '\u03a9' && c != '\u03a2') {
				String name = NAMES[c - '\u0391'];
				builder.append(Character.toUpperCase(name.charAt(0))).append(name.substring(1));
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
}
