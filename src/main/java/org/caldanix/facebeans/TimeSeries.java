/*
 * Holds a series name, a display label and a PrimeFaces streamed image for one chart entry.
 * getContent reads the content type from the image, so it throws NullPointerException when the
 * image is null.
 */
package org.caldanix.facebeans;

import org.primefaces.model.StreamedContent;

public class TimeSeries {
    
    String series;
    String label;
    StreamedContent image;
    
    public TimeSeries(String series,String label,StreamedContent image) {
        this.image = image;
        this.label=label;
        this.series = series;
        
    }
    public StreamedContent getImage() throws Exception{
        return image;
    }

    public String getLabel() {
        return label;
    }
        public String getContent() {
        return image.getContentType();
    }
        public String getSeries() {
        return series;
    }
    
            
}
