/*
 * Summarises a locally tracked RNA-seq sample: the status and response come from the Local base,
 * built from table "RNASeqSample" and column "SampleID", and the portal biosample accession is
 * pulled from that response.
 */
package org.caldanix.encode.RNASeq;

import java.util.Map;
import java.util.TreeMap;

public class LocalBiosample extends Local {

   public LocalBiosample(String sampleAlias) throws Exception {
      super(sampleAlias, "RNASeqSample", "SampleID");
   }

   @Override
   public TreeMap<String, String> getSummary() {
      TreeMap<String, String> ret = new TreeMap<>();
      // A missing status becomes an empty string, so the key is always present.
      if (status != null) {
         ret.put("LocalSampleStatus", status);
      } else {
         ret.put("LocalSampleStatus", "");
      }
      if (resp == null) {
         ret.put("LocalSampleAccession", "");
      } else {
         ResponseJsonDCC dcc = new ResponseJsonDCC(resp);
         Map<String, String> ids = dcc.getIdentifiersDCC();
         // If the identifiers have no "biosample" entry, get returns null and the TreeMap stores
         // that null as the value.
         ret.put("LocalSampleAccession", ids.get("biosample"));
      }
      return ret;
   }
}
