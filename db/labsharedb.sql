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

-- strains (configs/Strain.xml; Plasmid summary report, diag and utils programs)
CREATE TABLE IF NOT EXISTS Strain (
	StrainID varchar(64) NOT NULL,
	Gene varchar(64),
	ConstructType varchar(32),
	ConstructID varchar(64),
	Progenitor varchar(64),
	IsCross tinyint(1),
	Rescue varchar(64),
	Comments varchar(1024),
	PRIMARY KEY (StrainID)
);

-- thaws of frozen strains (configs/Thaw.xml), ID StrainID_ThawNo
CREATE TABLE IF NOT EXISTS Thaw (
	ThawID varchar(80) NOT NULL,
	StrainID varchar(64),
	ThawNo int,
	ThawDate date,
	Repository varchar(64),
	Comments varchar(1024),
	PRIMARY KEY (ThawID)
);

-- frozen stocks (configs/Freezing.xml), ID StrainID_FreezeNo
CREATE TABLE IF NOT EXISTS Freezing (
	FreezeID varchar(80) NOT NULL,
	StrainID varchar(64),
	FreezeNo int,
	FreezeDate date,
	Neg80Box int,
	Neg80Position int,
	Comments varchar(1024),
	PRIMARY KEY (FreezeID)
);

-- plasmids (Plasmid summary report, primer and strain cells)
CREATE TABLE IF NOT EXISTS Plasmid (
	PlasmidID varchar(64) NOT NULL,
	PlasmidName varchar(64),
	Transcript varchar(64),
	Design varchar(32),
	PRIMARY KEY (PlasmidID)
);

-- transcription factors (Plasmid summary report, PlasmidTFPanel)
CREATE TABLE IF NOT EXISTS TFs (
	Gene varchar(64) NOT NULL,
	Sequence varchar(64) NOT NULL,
	PRIMARY KEY (Gene, Sequence)
);
