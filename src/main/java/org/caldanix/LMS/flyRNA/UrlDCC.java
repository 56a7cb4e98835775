/*
 * Fills a text cell with a full experiment link, made from the experiment base URL in the sheet's
 * JSON config and the accession in the DCCResponse that fired the event.
 */
package org.caldanix.LMS.flyRNA;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DCCResponse;
import org.caldanix.LMS.TextCell;
import org.caldanix.encode.EncodeUrl;
import org.caldanix.spreadsheet.config.JsonConfig;
import org.caldanix.spreadsheet.config.SpreadSheet;

public class UrlDCC extends TextCell {

	
    public void stateChanged(ChangeEvent ce)
    {
    	SpreadSheet conf = this.model.getConfig();
    	JsonConfig jsonConfig = conf.getJsonConfig("experiment");
    	EncodeUrl encodeUrl = jsonConfig.getUrl();
    	
    	String url = encodeUrl.getUrl();
    	DCCResponse response = (DCCResponse) ce.getSource();
    	String acc = response.getAccession("experiment");
    	
    	// No separator is inserted between the base URL and the accession.
    	this.setValue(url + acc);
    }
}
