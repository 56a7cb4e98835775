/*
 * Picks the fly fastq files out of the full file set once, at construction, and exposes them as a
 * list.
 */
package org.caldanix.encode.RNASeq;

import java.util.ArrayList;
import java.util.List;

public class FlyFiles {

   List<EncodeFile> files = new ArrayList<>();

   public FlyFiles(AllEncodeFiles allFiles) {
      // Only "fastq" files are scanned, and a file is kept when its species text contains
      // "dmelanogaster"; files with no species are skipped.
      for (EncodeFile file : allFiles.getEncodeFiles("fastq")) {
         String species = file.getSpecies();
         if (species != null) {
            if (file.getSpecies().contains("dmelanogaster")) {
               files.add(file);
            }
         }
      }
   }

   /**
    * Returns the live list, so changes made by a caller are seen by every later caller.
    */
   public List<EncodeFile> getFiles() {
      return files;
   }
}
