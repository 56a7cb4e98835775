package org.caldanix.encode.objects;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonString;
import javax.json.JsonStructure;
import javax.json.JsonValue;

import org.caldanix.encode.EncodeUrl;

/**
 * One object of the ENCODE portal, held as its JSON.
 */
public abstract class EncodeObject implements Serializable {

	protected JsonObject jsonObj;

	public JsonObject getJsonObject() {
		return jsonObj;
	}

	public void setJsonObject(JsonObject obj) {
		jsonObj = obj;
	}

	/** the portal search that returns every object of this kind */
	public abstract String getSelectionUrl();

	public abstract TreeMap<String, Object> asMap();

	/** replaces linked objects by their JSON, as the kind needs */
	public abstract void expand();

	/**
	 * Returns the JSON with each @id string found under one of the keys replaced by the object it
	 * names, fetched from the portal; the fetched objects are expanded the same way.
	 */
	protected JsonStructure expand(JsonObject obj, List<String> keys) throws Exception {
		JsonObjectBuilder builder = Json.createObjectBuilder();
		for (Map.Entry<String, JsonValue> entry : obj.entrySet()) {
			builder.add(entry.getKey(), expandValue(entry.getValue(), keys.contains(entry.getKey()), keys));
		}
		return builder.build();
	}

	private JsonValue expandValue(JsonValue value, boolean fetch, List<String> keys) throws Exception {
		switch (value.getValueType()) {
		case OBJECT:
			return expand((JsonObject) value, keys);
		case ARRAY:
			JsonArrayBuilder builder = Json.createArrayBuilder();
			for (JsonValue v : (JsonArray) value) {
				builder.add(expandValue(v, fetch, keys));
			}
			return builder.build();
		case STRING:
			String id = ((JsonString) value).getString();
			if (fetch && id.startsWith("/")) {
				EncodeUrl url = new EncodeUrl(String.format("%s%s?format=json", EncodeUrl.PORTAL, id));
				url.getJson();
				return expand(url.getJsonObject(), keys);
			}
			return value;
		default:
			return value;
		}
	}
}
