# Stand-in for Bioconductor BitSeq's two R functions that the lab's BitSeq.R calls; each runs
# Debian's bitseq program of the same name (writing outFile, or outFile.rpkm/.thetaMeans).
run <- function(program, args) {
	status <- system2(program, args)
	if (status != 0) stop(program, " failed with status ", status)
	invisible(status)
}

parseAlignment <- function(alignFile, outFile, trSeqFile, trInfoFile = NULL, uniform = TRUE,
		verbose = FALSE, veryVerbose = FALSE) {
	run("parseAlignment", c(alignFile, "-o", outFile, "-s", trSeqFile,
		if (!is.null(trInfoFile)) c("-t", trInfoFile), if (uniform) "--uniform",
		if (verbose) "--verbose", if (veryVerbose) "--veryVerbose"))
}

estimateExpression <- function(probFile, outFile, outputType = "theta", trInfoFile = NULL,
		MCMC_burnIn = 1000, MCMC_samplesN = 1000, MCMC_samplesSave = 500, MCMC_chainsN = 4) {
	run("estimateExpression", c(probFile, "-o", outFile, "-O", outputType,
		if (!is.null(trInfoFile)) c("-t", trInfoFile),
		paste0("--MCMC_burnIn=", MCMC_burnIn), paste0("--MCMC_samplesN=", MCMC_samplesN),
		paste0("--MCMC_samplesSave=", MCMC_samplesSave), paste0("--MCMC_chainsN=", MCMC_chainsN)))
}
