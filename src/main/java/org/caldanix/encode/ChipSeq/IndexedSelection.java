package org.caldanix.encode.ChipSeq;

import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.TreeMap;

import org.caldanix.encode.objects.EncodeObject;
import org.caldanix.encode.objects.Selection;
import org.caldanix.modern.Experiment;

/**
 * A Selection whose experiments sit in an experiments subdirectory, with tfs, stages and dbxrefs
 * trees built beside it by indexDirectory.
 */
public class IndexedSelection extends Selection implements Serializable{
    
    java.io.File indexedDir;  // The directory that contains stage and tf directories

    public IndexedSelection(java.io.File dir, Class c) throws Exception{
        // The base selection uses dir/experiments, while dir itself becomes the root of the index
        // trees.
        super(new java.io.File(dir,"experiments"),c);
        this.indexedDir = dir;
    }

    /**
     * indexedDir stays null here until setDirectory or indexDirectory fills it in.
     */
    public IndexedSelection(Class c) throws Exception{
        super(c);
        
    }
    
    @Override
    public void setDirectory(String inDir) {
        this.indexedDir = new java.io.File(inDir);
        super.setDirectory(new java.io.File(inDir,"experiments").getPath());
    }
    
    /**
     * Using the directory set and the Indexables in the base class, make links
     * and directories so that by TF -> stages -> accessions and 
     * stages -> TF -> accessions
     */
    public void indexDirectory() throws Exception{
        // Must make a link in each directory
        // first set the indexedDir to something if no call to setDirectory
        if (this.indexedDir == null) {
            // With no explicit root, take the parent of the experiments directory, matching the
            // layout the other constructor uses.
            java.io.File experimentsDir = new java.io.File(this.getDirectory());
            this.indexedDir = experimentsDir.getParentFile();
        }
        
        for (int i=0; i<this.getObjectCount(); i++) {
            EncodeObject expObj = this.getEncodeObject(i);
            Experiment exp = new Experiment(expObj.getJsonObject());

            // Control experiments get no index entries.
            if (!exp.isControl()) {
                // Stage names must be single path segments: spaces are dropped and slashes become
                // underscores, so "L3 / L4" gives "L3_L4".
                String stage = exp.getStage().replaceAll(" ", "");
                stage = stage.replace('/', '_');
                String tf = exp.getGene();
                 
                Path tfstageDir = tfStageDir(tf,stage).toPath();
                Path stagetfDir = stageTfDir(stage,tf).toPath();

                if (exp.getDbxref() != null) {
                    // symbolic link from the dbxref directory to the TF directory
                    Path dbxrefTFDir = dbxrefTFDir(exp.getDbxref(),tf).toPath();
                    // Only the dbxref directory is created; the TF link inside it is made once and
                    // kept on later runs.
                    Files.createDirectories(dbxrefDir(exp.getDbxref()).toPath());
                    if (!Files.exists(dbxrefTFDir, LinkOption.NOFOLLOW_LINKS)) {
                        Files.createSymbolicLink(dbxrefTFDir, tfDir(tf).toPath());
                    }
                }
                
                Files.createDirectories(tfstageDir);
                Files.createDirectories(stagetfDir);

                String acc = exp.getAccession();
 
                // Both index trees hard-link to the same accession entry under experiments;
                // entries that already exist are skipped, so reindexing repeats safely.
                Path toExp = (new java.io.File(new java.io.File(this.indexedDir,"experiments"),acc)).toPath();
                
                java.io.File file = new java.io.File(tfstageDir.toFile(),acc);
                if (!file.exists()) {
                    Files.createLink(file.toPath(), toExp);
                }
                file = new java.io.File(stagetfDir.toFile(),acc);
                if (!file.exists()) {
                    Files.createLink(file.toPath(),toExp);
                }
            }
        }
    }
    
    /**
     * Stage names from the stages tree; null when that directory does not exist.
     */
    public String[] getAllStages() {
        java.io.File stagesDir = stagesDir();
        return stagesDir.list();
    }
    
    /**
     * 
     * @param stage
     * @return map of TFs to accessions at this stage
     */
    public TreeMap<String,String[]> getAccessionsForStage(String stage) {
        // Keys are TF names under stages/stage, values the accession names there; the stage should
        // be one listed by getAllStages.
        TreeMap<String,String[]> ret = new TreeMap<>();
        java.io.File stageDir = stagesDir();
        String tfs[] = (new java.io.File(stageDir,stage)).list();
        for (String tf : tfs) {
            java.io.File tfDir = stageTfDir(stage,tf);
            ret.put(tf, tfDir.list()); 
        }
        
        return ret;
    }
    
    public String[] getAllTFs() {
        java.io.File tfsDir = tfsDir();
        return tfsDir.list();
    }
    
    /**
     * 
     * @param tf
     * @return a map of stages to accessions for a Transcription factor
     */
    public TreeMap<String,String[]> getAccessionsForTF(String tf) {
        // Keys are stage names under tfs/tf/stages, values the accession names; the TF should be
        // one listed by getAllTFs.
        TreeMap<String,String[]> ret = new TreeMap<>();
        String stages[] = tfStagesDir(tf).list();
        for (String stage : stages) {
            java.io.File stageDir = tfStageDir(tf, stage);
            ret.put(stage, stageDir.list());
        }
 
        return ret;
    }
   
   /**
     * Return a map of dbxrefs to Gene Name which is actually the name of the TF
     * @return map of dbxrefs
     */
    public TreeMap<String,String> getDbxrefsToGeneName() throws Exception {
        // Every stored object is cast to org.caldanix.encode.objects.Experiment. Entries lacking a
        // dbxref or gene name are left out, and a repeated dbxref keeps the last gene name.
        TreeMap<String,String> ret = new TreeMap<>();
        for (int i=0; i<this.getObjectCount(); i++) {
            org.caldanix.encode.objects.Experiment exp = (org.caldanix.encode.objects.Experiment) this.getEncodeObject(i);
            String dbxref = exp.getDbxref();
            String geneName = exp.getGeneName();
            
            if ((geneName != null) && (dbxref!= null)) {
                ret.put(dbxref,geneName);
            }
        }
        return ret;
    }
    
    // The file system structure looks like this:
    // tfs
    //    tf name
    //       stages
    //          stage name
    //             accession
    //       orthologs
    //          ortholog tf name -> link to the other selection's tf directory
    // stages
    //    stage name
    //      tf name
    //         accession
    // dbxrefs
    //    dbxref
    //       tf name -> link to the tf directory
    
    
    private java.io.File tfsDir() {
        return new java.io.File(indexedDir,"tfs");
    }

    private java.io.File dbxrefsDir() {
        return new java.io.File(indexedDir,"dbxrefs");
    }

    private java.io.File dbxrefDir(String dbxref) {
        return new java.io.File(dbxrefsDir(),dbxref);
    }
    
    private java.io.File dbxrefTFDir(String dbxref, String TF) {
        return new java.io.File(dbxrefDir(dbxref),TF);
    }
    
    private java.io.File tfDir(String tf) {
        return new java.io.File(tfsDir(),tf);
    }
    
    private java.io.File tfStagesDir(String tf) {
        return new java.io.File(tfDir(tf),"stages");
    }
    
    private java.io.File tfStageDir(String tf, String stage) {
        return new java.io.File(tfStagesDir(tf),stage);
    }
    
    private java.io.File stagesDir() {
        return new java.io.File(indexedDir,"stages");
    }
    
    private java.io.File stageDir(String stage) {
        return new java.io.File(stagesDir(),stage);
    }
    
    private java.io.File stageTfDir(String stage, String tf) {
        return new java.io.File(stageDir(stage),tf);
    }
    
    private java.io.File orthologsDir(String tf) {
        return new java.io.File(tfDir(tf),"orthologs");
    }
    
    private java.io.File orthologDir(String fromTF, String toTF) {
        return new java.io.File(orthologsDir(fromTF),toTF);
    }
    
    /**
     * Makes tfs/fromGene/orthologs/toGene a symbolic link to toGene's TF directory in the other
     * selection; an existing link is kept.
     */
    public void orthoLink(String fromGene, IndexedSelection toSel, String toGene) throws Exception{
        Path orthologsPath = orthologsDir(fromGene).toPath();
        Files.createDirectories(orthologsPath);
        Path orthologPath = orthologDir(fromGene,toGene).toPath();
        if (!Files.exists(orthologPath, LinkOption.NOFOLLOW_LINKS)) {
            Path toPath = toSel.tfDir(toGene).toPath();
            Files.createSymbolicLink(orthologPath, toPath);
        }
    }
    
    /**
     * Null when the TF has no orthologs directory, meaning orthoLink was never called for it.
     */
    public String[] getOrthologs(String tf) {
        java.io.File dir = orthologsDir(tf);
        if (dir.exists()) {
            return dir.list();
        }
        return null;
    }
    
    /**
     * Takes the first listed entry under the dbxref as the TF name; an unknown dbxref gives an
     * empty array, while a known one may still give null.
     */
    public String[] getOrthologsFromDbxref(String dbxref) {
        java.io.File dbxrefDir = dbxrefDir(dbxref);
        if (dbxrefDir.exists()) {
            String tf = dbxrefDir.list()[0];
            return getOrthologs(tf);
        }
        return new String[0];
    }
    
    /**
     * The common name is the TF link name under the dbxref; an unknown dbxref gives an empty
     * string.
     */
    public String getCommonName(String dbxref) {
        java.io.File dbxrefDir = dbxrefDir(dbxref);
        if (dbxrefDir.exists()) {
            return dbxrefDir.list()[0];
        }
        return "";
    }
}
