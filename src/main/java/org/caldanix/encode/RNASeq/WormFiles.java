/*
 * Picks the worm fastq files out of the full file set once, at construction, and exposes them as a
 * list.
 */
package org.caldanix.encode.RNASeq;

import java.util.ArrayList;
import java.util.List;

public class WormFiles {

   List<EncodeFile> files = new ArrayList<>();

   public WormFiles(AllEncodeFiles allFiles) {
      for (EncodeFile file : allFiles.getEncodeFiles("fastq")) {
         String species = file.getSpecies();
         if (species != null) {
            // A file is kept when its species text contains "celegans"; files with a null species
            // are skipped.
            if (file.getSpecies().contains("celegans")) {
               files.add(file);
            }
         }
      }
   }

   public List<EncodeFile> getFiles() {
      return files;
   }
}
