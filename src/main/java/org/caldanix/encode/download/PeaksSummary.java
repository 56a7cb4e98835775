package org.caldanix.encode.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * prints the number of peaks (lines) in each peak file of a directory,
 * with fields taken from the file name, and the total number of peaks
 */
public class PeaksSummary {

   public PeaksSummary(File directory) throws Exception {
      File[] files = directory.listFiles();
      int total = 0;
      // listFiles gives null for a path that is not a readable directory, and the loop then fails.
      for (File file : files) {
         BufferedReader reader = new BufferedReader(new FileReader(file));
         int count = 0;
         String line = reader.readLine();
         while (line != null) {
            // Every line counts as a peak, blank or header lines included.
            ++count;
            ++total;
            line = reader.readLine();
         }
         reader.close();
         // Drops a fixed 12-character prefix and prints underscore fields 0, 1 and 3, e.g.
         // "a_b_c_d.bed" prints a, b, d.bed; shorter names throw.
         String name = file.getName().substring(12);
         String[] tokens = name.split("_");
         System.out.printf("%s\t%s\t%s\t%d\n", tokens[0], tokens[1], tokens[3], count);
      }
      System.out.printf("Total peaks=%d\n", total);
   }
   public static void main(String[] args) throws Exception {
      new PeaksSummary(new File("/net/storage/vol2/home/user/Downloads/Worm/ce11"));
   }
}
