# Stand-in for the lab's HTSeq checkout script /net/waterston/vol9/htseq/HTSeq/scripts/count.py,
# which jobs start with whatever `python` is on PATH: runs Debian's python3-htseq count script
# (htseq-count) with the same arguments under the system python that has the package.
import os, sys

os.execv("/usr/bin/python3", ["/usr/bin/python3", "-m", "HTSeq.scripts.count"] + sys.argv[1:])
