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
-- the operon of a gene (DAG OperonTester), NULL for none
ALTER TABLE Gene ADD COLUMN IF NOT EXISTS Operon varchar(32);
CREATE TABLE IF NOT EXISTS Transcript (
	TranscriptName varchar(64) NOT NULL,
	Sequence varchar(64),
	WBGene varchar(32),
	PRIMARY KEY (TranscriptName)
);
