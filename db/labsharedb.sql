-- Schema of the lab database labsharedb (MariaDB, lower_case_table_names=1).
-- One CREATE TABLE IF NOT EXISTS per table that the code's SQL or a shipped config uses.

-- status of an item of any sheet (spreadsheet.TrackItem, TrackingPanel)
CREATE TABLE IF NOT EXISTS LMSTracking (
	DBTable varchar(64) NOT NULL,
	Project varchar(64) NOT NULL,
	ID varchar(128) NOT NULL,
	Status varchar(64),
	Reason varchar(1024),
	PRIMARY KEY (DBTable, Project, ID)
);

-- genes: names (WormBaseGene), places (Gene) and transcripts (db.beans.Gene, WBGene/Sequence cells)
CREATE TABLE IF NOT EXISTS WormBaseGene (
	WBGene varchar(32) NOT NULL,
	CGC varchar(64),
	Sequence varchar(64),
	PRIMARY KEY (WBGene)
);
CREATE TABLE IF NOT EXISTS Gene (
	WBGene varchar(32) NOT NULL,
	Sequence varchar(64),
	Chromosome varchar(16),
	Start int,
	End int,
	Strand char(1),
	PRIMARY KEY (WBGene)
);
CREATE TABLE IF NOT EXISTS Transcript (
	TranscriptName varchar(64) NOT NULL,
	Sequence varchar(64),
	WBGene varchar(32),
	PRIMARY KEY (TranscriptName)
);

-- alignment references (RNASeq.AlignmentReference/AlignReference): a genome or transcriptome build
-- and its files
CREATE TABLE IF NOT EXISTS AlignmentReference (
	ReferenceID varchar(64) NOT NULL,
	Version varchar(64),
	Species varchar(64),
	Type varchar(64),
	StarIndex varchar(1024),
	SequenceFile varchar(1024),
	Program varchar(64),
	ReadCounts tinyint(1),
	GFF varchar(1024),
	GTF varchar(1024),
	PRIMARY KEY (ReferenceID)
);

-- sci-RNA-seq samples and their alignments (sci.SampleID and its grid jobs, configs/sciSample.xml)
CREATE TABLE IF NOT EXISTS sciSample (
	SampleID varchar(128) NOT NULL,
	AcquiredDate varchar(32),
	Plate varchar(32),
	SampleName varchar(128),
	SampleDirectory varchar(1024),
	DupRemoveDirectory varchar(1024),
	rtBarcodeFile varchar(1024),
	Cutoff int,
	SampleIDFile varchar(1024),
	Reference varchar(64),
	DupRemovedSubmitted datetime,
	DupRemovedCompleted datetime,
	SplitSubmitted datetime,
	SplitCompleted datetime,
	GeneCountSubmitted datetime,
	GeneCountCompleted datetime,
	GridErrorFiles text,
	PRIMARY KEY (SampleID)
);
CREATE TABLE IF NOT EXISTS sciAlignment (
	AlignmentID varchar(128) NOT NULL,
	SampleID varchar(128),
	FilterDirectory varchar(1024),
	PRIMARY KEY (AlignmentID)
);
