/*
 * Stand-in for the UCSC DAS server of the ce10 assembly: answers GET .../dna?segment=CHROM:START,END
 * (1-based, inclusive; CHROM with or without "chr") in DAS DNA XML, from the sequences of a FASTA
 * file. Point the code at it with -Ddas.url=http://127.0.0.1:PORT/cgi-bin/das/ce10.
 * Run: java -cp "target/classes:target/lib/*" das.DasServer FASTA [PORT]
 */
package das;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DasServer {

	static final Pattern SEGMENT = Pattern.compile("segment=(?:chr)?([^:&]+):(\\d+),(\\d+)");

	Map<String, String> sequences = new HashMap<>();
	HttpServer server;

	public DasServer(File fasta, int port) throws IOException {
		String name = null;
		StringBuilder seq = new StringBuilder();
		for (String line : Files.readAllLines(fasta.toPath())) {
			if (line.startsWith(">")) {
				if (name != null) {
					sequences.put(name, seq.toString());
				}
				name = line.substring(1).trim().split("\\s+")[0].replaceFirst("^chr", "");
				seq.setLength(0);
			} else {
				seq.append(line.trim().toLowerCase());
			}
		}
		if (name != null) {
			sequences.put(name, seq.toString());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		Matcher m = SEGMENT.matcher(query == null ? "" : query);
		String seq = m.find() ? sequences.get(m.group(1)) : null;
		int start = seq == null ? 0 : Integer.parseInt(m.group(2));
		int end = seq == null ? 0 : Math.min(Integer.parseInt(m.group(3)), seq.length());
		// Only the dna command is answered, and the assembly part of the path is never checked, so
		// any path ending in /dna is served from this one FASTA and every other command gets 404;
		// the UCSC server also answers commands such as dsn, entry_points and features, for each
		// assembly it holds.
		if (!ex.getRequestURI().getPath().endsWith("/dna") || seq == null || start < 1 || start > end) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String dna = seq.substring(start - 1, end);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" standalone=\"no\"?>\n<DASDNA>\n");
		xml.append(String.format("<SEQUENCE id=\"%s\" start=\"%d\" stop=\"%d\" version=\"1.00\">\n", m.group(1), start, end));
		xml.append(String.format("<DNA length=\"%d\">\n", dna.length()));
		for (int i = 0; i < dna.length(); i += 50) {
			xml.append(dna, i, Math.min(i + 50, dna.length())).append('\n');
		}
		xml.append("</DNA>\n</SEQUENCE>\n</DASDNA>\n");
		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		DasServer das = new DasServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8766);
		System.out.println("DAS stand-in on 127.0.0.1:" + das.getPort());
	}
}
