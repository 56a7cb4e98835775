/*
 * Summarises the experiment side of a local RNA-seq sample, looked up through the same
 * "RNASeqSample"/"SampleID" pair that the biosample summary uses, and reports the portal
 * experiment accession from the stored response.
 */
package org.caldanix.encode.RNASeq;

import java.util.Map;
import java.util.TreeMap;

public class LocalExperiment extends Local {

   public LocalExperiment(String aliasDCC) throws Exception {
      super(aliasDCC, "RNASeqSample", "SampleID");
   }

   @Override
   public TreeMap<String, String> getSummary() {
      TreeMap<String, String> ret = new TreeMap<>();
      if (status != null) {
         ret.put("LocalSampleStatus", status);
      } else {
         ret.put("LocalSampleStatus", "");
      }
      // With no response the accession is an empty string; otherwise it is the "experiment"
      // identifier, or null when that key is absent.
      if (resp == null) {
         ret.put("LocalExperimentAccession", "");
      } else {
         ResponseJsonDCC dcc = new ResponseJsonDCC(resp);
         Map<String, String> ids = dcc.getIdentifiersDCC();
         ret.put("LocalExperimentAccession", ids.get("experiment"));
      }
      return ret;
   }
}
