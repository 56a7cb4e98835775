/*
 * Flattens a genetic modification's JSON into four display columns; with no JSON, all four are
 * empty strings.
 */
package org.caldanix.encode.objects;

import java.util.TreeMap;

import javax.json.JsonObject;

public class Modification extends EncodeObject {

   public Modification() {
   }

   /**
    * This is the only constructor that sets the JSON, so asMap gives real values only for objects
    * built with it.
    */
   public Modification(JsonObject o) {
      this();
      jsonObj = o;
   }

   public Modification(String id) {
   }

   @Override
   public String getSelectionUrl() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public TreeMap<String, Object> asMap() {
      TreeMap<String, Object> map = new TreeMap<>();
      if (jsonObj == null) {
         map.put("ModificationCategory", "");
         map.put("ModificationPurpose", "");
         map.put("ModificationAccession", "");
         map.put("ModificationTarget", "");
      } else {
         // getString throws when a key is absent or is not a string, so a record missing
         // "category", "purpose" or "accession" fails the whole map.
         map.put("ModificationCategory", jsonObj.getString("category"));
         map.put("ModificationPurpose", jsonObj.getString("purpose"));
         map.put("ModificationAccession", jsonObj.getString("accession"));
         // The target comes from the nested "modified_site_by_target_id" object; if that object is
         // missing, the chained getString throws a NullPointerException.
         map.put("ModificationTarget", jsonObj.getJsonObject("modified_site_by_target_id").getString("name"));
      }
      return map;
   }

   @Override
   public void expand() {
   }
}
