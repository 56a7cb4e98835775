package org.caldanix.LMS.RNASeq;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * Grid (SGE) jobs the old way: a job file per job and a launcher script that qsubs it, started on
 * the grid's submit host over ssh. The job is named after its job file, "&lt;prog&gt;_&lt;id&gt;", so
 * its error file is "&lt;prog&gt;_&lt;id&gt;.e&lt;jobid&gt;" in the job's folder.
 */
public class GridSubmitOld
{
	public static final String SCRIPT_DIR = "/net/labstore/vol9/RNASeq/GridScripts";
	public static final String GRID_HOST = "grid.example";

	static File scriptDir()
	{
		File dir = new File(SCRIPT_DIR);
		dir.mkdirs();
		return dir;
	}
	public static File qsubFile(String id, String prog)
	{
		return new File(scriptDir(), String.format("%s_%s", prog, id));
	}
	public static File scriptFile(String id, String prog, String step)
	{
		return new File(scriptDir(), String.format("%s_%s%s.sh", prog, id, step));
	}
	/**
	 * the launcher: qsub the job file with its output and error files in dir
	 */
	public static void writeScriptFile(File script, File dir, File qsub) throws Exception
	{
		PrintWriter writer = new PrintWriter(script);
		writer.println("#! /bin/bash");
		writer.printf("qsub -e %s -o %s %s\n", dir.getPath(), dir.getPath(), qsub.getPath());
		writer.close();
		script.setReadable(true, false);
		script.setExecutable(true, false);
		script.setWritable(false, false);
		script.setWritable(true, true);
	}
	/**
	 * opens the job file and writes its header (shell, memory, run time, grid project)
	 */
	public static PrintWriter initializeQsub(File qsub, int memGB, int hours, String grid) throws Exception
	{
		return initializeQsub(qsub, memGB, hours, grid, 1, null);
	}
	/**
	 * the same header, plus the slots (cores) and the queue when they are given
	 */
	public static PrintWriter initializeQsub(File qsub, int memGB, int hours, String grid, int slots, String queue) throws Exception
	{
		PrintWriter writer = new PrintWriter(qsub);
		writer.println("#$ -S /bin/bash");
		writer.printf("#$ -l mfree=%dG\n", memGB);
		writer.printf("#$ -l h_rt=%d:0:0\n", hours);
		if (grid != null)
		{
			writer.printf("#$ -P %s\n", grid);
		}
		if (slots > 1)
		{
			writer.printf("#$ -pe serial %d\n", slots);
		}
		if (queue != null)
		{
			writer.printf("#$ -q %s\n", queue);
		}
		writer.println("date");
		qsub.setReadable(false, false);
		qsub.setReadable(true, true);
		qsub.setExecutable(true, false);
		return writer;
	}
	/**
	 * the last step of a job: the Finisher records the results of prog for id in the database
	 */
	public static void runFinisher(PrintWriter writer, String prog, String id, int memGB)
	{
		writer.println("module load java/8u25");
		writer.printf("java%s -Xms2G -Xmx%dG -jar /nfs/labgroup/tools3/RNASeqFinisher.jar %s %s\n", dbOptions(), memGB, id, prog);
		writer.println("date");
	}
	/**
	 * the database settings set in this JVM as java options, so a job writes where the sheets read
	 */
	public static String dbOptions()
	{
		StringBuilder options = new StringBuilder();
		for (String name : new String[] {"lms.db.url", "lms.db.user", "lms.db.password"})
		{
			String value = System.getProperty(name);
			if (value != null)
			{
				options.append(String.format(" '-D%s=%s'", name, value));
			}
		}
		return options.toString();
	}
	/**
	 * runs the launcher on the grid's submit host; does not wait for it
	 */
	public static void startSubmission(String launcher) throws Exception
	{
		new ProcessBuilder("ssh", GRID_HOST, launcher).inheritIO().start();
	}
	/**
	 * program to path of the newest grid error file of that program in dir; empty when there are
	 * none or dir is missing
	 */
	public static JsonObject latestErrorFiles(File dir)
	{
		Pattern pattern = Pattern.compile("([^_]+)_.*\\.e\\d+");
		Map<String,File> latest = new HashMap<String,File>();
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				Matcher m = pattern.matcher(f.getName());
				if (m.matches())
				{
					File old = latest.get(m.group(1));
					if (old == null || old.lastModified() < f.lastModified())
					{
						latest.put(m.group(1), f);
					}
				}
			}
		}
		JsonObjectBuilder builder = Json.createObjectBuilder();
		for (String prog : latest.keySet())
		{
			builder.add(prog, latest.get(prog).getPath());
		}
		return builder.build();
	}
}
