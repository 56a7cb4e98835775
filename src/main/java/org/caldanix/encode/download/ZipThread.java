package org.caldanix.encode.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip of the URLs' contents, one entry named by each key, into a pipe whose other end
 * getStream gives; run it in its own thread while the stream is read.
 */
public class ZipThread implements Runnable {

   Map<String, URL> urls;
   PipedInputStream stream;
   PipedOutputStream pipe;

   public ZipThread(Map<String, URL> urls) throws IOException {
      this.urls = urls;
      stream = new PipedInputStream(1 << 16);
      pipe = new PipedOutputStream(stream);
   }

   public InputStream getStream() {
      return stream;
   }

   @Override
   public void run() {
      try (ZipOutputStream zip = new ZipOutputStream(pipe)) {
         for (Map.Entry<String, URL> entry : urls.entrySet()) {
            try (InputStream in = entry.getValue().openStream()) {
               zip.putNextEntry(new ZipEntry(entry.getKey()));
               in.transferTo(zip);
               zip.closeEntry();
            } catch (IOException exc) {
               pipe.close();
               throw exc;
            }
         }
      } catch (IOException exc) {
         // the reader closed the stream, or a file could not be read: the zip ends there
         System.out.printf("Zip stopped: %s\n", exc);
      }
   }
}
