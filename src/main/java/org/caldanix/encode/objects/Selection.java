package org.caldanix.encode.objects;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonWriter;
import javax.json.stream.JsonParsingException;

import org.caldanix.encode.EncodeUrl;

/**
 * The objects of one kind (the class given), either fetched from the portal's search for that
 * kind and expanded, or read from a directory holding one JSON file per accession.
 */
public class Selection implements Serializable {

	Class cls;
	String directory;
	List<EncodeObject> objects = new ArrayList<>();
	TreeMap<String, EncodeObject> byAccession = new TreeMap<>();

	/** fetches the objects from the portal */
	public Selection(Class c) throws Exception {
		this.cls = c;
		EncodeObject proto = (EncodeObject) c.getDeclaredConstructor().newInstance();
		EncodeUrl url = new EncodeUrl(proto.getSelectionUrl());
		url.getJson();
		JsonArray graph = url.getJsonObject().getJsonArray("@graph");
		for (int i = 0; i < graph.size(); i++) {
			EncodeObject obj = add(graph.getJsonObject(i));
			obj.expand();
		}
	}

	/** reads the objects from the directory; a missing directory is fetched and saved first */
	public Selection(File dir, Class c) throws Exception {
		this.cls = c;
		if (!dir.exists()) {
			new Selection(c).saveToDirectory(dir);
		}
		load(dir.getPath());
	}

	public void setDirectory(String dir) {
		load(dir);
	}

	private void load(String dir) {
		this.directory = dir;
		objects.clear();
		byAccession.clear();
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (!file.isFile()) {
				continue;
			}
			try (Reader in = new FileReader(file); JsonReader reader = Json.createReader(in)) {
				add(reader.readObject());
			} catch (JsonParsingException | IllegalStateException exc) {
				// not an object's file (a report written beside them)
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		}
	}

	private EncodeObject add(JsonObject json) throws Exception {
		EncodeObject obj = (EncodeObject) cls.getDeclaredConstructor().newInstance();
		obj.setJsonObject(json);
		objects.add(obj);
		byAccession.put(json.getString("accession", ""), obj);
		return obj;
	}

	public String getDirectory() {
		return directory;
	}

	public int getObjectCount() {
		return objects.size();
	}

	public EncodeObject getEncodeObject(int i) {
		return objects.get(i);
	}

	public EncodeObject getEncodeObject(String accession) {
		return byAccession.get(accession);
	}

	/** writes each object's JSON to dir/accession */
	public void saveToDirectory(File dir) throws Exception {
		dir.mkdirs();
		for (EncodeObject obj : objects) {
			JsonObject json = obj.getJsonObject();
			try (Writer out = new FileWriter(new File(dir, json.getString("accession")));
					JsonWriter writer = Json.createWriter(out)) {
				writer.writeObject(json);
			}
		}
		this.directory = dir.getPath();
	}
}
