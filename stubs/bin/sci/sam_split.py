# Stand-in for the lab's sci-RNA-seq script /net/labshare/vol9/SingleCell/scripts/sam_split.py
# (not served by any registry). Usage: sam_split.py IN.sam BARCODES OUTDIR CUTOFF
# Splits the reads of sample IN (its file name less .sam) into one SAM per cell, a cell being the
# barcode in the read name "BARCODE,UMI,name"; BARCODES lists the RT barcodes, the first field of
# each line. Cells with at least CUTOFF reads get OUTDIR/SAMPLE.BARCODE.sam and are listed in
# OUTDIR/SAMPLE.sample_list.txt; OUTDIR/SAMPLE.read_distribution.txt holds "barcode<TAB>reads" of
# every barcode and OUTDIR/SAMPLE.read_distribution.png its knee plot (reads per cell, descending).
import os, struct, sys, zlib

def png(path, counts):
	counts = sorted(counts, reverse=True) or [0]
	w, h, top = max(len(counts), 1), 100, max(max(counts), 1)
	rows = b""
	for y in range(h):
		rows += b"\0" + bytes(0 if counts[x] * h >= (h - y) * top and counts[x] > 0 else 255 for x in range(w))
	def chunk(kind, data):
		return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
	with open(path, "wb") as f:
		f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 0, 0, 0, 0))
			+ chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))

def main(sam, barcodeFile, outDir, cutoff):
	sample = os.path.basename(sam)[:-len(".sam")] if sam.endswith(".sam") else os.path.basename(sam)
	barcodes = [l.split()[0] for l in open(barcodeFile) if l.strip()]
	header, reads = [], {b: [] for b in barcodes}
	for line in open(sam):
		if line.startswith("@"):
			header.append(line)
		else:
			b = line.split("\t")[0].split(",")[0]
			if b in reads:
				reads[b].append(line)
	cells = [b for b in barcodes if len(reads[b]) >= cutoff]
	for b in cells:
		with open(os.path.join(outDir, "%s.%s.sam" % (sample, b)), "w") as o:
			o.writelines(header + reads[b])
	with open(os.path.join(outDir, sample + ".sample_list.txt"), "w") as o:
		o.writelines("%s.%s\n" % (sample, b) for b in cells)
	with open(os.path.join(outDir, sample + ".read_distribution.txt"), "w") as o:
		o.writelines("%s\t%d\n" % (b, len(reads[b])) for b in barcodes)
	png(os.path.join(outDir, sample + ".read_distribution.png"), [len(reads[b]) for b in barcodes])

main(sys.argv[1], sys.argv[2], sys.argv[3], int(sys.argv[4]))
