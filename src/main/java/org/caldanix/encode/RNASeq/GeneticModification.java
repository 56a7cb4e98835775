/*
 * Fetches one genetic modification record from the ENCODE portal by accession when constructed,
 * and turns it into a one-entry summary map.
 */
package org.caldanix.encode.RNASeq;

import java.util.TreeMap;

import javax.json.JsonObject;

import org.caldanix.encode.EncodeUrl;

public class GeneticModification {

   JsonObject jsonObj;

   public GeneticModification(String accession) throws Exception {
      String url = String.format("https://www.encodeproject.org/genetic-modifications/%s/?format=json", accession);
      EncodeUrl encodeUrl = new EncodeUrl(url);
      // The fetch runs in the constructor, so a network or parse failure surfaces as the
      // constructor's exception.
      encodeUrl.getJson();
      jsonObj = encodeUrl.getJsonObject();
   }

   public TreeMap<String, String> getSummary() {
      TreeMap<String, String> ret = new TreeMap<>();
      // A record with no "modified_site_by_target_id" object makes getJsonObject return null, and
      // the chained getJsonString then throws a NullPointerException.
      ret.put("GeneticModificationTarget", jsonObj.getJsonObject("modified_site_by_target_id").getJsonString("name").getString());
      return ret;
   }
}
