/*
 * Generates a genome-browser track hub: a hub file, a genomes file with one stanza per assembly, a
 * trackDb file per assembly, and HTML description pages filled from classpath templates. formHub
 * writes the first two and calls buildTrackDB for each assembly with roots at the same index.
 * buildTrackDB writes two or three aggregate tracks, then a nested hierarchy: a super track per
 * TF, a composite per life stage, a view per file type and one track per bigWig or bigBed file. At
 * each level countHubFiles drops subtrees that hold no such file, and replicate turns file names
 * into the replicate subgroup. Every written file and created directory is given permissions
 * through an external chmod.
 */
package org.caldanix.UCSC;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.primefaces.model.TreeNode;
import org.caldanix.encode.ChipSeq.IndexedSelection;
import org.caldanix.encode.ChipSeq.ReleasedFlySelection;
import org.caldanix.encode.ChipSeq.ReleasedWormSelection;
import org.caldanix.encode.ChipSeq.ViewByTF;
import org.caldanix.lang.Greek;
import org.caldanix.modern.ControlFile;
import org.caldanix.modern.ExperimentalFile;
import org.caldanix.modern.FileType;
import org.caldanix.modern.LifeStage;
import org.caldanix.modern.ReferenceGenome;
import org.caldanix.modern.TF;

public class TrackHub {

    /**
     * Writes html/tf/<TF id>.html, the page that the super track's html line names.
     * createDirectories does nothing when the directory already exists.
     */
    public static void formTFhtml(TF tf,File hubdir) throws Exception {
        TreeMap<String,String> map = new TreeMap<>();
        map.put("%TF%",tf.getId());
        map.put("%EXTERNAL%",tf.getExternalLink());
        Path tfDir = new File(hubdir,"html/tf").toPath();
        Files.createDirectories(tfDir);
        replaceInTemplate(map,"/org/caldanix/UCSC/tfTemplate.html",new File(tfDir.toFile(),String.format("%s.html",tf.getId())) );

    }

    /**
     * The page is named by the stage accession, which is also the composite track's id, so the two
     * match.
     */
    public static void formExpHtml(LifeStage stage,File hubdir) throws Exception {

        Path expDir = new File(hubdir,"html/exp").toPath();
        Files.createDirectories(expDir);
        File html = new File(expDir.toFile(),String.format("%s.html",stage.getAccession()));

        TreeMap<String,String> map = new TreeMap<>();
        map.put("%STRAIN%",stage.getStrain());
        map.put("%STAGE%",stage.getId());
        map.put("%EXP%",stage.getMetaDataLink());
        map.put("%CONTROL%",stage.getInputMetaDataLink());

        replaceInTemplate(map,"/org/caldanix/UCSC/expTemplate.html",html);
    }

    /**
     * The accession is passed in because control files are named by their input accession, not
     * their own.
     */
    public static void formFileHtml(ExperimentalFile f, String acc, File hubdir) throws Exception {

        Path fileDir = new File(hubdir,"html/file").toPath();
        Files.createDirectories(fileDir);
        File html = new File(fileDir.toFile(),String.format("%s.html",acc));

        TreeMap<String,String> map = new TreeMap<>();
        map.put("%FILENAME%",f.getId());
        map.put("%METADATA%",f.getMetaDataLink());

        replaceInTemplate(map,"/org/caldanix/UCSC/fileTemplate.html",html);
    }

    /**
     * Writes the same filetype.html on every call, copying the template unchanged because the map
     * is empty.
     */
    public static void formFileTypeHtml(File hubdir) throws Exception{

        Path fileDir = new File(hubdir,"html/file").toPath();
        Files.createDirectories(fileDir);
        File html  = new File(String.format("%s/html/file/filetype.html",hubdir.getPath()));
        TreeMap<String,String> map = new TreeMap<>();
        replaceInTemplate(map,"/org/caldanix/UCSC/template.html",html);
    }

    /**
     * Keys are applied in TreeMap sorted order. A missing template gives a null stream from
     * getResourceAsStream, which fails when the reader is built.
     */
    private static void replaceInTemplate(Map<String,String> map,String inResource,File html) throws Exception {
        PrintStream stream = new PrintStream(html);

        TrackHub hub = new TrackHub();
        InputStream inStream = hub.getClass().getResourceAsStream(inResource);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        // Each key is used as a regular expression and each value is copied literally, so a '$'
        // or '\' in a value is not interpreted.
        for (String line=reader.readLine(); line!=null; line=reader.readLine()) {
            for (Map.Entry entry:map.entrySet()) {
                line = line.replaceAll((String)entry.getKey(),Matcher.quoteReplacement((String)entry.getValue()));
            }
            stream.println(line);
        }
        reader.close();
        stream.close();
        // Waits for chmod to finish and then closes the child process's streams.
        Process proc = Runtime.getRuntime().exec(String.format("chmod 666 %s",html.getPath()));
        proc.waitFor();
        proc.getOutputStream().close();
        proc.getInputStream().close();
        proc.getErrorStream().close();
    }


    /**
     * hubId is the species when tf is null and the Greek-translated TF otherwise, and it prefixes
     * all three file names. Example: tf null, species "worm" gives worm_hub.txt, worm_genome.txt
     * and worm_trackDb.txt. roots and assemblies are parallel arrays, so roots needs at least as
     * many entries as assemblies.
     */
    public static void formHub (String tf, TreeNode[] roots, File hubDirectory, String species, String[] assemblies ) throws Exception {

        Greek greek = new Greek();
        String hubId = tf;
        if( tf == null) {
           hubId = species;
        } else {
            hubId = greek.translate(tf);
        }
        System.out.printf("hub: %s\n",hubId);

        String hubFileName = String.format("%s_hub.txt",hubId);
        String genFileName = String.format("%s_genome.txt",hubId);
        String trackFileName = String.format("%s_trackDb.txt",hubId);
        File hubFile = new File(hubDirectory,hubFileName);
        PrintWriter writer = new PrintWriter(hubFile);
        writer.println("hub modERN");
        writer.println("shortLabel modERN_ChipSeq");
        writer.println("longLabel modERN Transcription Factor ChipSeq");
        // The genomes file name is written relative to the hub file, and both are placed in
        // hubDirectory.
        writer.printf("genomesFile %s\n",genFileName);
        writer.println("email hubadmin@tracks.example");
        writer.close();
        Runtime.getRuntime().exec(String.format("chmod 666 %s",hubFile.getPath()));

        File genFile = new File(hubDirectory,genFileName);
        writer = new PrintWriter(genFile);
        // Each assembly gets a stanza, its own subdirectory and a trackDb file of the shared name
        // inside it, referenced as "assembly/trackFileName".
        for (int i=0; i<assemblies.length; ++i) {
            String assembly = assemblies[i];
            writer.printf("genome %s\n",assembly);
            writer.printf("trackDb %s/%s\n",assembly,trackFileName);
            writer.println();
            File assemblyDir = new File(hubDirectory,assembly);
            if (!assemblyDir.exists()) {
                // mkdir is waited for so the directory exists before chmod runs and before
                // buildTrackDB writes into it.
                Process proc = Runtime.getRuntime().exec(String.format("mkdir -p %s",assemblyDir.getPath()));
                proc.waitFor();
                Runtime.getRuntime().exec(String.format("chmod 777 %s",assemblyDir.getPath()));
            }
            buildTrackDB(trackFileName,tf,roots[i],assemblyDir,assembly);

        }
        writer.close();
        Runtime.getRuntime().exec(String.format("chmod 666 %s",genFile.getPath()));



    }

    /**
     * The HTML pages go under the assembly directory's parent, so every assembly shares one html
     * tree. The aggregate tracks get priorities 1, 2 and 3.
     */
    private static void buildTrackDB(String trackFileName, String tf, TreeNode root, File dir,String assembly) throws Exception {
        File hubdir = dir.getParentFile();
        File trackFile = new File(dir,trackFileName);
        PrintWriter writer = new PrintWriter(trackFile);
        String narrowUrl = String.format("http://tracks.example/modERN/%s/narrowPeak.bb",assembly);
        makeAggregateTrack("FullWidthPeak","pack",narrowUrl,"bigNarrowPeak",writer,1);
        String singleUrl = String.format("http://tracks.example/modERN/%s/singlePeak.bb",assembly);
        makeAggregateTrack("PeakSummit","dense",singleUrl,"bigBed 6 +",writer,2);
        // The peak-cluster track is added only for assembly names starting with "ce".
        if (assembly.startsWith("ce")) {
            String clustersUrl = String.format("http://tracks.example/modERN/%s/PeakClusters.bb",assembly);
            makePeakClusterTrack("PeakClusters","pack",clustersUrl,"bigBed 9",writer,3);
        }
        // TF nodes with no .bw or .bb file anywhere below them get no super track.
        for (TreeNode tfNode:root.getChildren()) {
            int nFiles = countHubFiles(tfNode);
            if (nFiles > 0) {
                makeSuperTrack(tf, tfNode, writer,hubdir);
            }
        }
        writer.close();
        Runtime.getRuntime().exec(String.format("chmod 666 %s",trackFile.getPath()));
    }

    /**
     * Differs from makeAggregateTrack by taking item colours from the data (itemRgb) instead of a
     * fixed black, and by using the bare label as longLabel.
     */
    private static void makePeakClusterTrack(String label,String vis,String url,String type, PrintWriter writer, int priority) {
        writer.printf("track %s\n",label);
        writer.printf("shortLabel %s\n",label);
        writer.printf("longLabel %s\n",label);
        writer.printf("type %s\n",type);
        writer.println("itemRgb on");
        writer.println("maxHeightPixels 128:40:15");
        writer.printf("visibility %s\n",vis);
        writer.println("autoScale on");
        writer.printf("bigDataUrl %s\n",url);
        writer.printf("priority %d\n",priority);
        writer.println();
    }

    private static void makeAggregateTrack(String label,String vis,String url,String type, PrintWriter writer, int priority) {
        writer.printf("track %s\n",label);
        writer.printf("shortLabel %s\n",label);
        writer.printf("longLabel All optimal peaks (%s)\n",label);
        writer.printf("type %s\n",type);
        writer.println("color 0,0,0");
        writer.println("maxHeightPixels 128:40:15");
        writer.printf("visibility %s\n",vis);
        writer.println("autoScale on");
        writer.printf("bigDataUrl %s\n",url);
        writer.printf("priority %d\n",priority);
        writer.println();
    }

    /**
     * The TF is shown only when tfToShow equals its raw id; main passes null, so none is shown.
     * The track name uses the Greek-translated id, but the HTML page uses the raw id.
     */
    private static void makeSuperTrack (String tfToShow, TreeNode tfNode,PrintWriter writer, File hubdir) throws Exception {
        Greek greek = new Greek();
        TF tf = (TF)tfNode.getData();
        boolean show = false;
        if(tfToShow != null) {
            show = tf.getId().equals(tfToShow);
        }
        formTFhtml(tf,hubdir);
        String tfid = greek.translate(tf.getId());
        writer.printf("track %s\n",tfid);
        if (show) {
            writer.println("superTrack on show");
        } else {
            writer.println("superTrack on");
        }
        writer.printf("shortLabel %s\n",tfid);
        writer.printf("longLabel %s\n",tfid);
        writer.printf("html http://tracks.example/modERN/html/tf/%s.html\n",tf.getId());
        writer.println();
        for (TreeNode stageNode:tfNode.getChildren()) {
            int nFiles = countHubFiles(stageNode);
            if (nFiles > 0) {
                makeCompositeTrack(tfid, tfid, stageNode,writer,hubdir);
            }
        }
    }

    /**
     * The composite's id is the stage accession, and it becomes the parent of each view track.
     * subGroup1 declares a view tag for each file type that has hub files and a type in
     * fileTypesInHubMap, with spaces in labels turned into underscores. The second loop applies
     * the same filter, so each declared view gets a view track.
     */
    private static void makeCompositeTrack (String tf, String parent, TreeNode stageNode, PrintWriter writer, File hubdir) throws Exception {
        LifeStage stage = (LifeStage)stageNode.getData();

        formExpHtml(stage,hubdir);
        String trackId = stage.getAccession();
        writer.printf("   track %s\n",trackId);
        writer.println("   compositeTrack on");
        writer.printf("   parent %s\n",parent);
        writer.printf("   shortLabel %s\n",stage.getId());
        String longLabel = String.format("%s %s",tf,stage.getId());
        writer.printf("   longLabel %s\n",longLabel);
        writer.println("   visibility full");
        writer.printf("   html http://tracks.example/modERN/html/exp/%s.html\n",trackId);
        // Replicates are collected from every file node under the stage, whatever its extension,
        // and the TreeSet lists them sorted and without duplicates.
        TreeSet<String> replicates = new TreeSet<>();
        findReplicates(stageNode, replicates);
        writer.print("   subGroup1 view Views ");
        for (TreeNode analysisNode:stageNode.getChildren()) {
            int nFiles = countHubFiles(analysisNode);
            if (nFiles > 0) {
                FileType fileType = (FileType) analysisNode.getData();
                String label = fileType.getId();
                // trackHubMap turns the file type id into a view tag. A tag with no entry in
                // fileTypesInHubMap leaves that type out.
                String tag = FileType.trackHubMap.get(label);
                if (FileType.fileTypesInHubMap.get(tag) != null) {
                    label = label.replaceAll(" ", "_");
                    writer.printf("%s=%s ", tag, label);
                }
            }
        }
        writer.println();

        writer.print("   subGroup2 replicate Replicate ");
        for (String rep:replicates) {
            writer.printf ("%s=%s ",rep,rep);
        }
        writer.println();
        writer.println("   dimensions dimX=replicate");
        writer.println("   sortOrder view=+ replicate=+");

        writer.println("   type bed 3");
        writer.println();
        for (TreeNode analysisNode:stageNode.getChildren()) {
            int nFiles = countHubFiles(analysisNode);
            if (nFiles > 0) {
                FileType fileType = (FileType) analysisNode.getData();
                String label = fileType.getId();
                String tag = FileType.trackHubMap.get(label);
                if (FileType.fileTypesInHubMap.get(tag) != null) {
                    makeViewTrack(trackId, tf, stage.getId(), tag, analysisNode, writer, hubdir);
                }
            }
        }
    }

    /**
     * The view id is "tag_parent"; for example tag Optimal under composite X gives Optimal_X. Only
     * Optimal views start dense, and the rest are hidden. Every file child is passed on, and
     * makeFileTrack decides which ones become tracks.
     */
    private static void makeViewTrack(String parent,String tf,String stage,String typeTag,TreeNode analysisNode,PrintWriter writer,File hubdir) throws Exception {
        String trackId = String.format("%s_%s",typeTag,parent);
        formFileTypeHtml(hubdir);
        writer.printf("      track %s\n",trackId);
        writer.printf("      parent %s\n",parent);
        writer.printf("      shortLabel %s\n",typeTag);
        String longLabel = String.format("%s %s %s",tf,stage,typeTag);
        writer.printf("      longLabel %s\n",longLabel);
        writer.printf("      view %s\n",typeTag);
        List<TreeNode> fileNodes = analysisNode.getChildren();
        writer.printf("      type %s\n",FileType.fileTypesInHubMap.get(typeTag));
        String vis = "hide";
        if (typeTag.equals("Optimal")) {
            vis = "dense";
        }
        writer.printf("      visibility %s\n",vis);
        writer.printf("      html http://tracks.example/modERN/html/file/filetype.html\n");
        writer.println();
        for (TreeNode fileNode:fileNodes) {
            makeFileTrack(trackId,tf,stage,typeTag,fileNode,writer,hubdir);
        }
    }

    /**
     * Control files use their input accession as the track id and page name. The file's HTML page
     * is written before the extension check, so skipped files still get a page. Ids ending in
     * ".bw" become bigWig and ids ending in "bb" become bigBed; anything else returns without a
     * track. Only the Combined replicate is visible (full for bigWig, dense for bigBed).
     */
    private static void makeFileTrack(String parent,String tf,String stage,String typeTag,TreeNode fileNode,PrintWriter writer,File hubdir) throws Exception {
        String acc = null;
        ExperimentalFile expFile = (ExperimentalFile)fileNode.getData();

        if (fileNode.getData() instanceof ControlFile) {
            acc = ((ControlFile)fileNode.getData()).getInputAccession();
        } else {
            acc = expFile.getAccession();
        }
        formFileHtml(expFile,acc,hubdir);
        String fileName = expFile.getId();
        String rep = replicate(fileName);
        String type = null;
        if (fileName.endsWith(".bw")) {
            type = "bigWig 0 1000";
        } else if (fileName.endsWith("bb")){
            type = "bigBed 6 +";
        } else {
            return;
        }

        String vis = "hide";
        if (rep.equals("Combined")) {
            if (type.startsWith("bigWig")) {
                vis = "full";
            } else {
                vis = "dense";
            }
        }

        writer.printf("         track %s\n",acc);
        writer.printf("         parent %s\n",parent);
        writer.printf("         subGroups replicate=%s view=%s\n",rep,typeTag);
        writer.printf("         shortLabel %s\n",String.format("%s_%s",tf,stage));
        writer.printf("         longLabel %s %s %s %s\n",rep,typeTag,tf,stage);
        writer.printf("         type %s\n",type);
        writer.println("         color 0,0,0");
        writer.println("         maxHeightPixels 128:40:15");
        writer.printf("         visibility %s\n",vis);
        writer.println("         autoScale on");
        // The download link is written with "?proxy=true" appended.
        writer.printf("         bigDataUrl %s?proxy=true\n",expFile.getDownloadLink());
        writer.printf("         html http://tracks.example/modERN/html/file/%s.html\n",acc);
        writer.println();
    }

    /**
     * Counts file nodes whose id ends in "bw" or "bb" and recurses through all other nodes. A file
     * node counts as a leaf, and its children are not visited.
     */
    public static int countHubFiles(TreeNode node) {
        int count = 0;
        if (node.getData() instanceof ExperimentalFile) {
            ExperimentalFile expFile = (ExperimentalFile)node.getData();
            String filename = expFile.getId();
            if (filename.endsWith("bw") || filename.endsWith("bb")) {
                count = 1;
            }
        } else {
            for (TreeNode child:node.getChildren()) {
                count += countHubFiles(child);
            }

        }
        return count;
    }

    /**
     * Adds the replicate label of each file node under node to the set.
     */
    public static void findReplicates(TreeNode node,TreeSet<String> replicates) {
        if (node.getData() instanceof ExperimentalFile) {
            ExperimentalFile expFile = (ExperimentalFile)node.getData();
            replicates.add(replicate(expFile.getId()));
        } else {
            for (TreeNode child:node.getChildren()) {
                findReplicates(child,replicates);
            }
        }
    }

    // first RepN other than Rep0 in the name; otherwise tagAlign files are "Combined", the rest "Control"
    public static String replicate(String filename) {
        // Rep0 is skipped and the first other match is returned. Example: "a_Rep0_Rep2.bw" gives
        // Rep2. The pattern takes one digit, so "Rep12" gives Rep1. "x.tagAlign.bb" with no RepN
        // gives Combined.
        Matcher matcher = replicatePattern.matcher(filename);
        while (matcher.find()) {
            String rep = matcher.group();
            if (!rep.equalsIgnoreCase("Rep0")){
                return matcher.group();
            }
        }
        matcher = tagAlignPattern.matcher(filename);
        if (matcher.find()) {
            return "Combined";
        }
        return "Control";
    }

    /**
     * Writes the hub of a released selection folder: TrackHub selDir hubDir worm|fly [assembly ...]
     * (default assembly: the ReferenceGenome's).
     */
    public static void main(String[] args) throws Exception {
        // The arguments are the selection directory, the hub directory and the species. Any
        // species other than "fly" is read as worm, and fewer than three arguments throw.
        String species = args[2];
        File selDir = new File(args[0]);
        IndexedSelection selection = species.equals("fly") ? new ReleasedFlySelection(selDir) : new ReleasedWormSelection(selDir);
        ReferenceGenome genome = new ReferenceGenome();
        String[] assemblies = args.length > 3 ? Arrays.copyOfRange(args, 3, args.length)
                : new String[] {species.equals("fly") ? genome.getFly() : genome.getWorm()};
        TreeNode[] roots = new TreeNode[assemblies.length];
        for (int i=0; i<assemblies.length; ++i) {
            // A fresh ReferenceGenome for each assembly gives each root its own assembly, while
            // all roots share one selection.
            genome = new ReferenceGenome();
            genome.setAssembly(species, assemblies[i]);
            ViewByTF view = new ViewByTF();
            view.setGenomes(genome);
            view.setSpecies(species);
            view.setSelection(selection);
            roots[i] = view.getRoot();
        }
        // A null tf names the hub after the species and leaves every super track unshown.
        formHub(null, roots, new File(args[1]), species, assemblies);
    }

    /**
     * Captures "Rep" followed by a single digit, case-sensitive.
     */
    static Pattern replicatePattern = Pattern.compile("(Rep\\d)");
    static Pattern tagAlignPattern = Pattern.compile("tagAlign");
}
