package org.caldanix.chipseq;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A directory searched with all its subdirectories.
 */
public class RecursiveFile {
    File dir;

    public RecursiveFile(String dir) {
        this.dir = new File(dir);
    }

    /**
     * Every file below the directory whose name ends with ext, sorted by path.
     */
    public List<File> findFiles(String ext) {
        List<File> ret = new ArrayList<>();
        find(dir, ext, ret);
        ret.sort(null);
        return ret;
    }

    private void find(File d, String ext, List<File> found) {
        File[] files = d.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) find(file, ext, found);
            else if (file.getName().endsWith(ext)) found.add(file);
        }
    }
}
