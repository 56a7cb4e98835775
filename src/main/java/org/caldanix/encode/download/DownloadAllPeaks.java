/*
 * Builds a zip download of every peak file of a file view, written by a background thread.
 */
package org.caldanix.encode.download;

import java.io.Serializable;
import java.net.URL;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.primefaces.model.DefaultStreamedContent;
import org.caldanix.encode.ChipSeq.FileView;

public class DownloadAllPeaks extends DownloadBase implements Serializable {

   String assembly;

   public DownloadAllPeaks() {
      HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
      // The constructor needs an active JSF request, and it throws if FacesContext has no current
      // instance.
      assembly = req.getParameter("assembly");
   }

   public void setFileView(FileView view) throws Exception {
      fileView = view;
      Map<String, URL> urls = view.getAllPeaksURLs();
      ZipThread zipThread = new ZipThread(urls);
      // The thread is started before the stream is wrapped, so the zip can be produced while the
      // response reads it.
      new Thread(zipThread).start();
      // The download name is built from the species, so species "Worm" gives "AllWormPeaks.zip";
      // getName in the base class still returns the view's own zip name.
      streamedContent = new DefaultStreamedContent(zipThread.getStream(), "application/zip", String.format("All%sPeaks.zip", view.getSpecies()));
   }
}
