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
