/*
 * Builds an image link for a biosample from its ENCODE JSON, either from an object it is given or
 * from one fetched by accession. Both constructors scan the characterizations for the first
 * immunofluorescence entry.
 */
package org.caldanix.modern;

import java.io.Serializable;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.caldanix.encode.EncodeUrl;

public class Biosample implements Serializable {
	
	/**
	 * Only the accession-based constructor sets this.
	 */
	String accession;
	String jpegURL;
	public Biosample(JsonObject jaccession) {
		JsonArray jarray = jaccession.getJsonArray("characterizations");
		// The loop stops at the first immunofluorescence entry; if there is none, jpegURL stays
		// null.
		for (int i=0; i<jarray.size(); i++) {
			JsonObject charObj = jarray.getJsonObject(i);
			String charType = charObj.getString("characterization_method");
			if (charType.equals("immunofluorescence")) {
				String link = charObj.getString("@id");
				JsonObject attachObj = charObj.getJsonObject("attachment");
				String jpeg = attachObj.getString("href");
				// The URL is the site root, then the characterization's @id, then the attachment
				// href, joined with no separator added.
				jpegURL = String.format("https://www.encodeproject.org%s%s",link,jpeg);
				break;
			}
		}	
	}
	public Biosample(String acc) throws Exception {
		accession = acc;
		EncodeUrl url = new EncodeUrl(String.format("https://www.encodeproject.org/biosamples/%s/?format=json",acc));
		// getJson is called before getJsonObject is read.
		url.getJson();
		JsonObject jaccession = url.getJsonObject();
		JsonArray jarray = jaccession.getJsonArray("characterizations");
		for (int i=0; i<jarray.size(); i++) {
			JsonObject charObj = jarray.getJsonObject(i);
			String charType = charObj.getString("characterization_method");
			if (charType.equals("immunofluorescence")) {
				String link = charObj.getString("@id");
				JsonObject attachObj = charObj.getJsonObject("attachment");
				String jpeg = attachObj.getString("href");
				jpegURL = String.format("https://www.encodeproject.org%s%s",link,jpeg);
				break;
			}
		}
	}
	/**
	 * Null when no immunofluorescence characterization was found.
	 */
	public String getJpegUrl() {
		return jpegURL;
	}
}
