/*
 * Builds a zip download of either all files of a file view or only those under the request's "key"
 * parameter, written by a background thread.
 */
package org.caldanix.encode.download;

import java.io.Serializable;
import java.net.URL;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.primefaces.model.DefaultStreamedContent;
import org.caldanix.encode.ChipSeq.FileView;

public class DownloadSelected extends DownloadBase implements Serializable {

   String key; // "key" request parameter

   public DownloadSelected() {
      HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
      key = req.getParameter("key");
   }

   public void setFileView(FileView view) throws Exception {
      fileView = view;
      Map<String, URL> urls;
      // With no "key" parameter, every URL of the view is zipped; otherwise only the URLs that the
      // view returns for that key are zipped.
      if (key == null) {
         urls = view.getURLs();
      } else {
         urls = view.getURLs(key);
      }

      ZipThread zipThread = new ZipThread(urls);
      new Thread(zipThread).start();  // zip is written in a separate thread while the stream is read
      // The zip is named by the view, so the name matches what getName in the base class reports.
      streamedContent = new DefaultStreamedContent(zipThread.getStream(), "application/zip", view.getZipFileName());

   }
}
