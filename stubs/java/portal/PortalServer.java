/*
 * Stand-in for the outside web hosts the code calls: the ENCODE portal / DCC and the CGC strain
 * site. Serves on 127.0.0.1 from a fixture directory:
 * <ul>
 * <li>objects/*.json: portal objects (one object or an array each); every object with an @id,
 * nested ones too, is served by its @id, accession, uuid or alias;</li>
 * <li>download/NAME: the body of the file download NAME.gz, sent gzipped;</li>
 * <li>cgc-strains.txt: the strains the CGC knows, "NAME&lt;tab&gt;description" a line.</li>
 * </ul>
 * Routes: GET /search/?type=T&amp;field.path=value... (objects of @type T whose fields match;
 * values of one field are alternatives; each hit gets "files", its released original_files
 * embedded), GET /&lt;id&gt;/ (the object, its direct links embedded), GET
 * /files/ACC/@@download/NAME, GET /strain/NAME (CGC page), POST /&lt;collection&gt;/ and PATCH
 * /&lt;id&gt;/ (DCC submissions, kept in memory), POST /&lt;id&gt;/@@upload (S3 upload credentials).
 * Point the code at it with -Dencode.url and -Dcgc.url set to http://127.0.0.1:PORT.
 * Run: java -cp "target/classes:target/lib/*" portal.PortalServer FIXTURE_DIR [PORT]
 */
package portal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonValue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalServer {

	/**
	 * These parameters never filter and change nothing, so a search returns every hit, in one JSON
	 * page, with one level of links embedded. The ENCODE portal returns 25 hits unless limit=all
	 * is given, and its frame parameter changes how much of each hit is embedded.
	 */
	static final String[] IGNORED = {"limit", "format", "frame"};

	File dir;
	Map<String, JsonObject> byId = new LinkedHashMap<>();
	Map<String, String> keys = new HashMap<>();   // accession, uuid or alias -> @id
	int submitted = 0;

	public PortalServer(File dir) throws IOException {
		this.dir = dir;
		File[] files = new File(dir, "objects").listFiles();
		if (files != null) {
			java.util.Arrays.sort(files);
			for (File file : files) {
				try (Reader in = new FileReader(file); JsonReader reader = Json.createReader(in)) {
					register(reader.readValue());
				}
			}
		}
	}

	/** starts serving on 127.0.0.1:port (0: any free port) */
	public static HttpServer start(File dir, int port) throws IOException {
		PortalServer portal = new PortalServer(dir);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", portal::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.printf("serving %s on http://127.0.0.1:%d%n", args[0], server.getAddress().getPort());
	}

	private void register(JsonValue value) {
		if (value instanceof JsonArray) {
			for (JsonValue v : (JsonArray) value) {
				register(v);
			}
		} else if (value instanceof JsonObject) {
			JsonObject obj = (JsonObject) value;
			if (obj.containsKey("@id")) {
				put(obj);
			}
			for (JsonValue v : obj.values()) {
				register(v);
			}
		}
	}

	private void put(JsonObject obj) {
		String id = obj.getString("@id");
		byId.put(id, obj);
		for (String key : new String[] {"accession", "uuid"}) {
			if (obj.containsKey(key)) {
				keys.put(obj.getString(key), id);
			}
		}
		JsonArray aliases = obj.getJsonArray("aliases");
		if (aliases != null) {
			for (int i = 0; i < aliases.size(); i++) {
				keys.put(aliases.getString(i), id);
			}
		}
	}

	/** the stored object a path names: /collection/key/ or /key/ */
	private JsonObject find(String path) {
		JsonObject obj = byId.get(path);
		if (obj == null) {
			String[] parts = path.split("/");
			String id = parts.length == 0 ? null : keys.get(parts[parts.length - 1]);
			obj = id == null ? null : byId.get(id);
		}
		return obj;
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
			String method = ex.getRequestMethod();
			// POST and PATCH need no login here. The ENCODE portal accepts submissions only with
			// the access key of a user allowed to submit.
			if (method.equals("POST") && path.endsWith("/@@upload")) {
				upload(ex, path.substring(0, path.length() - "@@upload".length()));
			} else if (method.equals("POST")) {
				post(ex, path);
			} else if (method.equals("PATCH")) {
				patch(ex, path);
			} else if (path.startsWith("/search")) {
				search(ex, ex.getRequestURI().getRawQuery());
			} else if (path.startsWith("/strain/")) {
				strain(ex, path.substring("/strain/".length()));
			} else if (path.contains("/@@download/")) {
				download(ex, path);
			} else {
				JsonObject obj = find(path);
				if (obj == null) {
					error(ex, 404, "Not Found");
				} else {
					send(ex, 200, "application/json", embedLinks(obj).toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			error(ex, 500, exc.toString());
		} finally {
			ex.close();
		}
	}

	private void search(HttpExchange ex, String query) throws IOException {
		TreeMap<String, List<String>> fields = new TreeMap<>();
		for (String param : query == null ? new String[0] : query.split("&")) {
			String[] kv = param.split("=", 2);
			String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
			if (kv.length == 2 && !List.of(IGNORED).contains(key)) {
				fields.computeIfAbsent(key, k -> new ArrayList<>()).add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		JsonArrayBuilder graph = Json.createArrayBuilder();
		int total = 0;
		for (JsonObject obj : byId.values()) {
			boolean match = true;
			for (Map.Entry<String, List<String>> field : fields.entrySet()) {
				String path = field.getKey().equals("type") ? "@type" : field.getKey();
				List<String> have = new ArrayList<>();
				values(obj, path.split("\\."), 0, have);
				have.retainAll(field.getValue());
				match &= !have.isEmpty();
			}
			if (match) {
				graph.add(withFiles(obj));
				total++;
			}
		}
		JsonObject result = Json.createObjectBuilder().add("@graph", graph).add("total", total).build();
		send(ex, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** the values at the dotted path, following arrays and links to stored objects */
	private void values(JsonValue value, String[] path, int i, List<String> out) {
		if (value == null) {
			return;
		}
		if (value instanceof JsonArray) {
			for (JsonValue v : (JsonArray) value) {
				values(v, path, i, out);
			}
		} else if (i == path.length) {
			out.add(value instanceof JsonString ? ((JsonString) value).getString() : value.toString());
		} else if (value instanceof JsonObject) {
			values(((JsonObject) value).get(path[i]), path, i + 1, out);
		} else if (value instanceof JsonString && byId.containsKey(((JsonString) value).getString())) {
			values(byId.get(((JsonString) value).getString()), path, i, out);
		}
	}

	/** a search hit: the object with its released original_files embedded as "files" */
	private JsonObject withFiles(JsonObject obj) {
		JsonArray original = obj.getJsonArray("original_files");
		if (original == null) {
			return obj;
		}
		JsonArrayBuilder files = Json.createArrayBuilder();
		for (int i = 0; i < original.size(); i++) {
			JsonObject file = byId.get(original.getString(i));
			if (file != null && "released".equals(file.getString("status", ""))) {
				files.add(file);
			}
		}
		return Json.createObjectBuilder(obj).add("files", files).build();
	}

	/** the object with each link (a stored object's @id) in its values replaced by that object */
	private JsonObject embedLinks(JsonObject obj) {
		JsonObjectBuilder builder = Json.createObjectBuilder();
		for (Map.Entry<String, JsonValue> e : obj.entrySet()) {
			JsonValue v = e.getValue();
			if (v instanceof JsonArray) {
				JsonArrayBuilder array = Json.createArrayBuilder();
				for (JsonValue item : (JsonArray) v) {
					array.add(linked(item));
				}
				v = array.build();
			} else if (!e.getKey().equals("@id")) {
				v = linked(v);
			}
			builder.add(e.getKey(), v);
		}
		return builder.build();
	}

	private JsonValue linked(JsonValue v) {
		if (v instanceof JsonString && byId.containsKey(((JsonString) v).getString())) {
			return byId.get(((JsonString) v).getString());
		}
		return v;
	}

	private void download(HttpExchange ex, String path) throws IOException {
		String acc = path.split("/")[2];
		String name = path.substring(path.lastIndexOf('/') + 1);
		File body = new File(new File(dir, "download"), name.replaceFirst("\\.gz$", ""));
		if (find("/files/" + acc + "/") == null || !body.isFile()) {
			error(ex, 404, "Not Found");
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			Files.copy(body.toPath(), gz);
		}
		// The gzipped body is sent at once with status 200. The ENCODE portal answers @@download
		// with a redirect to where the file is stored.
		send(ex, 200, "application/gzip", bytes.toByteArray());
	}

	private void strain(HttpExchange ex, String name) throws IOException {
		String found = null;
		File list = new File(dir, "cgc-strains.txt");
		if (list.isFile()) {
			for (String line : Files.readAllLines(list.toPath())) {
				String[] f = line.split("\t", 2);
				if (f[0].equals(name)) {
					found = f.length > 1 ? f[1] : "";
				}
			}
		}
		String html = found == null
				? String.format("<html><body>\n<p>No strain was found matching %s.</p>\n</body></html>\n", name)
				: String.format("<html><body>\n<h1>Strain: %s</h1>\n<p>%s</p>\n</body></html>\n", name, found);
		send(ex, found == null ? 404 : 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return Json.createReader(new StringReader(text)).readObject();
		}
	}

	/** a new object of the collection; its aliases must be new */
	private void post(HttpExchange ex, String path) throws IOException {
		String collection = path.replaceAll("^/+|/+$", "");
		// The body is checked against no schema, only for taken aliases. Fields that the portal
		// would reject with 422 are stored as sent.
		JsonObject obj = body(ex);
		JsonArray aliases = obj.getJsonArray("aliases");
		if (aliases != null) {
			for (int i = 0; i < aliases.size(); i++) {
				if (keys.containsKey(aliases.getString(i))) {
					error(ex, 409, "Conflict");
					return;
				}
			}
		}
		submitted++;
		// The two letters are the first two of the collection, so the first POST to /files/ gives
		// TSTFI000001. The portal gives file accessions FF and experiment accessions SR. The uuid
		// on the next line is the same counter, padded to twelve digits, instead of a random one.
		String acc = String.format("TST%s%06d", collection.substring(0, 2).toUpperCase(), submitted);
		String uuid = String.format("00000000-0000-0000-0000-%012d", submitted);
		JsonObject created = Json.createObjectBuilder(obj)
				.add("@id", String.format("/%s/%s/", collection, acc))
				.add("accession", acc).add("uuid", uuid).add("status", obj.getString("status", "in progress"))
				.add("@type", obj.containsKey("@type") ? obj.get("@type") : Json.createArrayBuilder()
						.add(collection.substring(0, 1).toUpperCase() + collection.substring(1)).add("Item").build())
				.build();
		put(created);
		result(ex, 201, created);
	}

	/** upload credentials of a file object: an S3 address for its submitted file (see stubs/bin/aws) */
	private void upload(HttpExchange ex, String path) throws IOException {
		JsonObject obj = find(path);
		if (obj == null) {
			error(ex, 404, "Not Found");
			return;
		}
		String name = new File(obj.getString("submitted_file_name", "file")).getName();
		// The three keys are the fixed string standin, and no expiration is given. The ENCODE
		// portal issues temporary AWS credentials for each file, with an expiration time.
		JsonObject creds = Json.createObjectBuilder().add("upload_url", String.format("s3://encode-files/%s/%s", obj.getString("accession", "upload"), name))
				.add("access_key", "standin").add("secret_key", "standin").add("session_token", "standin").build();
		result(ex, 200, Json.createObjectBuilder(obj).add("upload_credentials", creds).build());
	}

	/** the object's fields replaced by those sent */
	private void patch(HttpExchange ex, String path) throws IOException {
		JsonObject obj = find(path);
		if (obj == null) {
			error(ex, 404, "Not Found");
			return;
		}
		JsonObjectBuilder builder = Json.createObjectBuilder(obj);
		for (Map.Entry<String, JsonValue> e : body(ex).entrySet()) {
			builder.add(e.getKey(), e.getValue());
		}
		JsonObject patched = builder.add("@id", obj.getString("@id")).build();
		put(patched);
		result(ex, 200, patched);
	}

	private void result(HttpExchange ex, int code, JsonObject obj) throws IOException {
		JsonObject res = Json.createObjectBuilder().add("status", "success").add("@type", Json.createArrayBuilder().add("result"))
				.add("@graph", Json.createArrayBuilder().add(obj)).build();
		send(ex, code, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void error(HttpExchange ex, int code, String title) throws IOException {
		JsonObject res = Json.createObjectBuilder().add("status", "error").add("code", code).add("title", title)
				.add("@type", Json.createArrayBuilder().add("Error")).build();
		send(ex, code, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
