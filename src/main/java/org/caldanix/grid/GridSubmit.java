package org.caldanix.grid;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

import org.caldanix.LMS.RNASeq.GridSubmitOld;

/**
 * One grid (SGE) job of a program for an id, run in dir. The job file, its launcher and the
 * submission are GridSubmitOld's, so the job's output and error files
 * "&lt;program&gt;_&lt;id&gt;.o/.e&lt;jobid&gt;" land in dir, where GridSubmitOld.latestErrorFiles finds them.
 */
public class GridSubmit
{
	public GridSubmit(String id, String program, File dir)
	{
		this.id = id;
		this.program = program;
		this.dir = dir;
	}
	public void setRuntime(int hours)
	{
		this.hours = hours;
	}
	public void setMemory(int memGB)
	{
		this.memGB = memGB;
	}
	public void setSlots(int slots)
	{
		this.slots = slots;
	}
	public void setQueue(String queue)
	{
		this.queue = queue;
	}
	/**
	 * opens the job file and writes its header; the job's commands run in dir (made here: the grid
	 * writes the job's output files there)
	 */
	public PrintWriter initializeQsub() throws Exception
	{
		dir.mkdirs();
		writer = GridSubmitOld.initializeQsub(GridSubmitOld.qsubFile(id, program), memGB, hours, null, slots, queue);
		writer.printf("cd %s\n", dir.getPath());
		return writer;
	}
	/**
	 * adds a step to the job that runs the main of cls from jar with args
	 */
	public void runJavaClass(String jar, String cls, List<String> args)
	{
		writer.println("module load java/8u25");
		writer.printf("java%s -cp %s %s %s\n", GridSubmitOld.dbOptions(), jar, cls, String.join(" ", args));
	}
	/**
	 * closes the job file (the caller may have closed it already) and submits it
	 */
	public void run() throws Exception
	{
		writer.println("date");
		writer.close();
		File launcher = GridSubmitOld.scriptFile(id, program, "");
		GridSubmitOld.writeScriptFile(launcher, dir, GridSubmitOld.qsubFile(id, program));
		GridSubmitOld.startSubmission(launcher.getPath());
	}

	String id;
	String program;
	File dir;
	int hours = 96;
	int memGB = 8;
	int slots = 1;
	String queue;
	PrintWriter writer;
}
