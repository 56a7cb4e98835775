/*
 * Serves one file from the local disk as a download; setFilePath must be called before getFile.
 */
package org.caldanix.encode.download;

import java.io.File;
import java.io.FileInputStream;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

public class LocalFileDownload {

   File filePath;

   public void setFilePath(String path) {
      filePath = new File(path);
   }

   public StreamedContent getFile() throws Exception {
      // A new stream is opened on each call, and a missing file throws a FileNotFoundException to
      // the caller.
      FileInputStream stream = new FileInputStream(filePath);
      DefaultStreamedContent ret = new DefaultStreamedContent(stream);
      // Only the last path element is used as the name, so "/data/x/peaks.bed" is offered as
      // "peaks.bed".
      ret.setName(filePath.getName());
      return ret;
   }
}
