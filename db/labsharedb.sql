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

-- lab sheets (configs/*.xml): bombardments, BombID = DNAPrepID_BombNumber; each table is its key plus one ADD COLUMN per column, so other sheets' definitions merge
CREATE TABLE IF NOT EXISTS Bomb (BombID varchar(80) NOT NULL, PRIMARY KEY (BombID));
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS DNAPrepID varchar(64);
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS BombNumber int;
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS BombDate date;
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS BackgroundStrain varchar(64);
CREATE TABLE IF NOT EXISTS DNAPrep (PrepID varchar(64) NOT NULL, PRIMARY KEY (PrepID));
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS DNAId varchar(64);
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS PrepNumber int;
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS Construct varchar(32);
CREATE TABLE IF NOT EXISTS Rescue (RescueID varchar(64) NOT NULL, PRIMARY KEY (RescueID));
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS BombID varchar(64);
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS Plate int;
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS IntegrationCount int;
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS IntegrationID varchar(80);
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS Notes varchar(4096);
CREATE TABLE IF NOT EXISTS Screening (ScreenID varchar(160) NOT NULL, PRIMARY KEY (ScreenID));
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Received date;
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS RescueID varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Strain varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS ConstructID varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Construct varchar(32);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS ReporterAllele varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Crossed tinyint(1);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS CrossedStrain varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS CGC tinyint(1);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Yale tinyint(1);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS ShipTo varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Transfered date;
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Comments varchar(1024);
CREATE TABLE IF NOT EXISTS Strain (StrainID varchar(64) NOT NULL, PRIMARY KEY (StrainID));
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS ReporterAllele varchar(64);
CREATE TABLE IF NOT EXISTS Crossing (CrossID varchar(80) NOT NULL, PRIMARY KEY (CrossID));
ALTER TABLE Crossing ADD COLUMN IF NOT EXISTS OffSpringStrain varchar(64);
ALTER TABLE Crossing ADD COLUMN IF NOT EXISTS Attempt int;
ALTER TABLE Crossing ADD COLUMN IF NOT EXISTS ExpressingStrain varchar(64);
ALTER TABLE Crossing ADD COLUMN IF NOT EXISTS LineagingStrain varchar(64);
ALTER TABLE Crossing ADD COLUMN IF NOT EXISTS CrossDate date;
CREATE TABLE IF NOT EXISTS Generation (GenerationID varchar(100) NOT NULL, PRIMARY KEY (GenerationID));
ALTER TABLE Generation ADD COLUMN IF NOT EXISTS CrossID varchar(80);
ALTER TABLE Generation ADD COLUMN IF NOT EXISTS Generation int;
ALTER TABLE Generation ADD COLUMN IF NOT EXISTS OffSpring varchar(64);
ALTER TABLE Generation ADD COLUMN IF NOT EXISTS Outcome varchar(64);
CREATE TABLE IF NOT EXISTS Shipping (ShippingID varchar(140) NOT NULL, PRIMARY KEY (ShippingID));
ALTER TABLE Shipping ADD COLUMN IF NOT EXISTS Destination varchar(64);
ALTER TABLE Shipping ADD COLUMN IF NOT EXISTS StrainID varchar(64);
ALTER TABLE Shipping ADD COLUMN IF NOT EXISTS Request int;
ALTER TABLE Shipping ADD COLUMN IF NOT EXISTS ShipDate date;
CREATE TABLE IF NOT EXISTS Imaging (ImagingID varchar(80) NOT NULL, PRIMARY KEY (ImagingID));
ALTER TABLE Imaging ADD COLUMN IF NOT EXISTS StrainID varchar(64);
ALTER TABLE Imaging ADD COLUMN IF NOT EXISTS ImagedCount int;
ALTER TABLE Imaging ADD COLUMN IF NOT EXISTS Progenitor varchar(64);
ALTER TABLE Imaging ADD COLUMN IF NOT EXISTS ImagedDate date;
ALTER TABLE Imaging ADD COLUMN IF NOT EXISTS Archived tinyint(1);
CREATE TABLE IF NOT EXISTS GlycerolStock (Line varchar(64) NOT NULL, PRIMARY KEY (Line));
ALTER TABLE GlycerolStock ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE GlycerolStock ADD COLUMN IF NOT EXISTS Box int;
ALTER TABLE GlycerolStock ADD COLUMN IF NOT EXISTS BoxRow varchar(4);
ALTER TABLE GlycerolStock ADD COLUMN IF NOT EXISTS BoxColumn int;
CREATE TABLE IF NOT EXISTS DNAStorage (DNAPrepID varchar(64) NOT NULL, PRIMARY KEY (DNAPrepID));
ALTER TABLE DNAStorage ADD COLUMN IF NOT EXISTS Construct varchar(32);
ALTER TABLE DNAStorage ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE DNAStorage ADD COLUMN IF NOT EXISTS Location varchar(16);
CREATE TABLE IF NOT EXISTS CRISPR (ConstructID varchar(100) NOT NULL, PRIMARY KEY (ConstructID));
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS Count int;
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS Modification varchar(64);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS Secondary varchar(64);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS sgRNAForward varchar(128);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS sgRNAReverse varchar(128);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS Arm5Forward varchar(128);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS Arm5Reverse varchar(128);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS Arm3Forward varchar(128);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS Arm3Reverse varchar(128);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS OligoList text;
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS InjectionID varchar(120);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS CRISPRrescueID varchar(140);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS NonredRescueID varchar(160);
ALTER TABLE CRISPR ADD COLUMN IF NOT EXISTS IntegrationID varchar(180);
CREATE TABLE IF NOT EXISTS Clone (CloneId varchar(64) NOT NULL, PRIMARY KEY (CloneId));
ALTER TABLE Clone ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE Clone ADD COLUMN IF NOT EXISTS Design int;
ALTER TABLE Clone ADD COLUMN IF NOT EXISTS ConstructID varchar(64);
CREATE TABLE IF NOT EXISTS Fosmid (FosmidID varchar(64) NOT NULL, PRIMARY KEY (FosmidID));
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS TransgeneID varchar(64);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Plate varchar(16);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Well varchar(8);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Location varchar(32);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS WBGene varchar(32);
CREATE TABLE IF NOT EXISTS Plasmid (PlasmidID varchar(64) NOT NULL, PRIMARY KEY (PlasmidID));
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS PlasmidName varchar(64);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS Design varchar(32);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS PlasmidVector varchar(64);
CREATE TABLE IF NOT EXISTS PrimerDesign (Transcript varchar(64) NOT NULL, Design int NOT NULL, PRIMARY KEY (Transcript, Design));
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS Chromosome varchar(8);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS LeftLocation int;
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS RightLocation int;
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS LPrimer varchar(128);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS RPrimer varchar(128);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS DNA text;
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS LeftEdge int;
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS RightEdge int;
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS RestrictionEnzyme varchar(32);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS PlasmidSeq text;
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS Length int;
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS Usable tinyint(1);
CREATE TABLE IF NOT EXISTS RestrictionEnzyme (Name varchar(32) NOT NULL, PRIMARY KEY (Name));
ALTER TABLE RestrictionEnzyme ADD COLUMN IF NOT EXISTS Sequence varchar(32);
CREATE TABLE IF NOT EXISTS ProteinPrimer (ProteinPrimerID varchar(100) NOT NULL, PRIMARY KEY (ProteinPrimerID));
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS WBGene varchar(32);
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS Design int;
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS LowerGenomicRegion text;
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS GeneSequence text;
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS HigherGenomicRegion text;
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS ProductSequence text;
CREATE TABLE IF NOT EXISTS dsHybridDesign (ConstructID varchar(160) NOT NULL, PRIMARY KEY (ConstructID));
ALTER TABLE dsHybridDesign ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE dsHybridDesign ADD COLUMN IF NOT EXISTS Method varchar(32);
ALTER TABLE dsHybridDesign ADD COLUMN IF NOT EXISTS EditLocation varchar(32);
ALTER TABLE dsHybridDesign ADD COLUMN IF NOT EXISTS Count int;
CREATE TABLE IF NOT EXISTS dsHybridInjectionMix (InjectionMixID varchar(180) NOT NULL, PRIMARY KEY (InjectionMixID));
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS ConstructID varchar(160);
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS Count int;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS NgulPCR double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS GeneAnnealVolume double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS GenePCR double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS NgulGFP double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS GFPAnnealVolume double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS GFPPCR double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS AnnealedOligos double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS pRF4 double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS Cas9 double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS tracRNA double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS cRNA double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS Water double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS cRNAMolecularWeight double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS nMcRNA double;
ALTER TABLE dsHybridInjectionMix ADD COLUMN IF NOT EXISTS Resuspension double;
CREATE TABLE IF NOT EXISTS dsHybridInjection (InjectionID varchar(200) NOT NULL, PRIMARY KEY (InjectionID));
ALTER TABLE dsHybridInjection ADD COLUMN IF NOT EXISTS InjectionMixID varchar(180);
ALTER TABLE dsHybridInjection ADD COLUMN IF NOT EXISTS Count int;
ALTER TABLE dsHybridInjection ADD COLUMN IF NOT EXISTS ToRollerScreen date;
CREATE TABLE IF NOT EXISTS dsHybridRoller (RollerID varchar(220) NOT NULL, PRIMARY KEY (RollerID));
ALTER TABLE dsHybridRoller ADD COLUMN IF NOT EXISTS InjectionID varchar(200);
ALTER TABLE dsHybridRoller ADD COLUMN IF NOT EXISTS Count int;
ALTER TABLE dsHybridRoller ADD COLUMN IF NOT EXISTS ToExpressionScreen date;
CREATE TABLE IF NOT EXISTS dsHybridExpression (ExpressionID varchar(240) NOT NULL, PRIMARY KEY (ExpressionID));
ALTER TABLE dsHybridExpression ADD COLUMN IF NOT EXISTS RollerID varchar(220);
ALTER TABLE dsHybridExpression ADD COLUMN IF NOT EXISTS Count int;
ALTER TABLE dsHybridExpression ADD COLUMN IF NOT EXISTS HomozygousCount int;
ALTER TABLE dsHybridExpression ADD COLUMN IF NOT EXISTS HomozygousID varchar(250);
CREATE TABLE IF NOT EXISTS cDNA (cDNAID varchar(80) NOT NULL, PRIMARY KEY (cDNAID));
ALTER TABLE cDNA ADD COLUMN IF NOT EXISTS RNASampleID varchar(64);
ALTER TABLE cDNA ADD COLUMN IF NOT EXISTS SampleCount int;
ALTER TABLE cDNA ADD COLUMN IF NOT EXISTS rRNAdepletionMethod varchar(64);
INSERT IGNORE INTO RestrictionEnzyme (Name, Sequence) VALUES ('EcoRI','GAATTC'), ('BamHI','GGATCC'), ('HindIII','AAGCTT'), ('NotI','GCGGCCGC');
