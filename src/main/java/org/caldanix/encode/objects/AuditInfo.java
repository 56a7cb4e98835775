/*
 * Wraps one audit category's array so that a table displays only how many entries it has.
 */
package org.caldanix.encode.objects;

import javax.json.JsonArray;

public class AuditInfo {
   JsonArray json;

   public AuditInfo(JsonArray j) {
      json = j;
   }

   @Override
   public String toString() {
      // For example, an array of three audit entries prints as "3".
      return Integer.toString(json.size());
   }
}
