/*
 * Turns an object's audit JSON into three counters, errors, warnings and not-compliant entries,
 * keyed with the owning object's name as a prefix so that several objects' audits can share one
 * map.
 */
package org.caldanix.encode.objects;

import java.util.TreeMap;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

public class Audit extends EncodeObject {

   String parent;

   public Audit() {
   }

   public Audit(JsonObject o, String parent) {
      this();
      jsonObj = o;
      this.parent = parent;
   }

   @Override
   public String getSelectionUrl() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public TreeMap<String, Object> asMap() {
      // Each of the three keys is always added: a missing audit category becomes an empty array,
      // which shows as "0". With parent "Experiment" and two ERROR entries, "ExperimentErrors"
      // shows "2".
      TreeMap<String, Object> map = new TreeMap<>();
      JsonArray array = jsonObj.getJsonArray("ERROR");
      if (array != null) {
         map.put(parent + "Errors", new AuditInfo(array));
      } else {
         map.put(parent + "Errors", new AuditInfo(Json.createArrayBuilder().build()));
      }
      array = jsonObj.getJsonArray("WARNING");
      if (array != null) {
         map.put(parent + "Warnings", new AuditInfo(array));
      } else {
         map.put(parent + "Warnings", new AuditInfo(Json.createArrayBuilder().build()));
      }

      array = jsonObj.getJsonArray("NOT_COMPLIANT");
      if (array != null) {
         map.put(parent + "NotCompliant", new AuditInfo(array));
      } else {
         map.put(parent + "NotCompliant", new AuditInfo(Json.createArrayBuilder().build()));
      }
      return map;
   }

   @Override
   public void expand() {
   }

}
