package org.caldanix.encode;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

/**
 * A JSON document of the ENCODE portal. The portal's address in the code is replaced by the
 * system property encode.url when that is set.
 */
public class EncodeUrl {

	public static final String PORTAL = "https://www.encodeproject.org";

	String url;
	JsonObject jsonObject;

	public EncodeUrl(String url) {
		this.url = rebase(url);
	}

	/** the url with the portal's address replaced by the encode.url setting */
	public static String rebase(String url) {
		String base = System.getProperty("encode.url");
		if (base != null && url.startsWith(PORTAL)) {
			return base + url.substring(PORTAL.length());
		}
		return url;
	}

	public void getJson() throws Exception {
		URLConnection con = new URL(url).openConnection();
		con.setRequestProperty("Accept", "application/json");
		try (InputStream in = con.getInputStream(); JsonReader reader = Json.createReader(in)) {
			jsonObject = reader.readObject();
		}
	}

	public JsonObject getJsonObject() {
		return jsonObject;
	}

	public String getUrl() {
		return url;
	}
}
