/*
 * On each change event, copies the library accession from the source DCCResponse into the cell and
 * builds the link that getUrl reports.
 */
package org.caldanix.LMS.flyRNA;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DCCResponse;
import org.caldanix.LMS.TextCell;
import org.caldanix.encode.EncodeUrl;
import org.caldanix.spreadsheet.HasUrl;
import org.caldanix.spreadsheet.config.JsonConfig;
import org.caldanix.spreadsheet.config.SpreadSheet;

public class LibraryAccession extends TextCell implements HasUrl {
	
	/**
	 * Null until the first change event has been handled.
	 */
	String url;
	
	public void stateChanged(ChangeEvent ce)
    {
    	DCCResponse response = (DCCResponse) ce.getSource();
    	String acc = response.getAccession("library");
    	setValue(acc);
    	
    	SpreadSheet conf = this.model.getConfig();
		JsonConfig jsonConfig = conf.getJsonConfig("library");
		EncodeUrl encodeUrl = jsonConfig.getUrl();
    	
    	// The library base URL from the sheet's JSON config is followed directly by the accession,
    	// so a missing slash in the config carries through.
    	url = encodeUrl.getUrl() + acc;
    }

	@Override
	public String getUrl() {
		return this.url;
	}
}
