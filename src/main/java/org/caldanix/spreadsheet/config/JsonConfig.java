package org.caldanix.spreadsheet.config;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import org.jdom2.Element;
import org.caldanix.encode.EncodeUrl;

/**
 * One DCC (ENCODE portal) object made from a row:
 * &lt;Json schema server url&gt;&lt;Criteria column value/&gt;&lt;Field name column value format type/&gt;&lt;/Json&gt;.
 * The portal address follows the encode.url setting (EncodeUrl.rebase); the system properties
 * encode.key and encode.secret, when set, give the submitter's credentials.
 */
public class JsonConfig {

	public JsonConfig(SpreadSheet sheet, Element ele) {
		schemaName = ele.getAttributeValue("schema");
		server = ele.getAttributeValue("server");
		if (server == null) {
			server = EncodeUrl.PORTAL;
		}
		url = ele.getAttributeValue("url");
		if (url == null) {
			url = server + "/";
		}
		for (Element c : ele.getChildren("Criteria")) {
			criteria.put(c.getAttributeValue("column"), c.getAttributeValue("value"));
		}
		fields.addAll(ele.getChildren("Field"));
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getServer() {
		return server;
	}

	/** the page address of the schema's objects; an accession appended gives an object's page */
	public EncodeUrl getUrl() {
		return new EncodeUrl(url);
	}

	/** header to value that a row must have for this object to be sent */
	public TreeMap<String,String> getCriteria() {
		return criteria;
	}

	public Set<String> getColumnHeaders() {
		Set<String> ret = new TreeSet<String>();
		for (Element f : fields) {
			if (f.getAttributeValue("column") != null) {
				ret.add(f.getAttributeValue("column"));
			}
		}
		return ret;
	}

	/** the object of the row's values (header to value); fields without a value are left out */
	public JsonObject buildJson(TreeMap<String,String> data) {
		JsonObjectBuilder builder = Json.createObjectBuilder();
		for (Element f : fields) {
			String v = f.getAttributeValue("value");
			String column = f.getAttributeValue("column");
			if (column != null) {
				v = data.get(column);
			}
			if (v == null) {
				continue;
			}
			String format = f.getAttributeValue("format");
			String type = f.getAttributeValue("type");
			String name = f.getAttributeValue("name");
			if ("array".equals(type)) {
				JsonArrayBuilder array = Json.createArrayBuilder();
				for (String s : v.split(",")) {
					array.add(format == null ? s.trim() : String.format(format, s.trim()));
				}
				builder.add(name, array);
				continue;
			}
			if (format != null) {
				v = String.format(format, v);
			}
			if ("integer".equals(type)) {
				builder.add(name, Long.parseLong(v));
			} else if ("number".equals(type)) {
				builder.add(name, Double.parseDouble(v));
			} else if ("boolean".equals(type)) {
				builder.add(name, v.equals("1") || Boolean.parseBoolean(v));
			} else {
				builder.add(name, v);
			}
		}
		return builder.build();
	}

	/** PATCHes the object with the given accession or alias; null on error (see getResponse) */
	public String patchJson(TreeMap<String,String> data, String id) throws Exception {
		return send("PATCH", String.format("%s/%s/", server, id), buildJson(data));
	}

	/** POSTs a new object; null on error (see getResponse) */
	public String postJson(TreeMap<String,String> data) throws Exception {
		return send("POST", String.format("%s/%s/", server, schemaName), buildJson(data));
	}

	String send(String method, String address, JsonObject json) throws Exception {
		HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(EncodeUrl.rebase(address)))
				.header("Content-Type", "application/json").header("Accept", "application/json")
				.method(method, HttpRequest.BodyPublishers.ofString(json.toString()));
		String key = System.getProperty("encode.key");
		if (key != null) {
			String auth = key + ":" + System.getProperty("encode.secret", "");
			req.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes()));
		}
		HttpResponse<String> resp = HttpClient.newHttpClient().send(req.build(), HttpResponse.BodyHandlers.ofString());
		response = resp.body();
		error = resp.statusCode() >= 400;
		return error ? null : response;
	}

	public boolean isError() {
		return error;
	}

	/** the body of the last answer */
	public String getResponse() {
		return response;
	}

	String schemaName;
	String server;
	String url;
	TreeMap<String,String> criteria = new TreeMap<String,String>();
	List<Element> fields = new ArrayList<Element>();
	String response;
	boolean error;
}
