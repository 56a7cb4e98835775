package org.caldanix.encode.download;

import org.primefaces.model.StreamedContent;
import org.caldanix.encode.ChipSeq.FileView;

/**
 * Holds the file view and the streamed zip that a subclass's setFileView fills in, and serves them
 * to the page.
 */
public class DownloadBase {

   FileView fileView;
   StreamedContent streamedContent;

   /**
    * This throws a NullPointerException if it is called before a file view has been set.
    */
   public String getName() {
      return fileView.getZipFileName();
   }

   /**
    * This is null until setFileView has run.
    */
   public StreamedContent getFile() {
      return streamedContent;
   }


}
