/*
 * Starts a local portal server on the test resources and the web app, both on free ports, then
 * checks the app's pages and downloads over HTTP. Pages are fetched with GET. Downloads are
 * triggered by posting the page's JSF form back with its view state and the id of one command
 * link, as a click on that link would. Zip responses are unpacked to compare their entry names.
 * One shared cookie manager keeps the POST in the same session as the GET that produced the form.
 * Folders that the app's start creates along the fixed service paths are recorded first and
 * removed after all tests.
 */
package org.caldanix.modern;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The web app as WebApp starts it, on the portal stand-in's experiments: its pages fetched over
 * HTTP and their downloads posted as the pages' links post them. The released selections at the
 * services' fixed paths are made by the app's start and removed after.
 */
public class WebAppTest {

	static HttpServer stand;
	static Server server;
	static String base;
	static HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	/**
	 * Holds the top-most folders along the service paths that did not exist before the run. Only
	 * these are deleted in stop, so folders already on the machine are left alone.
	 */
	static List<File> made = new ArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back into encode.url. The
		// property must be set before WebApp.start.
		stand = portal.PortalServer.start(new File(WebAppTest.class.getResource("/portal").toURI()), 0);
		System.setProperty("encode.url", "http://127.0.0.1:" + stand.getAddress().getPort());
		for (String path : new String[] {"/net/labhost/vol2/home/user1/ReleasedWormChipSeqExperiments",
				"/net/labserver/vol2/home/labuser/ReleasedFlyChipSeqExperiments", "/net/labserver/vol2/home/analyst/x"}) {
			File top = new File(path);
			// Climbs to the highest missing folder of each path. If only the home folder exists,
			// for example, its first missing child is recorded. This happens before the app's
			// start creates the folders.
			while (!top.getParentFile().exists()) {
				top = top.getParentFile();
			}
			// If the whole path already exists, top ends as the path itself and nothing is
			// recorded.
			if (!top.exists()) {
				made.add(top);
			}
		}
		server = WebApp.start(0);
		base = "http://127.0.0.1:" + server.getURI().getPort() + "/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		stand.stop(0);
		System.clearProperty("encode.url");
		for (File f : made) {
			try (Stream<java.nio.file.Path> walk = Files.walk(f.toPath())) {
				// In reverse sorted order, children come before their parents, so each folder is
				// already empty when its turn comes to be deleted.
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	static String get(String page) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(base + page)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	/** posts the page's form as its command link with that id does, with the link's parameters */
	static HttpResponse<InputStream> post(String page, String html, String link, String... params) throws Exception {
		// JSF restores the view from this hidden value, so the POST must carry the value of the
		// page just fetched.
		Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]+)\"").matcher(html);
		assertTrue(state.find());
		// The link id repeated as name and value marks which command link fired; for example,
		// f:wormPeaks becomes f%3AwormPeaks=f%3AwormPeaks. Extra params must come as name/value
		// pairs: only values are encoded, and an odd count throws ArrayIndexOutOfBoundsException.
		StringBuilder form = new StringBuilder("f=f&javax.faces.ViewState=" + enc(state.group(1)) + "&" + enc(link) + "=" + enc(link));
		for (int i = 0; i < params.length; i += 2) {
			form.append('&').append(params[i]).append('=').append(enc(params[i + 1]));
		}
		HttpRequest req = HttpRequest.newBuilder(URI.create(base + page))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
		// The body is kept as a stream so that zip responses can be read entry by entry.
		return client.send(req, HttpResponse.BodyHandlers.ofInputStream());
	}

	static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static TreeSet<String> entries(HttpResponse<InputStream> resp) throws Exception {
		TreeSet<String> ret = new TreeSet<>();
		// readAllBytes reads only the current entry, and each entry must be non-empty. Names go
		// into a sorted set, so entry order does not matter and duplicates collapse.
		try (ZipInputStream zip = new ZipInputStream(resp.body())) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				assertTrue(e.getName(), zip.readAllBytes().length > 0);
				ret.add(e.getName());
			}
		}
		return ret;
	}

	@Test
	public void treePageZipsTheFilesOfATFNode() throws Exception {
		String html = get("worm.xhtml");
		assertTrue(html.contains("<a href=\"http://www.wormbase.org/species/c_elegans/gene/WBGene00006873\">WBGene00006873</a>"));
		// Pulls the command link id out of the parameter map that the page renders for the
		// ce11/eor-1 worm node.
		Matcher link = Pattern.compile("\\{'([^']+)':'[^']+','key':'ce11/eor-1','species':'worm'\\}").matcher(html);
		assertTrue(link.find());
		HttpResponse<InputStream> resp = post("worm.xhtml", html, link.group(1), "key", "ce11/eor-1", "species", "worm");
		assertEquals("application/zip", resp.headers().firstValue("Content-Type").get());
		TreeSet<String> names = entries(resp);
		// Twelve files, all under eor-1, including the files of the input experiment.
		assertEquals(12, names.size());
		assertTrue(names.contains("eor-1/ENCSR004WRM/eor-1_earlyembryonic_Rep1.bw"));
		assertTrue(names.contains("eor-1/ENCSR001WRM/ENCFF302WRM.bam"));   // the input's files too
		assertTrue(names.stream().allMatch(n -> n.startsWith("eor-1/")));
	}

	@Test
	public void indexShowsTheServicesAndZipsAllPeaks() throws Exception {
		String html = get("index.xhtml");
		// The summary may not be on the first page fetched, so the page is fetched again every 100
		// ms, up to 100 times (about 10 seconds).
		for (int i = 0; i < 100 && !html.contains("([eor-1, vab-7];"); i++) {
			Thread.sleep(100);
			html = get("index.xhtml");
		}
		assertTrue(html.contains("([eor-1, vab-7];\n        stages [L1 larva, L4 larva, early embryonic])"));
		// The all-peaks download for worm ce11 holds one bed file per experiment, four in all.
		HttpResponse<InputStream> resp = post("index.xhtml", html, "f:wormPeaks", "species", "worm", "assembly", "ce11");
		assertTrue(resp.headers().firstValue("Content-Disposition").get().contains("AllWormPeaks.zip"));
		assertEquals(new TreeSet<>(List.of("eor-1/ENCSR001WRM/spp.optimal.eor-1_L4larva.bed.gz",
				"eor-1/ENCSR004WRM/spp.optimal.eor-1_earlyembryonic.bed.gz", "vab-7/ENCSR005WRM/spp.optimal.vab-7_earlyembryonic.bed.gz",
				"vab-7/ENCSR006WRM/spp.optimal.vab-7_L1larva.bed.gz")), entries(resp));
	}

	@Test
	public void localFileDownloadStreamsTheClusterTable() throws Exception {
		File table = new File("/net/labserver/vol2/home/analyst/Embryonic_LarvalPeakClusters.tab");
		table.getParentFile().mkdirs();
		// The file's folder lies under one of the recorded service paths, so only the file is
		// deleted here and stop removes the folders.
		Files.writeString(table.toPath(), "Chromo\tMinPos\nchrI\t10000\n");
		try {
			HttpResponse<InputStream> resp = post("index.xhtml", get("index.xhtml"), "f:clusters");
			assertTrue(resp.headers().firstValue("Content-Disposition").get().contains("Embryonic_LarvalPeakClusters.tab"));
			// The streamed body must match what was written, byte for byte.
			assertEquals("Chromo\tMinPos\nchrI\t10000\n", new String(resp.body().readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			table.delete();
		}
	}
}
