package org.caldanix.LMS;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonReader;
import javax.json.JsonValue;

import org.caldanix.spreadsheet.CellBase;

/**
 * A JSON value (javax.json JsonValue); Strings are parsed. An empty cell holds an empty object.
 */
public class JsonCell extends CellBase
{
	public JsonCell()
	{
		super(JsonValue.EMPTY_JSON_OBJECT);
	}
	static JsonValue parse(String s)
	{
		try (JsonReader reader = Json.createReader(new StringReader(s)))
		{
			return reader.readValue();
		}
	}
	/**
	 * Accepts a JsonValue, JSON text, "" or null (both give an empty object).
	 */
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		Object v = obj;
		if (obj == null || obj.toString().trim().equals(""))
		{
			v = JsonValue.EMPTY_JSON_OBJECT;
		}
		else if (!(obj instanceof JsonValue))
		{
			try
			{
				v = parse(obj.toString().trim());
			}
			catch (Exception exc)
			{
				return false;
			}
		}
		return super.setValue(v, notify);
	}
	@Override
	public boolean validate(String newValue)
	{
		if (newValue == null || newValue.trim().equals(""))
		{
			return true;
		}
		try
		{
			parse(newValue.trim());
			return true;
		}
		catch (Exception exc)
		{
			return false;
		}
	}
	/**
	 * the JSON text; "" for an empty object
	 */
	@Override
	public String getValueAsString()
	{
		if (value == null || value.equals(JsonValue.EMPTY_JSON_OBJECT))
		{
			return "";
		}
		return value.toString();
	}
	@Override
	public int compareTo(Object o)
	{
		return getValueAsString().compareTo(((CellBase)o).getValueAsString());
	}
}
