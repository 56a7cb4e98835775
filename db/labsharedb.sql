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

-- embryo lineages (beans.SeriesEmbryo, SulstonEmbryo, SeriesMetaData, db.beans.Imaged): the cells of an imaged
-- series with their mothers (NULL at a root), each cell's expression per time point (zblot), Sulston's
-- reference lineage in minutes, and what each series shows
CREATE TABLE IF NOT EXISTS SeriesCell (
	Series varchar(64) NOT NULL,
	Cell varchar(32) NOT NULL,
	Parent varchar(32),
	PRIMARY KEY (Series, Cell)
);
CREATE TABLE IF NOT EXISTS SeriesExpression (
	Series varchar(64) NOT NULL,
	Cell varchar(32) NOT NULL,
	Time int NOT NULL,
	zblot int,
	PRIMARY KEY (Series, Cell, Time)
);
CREATE TABLE IF NOT EXISTS SulstonCell (
	Cell varchar(32) NOT NULL,
	Parent varchar(32),
	StartTime double,
	EndTime double,
	PRIMARY KEY (Cell)
);
CREATE TABLE IF NOT EXISTS SeriesMetaData (
	Series varchar(64) NOT NULL,
	Gene varchar(64),
	ConstructType varchar(32),
	Published tinyint(1) DEFAULT 0,
	PRIMARY KEY (Series)
);

-- change-point runs over embryo series and their results (DAG.changepoints, multiembryo, onsets)
CREATE TABLE IF NOT EXISTS ChangePointRun (
	RunID varchar(128) NOT NULL,
	Gene varchar(64),
	Construct varchar(32),
	StartTime datetime,
	SeriesCount int,
	PRIMARY KEY (RunID)
);
CREATE TABLE IF NOT EXISTS ChangePointSeries (
	RunID varchar(128) NOT NULL,
	Series varchar(64) NOT NULL,
	Sigma double,
	PRIMARY KEY (RunID, Series)
);
CREATE TABLE IF NOT EXISTS ChangePointTree (
	RunID varchar(128) NOT NULL,
	Cell varchar(32) NOT NULL,
	SulstonTime double,
	Prob double,
	PRIMARY KEY (RunID, Cell)
);
CREATE TABLE IF NOT EXISTS ExpressionChangePoint (
	Gene varchar(64) NOT NULL,
	Construct varchar(32) NOT NULL,
	Cell varchar(32) NOT NULL,
	Probability double,
	CPTime double,
	PRIMARY KEY (Gene, Construct, Cell)
);
CREATE TABLE IF NOT EXISTS ImageExpressionChangePoint (
	Series varchar(64) NOT NULL,
	Cell varchar(32) NOT NULL,
	Probability double,
	Mean double,
	PRIMARY KEY (Series, Cell)
);
