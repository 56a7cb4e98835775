/*
 * Names the development-series data sets that can be selected, found by a portal search for every
 * such series under one award project, in JSON.
 */
package org.caldanix.encode.objects;

import java.util.TreeMap;

public class OrganismDevelopmentSeries extends EncodeObject {

   @Override
   public String getSelectionUrl() {
      return "https://www.encodeproject.org/search/?type=OrganismDevelopmentSeries&award.project=modERN&limit=all&format=json";
   }

   @Override
   public TreeMap<String, Object> asMap() {
      // Calling asMap always throws, so these objects can be listed but not flattened into
      // columns.
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public String toString() {
      return "DataSet";
   }

   @Override
   public void expand() {
   }
}
