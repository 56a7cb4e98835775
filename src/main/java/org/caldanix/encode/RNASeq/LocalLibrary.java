/*
 * Summarises a locally tracked RNA-seq library, looked up in "RNASeqLibrary" by "LibraryID",
 * giving its status and the portal library accession.
 */
package org.caldanix.encode.RNASeq;

import java.util.Map;
import java.util.TreeMap;

public class LocalLibrary extends Local {

   public LocalLibrary(String aliasDCC) throws Exception {
      super(aliasDCC, "RNASeqLibrary", "LibraryID");
   }

   @Override
   public TreeMap<String, String> getSummary() {
      TreeMap<String, String> ret = new TreeMap<>();
      if (status != null) {
         ret.put("LocalLibraryStatus", status);
      } else {
         ret.put("LocalLibraryStatus", "");
      }
      // A null response gives an empty accession; a response without a "library" identifier stores
      // null under the key.
      if (resp == null) {
         ret.put("LocalLibraryAccession", "");
      } else {
         ResponseJsonDCC dcc = new ResponseJsonDCC(resp);
         Map<String, String> ids = dcc.getIdentifiersDCC();
         ret.put("LocalLibraryAccession", ids.get("library"));
      }
      return ret;
   }

}
