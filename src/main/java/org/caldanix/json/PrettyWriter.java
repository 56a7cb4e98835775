/*
 * Pretty-prints JSON text with the javax.json writer and keeps the result for getPrettyJson; null
 * gives an empty string, and text that fails to parse is stored unchanged.
 */
package org.caldanix.json;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;

import javax.json.Json;
import javax.json.JsonReader;
import javax.json.JsonWriter;
import javax.json.stream.JsonGenerator;

/**
 * Indents JSON text for display. Text that is not JSON is kept as it is.
 */
public class PrettyWriter {

	String pretty = "";

	public void write(String json) {
		if (json == null) {
			pretty = "";
			return;
		}
		try (JsonReader reader = Json.createReader(new StringReader(json))) {
			StringWriter out = new StringWriter();
			JsonWriter writer = Json.createWriterFactory(Collections.singletonMap(JsonGenerator.PRETTY_PRINTING, true)).createWriter(out);
			writer.write(reader.readValue());
			writer.close();
			// trim drops any whitespace the pretty printer puts around the value.
			pretty = out.toString().trim();
		} catch (Exception exc) {
			pretty = json;
		}
	}

	public String getPrettyJson() {
		return pretty;
	}
}
