# Stand-in for the lab's sci-RNA-seq script
# /net/labshare/vol9/SingleCell/scripts/sciRNASeq_count_cele_htseq.py (not served by any registry).
# Usage: sciRNASeq_count_cele_htseq.py GENES.gff3 SAMDIR CELLS CORES
# Counts each cell's reads (SAMDIR/CELL.sam, cells listed one a line in CELLS) on the genes of the
# GFF3, unstranded: a read whose aligned blocks overlap the exons of exactly one gene counts for it,
# of none is "no_feature", of several "ambiguous". Writes, in SAMDIR, CELL.count
# ("geneIndex,cellIndex,count" for each gene with reads) and CELL.report
# ("cellIndex,assigned,no_feature,ambiguous"), plus gene_name_annotate.txt ("geneID,name,index")
# and cell_annotate.txt ("cell,index"); indexes start at 1 in file order. CORES is taken and unused.
import os, re, sys

def attrs(field):
	return dict(kv.split("=", 1) for kv in field.strip().split(";") if "=" in kv)

def main(gff, samDir, cellFile, cores):
	parent, names, genes, exons = {}, {}, [], []
	for line in open(gff):
		if line.startswith("#") or not line.strip():
			continue
		t = line.rstrip("\n").split("\t")
		a = attrs(t[8])
		if "ID" in a and "Parent" in a:
			parent[a["ID"]] = a["Parent"].split(",")[0]
		if t[2] == "gene":
			genes.append(a["ID"])
			names[a["ID"]] = a.get("Name", a["ID"])
		elif t[2] == "exon":
			exons.append((t[0], int(t[3]), int(t[4]), a.get("Parent", "").split(",")[0]))
	index = {g: i + 1 for i, g in enumerate(genes)}
	byChrom = {}
	for chrom, start, end, p in exons:
		while p in parent and p not in index:
			p = parent[p]
		if p in index:
			byChrom.setdefault(chrom, []).append((start, end, p))
	cells = [l.strip() for l in open(cellFile) if l.strip()]
	for c, cell in enumerate(cells, 1):
		counts, report = {}, [0, 0, 0]
		for line in open(os.path.join(samDir, cell + ".sam")):
			if line.startswith("@"):
				continue
			t = line.split("\t")
			if int(t[1]) & 4:
				continue
			pos, hit = int(t[3]), set()
			for n, op in re.findall(r"(\d+)([MIDNSHP=X])", t[5]):
				n = int(n)
				if op in "M=X":
					hit.update(g for s, e, g in byChrom.get(t[2], []) if s <= pos + n - 1 and e >= pos)
				if op in "MDN=X":
					pos += n
			if len(hit) == 1:
				g = hit.pop()
				counts[g] = counts.get(g, 0) + 1
				report[0] += 1
			else:
				report[1 if not hit else 2] += 1
		with open(os.path.join(samDir, cell + ".count"), "w") as o:
			o.writelines("%d,%d,%d\n" % (index[g], c, counts[g]) for g in genes if g in counts)
		with open(os.path.join(samDir, cell + ".report"), "w") as o:
			o.write("%d,%d,%d,%d\n" % (c, report[0], report[1], report[2]))
	with open(os.path.join(samDir, "gene_name_annotate.txt"), "w") as o:
		o.writelines("%s,%s,%d\n" % (g, names[g], index[g]) for g in genes)
	with open(os.path.join(samDir, "cell_annotate.txt"), "w") as o:
		o.writelines("%s,%d\n" % (cell, c) for c, cell in enumerate(cells, 1))

main(sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4])
