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

-- lab-sheet tables read and repaired by the diag, scripts and utils programs; other sheets add
-- their own columns the same way, so each table is its key plus one ADD COLUMN per column
CREATE TABLE IF NOT EXISTS Strain (StrainID varchar(64) NOT NULL, PRIMARY KEY (StrainID));
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS ReporterConstruct varchar(128);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS ConstructType varchar(32);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS ConstructID varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS Rescue varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS IsCross tinyint(1);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS WormClone varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS Progenitor varchar(64);
CREATE TABLE IF NOT EXISTS Rescue (RescueID varchar(64) NOT NULL, PRIMARY KEY (RescueID));
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS BombID varchar(64);
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS Notes varchar(4096);
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS FirstIntegration int;
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS SecondIntegration int;
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS ToScreening date;
CREATE TABLE IF NOT EXISTS Bomb (BombID varchar(64) NOT NULL, PRIMARY KEY (BombID));
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS DNAPrepID varchar(64);
CREATE TABLE IF NOT EXISTS DNAPrep (PrepID varchar(64) NOT NULL, PRIMARY KEY (PrepID));
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS GeneName varchar(64);
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS DNAId varchar(64);
CREATE TABLE IF NOT EXISTS Freezing (FreezeID varchar(80) NOT NULL, PRIMARY KEY (FreezeID));
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS StrainID varchar(64);
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS FreezeNo int;
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS Neg80Box int;
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS Neg80Position int;
CREATE TABLE IF NOT EXISTS Plasmid (PlasmidID varchar(64) NOT NULL, PRIMARY KEY (PlasmidID));
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS PlasmidName varchar(64);
CREATE TABLE IF NOT EXISTS Fosmid (FosmidID varchar(64) NOT NULL, PRIMARY KEY (FosmidID));
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS FosmidName varchar(64);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS TransgeneID varchar(64);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Coordinates varchar(128);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Size int;
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS WBGene varchar(32);
-- lab sheets (configs/*.xml): bombardments, BombID = DNAPrepID_BombNumber; each table is its key plus one ADD COLUMN per column, so other sheets' definitions merge
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS BombID varchar(80);
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS DNAPrepID varchar(64);
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS BombNumber int;
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS BombDate date;
ALTER TABLE Bomb ADD COLUMN IF NOT EXISTS BackgroundStrain varchar(64);
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS PrepID varchar(64);
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS DNAId varchar(64);
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS PrepNumber int;
ALTER TABLE DNAPrep ADD COLUMN IF NOT EXISTS Construct varchar(32);
ALTER TABLE Rescue ADD COLUMN IF NOT EXISTS RescueID varchar(64);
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
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS StrainID varchar(64);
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
CREATE TABLE IF NOT EXISTS PrimerDesign (Transcript varchar(64) NOT NULL, Design int NOT NULL, PRIMARY KEY (Transcript, Design));
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS PlasmidName varchar(64);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS LPrimer varchar(128);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS RPrimer varchar(128);
ALTER TABLE GlycerolStock ADD COLUMN IF NOT EXISTS Line varchar(64);
ALTER TABLE GlycerolStock ADD COLUMN IF NOT EXISTS EnteredDate date;
CREATE TABLE IF NOT EXISTS RNASeqLibrary (LibraryID varchar(128) NOT NULL, PRIMARY KEY (LibraryID));
ALTER TABLE RNASeqLibrary ADD COLUMN IF NOT EXISTS SubmittedJson text;
-- tables whose sample IDs RNASeq.SampleID renames
ALTER TABLE RNASeqLibrary ADD COLUMN IF NOT EXISTS SampleID varchar(128);
CREATE TABLE IF NOT EXISTS RNASeqSample (SampleID varchar(128) NOT NULL, PRIMARY KEY (SampleID));
ALTER TABLE RNASeqSample ADD COLUMN IF NOT EXISTS SampleName varchar(128);
ALTER TABLE RNASeqSample ADD COLUMN IF NOT EXISTS ControlSample varchar(128);
ALTER TABLE RNASeqSample ADD COLUMN IF NOT EXISTS Stage varchar(32);
CREATE TABLE IF NOT EXISTS RNASequencing (SequencingID varchar(128) NOT NULL, PRIMARY KEY (SequencingID));
ALTER TABLE RNASequencing ADD COLUMN IF NOT EXISTS LibraryID varchar(128);
ALTER TABLE RNASequencing ADD COLUMN IF NOT EXISTS Directory varchar(512);
ALTER TABLE RNASequencing ADD COLUMN IF NOT EXISTS Fastq1GZ varchar(512);
ALTER TABLE RNASequencing ADD COLUMN IF NOT EXISTS Fastq2GZ varchar(512);
ALTER TABLE RNASequencing ADD COLUMN IF NOT EXISTS MD5s text;
CREATE TABLE IF NOT EXISTS DataSet (ID varchar(128) NOT NULL, PRIMARY KEY (ID));
ALTER TABLE DataSet ADD COLUMN IF NOT EXISTS Samples text;

-- gene names: dead genes and the genes they were merged into, aliases, staged expression
CREATE TABLE IF NOT EXISTS DeadWBGene (Dead varchar(32) NOT NULL, PRIMARY KEY (Dead));
ALTER TABLE DeadWBGene ADD COLUMN IF NOT EXISTS MergedInto varchar(32);
CREATE TABLE IF NOT EXISTS WBGenes (Alias varchar(64) NOT NULL, PRIMARY KEY (Alias));
ALTER TABLE WBGenes ADD COLUMN IF NOT EXISTS WBGene varchar(32);
CREATE TABLE IF NOT EXISTS StagedDCPM (WBGene varchar(32) NOT NULL, PRIMARY KEY (WBGene));
ALTER TABLE StagedDCPM ADD COLUMN IF NOT EXISTS Gene varchar(64);
-- strains (configs/Strain.xml; Plasmid summary report, diag and utils programs)
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS StrainID varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS ConstructType varchar(32);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS ConstructID varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS Progenitor varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS IsCross tinyint(1);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS Rescue varchar(64);
ALTER TABLE Strain ADD COLUMN IF NOT EXISTS Comments varchar(1024);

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
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS FreezeID varchar(80);
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS StrainID varchar(64);
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS FreezeNo int;
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS FreezeDate date;
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS Neg80Box int;
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS Neg80Position int;
ALTER TABLE Freezing ADD COLUMN IF NOT EXISTS Comments varchar(1024);

-- plasmids (Plasmid summary report, primer and strain cells)
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS PlasmidID varchar(64);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS PlasmidName varchar(64);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS Design varchar(32);

-- transcription factors (Plasmid summary report, PlasmidTFPanel)
CREATE TABLE IF NOT EXISTS TFs (
	Gene varchar(64) NOT NULL,
	Sequence varchar(64) NOT NULL,
	PRIMARY KEY (Gene, Sequence)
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
ALTER TABLE sciAlignment ADD COLUMN IF NOT EXISTS SequenceDirectory varchar(1024);
ALTER TABLE sciAlignment ADD COLUMN IF NOT EXISTS Reference varchar(64);
ALTER TABLE sciAlignment ADD COLUMN IF NOT EXISTS Count int;
ALTER TABLE sciAlignment ADD COLUMN IF NOT EXISTS AlignDirectory varchar(1024);
ALTER TABLE sciAlignment ADD COLUMN IF NOT EXISTS TrimDirectory varchar(1024);
ALTER TABLE sciAlignment ADD COLUMN IF NOT EXISTS STARDirectory varchar(1024);
-- RNA-seq merged alignments (other issues add their columns the same way).
CREATE TABLE IF NOT EXISTS RNASeqMerged (
	MergedID varchar(128) NOT NULL,
	PRIMARY KEY (MergedID)
);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS UserName varchar(128);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS DataSet varchar(128);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS LibraryID varchar(128);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS MergedCount int;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS Species varchar(128);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS GenomeReads int;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS XomeReads int;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS rRNAReads int;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS UniqueGenomeMappedReads int;
-- pipeline walk (trace.Tracer, PathStatusFrame): the links it follows
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Imaging ADD COLUMN IF NOT EXISTS ImagingID varchar(80);
ALTER TABLE Imaging ADD COLUMN IF NOT EXISTS StrainID varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS ScreenID varchar(160);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS RescueID varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Strain varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS ConstructID varchar(64);
ALTER TABLE Screening ADD COLUMN IF NOT EXISTS Gene varchar(64);
-- PCR checks of rescues (configs/PCR.xml), PCR_ID = RescueID_PCRn; PCR report (configs/PCRReport.xml)
CREATE TABLE IF NOT EXISTS PCR (PCR_ID varchar(80) NOT NULL, PRIMARY KEY (PCR_ID));
ALTER TABLE PCR ADD COLUMN IF NOT EXISTS RescueID varchar(64);
ALTER TABLE PCR ADD COLUMN IF NOT EXISTS RescueCount int;
ALTER TABLE PCR ADD COLUMN IF NOT EXISTS Result varchar(16);
-- a gene's peak expression: the stage of its highest DCPM, and that DCPM
ALTER TABLE StagedDCPM ADD COLUMN IF NOT EXISTS Stage int;
ALTER TABLE StagedDCPM ADD COLUMN IF NOT EXISTS DCPM double;
-- a gene, its neighbours and the regions between them (configs/Intergenic.xml)
CREATE TABLE IF NOT EXISTS Intergenic (Gene varchar(64) NOT NULL, PRIMARY KEY (Gene));
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS GeneStart int;
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS GeneEnd int;
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS GeneLength int;
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS Size int;
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS DownStreamGene varchar(64);
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS DownStreamWBGene varchar(32);
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS UpStreamGene varchar(64);
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS UpStreamWBGene varchar(32);
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS DownRegion mediumtext;
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS UpRegion mediumtext;
ALTER TABLE Intergenic ADD COLUMN IF NOT EXISTS GeneRegion mediumtext;
-- diSPIM series and their pipeline (configs/diSPIM.xml), and the series sent to BHC (configs/BHC.xml)
CREATE TABLE IF NOT EXISTS diSPIM (diSPIMID varchar(128) NOT NULL, PRIMARY KEY (diSPIMID));
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS Name varchar(128);
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS Progenitor varchar(64);
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS ImagedDate date;
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS Directory varchar(512);
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS Lineaging varchar(16);
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS LineagingStatus varchar(16);
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS Segmenting varchar(16);
ALTER TABLE diSPIM ADD COLUMN IF NOT EXISTS BHC varchar(16);
CREATE TABLE IF NOT EXISTS BHC (diSPIMID varchar(128) NOT NULL, PRIMARY KEY (diSPIMID));
ALTER TABLE BHC ADD COLUMN IF NOT EXISTS Directory varchar(512);
ALTER TABLE BHC ADD COLUMN IF NOT EXISTS Lineaging varchar(16);
-- expression onsets of imaged embryo series (configs/Onsets.xml; the DAG onsets code writes them)
CREATE TABLE IF NOT EXISTS ImageExpressionChangePoint (Series varchar(128) NOT NULL, Cell varchar(64) NOT NULL, PRIMARY KEY (Series, Cell));
ALTER TABLE ImageExpressionChangePoint ADD COLUMN IF NOT EXISTS Probability double;
ALTER TABLE ImageExpressionChangePoint ADD COLUMN IF NOT EXISTS Mean double;

-- named groups of genes (configs/GeneGroups.xml, "To GeneGroups" of TFs)
CREATE TABLE IF NOT EXISTS GeneGroups (Gene varchar(64) NOT NULL, PRIMARY KEY (Gene));
ALTER TABLE GeneGroups ADD COLUMN IF NOT EXISTS GroupName varchar(128);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS FosmidID varchar(64);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS TransgeneID varchar(64);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Plate varchar(16);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Well varchar(8);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Location varchar(32);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE Fosmid ADD COLUMN IF NOT EXISTS WBGene varchar(32);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS PlasmidID varchar(64);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS PlasmidName varchar(64);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS Design varchar(32);
ALTER TABLE Plasmid ADD COLUMN IF NOT EXISTS PlasmidVector varchar(64);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS Transcript varchar(64);
ALTER TABLE PrimerDesign ADD COLUMN IF NOT EXISTS Design int;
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
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS GeneStart int;
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS GeneEnd int;
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS LPrimer varchar(64);
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS RPrimer varchar(64);
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS LPrimerLocation varchar(16);
ALTER TABLE ProteinPrimer ADD COLUMN IF NOT EXISTS RPrimerLocation varchar(16);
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
-- single-cell pools and wells (singlecell.Demultiplexer), sci sequencing runs (sci.UMI_attach)
CREATE TABLE IF NOT EXISTS SingleCellPool (PoolID varchar(128) NOT NULL, PRIMARY KEY (PoolID));
ALTER TABLE SingleCellPool ADD COLUMN IF NOT EXISTS TotalReads int;
ALTER TABLE SingleCellPool ADD COLUMN IF NOT EXISTS FailedReads int;
CREATE TABLE IF NOT EXISTS SingleCellWell (WellID varchar(128) NOT NULL, PRIMARY KEY (WellID));
ALTER TABLE SingleCellWell ADD COLUMN IF NOT EXISTS ReadCount int;
ALTER TABLE SingleCellWell ADD COLUMN IF NOT EXISTS UniqueCount int;
CREATE TABLE IF NOT EXISTS sciSequencing (SequencingID varchar(128) NOT NULL, PRIMARY KEY (SequencingID));
ALTER TABLE sciSequencing ADD COLUMN IF NOT EXISTS UMIattachCompleted datetime;
-- expression runs on merged alignments (merged.ExpressionID, RNASeq.ExpressionID)
CREATE TABLE IF NOT EXISTS RNASeqMergedExpression (ExpressionID varchar(128) NOT NULL, PRIMARY KEY (ExpressionID));
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS MergedID varchar(128);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS ExpressionBy varchar(64);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS Directory varchar(1024);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS Reference varchar(64);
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
ALTER TABLE ImageExpressionChangePoint ADD COLUMN IF NOT EXISTS Series varchar(64);
ALTER TABLE ImageExpressionChangePoint ADD COLUMN IF NOT EXISTS Cell varchar(32);
ALTER TABLE ImageExpressionChangePoint ADD COLUMN IF NOT EXISTS Probability double;
ALTER TABLE ImageExpressionChangePoint ADD COLUMN IF NOT EXISTS Mean double;
-- RNA-seq sheets (configs/RNASeqSample, FlyRNASample, RNASeqLibrary, MiSeq, HiSeq, FlyMiSeq, FlyHiSeq,
-- RNASeqIndividualAlign, RNASeqMerged, RNASeqMergedExpression, RNASeqWorm/FlyExpression, RNASeqTimeSeries,
-- EncodeFiles) and the Finisher
ALTER TABLE RNASeqSample ADD COLUMN IF NOT EXISTS StrainID varchar(64);
ALTER TABLE RNASeqSample ADD COLUMN IF NOT EXISTS SampleNumber int;
ALTER TABLE RNASeqSample ADD COLUMN IF NOT EXISTS DataSet varchar(128);
CREATE TABLE IF NOT EXISTS FlyRNASample (RNASampleID varchar(128) NOT NULL, PRIMARY KEY (RNASampleID));
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS StrainID varchar(64);
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS Stage varchar(32);
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS SampleNumber int;
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS KnockDownMethod varchar(64);
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS TargetGene varchar(64);
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS DataSetNumber int;
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS DataSet varchar(128);
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS Replicate int;
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS ExpAccession varchar(32);
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS SubmittedDCC text;
ALTER TABLE FlyRNASample ADD COLUMN IF NOT EXISTS DCCResponse text;
ALTER TABLE RNASeqLibrary ADD COLUMN IF NOT EXISTS LibraryCount int;
ALTER TABLE RNASequencing ADD COLUMN IF NOT EXISTS SequencingCount int;
ALTER TABLE RNASequencing ADD COLUMN IF NOT EXISTS Platform varchar(32);
CREATE TABLE IF NOT EXISTS RNASeqIndividualAlign (AlignmentID varchar(255) NOT NULL, PRIMARY KEY (AlignmentID));
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS SequencingID varchar(128);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS LibraryID varchar(128);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS Reference varchar(64);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS Aligner varchar(32);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS DupsRemoved tinyint(1);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS SequenceDirectory varchar(512);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS Directory varchar(512);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS UserName varchar(128);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS DataSet varchar(128);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS WBGene varchar(32);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS Stranded varchar(16);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS Species varchar(64);
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS AlignSubmitted datetime;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS AlignCompleted datetime;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS GenomicLogFile text;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS XomicLogFile text;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS GenomeMapped int;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS XomeMapped int;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS TotalAlignments int;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS rRNAAlignments int;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS gfpAlignments int;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS cherryAlignments int;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS mitoAlignments int;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS rRNAReads int;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS MD5s text;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS Notes text;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS GridErrorFiles text;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS SubmittedDCC text;
ALTER TABLE RNASeqIndividualAlign ADD COLUMN IF NOT EXISTS DCCResponse text;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS Directory varchar(512);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS Reference varchar(64);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS Stranded varchar(16);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS Gene varchar(64);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS WBGene varchar(32);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS AlignmentIDs text;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS InputBAMs text;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS TotalReads int;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS MD5s text;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS PCRDupRate float;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS DupsRemoved tinyint(1);
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS MergeSubmitted datetime;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS MergeCompleted datetime;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS DupCalcSubmitted datetime;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS DupRemoveSubmitted datetime;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS DupRemovedCompleted datetime;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS ReadCountSubmitted datetime;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS GridErrorFiles text;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS SubmittedDCC text;
ALTER TABLE RNASeqMerged ADD COLUMN IF NOT EXISTS DCCResponse text;
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS ExpressionID varchar(255);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS MergedID varchar(128);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS LibraryID varchar(128);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS UserName varchar(128);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS DataSet varchar(128);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS ExpressionBy varchar(64);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS Directory varchar(512);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS Reference varchar(64);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS Species varchar(64);
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS AlignmentIDs text;
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS ExpressionSubmitted datetime;
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS ExpressionCompleted datetime;
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS MD5s text;
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS GridErrorFiles text;
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS SubmittedDCC text;
ALTER TABLE RNASeqMergedExpression ADD COLUMN IF NOT EXISTS DCCResponse text;
CREATE TABLE IF NOT EXISTS RNASeqCondition (ConditionID varchar(255) NOT NULL, PRIMARY KEY (ConditionID));
ALTER TABLE RNASeqCondition ADD COLUMN IF NOT EXISTS User varchar(64);
ALTER TABLE RNASeqCondition ADD COLUMN IF NOT EXISTS `Condition` varchar(128);
ALTER TABLE RNASeqCondition ADD COLUMN IF NOT EXISTS Number int;
ALTER TABLE RNASeqCondition ADD COLUMN IF NOT EXISTS Reference varchar(64);
ALTER TABLE RNASeqCondition ADD COLUMN IF NOT EXISTS Replicates text;
CREATE TABLE IF NOT EXISTS RNASeqTimeSeries (TimeSeriesID varchar(255) NOT NULL, PRIMARY KEY (TimeSeriesID));
ALTER TABLE RNASeqTimeSeries ADD COLUMN IF NOT EXISTS User varchar(64);
ALTER TABLE RNASeqTimeSeries ADD COLUMN IF NOT EXISTS Name varchar(128);
ALTER TABLE RNASeqTimeSeries ADD COLUMN IF NOT EXISTS Number int;
ALTER TABLE RNASeqTimeSeries ADD COLUMN IF NOT EXISTS ExpressionIDs text;
CREATE TABLE IF NOT EXISTS RNASeqAnalysis (AnalysisID varchar(255) NOT NULL, PRIMARY KEY (AnalysisID));
ALTER TABLE RNASeqAnalysis ADD COLUMN IF NOT EXISTS Reference varchar(64);
ALTER TABLE RNASeqAnalysis ADD COLUMN IF NOT EXISTS Completed datetime;
CREATE TABLE IF NOT EXISTS RNASeqUnification (UnificationID varchar(255) NOT NULL, PRIMARY KEY (UnificationID));
ALTER TABLE RNASeqUnification ADD COLUMN IF NOT EXISTS UnificationCompleted datetime;
ALTER TABLE RNASeqUnification ADD COLUMN IF NOT EXISTS DeconvolutionCompleted datetime;
-- ENCODE files of the lab's RNA-seq experiments (configs/EncodeFiles.xml)
CREATE TABLE IF NOT EXISTS EncodeFiles (Accession varchar(32) NOT NULL, PRIMARY KEY (Accession));
ALTER TABLE EncodeFiles ADD COLUMN IF NOT EXISTS Experiment varchar(32);
ALTER TABLE EncodeFiles ADD COLUMN IF NOT EXISTS FileFormat varchar(32);
ALTER TABLE EncodeFiles ADD COLUMN IF NOT EXISTS OutputType varchar(64);
ALTER TABLE EncodeFiles ADD COLUMN IF NOT EXISTS Path varchar(512);
ALTER TABLE EncodeFiles ADD COLUMN IF NOT EXISTS MD5 varchar(32);
