/*
 * Holds one peak as start, length, absolute apex position and TF name, optionally tied to the BED
 * record it came from; peaks sort and measure distance by apex.
 */
package org.caldanix.chipseq;

/**
 * a simple class to hold the essential information for a peak
 */
public class Peak implements Comparable {
    int start;
    short len;
    int apex;
    String tf;
    ChipSeqBedRecord bedRecord = null;

    /**
     * The apex argument is an offset from start, e.g. start 1000 and apex 40 give apex 1040.
     */
    public Peak(String t, int start, short len, short apex) {
        this.start = start;
        this.len = len;
        this.apex = start + apex;
        tf = t;
    }

    public Peak(ChipSeqBedRecord bedRec) {
        start = bedRec.getStart();
        len = (short)(bedRec.getEnd() - bedRec.getStart());
        apex = bedRec.getPeakOffset() + bedRec.getStart();
        tf = bedRec.getTF();
        bedRecord = bedRec;
    }

    @Override
    public int compareTo(Object o) {
        Peak other = (Peak)o;
        return Integer.compare(apex,other.apex);
    }

    public int distanceTo(Peak other) {
        return other.apex - apex;
    }

    public ChipSeqBedRecord getBedRecord() {
        return bedRecord;
    }
}
