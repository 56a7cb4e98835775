/*
 * Gathers ChIP-seq BED records from gzip-compressed files in a tree of TF, life stage, file type
 * and file nodes, optionally keeping only chosen stages, and writes them back out. The constructor
 * walks the tree through addFiles, which downloads each file whose id matches a prefix and suffix
 * and parses it with readBedRecords. Parsed records go into the shared bedRecords list, labelled
 * with their TF and stage. After construction, getBedRecords groups the list by TF, writeTo writes
 * it in load order, and writePointBedTo writes sorted point coordinates.
 */
package org.caldanix.UCSC;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

import org.primefaces.model.TreeNode;
import org.caldanix.chipseq.ChipSeqBedRecord;
import org.caldanix.encode.ChipSeq.ReleasedWormSelection;
import org.caldanix.encode.ChipSeq.ViewByTF;
import org.caldanix.modern.ExperimentalFile;
import org.caldanix.modern.FileType;
import org.caldanix.modern.LifeStage;
import org.caldanix.modern.RecordBase;
import org.caldanix.modern.ReferenceGenome;
import org.caldanix.modern.TF;

public class AggregateBed {
    /**
     * Filled only during construction, in tree-walk order; every other instance method reads it.
     */
    ArrayList<ChipSeqBedRecord> bedRecords = new ArrayList<>();

    /**
     * A null stages set turns stage filtering off. The root must be a RecordBase, or the cast
     * throws.
     */
    public AggregateBed(TreeNode root,String fileType,String fileExt,Set<String> stages) throws Exception {
        this.addFiles((RecordBase)root,fileType,fileExt,stages);
    }

    public AggregateBed(TreeNode root,String fileType,String fileExt) throws Exception {
        this(root,fileType,fileExt,null);
    }

    /**
     * Builds a new map on each call, keyed by getTF() and sorted by TF, with each list in load
     * order. Example: records A(tf X), B(tf Y), C(tf X) give {X:[A,C], Y:[B]}.
     */
    public TreeMap<String,List<ChipSeqBedRecord>> getBedRecords() {
        TreeMap<String,List<ChipSeqBedRecord>> ret = new TreeMap<>();
        for (ChipSeqBedRecord rec:this.bedRecords) {
            String tf = rec.getTF();
            List<ChipSeqBedRecord> bedRecs = ret.get(tf);
            if (bedRecs == null) {
                bedRecs = new ArrayList<>();
                ret.put(tf,bedRecs);
            }
            bedRecs.add(rec);
        }
        return ret;
    }


    public void writeTo(File file) throws Exception {
        PrintStream stream = new PrintStream(file);
        for (ChipSeqBedRecord rec:this.bedRecords) {
            stream.println(rec.toString());
        }
        stream.close();
        // Permissions are set by an external chmod process after the stream is closed.
        Runtime.getRuntime().exec(String.format("chmod 666 %s",file.getPath()));
    }

    public void writePointBedTo(File file) throws Exception {
        // The TreeSet sorts by ChipSeqBedRecord's natural ordering and keeps one record among any
        // that compare equal, so identical points from several files are written once.
        TreeSet<ChipSeqBedRecord> recs = new TreeSet<>();
        PrintStream stream = new PrintStream(file);
        for (ChipSeqBedRecord rec:this.bedRecords) {
            recs.add(rec.toPointCoordinates());
        }
        for (ChipSeqBedRecord rec:recs) {
            stream.println(rec.toString());
        }
        stream.close();
        Runtime.getRuntime().exec(String.format("chmod 666 %s",file.getPath()));
    }

    /**
     * A FileType node's parent is cast to LifeStage and its grandparent to TF. A file is read only
     * if its id ends with fileExt and starts with filePrefix. When stageSet is given, a LifeStage
     * id has its spaces removed and '/' turned into '_' before lookup, so "L1/L2" must appear as
     * "L1_L2" and "Late Embryo" as "LateEmbryo". An unlisted stage skips its whole subtree.
     * Without stageSet, LifeStage nodes are walked like any other node.
     */
    private final void addFiles(RecordBase node, String filePrefix, String fileExt, Set<String> stageSet) throws Exception {
        if (node instanceof FileType) {
            FileType typeNode = (FileType)node;
            LifeStage stageNode = (LifeStage)node.getParent();
            TF tfNode = (TF)stageNode.getParent();
            for (TreeNode child:node.getChildren()) {
                ExperimentalFile fileNode = (ExperimentalFile)child;
                if (fileNode.getId().endsWith(fileExt)) {
                    if (fileNode.getId().startsWith(filePrefix)) {
                        String fileName = fileNode.getId();
                        System.out.println(fileName);
                        // A failed download or parse propagates and aborts the constructor.
                        URL url = new URL(fileNode.getDownloadLink());
                        readBedRecords(tfNode.getId(),stageNode.getId(),url,this.bedRecords);
                    }
                }
            }
        } else if (node instanceof LifeStage && stageSet != null) {
            LifeStage lifeStage = (LifeStage)node;
            String stage = lifeStage.getId();
            stage = stage.replaceAll(" ","");
            stage = stage.replace('/','_');
            if (stageSet.contains(stage)) {
                for (TreeNode child : node.getChildren()) {
                    this.addFiles((RecordBase)child,filePrefix,fileExt,stageSet);
                }
            }
        } else {
            for (TreeNode child:node.getChildren()) {
                this.addFiles((RecordBase)child,filePrefix,fileExt,stageSet);
            }
        }
    }

    /**
     * Every line, including any header, is passed to the ChipSeqBedRecord constructor. Each
     * record's name is "tf_stage" with spaces turned into underscores; for example tf "abc-1" and
     * stage "L3 larva" give "abc-1_L3_larva". Closing the reader in finally also closes the gzip
     * and URL streams.
     */
    public static void readBedRecords(String tf, String stage, URL url, ArrayList<ChipSeqBedRecord> bedRecords) throws Exception {
        InputStream urlInput = url.openStream();
        GZIPInputStream gzip = new GZIPInputStream(urlInput);
        BufferedReader reader = new BufferedReader(new InputStreamReader(gzip));
        try {
            for (String line=reader.readLine(); line!=null; line = reader.readLine()) {
                ChipSeqBedRecord rec = new ChipSeqBedRecord(line);
                rec.setName(String.format("%s_%s",tf,stage).replaceAll(" ","_"));
                bedRecords.add(rec);
            }
        } finally {
            reader.close();
        }
    }


    /**
     * Builds a worm view on assembly ce11 and aggregates files whose ids start with "spp.optimal"
     * and end with "gz".
     */
    public static void main(String[] args) throws Exception {

        ReleasedWormSelection worm = new ReleasedWormSelection(new File("/net/labserver/vol2/home/researcher","ReleasedWormChipSeqExperiments"));
        ReferenceGenome genome = new ReferenceGenome();
        ViewByTF view = new ViewByTF();
        view.setGenomes(genome);
        view.setSpecies("worm");
        view.setSelection(worm);
        genome.setAssembly("worm","ce11");
        AggregateBed ab =  new AggregateBed(view.getRoot(),"spp.optimal","gz");
    }
}
