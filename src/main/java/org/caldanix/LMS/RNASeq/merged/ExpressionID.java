/*
 * Tracks one merged-sample expression run as a spreadsheet cell whose value is built from its
 * ExpressionBy and MergedID inputs. Static helpers look an ID up in the RNASeqMergedExpression
 * table and resolve its reference, directory or expected output file. The two submit methods write
 * a grid job that either filters the transcriptome BAM and runs BitSeq through a generated R
 * script, or name-sorts the genome BAM and counts reads with HTSeq, then runs a Finisher step. The
 * expression directory is taken to sit inside the merged directory whose files hold the BAM
 * inputs.
 */
package org.caldanix.LMS.RNASeq.merged;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.RNASeq.AlignReference;
import org.caldanix.LMS.RNASeq.AlignmentReference;
import org.caldanix.LMS.RNASeq.FeatureGroup;
import org.caldanix.LMS.RNASeq.GeneCountFeatureGroup;
import org.caldanix.LMS.RNASeq.GridSubmitOld;
import org.caldanix.LMS.RNASeq.LibraryID;
import org.caldanix.LMS.RNASeq.Reference;
import org.caldanix.LMS.RNASeq.SampleID;
import org.caldanix.LMS.RNASeq.TpmFeatureGroup;
import org.caldanix.LMS.TextCell;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.alignment.BAM;
import org.caldanix.db.MySql;
import org.caldanix.grid.GridSubmit;
import org.caldanix.spreadsheet.GridSubmittable;

/**This class tracks the expression information for an MergedID
 * 
 */
public class ExpressionID extends TextCell implements GridSubmittable
{
    /**
     * Registers the input slots with null placeholders; stateChanged and both submit methods read
     * them back by these exact keys, so a renamed key must change in every lookup.
     */
    public ExpressionID()
    {
        inputs.put("ExpressionBy", null);
        inputs.put("Directory", null);
        inputs.put("ExpressionSubmitted", null);
        inputs.put("ExpressionCompleted", null);
        inputs.put("Species", null);
        inputs.put("Reference", null);
        inputs.put("MergedID", null);
    }
    
    // escape a value for use inside a single-quoted SQL string literal
    private static String sqlEscape(String value)
    {
        // Null passes through, and String.format then writes the text null into the query. For
        // example O'Brien becomes O''Brien, and a backslash is doubled so it is not read as an
        // escape character.
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Walks expression ID to library, library to sample, then sample to stage, returning null as
     * soon as any link is missing. A stage that is not a whole number, such as L3, also yields
     * null.
     */
    public static Integer getSampleTime(String expID) throws Exception
    {
        String libID = org.caldanix.LMS.RNASeq.ExpressionID.getLibraryID(expID);
        if (libID == null)
            return null;
        String sample = LibraryID.getSampleID(libID);
        if (sample == null)
            return null;
        String stage = SampleID.getStage(sample);
        if (stage == null)
            return null;
        try {
            return new Integer(stage);
        }
        catch (Exception exc) {
            return null;
        }
    }
    /**
     * 
     * @param ID the ExpressionID for which the the corresponding reference is returned
     * @return return the reference code for the reference used in an ExpressionID
     * @throws Exception 
     */
    public static String getReference(String ID) throws Exception
    {
        String sql = String.format("Select Reference from RNASeqMergedExpression where ExpressionID='%s'", sqlEscape(ID));
        ResultSet rs = MySql.getMySql().execute(sql);
        // Only the first matching row is used; no row gives null.
        if (rs.next())
            return rs.getString("Reference");
        
        return null;   
    }
    
    /** return the path to the BitSeq .rpkm file
     * 
     * @param ID the ExpressionID for which the file is desired
     * @param feature the specific FeatureList in question
     * @return 
     */
    public static String expressionFile(String ID, FeatureGroup feature, boolean polyA) throws Exception
    {
        String sql = String.format("Select Directory,ExpressionBy from RNASeqMergedExpression where ExpressionID='%s'",sqlEscape(ID));
        ResultSet rs = MySql.getMySql().execute(sql);
        
        if (rs.next()) {
            String dir = rs.getString("Directory");
            String by = rs.getString("ExpressionBy");
            // Matched by substring, so any ExpressionBy containing BitSeq takes this branch, and
            // every other value is treated as HTSeq.
            if (by.contains("BitSeq")) {
                String filename =  String.format("%s/%s",dir,feature.BitSeqFile(ID));
                if (polyA) {
                    // Replaces every occurrence of rpkm in the whole path, directory included; a
                    // name such as X.rpkm becomes X.polyA.rpkm.
                    filename = filename.replace("rpkm", "polyA.rpkm");
                }
                
                return filename;
            }
            else {
                // HTSeq runs have one combined file, so feature and polyA play no part here.
                return String.format("%s/%s",dir,"HTSeq.out.csv");
            }
        }
        return null;
            
    }
    
    /**Deterime the path to a merged expression file containing gene counts.
     * 
     * @param ID the ID of the merged expression cell
     * @param feature the feature group producing the counts
     * @return the path to the gene count file or NULL
     * @throws Exception 
     */
    public static String countsExpressionFile(String ID, GeneCountFeatureGroup feature, String mapper) throws Exception
    {
        String sql = String.format("Select Directory,ExpressionBy from RNASeqMergedExpression where ExpressionID='%s'",sqlEscape(ID));
        ResultSet rs = MySql.getMySql().execute(sql);
        
        if (rs.next()) {
            String dir = rs.getString("Directory");
            String by = rs.getString("ExpressionBy");
            // Only HTSeq rows yield a path; a BitSeq row returns null just as an unknown ID does.
            if (by.contains("HTSeq")) {
                String filename =  "HTSeq.out.csv";
                return (new File(dir,filename)).getPath();
                
            }
        }
        return null;     
    }
    
    /**
     * @param ID the ID for which the file is needed.
     * @param feature the feature group
     * @param level the level (like gene2)
     * @return
     * @throws Exception 
     */
    public static String tpmExpressionFile(String ID, TpmFeatureGroup feature, String level) throws Exception
    {
        String sql = String.format("Select Directory,ExpressionBy from RNASeqMergedExpression where ExpressionID='%s'",sqlEscape(ID));
        ResultSet rs = MySql.getMySql().execute(sql);
        
        if (rs.next()) {
            String dir = rs.getString("Directory");
            String by = rs.getString("ExpressionBy");
            if (by.contains("BitSeq")) {
                // The two-argument BitSeqFile chooses the file for the requested level, and File
                // joins it onto the directory.
                String filename =  feature.BitSeqFile(ID, level);
                return (new File(dir,filename)).getPath();
            }
            else {
                return String.format("%s/%s",dir,"HTSeq.out.csv");
            }
        }
        return null;     
    }
    
    /**
     * @param ID the ID for which the directory is wanted.
     * @return
     * @throws Exception 
     */
    public static String getDirectory(String ID) throws Exception
    {
        String sql = String.format("Select Directory from RNASeqMergedExpression where ExpressionID='%s'",sqlEscape(ID));
        ResultSet rs = MySql.getMySql().execute(sql);
        
        if (rs.next()) {
            return rs.getString("Directory");
        }
        return null;     
    }
    
    @Override
    public void stateChanged(ChangeEvent event) {
        String mergedID = inputs.get("MergedID").getValueAsString();
        // An empty MergedID or ExpressionBy leaves the current value unchanged, so the ID is set
        // only once both are filled in.
        if (mergedID.equals(""))
            return;
        String expressBy = inputs.get("ExpressionBy").getValueAsString();
        if (expressBy.equals(""))
            return;
        // For example ExpressionBy BitSeq and MergedID M12 give BitSeq_M12, the key the static
        // lookups search for.
        setValue(String.format("%s_%s",expressBy,mergedID));
    }
    
    /**
     * Submit a job for calculating expression
     * @throws Exception 
     */
    public void submit() throws Exception
    {
        
        String species = inputs.get("Species").getValueAsString();
        String program = inputs.get("ExpressionBy").getValueAsString();
        // Relies on stateChanged having already set the value, since it names the qsub and script
        // files.
        String expressID = getValueAsString();
        
        String directory = inputs.get("Directory").getValueAsString();
        File expDirectory = new File(directory);
        // mkdir creates only the last level, so the merged directory above it must already exist.
        expDirectory.mkdir();
        File mergeDirectory = expDirectory.getParentFile();
        File mergedBam = new File(mergeDirectory, "Aligned.toTranscriptome.out.bam");
        File filterBam = new File(directory, "xome.bam");

        File qsub  = GridSubmitOld.qsubFile(expressID, program);
        PrintWriter writer;
        File script = GridSubmitOld.scriptFile(expressID,program,"");
        GridSubmitOld.writeScriptFile(script, new File(directory),qsub);
        // A BitSeq run reads the transcriptome BAM and writes its filtered copy inside the
        // expression directory.
        if (program.contains("BitSeq")) {
            writer = GridSubmitOld.initializeQsub(qsub,LabMan.gridMemory.get("BitSeq"),100,LabMan.grid);
            bitseq(writer, program, species, mergedBam, filterBam);
        }
        else { // HTSeq
            writer = GridSubmitOld.initializeQsub(qsub,LabMan.gridMemory.get("HTSeq"),100,LabMan.grid);
            
            // the coordinate sorted file is sorted by name in htseq()
            mergedBam = new File(mergeDirectory, "Aligned.sortedByCoord.out.bam");
            htseq(writer, mergedBam, species, expDirectory);
        }

        // The finisher lines go in before close, and the script is submitted only once the qsub
        // file is complete.
        GridSubmitOld.runFinisher(writer, program, expressID, 20);
        writer.close();

        GridSubmitOld.startSubmission(script.getPath());

        // Marks the run as pending by stamping the submit time and clearing any earlier completion
        // time.
        this.inputs.get("ExpressionSubmitted").setValue(new Date());
        this.inputs.get("ExpressionCompleted").setValue(null);
    }
    
    private void htseq(PrintWriter writer, File bamFile, String species, File expDir) throws Exception
    {
        Reference reference = AlignmentReference.getReference(inputs.get("Reference").getValueAsString());
        String stranded = "no";
        // Only Dmel libraries are counted as stranded; every other species is counted unstranded.
        if (species.equals("Dmel"))
            stranded = "yes";
        writer.printf("cd %s\n",expDir.getPath());
        writer.println("module load samtools/latest");
        writer.println("module load python/3.5.2");
        // htseq-count reads pairs in name order by default, so the coordinate-sorted BAM is
        // re-sorted by read name.
        writer.printf("samtools sort -n %s >  genome.sorted.bam \n", bamFile.getPath());
        writer.println("PYTHONPATH=$PYTHONPATH:/net/waterston/vol9/htseq");
        // The first count keeps only uniquely assigned reads; the second, with nonunique=all, also
        // counts ambiguous reads toward every gene they overlap.
        writer.printf("python /net/waterston/vol9/htseq/HTSeq/scripts/count.py -f bam  -s %s -t exon -i gene_id genome.sorted.bam %s > HTSeq.out \n",stranded,reference.getGTF());
        writer.printf("python /net/waterston/vol9/htseq/HTSeq/scripts/count.py --nonunique=all -f bam  -s %s -t exon -i gene_id genome.sorted.bam %s > HTSeq.all.out \n",stranded,reference.getGTF());
    }
    
    private void bitseq(PrintWriter writer, String program, String species, File mergedBam, File filterBam) throws Exception
    {
        // The R script is written now, on the submitting machine, and run later by the job.
        makeRscript(filterBam);
        // RiboZero sets the ribosomal flag only, PolyA sets both ribosomal and histone, and any
        // other program name sets neither.
        boolean ribo = program.startsWith("RiboZero");
        boolean polyA = program.startsWith("PolyA");
        String ribosomal = Boolean.toString(ribo | polyA);
        String histone = Boolean.toString(polyA);
        writer.println("module load java/8u25");
        writer.printf("java -classpath /nfs/waterston/tools3/LabManagement.jar org.caldanix.LMS.RNASeq.Bams %s %s %s %s %s\n",histone,ribosomal,filterBam.getPath(),species,mergedBam.getPath());
        writer.println("echo \"Starting BitSeq\"");
        writer.println("module load hdf5/1.8.13");
        writer.println("module load netcdf/4.3.2");
        writer.println("module load gmp/5.0.2 mpfr/3.1.0 mpc/0.8.2  gcc/4.9.1 R/3.3.0");
        writer.println("module load samtools/latest");
        // Changes into the filtered BAM's directory, where BitSeq.R was written and where data.tr
        // will be created.
        writer.printf("cd %s\n", filterBam.getParent());
        // Clears any data.tr left by an earlier run before parseAlignment writes it again.
        writer.println("rm -f data.tr");
        writer.println("R -f BitSeq.R");
    }
    
    private void makeRscript(File bamFile) throws Exception
    {
        // The Reference input must be an AlignReference, otherwise the cast throws
        // ClassCastException.
        AlignReference ref = (AlignReference)inputs.get("Reference");
        String expID = getValueAsString();
        // The script sits beside the BAM it reads; submit later invokes it as BitSeq.R.
        File rFile = new File(bamFile.getParent(),"BitSeq.R");
        rFile.setReadable(true, false);
        rFile.setExecutable(true, false);
        rFile.setWritable(false, false);
        rFile.setWritable(true, true);
        PrintWriter writer = new PrintWriter(rFile);
        writer.println(".libPaths()");
        writer.println(".libPaths(\"/net/waterston/vol9/R_Packages/3.3\")");
        writer.println("library(BitSeq)");
        // parseAlignment writes alignment probabilities to <ID>.prob, which estimateExpression
        // then reads to write RPKM values under the ID as prefix.
        writer.printf("parseAlignment(\"%s\" ,",bamFile.getPath());
        writer.printf("outFile = \"%s.prob\" ,\n",expID);
        writer.printf("trSeqFile = \"%s\", \n",ref.getBitSeqXome());
        writer.println("trInfoFile = \"data.tr\", ");
        writer.println("uniform = TRUE, ");
        writer.println("verbose = TRUE, ");
        writer.println("veryVerbose = TRUE )");
        writer.printf("estimateExpression(\"%s.prob\" , outFile = \"%s\" , \n",expID,expID);
        writer.println("outputType = \"RPKM\" , trInfoFile = \"data.tr\" ,");
        // Two MCMC chains each keep 1000 samples after a burn-in of 1000.
        writer.println("MCMC_burnIn = 1000 , MCMC_samplesN = 1000 , MCMC_samplesSave = 1000 , MCMC_chainsN = 2)");
        writer.close();
    }
    
    /**
     * @param program
     * @param cores The number of slots to use
     * @param memory
     * @param hours
     * @param queue The name of queue to use
     * @param arrayjob The name of the job array to use
     * @param concurrent
     * @throws Exception 
     */
    @Override
    public void submit(String program, int cores, int memory, int hours, String queue, String arrayjob, int concurrent) throws Exception
    {
        
        AlignReference ref = (AlignReference)inputs.get("Reference");
        String species = inputs.get("Species").getValueAsString();
        String expressBy = inputs.get("ExpressionBy").getValueAsString();
        String expressID = getValueAsString();
        
        String dir = inputs.get("Directory").getValueAsString();
        File expDir = new File(dir);
        File mergeDirectory = expDir.getParentFile();
        
        // BitSeq reads the transcriptome alignment and HTSeq the genome alignment, both from the
        // parent merged directory.
        File mergedBam = new File(mergeDirectory, "Aligned.toTranscriptome.out.bam");

        File genomeBam = new File(mergeDirectory, "Aligned.toGenome.out.bam");

        // filtered alignment written by main() on the grid
        File filterBam = new File(expDir, "xome.sam");
        
        GridSubmit gs = new GridSubmit(expressID,program,expDir);
        gs.setRuntime(hours);
        gs.setMemory(memory);
        gs.setSlots(cores);
        gs.setQueue(queue);
        PrintWriter qsubStream = gs.initializeQsub();
        
        if (expressBy.contains("BitSeq")) {
            // Arguments follow the order main expects: input BAM, BitSeq transcript FASTA,
            // filtered output file, species.
            ArrayList<String> args = new ArrayList<String>();
            args.add(mergedBam.getPath());
            args.add(ref.getBitSeqXome());
            args.add(filterBam.getPath());
            args.add(species);
            gs.runJavaClass("/nfs/waterston/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.merged.ExpressionID", args);
            qsubStream.println("echo \"Starting BitSeq\"");
            qsubStream.println("module load hdf5/1.8.13");
            qsubStream.println("module load netcdf/4.3.2");
            qsubStream.println("module load gmp/5.0.2 mpfr/3.1.0 mpc/0.8.2  gcc/4.9.1 R/3.3.0");
            qsubStream.println("module load samtools/latest");
            qsubStream.println("rm -f data.tr");
            qsubStream.println("R -f BitSeq.R");
            ArrayList<String> fargs = new ArrayList<String>();
            
            fargs.add(expressID);
            fargs.add("BitSeq");
            gs.runJavaClass("/nfs/waterston/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.Finisher", fargs);
            // Intermediate alignments and probability files are removed only after the Finisher
            // has run.
            qsubStream.println("rm -f xome.culled.sam");
            qsubStream.println("rm -f xome.sam");
            qsubStream.println("rm -f *.prob");
            
            
            // The R script is written into the expression directory now so it exists when the job
            // reaches R -f BitSeq.R.
            makeRscript(filterBam);
        }
        else if (expressBy.contains("HTSeq")) {
            String stranded = "no";
            if (species.equals("Dmel"))
                stranded = "yes";

            qsubStream.println("module load samtools/latest");
            qsubStream.println("module load python/3.5.2");
            qsubStream.printf("samtools sort -n %s >  genome.sorted.bam \n", genomeBam.getPath());
            qsubStream.println("PYTHONPATH=$PYTHONPATH:/net/waterston/vol9/htseq");

            // intersection-nonempty mode counts a read toward a gene when all of its non-empty
            // overlaps agree on that gene.
            qsubStream.printf("python /net/waterston/vol9/htseq/HTSeq/scripts/count.py -m intersection-nonempty -f bam  -s %s -t exon -i gene_id genome.sorted.bam %s > HTSeq.out \n",stranded,ref.getHTSeqGTF());
            qsubStream.printf("python /net/waterston/vol9/htseq/HTSeq/scripts/count.py -m intersection-nonempty --nonunique=all -f bam  -s %s -t exon -i gene_id genome.sorted.bam %s > HTSeq.all.out \n",stranded,ref.getHTSeqGTF());
            // The name-sorted copy is deleted once both counts have used it.
            qsubStream.println("rm -f genome.sorted.bam");
            ArrayList<String> fargs = new ArrayList<String>();
            fargs.add(expressID);
            fargs.add("HTSeq-count");
            gs.runJavaClass("/nfs/waterston/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.Finisher", fargs);
            
        }
        // An ExpressionBy that matches neither BitSeq nor HTSeq adds no steps, but the job is
        // still run.
        gs.run();
        
        this.inputs.get("ExpressionSubmitted").setValue(new Date());
        this.inputs.get("ExpressionCompleted").setValue(null);
    }
    
    public static void main(String args[])
    {
        // args[0] bam file to analyze
        // args[1] bitseq fasta file
        // args[2] output file name
        // args[3] species used to look up the histone gene names
        BAM bam = new BAM(new File(args[0]));
        try {
            // The histone names are looked up by species so that keepReads can tally histone reads
            // separately.
            Set<String> histoneNames = BAM.getHistoneNames(args[3]);
            // Element 0 holds the total read count and element 1 the histone read count; reads.out
            // is written beside the output file.
            int[] reads = bam.keepReads(new File(args[1]), args[2], histoneNames);
            PrintStream stream = new PrintStream(new File(new File(args[2]).getParentFile(),"reads.out"));
            stream.printf("Total Read Count: %d\n", reads[0]);
            stream.printf("Histone Read Count: %d\n",reads[1]);
            stream.close();
        }
        catch (Exception exc) {
            // Errors inside the try are printed rather than rethrown, but a failure while opening
            // the BAM above is not caught.
            exc.printStackTrace();
        }
    }
}
