/*
 * Reads a wiggle-style text file into per-chromosome runs of values and provides whole-genome
 * operations on them. Runs are held as Entry lists after loading and contraction. expand turns
 * each chromosome into a per-position array, which addTo, scaleTo, scaleBy, smooth and mean
 * require, and contract turns arrays back into runs for save. So calls must go load, expand, array
 * operations, contract, save. combineFiles and main chain these steps to sum or normalise files.
 */
package org.caldanix.chipseq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Programs to manipulate wiggle files for chipseq data
 *
 */
public class WigFile {

    /**
     * One run of positions from start to end inclusive sharing a value.
     */
    public class Entry {
        int start;
        int end;
        double value;
    }
    String fileName;
    String track;
    /**
     * Per chromosome either a List of Entry or a Double array with one slot per position,
     * depending on whether expand or contract ran last; each method casts to the form it expects.
     */
    TreeMap<String,Object> records = new TreeMap<>();
    /**
     * Value range of the loaded or combined data, used by scaleTo as the source range.
     */
    double min;
    double max;

    /**
     * Shared by all instances and filled on first construction; it fixes which chromosomes are
     * kept and the array length for each.
     */
    static TreeMap<String,Integer> chromoSizes = null;
    public WigFile() {
        if ( chromoSizes == null ) {
            chromoSizes = new TreeMap<>();
            chromoSizes.put("chrI",15072434);
            chromoSizes.put("chrII",15279421);
            chromoSizes.put("chrIII",13783801);
            chromoSizes.put("chrIV",17493829);
            chromoSizes.put("chrV",20924180);
            chromoSizes.put("chrX",17718942);
        }
        for ( String chromo : chromoSizes.keySet() ) {
            records.put(chromo, new ArrayList<Entry>());
        }
    }
    public WigFile(String fileName) throws Exception {
        this();
        this.fileName = fileName;
        init();
    }

    public final void init() throws Exception {
        min = Double.MAX_VALUE;
        // Negated MAX_VALUE rather than MIN_VALUE, so a negative value can still become the
        // maximum.
        max = - Double.MAX_VALUE;
        try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
        // First line is kept as the track header and written back by save.
        track = reader.readLine();
        String line = reader.readLine();
        String[] tokens;
        while ( line != null ) {
            // Fields split on a tab or single space as chromosome, start, end, value; lines for
            // chromosomes outside the table are dropped.
            tokens = line.split("\t| ");
            List<Entry> recList = (List)records.get(tokens[0]);
            if ( recList != null  ) {
                Entry rec = new Entry();
                rec.start = Integer.valueOf(tokens[1]);
                rec.end = Integer.valueOf(tokens[2]);
                rec.value = Double.valueOf(tokens[3]);
                if ( rec.value < min ) {
                    min = rec.value;
                }
                if ( rec.value > max ) {
                    max = rec.value;
                }
                recList.add(rec);
            }
            line = reader.readLine();
        }
        }
    }

    public void expand() {
        for ( String chrom : records.keySet() ) {
            Double[] expanded = expand(chrom);
            records.put(chrom,expanded);
        }
    }

    /**
     * 'Expand' the records for a particular chromosome into an array of
     * values in which entry [i] is the value of coordinate i
     */
    public Double[] expand(String chromo) {
        // Array length is the chromosome size, so every entry's end must lie below it; positions
        // covered by no entry stay null.
        Double[] ret = new Double[chromoSizes.get(chromo)];
        for ( int i=0; i<ret.length; i++) {
            ret[i] = null;
        }
        List<Entry> list = (List)records.get(chromo);
        for ( Entry rec : list ) {
            for ( int i=rec.start; i<=rec.end; i++) {
                ret[i] = rec.value;
            }
        }
        return ret;
    }

    /**
     * Contract the records for each chromosome from an array into the
     * standard list of chunks with the same values
     */
    public void contract() {
        for ( String chrom : records.keySet() ) {
            Double[] expanded = (Double[])records.get(chrom);
            records.put(chrom,contract(chrom,expanded));
        }
    }

    /**
     * Contract an array representation of the data for a chromosome into
     * the standard representation as a list of chunks
     */
    public List<Entry> contract(String chromo, Double[] values) {
        List<Entry> ret = new ArrayList<>();
        // Scanning starts at slot 1, so slot 0 is never emitted; equal neighbours merge and null
        // runs are dropped, e.g. slots 1 to 5 holding 2,2,null,3,3 give entries 1-2 with 2 and 4-5
        // with 3.
        int currentStart = 1;
        int currentEnd = 1;
        Double currentValue = values[1];
        for ( int i=2; i<values.length; i++ ) {
            if ( currentValue == null && values[i] == null ) {
                currentEnd += 1;
            } else if ( currentValue!=null && currentValue.equals(values[i])) {
                currentEnd += 1;
            } else {
                if ( currentValue != null ) {
                    Entry rec = new Entry();
                    rec.start = currentStart;
                    rec.end = currentEnd;
                    rec.value = currentValue;
                    ret.add(rec);
                }
                currentEnd = i;
                currentStart = i;
                currentValue = values[i];
            }
        }
        if ( currentValue != null ) {
            Entry rec = new Entry();
            rec.start = currentStart;
            rec.end = currentEnd;
            rec.value = currentValue;
            ret.add(rec);
        }
        records.put(chromo,ret); // put it back as a list
        return ret;
    }

    public void save(PrintStream stream, boolean header) {
        if ( header ) stream.println(track);
        for ( String chromo : records.keySet() ) {
            List<Entry> recList = (List)records.get(chromo);
            for ( Entry rec : recList ) {
                // Needs list form; fields are space-separated, which the split in init accepts.
                stream.printf("%s %d %d %f\n",chromo,rec.start,rec.end,rec.value);
            }
        }
        stream.flush();
    }

    public void addTo(WigFile other) {
        // Both files must be expanded; a slot null on one side takes the other side's value, and
        // min and max are recomputed over the sums.
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        for ( String chromo : records.keySet() ) {
            Double[] expanded = (Double [])records.get(chromo);
            Double[] otherExpanded = (Double[])other.records.get(chromo);
            for ( int i=0; i<expanded.length; i++ ) {
                if ( expanded[i] == null && otherExpanded[i] != null) {
                    expanded[i] = otherExpanded[i];
                } else if ( expanded[i] != null && otherExpanded[i] != null) {
                    expanded[i] = expanded[i] + otherExpanded[i];
                }
                if ( expanded[i] != null) {
                    if (expanded[i] < min) {
                        min = expanded[i];
                    }
                    if (expanded[i] > max) {
                        max = expanded[i];
                    }
                }
            }
        }
    }

    /**
     * scale all the values of the WigFile so they fall in the range toMin - toMax.
     * expanded Double[] format must be present
     */
    public void scaleTo(double toMin, double toMax) {
        // Linear map of min..max onto toMin..toMax, e.g. min 2, max 12 onto 0..1000 sends 7 to
        // 500.
        double delta = max - min;
        double toDelta = toMax - toMin;
        for ( String chromo : records.keySet() ) {
            Double[] expanded = (Double[])records.get(chromo);
            for ( int i=0; i<expanded.length; i++ ) {
                if ( expanded[i] != null ) {
                    double x = (expanded[i] - min)/delta;
                    expanded[i] = toMin + toDelta*x;
                }
            }
        }
        min = toMin;
        max = toMax;
    }

    /**
     * scale the values of this WigFile based on values in the other WigFile
     */
    public void scaleBy(WigFile other) {
        for ( String chromo : records.keySet() ) {
            // The other file's mean is taken per chromosome over its non-null slots.
            double mu = other.mean(chromo);
            Double[] expanded = (Double[])records.get(chromo);
            Double[] otherExpanded = (Double[])other.records.get(chromo);
            for ( int i=0; i<expanded.length; i++ ) {
                // Subtracts the other file's deviation from its mean and floors at zero, e.g. 600
                // with other 700 and mean 500 gives 400; slots where either side is null or this
                // value is not positive become 0.0, so no nulls remain.
                if (expanded[i]!=null && otherExpanded[i]!=null && expanded[i]>0 ) {
                    expanded[i] = expanded[i] - (otherExpanded[i] - mu);
                    if (expanded[i] <0 ) expanded[i]=0.0;
                } else {
                    expanded[i] = 0.0;
                }
            }
        }
    }

    public void smooth(int width) {
        for ( String chrom : records.keySet() ) {
            Double[] data = (Double[])records.get(chrom);
            smooth(data,width);
        }
    }

    /**
     * Smooth a series of WIG values
     */
    public void smooth(Double[] data, int width) {
        // Non-overlapping blocks of width slots; each non-null value becomes the mean of the
        // block's non-null values and nulls stay null, e.g. width 3 on 1,null,5 gives 3,null,3.
        // Width must be at least 1 or begin never advances.
        for ( int begin=0; begin<data.length; ) {
            int end = Math.min(begin+width-1,data.length-1);
            double sum = 0.0;
            int count = 0;
            for ( int i=begin; i<=end; i++ ) {
                if ( data[i] != null ) {
                    sum += data[i];
                    count++;
                }
            }
            if ( count > 0 ) {
                for ( int i=begin; i<=end; i++ ) {
                    if ( data[i] != null ) {
                        data[i] = sum / count;
                    }
                }
            }
            begin = end+1;
        }
    }

    /**
     * calculate the mean value of the entries of this wigfile in the given chromosome
     * the wig file must have been expanded before calling this method
     */
    public double mean(String chromo) {
        Double[] data = (Double[])records.get(chromo);
        double sum = 0.;
        int count = 0;
        for ( int i = 0; i<data.length; i++ ) {
            if ( data[i] != null ) {
                count++;
                sum += data[i];
            }
        }
        // NaN when no slot has a value, since count is then zero.
        return sum/count;
    }

    /**
     * Combine the wig files found under the given directory
     * onto the specified stream in an already scaled form.
     */
    static void combineFiles(String dir, String extension, PrintStream stream) throws Exception {
        RecursiveFile recur = new RecursiveFile(dir);
        List<File> wigs = recur.findFiles(extension);
        WigFile combined = null;
        WigFile other;
        int i=0;
        for ( File wig : wigs ) {
            // Only files whose path before the extension contains Rep0 are used; the first one
            // becomes the accumulator.
            if (wig.getPath().substring(0,wig.getPath().indexOf(extension)).contains("Rep0")) {
                i = i+1;
                if (i == 1) {
                    combined = new WigFile(wig.getPath());
                    combined.expand();
                    combined.scaleTo(0.0, 1000.0);
                } else {
                    other = new WigFile(wig.getPath());
                    other.expand();
                    // Each file is scaled to 0..1000 before adding, so all contribute on the same
                    // range.
                    other.scaleTo(0., 1000.);
                    combined.addTo(other);
                }
                System.out.printf("%d %s %f %f\n", i, wig.getPath(), combined.min, combined.max);
            }
        }
        // The sum is rescaled to 0..1000, contracted and written without the header line.
        combined.scaleTo(0.,1000.);
        combined.contract();
        combined.save(stream,false);
    }

    public static void main(String[] args) throws Exception {
        // Both files are expanded and scaled to 0..1000, the first is adjusted against the second
        // by scaleBy, smoothed in 200-slot blocks, contracted and written with its header to the
        // first path plus .norm.
        WigFile tfWig = new WigFile(args[0]);
        tfWig.expand();
        tfWig.scaleTo(0.,1000.);
        WigFile stdWig = new WigFile(args[1]);
        stdWig.expand();
        stdWig.scaleTo(0.,1000.);
        tfWig.scaleBy(stdWig);
        tfWig.smooth(200);
        tfWig.contract();
        tfWig.save(new PrintStream(args[0]+".norm"),true);
    }
}
