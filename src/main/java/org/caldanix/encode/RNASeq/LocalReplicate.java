/*
 * Summarises a replicate from the same "RNASeqLibrary"/"LibraryID" lookup that the library uses,
 * reporting the status and the replicate UUID taken from the stored response.
 */
package org.caldanix.encode.RNASeq;

import java.util.Map;
import java.util.TreeMap;

public class LocalReplicate extends Local {

   public LocalReplicate(String aliasDCC) throws Exception {
      super(aliasDCC, "RNASeqLibrary", "LibraryID");
   }

   @Override
   public TreeMap<String, String> getSummary() {
      TreeMap<String, String> ret = new TreeMap<>();
      if (status != null) {
         // The status goes under "LocalLibraryStatus", the same key that the library summary uses.
         ret.put("LocalLibraryStatus", status);
      } else {
         ret.put("LocalLibraryStatus", "");
      }
      if (resp == null) {
         ret.put("LocalReplicateUUID", "");
      } else {
         ResponseJsonDCC dcc = new ResponseJsonDCC(resp);
         Map<String, String> ids = dcc.getIdentifiersDCC();
         // This is null when the identifiers hold no "replicate" entry.
         ret.put("LocalReplicateUUID", ids.get("replicate"));
      }
      return ret;
   }

}
