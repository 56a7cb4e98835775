/*
 * Prepares and launches grid jobs for an RNA-seq time-series unification, and rebuilds a Study
 * from their output. The cell's value is a JSON object that maps each time-series ID to an array
 * of expression IDs. From it the code writes one tab-separated expression table per series, a
 * Name,Value configuration of run settings, and shell scripts that run over ssh on the grid host
 * and queue qsub jobs. Each submit method first sets uniID and uniDir, and the script and file
 * builders then read them. Deconvolution seeds its configuration from Training.kde and splits the
 * gene list into chunks, one job each.
 */
package org.caldanix.LMS.RNASeq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.caldanix.DAG.decomp.PMatrix;
import org.caldanix.DAG.decomp.Study;
import org.caldanix.DAG.decomp.UnifiedResult;
import org.caldanix.LMS.JsonCell;
import org.caldanix.RNASeq.KdeFile;
import org.caldanix.RNASeq.PMatrixKdeFile;
import org.caldanix.RNASeq.TimeWarpedDataSource;

public class TimeSeriesMap extends JsonCell {

    /**
     * Set from the UnificationID input by each submit method and used to name the generated script
     * and job files.
     */
    String uniID;
    /**
     * Working directory taken from the Directory input by each submit method; the generated
     * tables, configs and qsub logs go here.
     */
    File uniDir;
    File warpDir;

    /**
     * Registers every input the cell reads by name; the methods fetch each one with
     * getValueAsString or setValue.
     */
    public TimeSeriesMap() {
        inputs.put("UnificationID",null);
        inputs.put("Directory",null);
        inputs.put("Features",null);
        inputs.put("ReferenceTimeSeries",null);
        inputs.put("SampleTime1",null);
        inputs.put("SampleTime2",null);
        inputs.put("DevelTime1",null);
        inputs.put("DevelTime2",null);
        inputs.put("Stages",null);
        inputs.put("StageIncrement",null);
        inputs.put("FirstStage",null);
        inputs.put("Iterations",null);
        inputs.put("BurnIn",null);
        inputs.put("Submitted",null);
        inputs.put("Completed",null);
        inputs.put("DeconvolveIterations",null);
        inputs.put("DeconvolveBurnIn",null);
        inputs.put("DeconvolveSubmitted",null);
        inputs.put("DeconvolveCompleted",null);
    }
    
    public String getDirectory() {
        return inputs.get("Directory").getValueAsString();
    }
    
    /**
     * Rebuilds a Study from a finished run: the time-warped source reads the per-series files in
     * Directory, and the unified time axis comes from NStages in DeconvolutionConfig, so that file
     * must already exist, as written by submitDeconvolve.
     */
    public Study getStudy() throws Exception {
        Study ret = new Study();
        String dir = inputs.get("Directory").getValueAsString();
        String[] ts = this.getTimeSeries();
        TimeWarpedDataSource source = new TimeWarpedDataSource(new File(dir),ts);
        PMatrixKdeFile pkde = new PMatrixKdeFile(new File(dir,"DeconvolutionConfig").getPath());
        // NStages is read as a double and truncated to an int for getStageTimes.
        double n = pkde.getValue("NStages", "Value");
        source.setPMatrixKDEFile(pkde);
        double[] times = pkde.getStageTimes((int)n);
        ret.setResultFile(new File(dir,"Normalized.out").getPath());
        UnifiedResult result = ret.getUnifiedResult();
        result.setUnifiedTimes(times);
        ret.setSource(source);
        return ret;
    }
    
    /**
     * Unlike the other submit methods, this neither creates the directory nor records submission
     * dates; ProcessBuilder.start returns without waiting for ssh, so job failures are not seen
     * here.
     */
    public void submitNormalize() throws Exception{
        this.uniID = inputs.get("UnificationID").getValueAsString();
        String dir = inputs.get("Directory").getValueAsString();
        uniDir = new File(dir);
        String scriptFile = makeNormalizeScript();
        ProcessBuilder pb = new ProcessBuilder("ssh",GridSubmitOld.GRID_HOST,scriptFile);
        pb.start();
    }
    
    /**
     * Writes two files: a launcher script that queues the job file with qsub, sending its error
     * and output logs to uniDir, and the job file itself, which runs Normalize over every time
     * series and then RNASeqFinisher for uniID.
     */
    private String makeNormalizeScript() throws Exception {
        File scriptFile = GridSubmitOld.scriptFile(uniID, "Unification", "Normalize");
        File qsubFile = GridSubmitOld.qsubFile(uniID, "Normalize");
        
        PrintWriter writer = new PrintWriter(scriptFile);
        writer.println("#! /bin/bash");
        writer.printf("qsub -e %s -o %s %s\n",uniDir.getPath(),uniDir.getPath(),qsubFile.getPath());
        writer.close();
        // The second argument false grants read and execute permission to all users, not only the owner.
        scriptFile.setReadable(true, false);
        scriptFile.setExecutable(true, false);
        // Clearing write access for everyone and then granting it to the owner leaves the script
        // writable by its owner only.
        scriptFile.setWritable(false, false);
        scriptFile.setWritable(true, true);
        
        writer = new PrintWriter(qsubFile);
        writer.println("#$ -S /bin/bash");
        writer.println("#$ -l mfree=16G");
        writer.println("date");
        writer.printf("cd %s\n",uniDir.getPath());
        writer.printf("/nfs/labgroup/celtdModel/jdk1.7.0/bin/java -jar -Xms4G /nfs/labgroup/tools3/Unification.jar Normalize none none %s ",uniDir.getPath());
        // Time-series IDs follow the directory as extra arguments, in getTimeSeries order.
        String[] tsList = this.getTimeSeries();
        for (String ts : tsList) {
            writer.printf(" %s",ts);
        }
        writer.println();
        writer.println("echo \"Starting RNASeqFinisher\"");
        writer.println("module load java/8u25");
        writer.printf("java  -jar -Xms2G /nfs/labgroup/tools3/RNASeqFinisher.jar %s Normalize \n",uniID);
        writer.close();

        return scriptFile.getPath();
    }
    
    /**
     * Deconvolution uses the Genes feature group whatever the Features input says; gene names are
     * split into chunks of 1000 and each chunk becomes its own grid job.
     */
    public void submitDeconvolve() throws Exception {
        this.uniID = inputs.get("UnificationID").getValueAsString();
        String dir = inputs.get("Directory").getValueAsString();
        uniDir = new File(dir);
        if (!uniDir.exists()) {
            uniDir.mkdirs();
        }
        List<File> dataFiles = buildBitSeqExpressionFiles(FeatureGroup.Genes);
        
        PrintStream outStream = new PrintStream(new File(uniDir,"DeconvolutionConfig"));
        File kde = new File(dir,"Training.kde");
        try {
            // Passing Training.kde appends the mode of each of its variables to the configuration,
            // so deconvolution starts from those values.
            buildPMatixInitializationFile(outStream,inputs.get("DeconvolveBurnIn").getValueAsString(), inputs.get("DeconvolveIterations").getValueAsString(),kde);
        } finally {
            outStream.close();
        }
        // Only the first series file is scanned for gene names.
        List<File> geneListFiles = makeGeneListFiles(uniDir,dataFiles.get(0),1000);
        String scriptFile = makeDeconvolveScript(geneListFiles);
        ProcessBuilder pb = new ProcessBuilder("ssh",GridSubmitOld.GRID_HOST,scriptFile);
        pb.start();
        // Submission time is recorded and the completion time cleared once the ssh process has
        // been started.
        inputs.get("DeconvolveSubmitted").setValue(new Date());
        inputs.get("DeconvolveCompleted").setValue(null);    
    }
    
    // splits the gene names of the data file into files of at most nGenes names each
    private List<File> makeGeneListFiles(File dir,File data,int nGenes) throws Exception {
        ArrayList<File> ret = new ArrayList<>();
        // Starting above nGenes forces a file to open for the first gene; after each opening i
        // restarts at 1, so each file takes exactly nGenes names, e.g. 2500 genes with nGenes 1000
        // give Genes.0 and Genes.1 with 1000 each and Genes.2 with 500.
        int i = Integer.MAX_VALUE;
        int fileNumber = 0;
        PrintStream stream=null;
        String line;
        
        BufferedReader reader = new BufferedReader(new FileReader(data));
        // skip the header line
        line = reader.readLine();
        line = reader.readLine();
        while (line != null) {
            if (i > nGenes) {
                if (stream != null) {
                    stream.close();
                }
                File outfile = new File(dir,String.format("Genes.%d",fileNumber));
                ret.add(outfile);
                stream = new PrintStream(outfile);
                fileNumber++;
                i=1;
            }
            // Only the first tab-separated column, the gene name, is kept.
            String[] tokens = line.split("\t");
            String gene = tokens[0];
            stream.println(gene);
            i++;
            line = reader.readLine();
        }
        reader.close();
        stream.close();
        return ret;
    }
    
    /**
     * Builds one launcher script holding a qsub line per gene-list file, plus a separate job file
     * per chunk that passes that chunk's file name to Deconvolution along with the directory and
     * all time-series IDs.
     */
    private String makeDeconvolveScript(List<File> geneListFiles) throws Exception {
        File scriptFile = GridSubmitOld.scriptFile(uniID, "Unification", "Deconvolution");
        PrintWriter writer = new PrintWriter(scriptFile);
        writer.println("#! /bin/bash");
        
        for (File geneListFile : geneListFiles) {
            File qsubFile = GridSubmitOld.qsubFile(uniID, String.format("Deconvolve%s",geneListFile.getName()));
        
            writer.printf("qsub -e %s -o %s %s\n",uniDir.getPath(),uniDir.getPath(),qsubFile.getPath());
            // Permissions are set on each pass while the launcher is still open; the end result is
            // readable and executable by all and writable by the owner only.
            scriptFile.setReadable(true, false);
            scriptFile.setExecutable(true, false);
            scriptFile.setWritable(false, false);
            scriptFile.setWritable(true, true);
        
            PrintWriter qsubwriter = new PrintWriter(qsubFile);
            qsubwriter.println("#$ -S /bin/bash");
            qsubwriter.println("#$ -l mfree=16G");
            qsubwriter.println("date");
            qsubwriter.printf("cd %s\n",uniDir.getPath());
            qsubwriter.printf("/nfs/labgroup/celtdModel/jdk1.7.0/bin/java -jar -Xms4G /nfs/labgroup/tools3/Unification.jar Deconvolution %s none %s ",geneListFile.getName(),uniDir.getPath());
            String[] tsList = this.getTimeSeries();
            for (String ts : tsList) {
                qsubwriter.printf(" %s",ts);
            }
            qsubwriter.println();
            qsubwriter.close();
        }
        writer.close();
        return scriptFile.getPath();
    }
        
    /**
     * Training run: writes the series tables for the selected feature group, TrainingConfig
     * without KDE values and ReportVariables, then launches the job and records the submission
     * time.
     */
    public void submit() throws Exception {
        this.uniID = inputs.get("UnificationID").getValueAsString();
        String dir = inputs.get("Directory").getValueAsString();
        uniDir = new File(dir);
        if (!uniDir.exists()) {
            uniDir.mkdirs();
        }
        // The Features input is cast to Features to read the selected FeatureGroup.
        FeatureGroup group = (FeatureGroup)((Features)inputs.get("Features")).getSelectedValue();
        buildBitSeqExpressionFiles(group);
        PrintStream outStream = new PrintStream(new File(uniDir,"TrainingConfig"));
        buildPMatixInitializationFile(outStream,inputs.get("BurnIn").getValueAsString(), inputs.get("Iterations").getValueAsString(),null);
        buildReportVariablesFile();
        String scriptFile = makeScript();
        ProcessBuilder pb = new ProcessBuilder("ssh",GridSubmitOld.GRID_HOST,scriptFile);
        pb.start();
        inputs.get("Submitted").setValue(new Date());
        inputs.get("Completed").setValue(null);
    }
    
    /**
     * Same two-file layout as makeNormalizeScript, but the job runs Training and then
     * RNASeqFinisher in Training mode.
     */
    private String makeScript() throws Exception {
        File scriptFile = GridSubmitOld.scriptFile(uniID, "Unification", "Training");
        File qsubFile = GridSubmitOld.qsubFile(uniID, "Unification");
        
        PrintWriter writer = new PrintWriter(scriptFile);
        writer.println("#! /bin/bash");
        writer.printf("qsub -e %s -o %s %s\n",uniDir.getPath(),uniDir.getPath(),qsubFile.getPath());
        writer.close();
        scriptFile.setReadable(true, false);
        scriptFile.setExecutable(true, false);
        scriptFile.setWritable(false, false);
        scriptFile.setWritable(true, true);
        
        writer = new PrintWriter(qsubFile);
        writer.println("#$ -S /bin/bash");
        writer.println("#$ -l mfree=16G");
        writer.println("date");
        writer.printf("cd %s\n",uniDir.getPath());
        writer.printf("/nfs/labgroup/celtdModel/jdk1.7.0/bin/java -jar -Xms4G /net/labgroup/vol2/home/user1/NetBeansProjects/Labmanagement/dist/Unification.jar  Training none none %s ",uniDir.getPath());
        String[] tsList = this.getTimeSeries();
        for (String ts : tsList) {
            writer.printf(" %s",ts);
        }
        writer.println();
        writer.println("echo \"Starting RNASeqFinisher\"");
        writer.printf("/nfs/labgroup/celtdModel/jdk1.7.0/bin/java  -jar -Xms2G /nfs/labgroup/tools3/RNASeqFinisher.jar %s Training \n",uniID);
        writer.close();

        return scriptFile.getPath();
    }

    /**
     * The cell's value must be a JsonObject; its keys are the time-series IDs, returned in the
     * order keySet gives.
     */
    public String[] getTimeSeries() {
        JsonObject jsonObj = (JsonObject) this.getValue();
        String[] ret = new String[jsonObj.size()];
        int i = 0;
        for (String tsID : jsonObj.keySet()) {
            ret[i] = tsID;
            i++;
        }
        return ret;
    }
    
    /**
     * Returns the expression IDs stored as a JSON array of strings under tsID; an unknown tsID
     * leaves repArray null, and size() then throws.
     */
    public String[] getExpressionIDs(String tsID) {
        JsonObject jsonObj = (JsonObject) this.getValue();
        JsonArray repArray = (JsonArray) jsonObj.get(tsID);
        String[] ret = new String[repArray.size()];
        for (int i=0; i<ret.length; i++) {
            ret[i] = repArray.getString(i);
        }
        return ret;
    }
    
    /**
     * Lists the variables to report: start time and growth rate for every series except the
     * reference, whose two values are fixed in the configuration, and initial variance for every
     * series, the reference included. Needs uniDir set by a submit method.
     */
    public void buildReportVariablesFile() throws Exception {
        String ref = inputs.get("ReferenceTimeSeries").getValueAsString();
        PrintStream outStream = new PrintStream(new File(uniDir,"ReportVariables"));
        String[] timeSeriesList = this.getTimeSeries();
        for (String timeSeries : timeSeriesList) {
            if (!timeSeries.equals(ref)) {
                outStream.println(PMatrix.getStartTimeVariableName(timeSeries));
                outStream.println(PMatrix.getGrowthRateVariableName(timeSeries));
            }
            outStream.println(PMatrix.getInitialVarianceVariableName(timeSeries));
        }
        outStream.close();
    }
    
    /**
     * Writes a Name,Value CSV of run settings and closes outStream itself. When file is non-null,
     * each variable in that KDE file is appended with its Mode, formatted with six decimals.
     */
    public void buildPMatixInitializationFile(PrintStream outStream,String burn, String iter,File file) throws Exception {
        String ref = inputs.get("ReferenceTimeSeries").getValueAsString();
        
        outStream.println("Name,Value");
        outStream.printf("Iterations,%s\n",iter);
        outStream.printf("BurnIn,%s\n",burn);
        outStream.printf("NStages,%s\n",inputs.get("Stages").getValueAsString());
        outStream.printf("%s,%s\n",PMatrixKdeFile.incName,inputs.get("StageIncrement").getValueAsString());
        outStream.printf("%s,%s\n",PMatrixKdeFile.startName,inputs.get("FirstStage").getValueAsString());
        
        // linear map from sample time to developmental time for the reference series
        int s1 = Integer.valueOf(inputs.get("SampleTime1").getValueAsString());
        int s2 = Integer.valueOf(inputs.get("SampleTime2").getValueAsString());
        int d1 = Integer.valueOf(inputs.get("DevelTime1").getValueAsString());
        int d2 = Integer.valueOf(inputs.get("DevelTime2").getValueAsString());
        // The cast makes this a double division: with sample times 10 and 20 and developmental
        // times 100 and 150, r = 50/10 = 5.0 and t0 = 100 - 5*10 = 50.0, so developmental time =
        // t0 + r * sample time. Equal sample times make the divisor zero, which gives an infinite
        // or NaN rate.
        double r = (double)(d2 - d1)/(s2-s1);
        double t0 = d1 - r*s1;
        outStream.printf("%s,%f\n",PMatrix.getStartTimeVariableName(ref),t0);
        outStream.printf("%s,%f\n",PMatrix.getGrowthRateVariableName(ref),r);
        if (file != null) {
            KdeFile kde = new KdeFile();
            kde.setFile(file.getPath());
            String[] vars = kde.getVariables();
            for (String var : vars) {
                Double val = kde.getValue(var, "Mode");
                outStream.printf("%s,%f\n",var,val);
            }
        }
        outStream.close();
    }
    
    /**
     * Writes one table per time series, named by the series ID inside uniDir, and returns the
     * files in getTimeSeries order.
     */
    public List<File> buildBitSeqExpressionFiles(FeatureGroup group  ) throws Exception {
        String[] timeSeriesList = this.getTimeSeries();
        ArrayList<File> ret = new ArrayList<>();
        for (String timeSeries : timeSeriesList) {
            File outFile = new File(uniDir,timeSeries);
            ret.add(outFile);
            String[] expIDs = this.getExpressionIDs(timeSeries);
            buildBitSeqTimeSeriesFile(group, expIDs, outFile);
        }
        return ret;
    }
    
    public static void buildBitSeqTimeSeriesFile(FeatureGroup group, String[] expIDs, File outFile) throws Exception {
        exportTimeSeriesFile(group,expIDs,outFile,"\t");
    }
    
    /**
     * Merges the per-sample expression files of one series into a single table with one column per
     * sample time. Readers are keyed by sample time in a TreeMap, so columns come out in ascending
     * time order, and a later ID with the same time replaces the earlier reader and closes it.
     */
    public static void exportTimeSeriesFile(FeatureGroup group, String[] expIDs, File outFile,String sep) throws Exception {
        TreeMap<Integer,BufferedReader> readerMap = new TreeMap<>();
        PrintStream outStream = null;
        try {
            for (int i=0; i< expIDs.length; i++) {
                String expID = expIDs[i];
                String infile = ExpressionID.expressionFile(expID,group);
                BufferedReader reader = new BufferedReader(new FileReader(infile));
                Integer time = ExpressionID.getSampleTime(expID);
                BufferedReader old = readerMap.put(time,reader);
                if (old != null) {
                    old.close();
                }
            }
            
            outStream = new PrintStream(outFile);
            
            // Header row: Feature, then each sample time, each preceded by sep.
            outStream.print("Feature");
            for (Integer time : readerMap.navigableKeySet()) {
                outStream.printf("%s%d",sep,time);
            }
            outStream.println();
            
            // One slot per reader; readLines refills it in place each round.
            String[] lines = new String[readerMap.size()];
            
            lines = readLines(lines,readerMap);
            
            // one output row per feature: name then the value column of each sample in time order
            while (lines != null) {
                boolean first = true;
                for (int i=0; i < lines.length; i++) {
                    String l = lines[i];
                    // Input fields may be split by tabs or single spaces; field 0 is the feature
                    // name and field 3 the value, and rows of different files are matched purely
                    // by position.
                    String[] tokens = l.split("\t| ");
                    if (first) {
                        outStream.printf("%s\t%s",tokens[0],tokens[3]);
                        first = false;
                    }
                    else {
                        outStream.printf("\t%s",tokens[3]);
                    }
                }
                outStream.println();
                lines = readLines(lines,readerMap);
            }
        } finally {
            if (outStream != null) {
                outStream.close();
            }
            // Readers are closed even on failure; those replaced by a duplicate time were already
            // closed.
            for (BufferedReader reader : readerMap.values()) {
                reader.close();
            }
        }
    }
    
    // reads the next line of every reader; null once any reader is exhausted
    private static  String[] readLines(String[] lines,TreeMap<Integer,BufferedReader> map) throws Exception {
        int i=0;
        // Iterating the TreeMap keys keeps lines in the same ascending-time order as the header;
        // the shortest file therefore ends the whole table.
        for (Integer time : map.navigableKeySet()) {
            BufferedReader reader = map.get(time);
            lines[i] = reader.readLine();
            if (lines[i] == null) {
                return null;
            }
            i++;
        }
        return lines;
    }
}
