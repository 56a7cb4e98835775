/*
 * Seeds one sample with two libraries and a sequencing run under the old sample name, then runs
 * SampleID.main with no arguments. It checks that the new name has replaced the old one in the
 * data set's JSON list, the sample, both libraries, and the sequencing row's id, folder and file
 * name. clean runs before and after the test and deletes by the BS#1_mCherry prefix, which covers
 * both names.
 */
package org.caldanix.LMS.RNASeq;

import static org.junit.Assert.*;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SampleIDTest {

	/**
	 * Old and new names differ only in the range before the last field.
	 */
	static final String OLD = "BS#1_mCherry_10--12_3";
	static final String NEW = "BS#1_mCherry_6-8_3";

	@Before
	@After
	public void clean() throws Exception {
		// Running this before the test as well clears rows left by an interrupted run, so the
		// inserts do not collide.
		sql("delete from DataSet where ID='TSDS1'");
		sql("delete from RNASeqSample where SampleID like 'BS#1_mCherry%'");
		sql("delete from RNASeqLibrary where LibraryID like 'BS#1_mCherry%'");
		sql("delete from RNASequencing where SequencingID like 'BS#1_mCherry%'");
	}

	@Test
	public void renamesTheSampleAcrossItsTables() throws Exception {
		sql("insert into DataSet (ID,Samples) values ('TSDS1','[\"" + OLD + "\"]')");
		sql("insert into RNASeqSample (SampleID,SampleName,ControlSample) values ('" + OLD + "','" + OLD + "','none')");
		sql("insert into RNASeqLibrary (LibraryID,SampleID) values ('" + OLD + "_L1','" + OLD + "'),('" + OLD + "_L2','" + OLD + "')");
		sql("insert into RNASequencing (SequencingID,LibraryID,Directory,Fastq1GZ) values ('" + OLD + "_L1_S1','" + OLD + "_L1','/net/x/" + OLD + "','" + OLD + "_1.fq.gz')");
		SampleID.main(new String[0]);
		assertEquals("[\"" + NEW + "\"]", value("select Samples from DataSet where ID='TSDS1'"));
		assertEquals(NEW, value("select SampleName from RNASeqSample where SampleID='" + NEW + "'"));
		assertEquals(NEW, value("select SampleID from RNASeqLibrary where LibraryID='" + NEW + "_L1'"));
		// every library of the sample, not only the first
		assertEquals(NEW, value("select SampleID from RNASeqLibrary where LibraryID='" + NEW + "_L2'"));
		// The rename also reaches text inside Directory and Fastq1GZ, not only key columns.
		assertEquals("/net/x/" + NEW + "|" + NEW + "_1.fq.gz",
				value("select concat(Directory,'|',Fastq1GZ) from RNASequencing where SequencingID='" + NEW + "_L1_S1'"));
	}

	static void sql(String sql) throws Exception {
		MySql.getMySql().execute(sql);
	}

	static String value(String sql) throws Exception {
		ResultSet rs = MySql.getMySql().execute(sql);
		// Returns null when no row matches, so a missing renamed row fails as a mismatch against
		// NEW.
		return rs.next() ? rs.getString(1) : null;
	}
}
