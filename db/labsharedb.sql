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
	Operon varchar(32),	-- the operon of a gene (DAG OperonTester), NULL for none
	PRIMARY KEY (WBGene)
);
CREATE TABLE IF NOT EXISTS Transcript (
	TranscriptName varchar(64) NOT NULL,
	Sequence varchar(64),
	WBGene varchar(32),
	PRIMARY KEY (TranscriptName)
);

-- lab-sheet tables (configs/*.xml), also read and repaired by the diag, scripts and utils programs
CREATE TABLE IF NOT EXISTS Strain (
	StrainID varchar(64) NOT NULL,
	Gene varchar(64),
	ReporterConstruct varchar(128),
	ConstructType varchar(32),
	ConstructID varchar(64),
	Rescue varchar(64),
	IsCross tinyint(1),
	WormClone varchar(64),
	Progenitor varchar(64),
	ReporterAllele varchar(64),
	Comments varchar(1024),
	PRIMARY KEY (StrainID)
);

CREATE TABLE IF NOT EXISTS Rescue (
	RescueID varchar(64) NOT NULL,
	BombID varchar(64),
	Gene varchar(64),
	Notes varchar(4096),
	FirstIntegration int,
	SecondIntegration int,
	ToScreening date,
	Plate int,
	IntegrationCount int,
	IntegrationID varchar(80),
	PRIMARY KEY (RescueID)
);

CREATE TABLE IF NOT EXISTS Bomb (
	BombID varchar(64) NOT NULL,
	Gene varchar(64),
	DNAPrepID varchar(64),
	BombNumber int,
	BombDate date,
	BackgroundStrain varchar(64),
	PRIMARY KEY (BombID)
);

CREATE TABLE IF NOT EXISTS DNAPrep (
	PrepID varchar(64) NOT NULL,
	GeneName varchar(64),
	DNAId varchar(64),
	PrepNumber int,
	Construct varchar(32),
	PRIMARY KEY (PrepID)
);

CREATE TABLE IF NOT EXISTS Freezing (
	FreezeID varchar(80) NOT NULL,
	StrainID varchar(64),
	FreezeNo int,
	Neg80Box int,
	Neg80Position int,
	FreezeDate date,
	Comments varchar(1024),
	PRIMARY KEY (FreezeID)
);

CREATE TABLE IF NOT EXISTS Plasmid (
	PlasmidID varchar(64) NOT NULL,
	PlasmidName varchar(64),
	Transcript varchar(64),
	Design varchar(32),
	PlasmidVector varchar(64),
	PRIMARY KEY (PlasmidID)
);

CREATE TABLE IF NOT EXISTS Fosmid (
	FosmidID varchar(64) NOT NULL,
	FosmidName varchar(64),
	TransgeneID varchar(64),
	Coordinates varchar(128),
	Size int,
	WBGene varchar(32),
	Gene varchar(64),
	Plate varchar(16),
	Well varchar(8),
	Location varchar(32),
	PRIMARY KEY (FosmidID)
);

CREATE TABLE IF NOT EXISTS Screening (
	ScreenID varchar(160) NOT NULL,
	Received date,
	RescueID varchar(64),
	Strain varchar(64),
	ConstructID varchar(64),
	Construct varchar(32),
	ReporterAllele varchar(64),
	Gene varchar(64),
	Crossed tinyint(1),
	CrossedStrain varchar(64),
	CGC tinyint(1),
	Yale tinyint(1),
	ShipTo varchar(64),
	Transfered date,
	Comments varchar(1024),
	PRIMARY KEY (ScreenID)
);

CREATE TABLE IF NOT EXISTS Crossing (
	CrossID varchar(80) NOT NULL,
	OffSpringStrain varchar(64),
	Attempt int,
	ExpressingStrain varchar(64),
	LineagingStrain varchar(64),
	CrossDate date,
	PRIMARY KEY (CrossID)
);

CREATE TABLE IF NOT EXISTS Generation (
	GenerationID varchar(100) NOT NULL,
	CrossID varchar(80),
	Generation int,
	OffSpring varchar(64),
	Outcome varchar(64),
	PRIMARY KEY (GenerationID)
);

CREATE TABLE IF NOT EXISTS Shipping (
	ShippingID varchar(140) NOT NULL,
	Destination varchar(64),
	StrainID varchar(64),
	Request int,
	ShipDate date,
	PRIMARY KEY (ShippingID)
);

CREATE TABLE IF NOT EXISTS Imaging (
	ImagingID varchar(80) NOT NULL,
	StrainID varchar(64),
	ImagedCount int,
	Progenitor varchar(64),
	ImagedDate date,
	Archived tinyint(1),
	PRIMARY KEY (ImagingID)
);

CREATE TABLE IF NOT EXISTS GlycerolStock (
	Line varchar(64) NOT NULL,
	Transcript varchar(64),
	Box int,
	BoxRow varchar(4),
	BoxColumn int,
	EnteredDate date,
	PRIMARY KEY (Line)
);

CREATE TABLE IF NOT EXISTS DNAStorage (
	DNAPrepID varchar(64) NOT NULL,
	Construct varchar(32),
	Transcript varchar(64),
	Location varchar(16),
	PRIMARY KEY (DNAPrepID)
);

CREATE TABLE IF NOT EXISTS CRISPR (
	ConstructID varchar(100) NOT NULL,
	Transcript varchar(64),
	Count int,
	Modification varchar(64),
	Secondary varchar(64),
	sgRNAForward varchar(128),
	sgRNAReverse varchar(128),
	Arm5Forward varchar(128),
	Arm5Reverse varchar(128),
	Arm3Forward varchar(128),
	Arm3Reverse varchar(128),
	OligoList text,
	InjectionID varchar(120),
	CRISPRrescueID varchar(140),
	NonredRescueID varchar(160),
	IntegrationID varchar(180),
	PRIMARY KEY (ConstructID)
);

CREATE TABLE IF NOT EXISTS Clone (
	CloneId varchar(64) NOT NULL,
	Transcript varchar(64),
	Design int,
	ConstructID varchar(64),
	PRIMARY KEY (CloneId)
);

CREATE TABLE IF NOT EXISTS PrimerDesign (
	Transcript varchar(64) NOT NULL,
	Design int NOT NULL,
	PlasmidName varchar(64),
	LPrimer varchar(128),
	RPrimer varchar(128),
	Gene varchar(64),
	Chromosome varchar(8),
	LeftLocation int,
	RightLocation int,
	DNA text,
	LeftEdge int,
	RightEdge int,
	RestrictionEnzyme varchar(32),
	PlasmidSeq text,
	Length int,
	Usable tinyint(1),
	PRIMARY KEY (Transcript, Design)
);

CREATE TABLE IF NOT EXISTS RNASeqLibrary (
	LibraryID varchar(128) NOT NULL,
	SubmittedJson text,
	SampleID varchar(128),
	LibraryCount int,
	PRIMARY KEY (LibraryID)
);

-- tables whose sample IDs RNASeq.SampleID renames
CREATE TABLE IF NOT EXISTS RNASeqSample (
	SampleID varchar(128) NOT NULL,
	SampleName varchar(128),
	ControlSample varchar(128),
	Stage varchar(32),
	StrainID varchar(64),
	SampleNumber int,
	DataSet varchar(128),
	PRIMARY KEY (SampleID)
);

CREATE TABLE IF NOT EXISTS RNASequencing (
	SequencingID varchar(128) NOT NULL,
	LibraryID varchar(128),
	Directory varchar(512),
	Fastq1GZ varchar(512),
	Fastq2GZ varchar(512),
	MD5s text,
	SequencingCount int,
	Platform varchar(32),
	PRIMARY KEY (SequencingID)
);

-- the run counters of MiSeqModel, FlyMiSeqModel and HiSeqModel (nextCount): the runs of that platform
CREATE OR REPLACE VIEW Miseq AS SELECT LibraryID AS cDNAID, SequencingCount AS cDNACount FROM RNASequencing WHERE Platform='MiSeq';
CREATE OR REPLACE VIEW Hiseq AS SELECT LibraryID AS cDNAID, SequencingCount AS cDNACount FROM RNASequencing WHERE Platform='HiSeq';

CREATE TABLE IF NOT EXISTS DataSet (
	ID varchar(128) NOT NULL,
	Samples text,
	PRIMARY KEY (ID)
);

-- gene names: dead genes and the genes they were merged into, aliases, staged expression
CREATE TABLE IF NOT EXISTS DeadWBGene (
	Dead varchar(32) NOT NULL,
	MergedInto varchar(32),
	PRIMARY KEY (Dead)
);

CREATE TABLE IF NOT EXISTS WBGenes (
	Alias varchar(64) NOT NULL,
	WBGene varchar(32),
	PRIMARY KEY (Alias)
);

CREATE TABLE IF NOT EXISTS StagedDCPM (
	WBGene varchar(32) NOT NULL,
	Gene varchar(64),
	Stage int,
	DCPM double,
	PRIMARY KEY (WBGene)
);

-- strains (configs/Strain.xml; Plasmid summary report, diag and utils programs)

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

-- plasmids (Plasmid summary report, primer and strain cells)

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
	SequenceDirectory varchar(1024),
	Reference varchar(64),
	Count int,
	AlignDirectory varchar(1024),
	TrimDirectory varchar(1024),
	STARDirectory varchar(1024),
	PRIMARY KEY (AlignmentID)
);

-- RNA-seq merged alignments
CREATE TABLE IF NOT EXISTS RNASeqMerged (
	MergedID varchar(128) NOT NULL,
	UserName varchar(128),
	DataSet varchar(128),
	LibraryID varchar(128),
	MergedCount int,
	Species varchar(128),
	GenomeReads int,
	XomeReads int,
	rRNAReads int,
	UniqueGenomeMappedReads int,
	Directory varchar(512),
	Reference varchar(64),
	Stranded varchar(16),
	Gene varchar(64),
	WBGene varchar(32),
	AlignmentIDs text,
	InputBAMs text,
	TotalReads int,
	MD5s text,
	PCRDupRate float,
	DupsRemoved tinyint(1),
	MergeSubmitted datetime,
	MergeCompleted datetime,
	DupCalcSubmitted datetime,
	DupRemoveSubmitted datetime,
	DupRemovedCompleted datetime,
	ReadCountSubmitted datetime,
	GridErrorFiles text,
	SubmittedDCC text,
	DCCResponse text,
	PRIMARY KEY (MergedID)
);

-- pipeline walk (trace.Tracer, PathStatusFrame): the links it follows

-- PCR checks of rescues (configs/PCR.xml), PCR_ID = RescueID_PCRn; PCR report (configs/PCRReport.xml)
CREATE TABLE IF NOT EXISTS PCR (
	PCR_ID varchar(80) NOT NULL,
	RescueID varchar(64),
	RescueCount int,
	Result varchar(16),
	PRIMARY KEY (PCR_ID)
);

-- a gene's peak expression: the stage of its highest DCPM, and that DCPM

-- a gene, its neighbours and the regions between them (configs/Intergenic.xml)
CREATE TABLE IF NOT EXISTS Intergenic (
	Gene varchar(64) NOT NULL,
	GeneStart int,
	GeneEnd int,
	GeneLength int,
	Size int,
	DownStreamGene varchar(64),
	DownStreamWBGene varchar(32),
	UpStreamGene varchar(64),
	UpStreamWBGene varchar(32),
	DownRegion mediumtext,
	UpRegion mediumtext,
	GeneRegion mediumtext,
	PRIMARY KEY (Gene)
);

-- diSPIM series and their pipeline (configs/diSPIM.xml), and the series sent to BHC (configs/BHC.xml)
CREATE TABLE IF NOT EXISTS diSPIM (
	diSPIMID varchar(128) NOT NULL,
	Name varchar(128),
	Gene varchar(64),
	Progenitor varchar(64),
	ImagedDate date,
	Directory varchar(512),
	Lineaging varchar(16),
	LineagingStatus varchar(16),
	Segmenting varchar(16),
	BHC varchar(16),
	PRIMARY KEY (diSPIMID)
);

CREATE TABLE IF NOT EXISTS BHC (
	diSPIMID varchar(128) NOT NULL,
	Directory varchar(512),
	Lineaging varchar(16),
	PRIMARY KEY (diSPIMID)
);

-- expression onsets of imaged embryo series (configs/Onsets.xml; the DAG onsets code writes them)
CREATE TABLE IF NOT EXISTS ImageExpressionChangePoint (
	Series varchar(128) NOT NULL,
	Cell varchar(64) NOT NULL,
	Probability double,
	Mean double,
	PRIMARY KEY (Series, Cell)
);

-- named groups of genes (configs/GeneGroups.xml, "To GeneGroups" of TFs)
CREATE TABLE IF NOT EXISTS GeneGroups (
	Gene varchar(64) NOT NULL,
	GroupName varchar(128),
	PRIMARY KEY (Gene)
);

CREATE TABLE IF NOT EXISTS RestrictionEnzyme (
	Name varchar(32) NOT NULL,
	Sequence varchar(32),
	PRIMARY KEY (Name)
);

CREATE TABLE IF NOT EXISTS ProteinPrimer (
	ProteinPrimerID varchar(100) NOT NULL,
	WBGene varchar(32),
	Design int,
	LowerGenomicRegion text,
	GeneSequence text,
	HigherGenomicRegion text,
	ProductSequence text,
	GeneStart int,
	GeneEnd int,
	LPrimer varchar(64),
	RPrimer varchar(64),
	LPrimerLocation varchar(16),
	RPrimerLocation varchar(16),
	PRIMARY KEY (ProteinPrimerID)
);

CREATE TABLE IF NOT EXISTS dsHybridDesign (
	ConstructID varchar(160) NOT NULL,
	Transcript varchar(64),
	Method varchar(32),
	EditLocation varchar(32),
	Count int,
	PRIMARY KEY (ConstructID)
);

CREATE TABLE IF NOT EXISTS dsHybridInjectionMix (
	InjectionMixID varchar(180) NOT NULL,
	ConstructID varchar(160),
	Count int,
	NgulPCR double,
	GeneAnnealVolume double,
	GenePCR double,
	NgulGFP double,
	GFPAnnealVolume double,
	GFPPCR double,
	AnnealedOligos double,
	pRF4 double,
	Cas9 double,
	tracRNA double,
	cRNA double,
	Water double,
	cRNAMolecularWeight double,
	nMcRNA double,
	Resuspension double,
	PRIMARY KEY (InjectionMixID)
);

CREATE TABLE IF NOT EXISTS dsHybridInjection (
	InjectionID varchar(200) NOT NULL,
	InjectionMixID varchar(180),
	Count int,
	ToRollerScreen date,
	PRIMARY KEY (InjectionID)
);

CREATE TABLE IF NOT EXISTS dsHybridRoller (
	RollerID varchar(220) NOT NULL,
	InjectionID varchar(200),
	Count int,
	ToExpressionScreen date,
	PRIMARY KEY (RollerID)
);

CREATE TABLE IF NOT EXISTS dsHybridExpression (
	ExpressionID varchar(240) NOT NULL,
	RollerID varchar(220),
	Count int,
	HomozygousCount int,
	HomozygousID varchar(250),
	PRIMARY KEY (ExpressionID)
);

CREATE TABLE IF NOT EXISTS cDNA (
	cDNAID varchar(80) NOT NULL,
	RNASampleID varchar(64),
	SampleCount int,
	rRNAdepletionMethod varchar(64),
	PRIMARY KEY (cDNAID)
);

INSERT IGNORE INTO RestrictionEnzyme (Name, Sequence) VALUES ('EcoRI','GAATTC'), ('BamHI','GGATCC'), ('HindIII','AAGCTT'), ('NotI','GCGGCCGC');
-- single-cell pools and wells (singlecell.Demultiplexer), sci sequencing runs (sci.UMI_attach, configs/sciSequencing.xml)
CREATE TABLE IF NOT EXISTS SingleCellPool (
	PoolID varchar(128) NOT NULL,
	TotalReads int,
	FailedReads int,
	PRIMARY KEY (PoolID)
);

CREATE TABLE IF NOT EXISTS SingleCellWell (
	WellID varchar(128) NOT NULL,
	ReadCount int,
	UniqueCount int,
	PRIMARY KEY (WellID)
);

CREATE TABLE IF NOT EXISTS sciSequencing (
	SequencingID varchar(128) NOT NULL,
	SampleID varchar(128),
	Platform varchar(32),
	Count int,
	ArchiveDirectory varchar(512),
	UMIattachDirectory varchar(512),
	UMIattachCompleted datetime,
	PRIMARY KEY (SequencingID)
);

-- expression runs on merged alignments (merged.ExpressionID, RNASeq.ExpressionID)
CREATE TABLE IF NOT EXISTS RNASeqMergedExpression (
	ExpressionID varchar(128) NOT NULL,
	MergedID varchar(128),
	ExpressionBy varchar(64),
	Directory varchar(1024),
	Reference varchar(64),
	LibraryID varchar(128),
	UserName varchar(128),
	DataSet varchar(128),
	Species varchar(64),
	AlignmentIDs text,
	ExpressionSubmitted datetime,
	ExpressionCompleted datetime,
	MD5s text,
	GridErrorFiles text,
	SubmittedDCC text,
	DCCResponse text,
	PRIMARY KEY (ExpressionID)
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

-- RNA-seq sheets (configs/RNASeqSample, FlyRNASample, RNASeqLibrary, MiSeq, HiSeq, FlyMiSeq, FlyHiSeq,
-- RNASeqIndividualAlign, RNASeqMerged, RNASeqMergedExpression, RNASeqWorm/FlyExpression, RNASeqTimeSeries,
-- EncodeFiles) and the Finisher
CREATE TABLE IF NOT EXISTS FlyRNASample (
	RNASampleID varchar(128) NOT NULL,
	StrainID varchar(64),
	Stage varchar(32),
	SampleNumber int,
	KnockDownMethod varchar(64),
	TargetGene varchar(64),
	ExpNo int,
	DataSetNumber int,
	DataSet varchar(128),
	Replicate int,
	ExpAccession varchar(32),
	SubmittedDCC text,
	DCCResponse text,
	PRIMARY KEY (RNASampleID)
);

CREATE TABLE IF NOT EXISTS RNASeqIndividualAlign (
	AlignmentID varchar(255) NOT NULL,
	SequencingID varchar(128),
	LibraryID varchar(128),
	Reference varchar(64),
	Aligner varchar(32),
	DupsRemoved tinyint(1),
	SequenceDirectory varchar(512),
	Directory varchar(512),
	UserName varchar(128),
	DataSet varchar(128),
	Gene varchar(64),
	WBGene varchar(32),
	Stranded varchar(16),
	Species varchar(64),
	AlignSubmitted datetime,
	AlignCompleted datetime,
	GenomicLogFile text,
	XomicLogFile text,
	GenomeMapped int,
	XomeMapped int,
	TotalAlignments int,
	rRNAAlignments int,
	gfpAlignments int,
	cherryAlignments int,
	mitoAlignments int,
	rRNAReads int,
	MD5s text,
	Notes text,
	GridErrorFiles text,
	SubmittedDCC text,
	DCCResponse text,
	PRIMARY KEY (AlignmentID)
);

CREATE TABLE IF NOT EXISTS RNASeqCondition (
	ConditionID varchar(255) NOT NULL,
	User varchar(64),
	`Condition` varchar(128),
	Number int,
	Reference varchar(64),
	Replicates text,
	PRIMARY KEY (ConditionID)
);

CREATE TABLE IF NOT EXISTS RNASeqTimeSeries (
	TimeSeriesID varchar(255) NOT NULL,
	User varchar(64),
	Name varchar(128),
	Number int,
	ExpressionIDs text,
	PRIMARY KEY (TimeSeriesID)
);

CREATE TABLE IF NOT EXISTS RNASeqAnalysis (
	AnalysisID varchar(255) NOT NULL,
	Reference varchar(64),
	Completed datetime,
	PRIMARY KEY (AnalysisID)
);

CREATE TABLE IF NOT EXISTS RNASeqUnification (
	UnificationID varchar(255) NOT NULL,
	UnificationCompleted datetime,
	DeconvolutionCompleted datetime,
	PRIMARY KEY (UnificationID)
);

-- ENCODE files of the lab's RNA-seq experiments (configs/EncodeFiles.xml)
CREATE TABLE IF NOT EXISTS EncodeFiles (
	Accession varchar(32) NOT NULL,
	Experiment varchar(32),
	FileFormat varchar(32),
	OutputType varchar(64),
	Path varchar(512),
	MD5 varchar(32),
	PRIMARY KEY (Accession)
);

