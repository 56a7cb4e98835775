# Stand-in for the lab's sci-RNA-seq script /net/labshare/vol9/SingleCell/scripts/rm_dup_barcode_UMI.py
# (not served by any registry). Usage: rm_dup_barcode_UMI.py IN.sam OUT.sam MISMATCH
# Read names carry "BARCODE,UMI,name" (sci.UMI_attach). A mapped read is a PCR duplicate of a kept
# read with the same barcode, reference, strand and start whose UMI differs in at most MISMATCH
# positions; header lines, unmapped reads and the first read of each group are written.
import sys

def main(inp, out, mismatch):
	kept = {}
	total = dups = 0
	with open(inp) as f, open(out, "w") as o:
		for line in f:
			if line.startswith("@"):
				o.write(line)
				continue
			t = line.split("\t")
			flag = int(t[1])
			if flag & 4:
				o.write(line)
				continue
			total += 1
			barcode, umi = t[0].split(",")[:2]
			key = (barcode, t[2], t[3], flag & 16)
			umis = kept.setdefault(key, [])
			if any(len(u) == len(umi) and sum(a != b for a, b in zip(u, umi)) <= mismatch for u in umis):
				dups += 1
				continue
			umis.append(umi)
			o.write(line)
	sys.stderr.write("%s: %d mapped reads, %d duplicates removed\n" % (inp, total, dups))

main(sys.argv[1], sys.argv[2], int(sys.argv[3]))
