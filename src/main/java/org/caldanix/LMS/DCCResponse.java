package org.caldanix.LMS;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;

/**
 * The answers of the DCC (ENCODE portal) to a row's submissions, one JSON answer a line. Each
 * answer holds the submitted object in "@graph"; its "@type" names the schema.
 */
public class DCCResponse extends TextCell
{
	/**
	 * the objects of all answers, in order
	 */
	public List<JsonObject> getObjects()
	{
		List<JsonObject> ret = new ArrayList<JsonObject>();
		for (String line : getValueAsString().split("\n"))
		{
			if (line.trim().equals(""))
			{
				continue;
			}
			try (JsonReader reader = Json.createReader(new StringReader(line)))
			{
				JsonObject resp = reader.readObject();
				JsonArray graph = resp.getJsonArray("@graph");
				if (graph == null)
				{
					continue;
				}
				for (JsonValue v : graph)
				{
					ret.add((JsonObject)v);
				}
			}
			catch (Exception exc)
			{
				// a line that is not a DCC answer carries no object
			}
		}
		return ret;
	}
	/**
	 * the type of an object, lower case ("experiment", "library", "file", ...)
	 */
	public static String getSchema(JsonObject obj)
	{
		JsonArray types = obj.getJsonArray("@type");
		if (types == null || types.isEmpty())
		{
			return "";
		}
		return types.getString(0).toLowerCase();
	}
	/**
	 * the accession (else the uuid) of the last object of the schema, or ""
	 */
	public String getAccession(String schema)
	{
		String ret = "";
		for (JsonObject obj : getObjects())
		{
			if (getSchema(obj).equalsIgnoreCase(schema))
			{
				ret = obj.getString("accession", obj.getString("uuid", ""));
			}
		}
		return ret;
	}
	/**
	 * paired_end ("1", "2", or "" for single end) to accession, of the fastq files
	 */
	public Map<String,String> getFileAccessions()
	{
		Map<String,String> ret = new TreeMap<String,String>();
		for (JsonObject obj : getObjects())
		{
			if (getSchema(obj).equals("file") && obj.getString("file_format", "").equalsIgnoreCase("fastq"))
			{
				ret.put(obj.getString("paired_end", ""), obj.getString("accession", obj.getString("uuid", "")));
			}
		}
		return ret;
	}
}
