/*
 * Uploads the local files named by the file objects in a row's DCC answers to the storage the DCC
 * assigns them. For each object of schema file, upload asks the server for temporary credentials
 * and then runs the aws command line tool with them. The alignment and expression entry points
 * upload every file object alike.
 */
package org.caldanix.LMS.RNASeq;

import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.caldanix.LMS.DCCResponse;
import org.caldanix.encode.EncodeUrl;

/**
 * The DCC answers of a row (see DCCResponse), able to upload the row's files to the DCC's S3
 * storage: for each file object it asks the DCC for upload credentials (POST &lt;file&gt;/@@upload)
 * and copies the submitted file there with the aws command line tool.
 */
public class AWS extends DCCResponse
{
	public void submit(String server) throws Exception
	{
		for (JsonObject obj : getObjects())
		{
			if (getSchema(obj).equals("file"))
			{
				upload(server, obj);
			}
		}
	}
	public void submitAlignment(String server) throws Exception
	{
		submit(server);
	}
	public void submitExpression(String server) throws Exception
	{
		submit(server);
	}
	void upload(String server, JsonObject file) throws Exception
	{
		String id = file.getString("accession", file.getString("uuid", ""));
		// The request goes to the server base, rebased by EncodeUrl, plus the object's accession
		// or uuid and /@@upload, with an empty JSON body.
		HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(EncodeUrl.rebase(String.format("%s/%s/@@upload", server, id))))
				.header("Content-Type", "application/json").header("Accept", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString("{}"));
		String key = System.getProperty("encode.key");
		// Basic authentication is sent only when the encode.key system property is set; a missing
		// encode.secret counts as empty.
		if (key != null)
		{
			String auth = key + ":" + System.getProperty("encode.secret", "");
			req.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes()));
		}
		HttpResponse<String> resp = HttpClient.newHttpClient().send(req.build(), HttpResponse.BodyHandlers.ofString());
		if (resp.statusCode() >= 400)
		{
			throw new Exception(String.format("No upload credentials for %s: %s", id, resp.body()));
		}
		JsonObject creds;
		try (JsonReader reader = Json.createReader(new StringReader(resp.body())))
		{
			// The credentials are in upload_credentials of the first object of @graph in the
			// answer.
			creds = reader.readObject().getJsonArray("@graph").getJsonObject(0).getJsonObject("upload_credentials");
		}
		ProcessBuilder pb = new ProcessBuilder("aws", "s3", "cp", file.getString("submitted_file_name"), creds.getString("upload_url"));
		Map<String,String> env = pb.environment();
		env.put("AWS_ACCESS_KEY_ID", creds.getString("access_key"));
		env.put("AWS_SECRET_ACCESS_KEY", creds.getString("secret_key"));
		env.put("AWS_SESSION_TOKEN", creds.getString("session_token"));
		// The tool's output goes to this process's console, and waitFor blocks until the copy
		// ends; a nonzero exit code becomes an exception.
		pb.inheritIO();
		int ret = pb.start().waitFor();
		if (ret != 0)
		{
			throw new Exception(String.format("Upload of %s failed (%d)", file.getString("submitted_file_name"), ret));
		}
	}
}
