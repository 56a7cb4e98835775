package org.caldanix.LMS.RNASeq;

/**
 * Holds the fields describing one alignment reference. The fields are package-private, with
 * getters for the type and the two annotation paths, and toString returns the id.
 */
public class Reference {

    String version;
    String species;
    String type;
    String starIndex;
    String seqFile;
    String id;
    String program;
    boolean readCounts;
    String GFF;
    String GTF;

    public String toString() {
        return id;
    }

    public String getGFF() {
        return GFF;
    }

    public String getGTF() {
        return GTF;
    }

    public String getType() {
        return type;
    }

}
