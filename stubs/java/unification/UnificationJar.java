// Stand-in for the lab's Unification.jar (/nfs/labgroup/tools3/Unification.jar; its source is not
// in the checkout): runs the project's own unification pipeline (DAG.pipeline) on the files that
// RNASeq.TimeSeriesMap writes into a unification directory. stubs/bin/lab-tools makes the jar.
//   Training none none DIR TS...       MCMC over the series files DIR/TS, parameters and
//                                      iterations from DIR/TrainingConfig, reporting the variables
//                                      of DIR/ReportVariables -> DIR/Training.kde
//   Deconvolution LIST none DIR TS...  the same over the genes of DIR/LIST only (their rows copied
//                                      to DIR/LIST.series/TS) with DIR/DeconvolutionConfig, whose
//                                      trained warps stay fixed -> DIR/LIST.kde
//   Normalize none none DIR TS...      every DIR/Genes.*.kde back on the scale of the series data
//                                      (NormalizeFeatures) -> DIR/Normalized.out
// Each pipeline file is written as DIR/<Training|LIST>.xml.
package unification;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.caldanix.DAG.pipeline.NormalizeFeatures;
import org.caldanix.DAG.pipeline.Pipeline;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.KdeFile;

public class UnificationJar {
	public static void main(String[] args) throws Exception {
		File dir = new File(args[3]);
		String[] series = Arrays.copyOfRange(args, 4, args.length);
		if (args[0].equals("Normalize")) {
			List<KdeFile> kdes = new ArrayList<>();
			for (File file : dir.listFiles((d, name) -> name.matches("Genes\\.\\d+\\.kde"))) {
				kdes.add(new KdeFile(file.getPath()));
			}
			NormalizeFeatures norm = new NormalizeFeatures(source(dir, series), kdes.get(0), new File(dir, "Normalized.out").getPath());
			norm.setKDEFile(kdes);
			norm.run();
			return;
		}
		boolean training = args[0].equals("Training");
		String name = training ? "Training" : args[1];
		File seriesDir = dir;
		if (!training) {
			seriesDir = new File(dir, name + ".series");
			seriesDir.mkdirs();
			HashSet<String> genes = new HashSet<>(Files.readAllLines(new File(dir, name).toPath()));
			for (String ts : series) {
				List<String> lines = Files.readAllLines(new File(dir, ts).toPath());
				List<String> kept = new ArrayList<>(lines.subList(0, 1));
				lines.stream().skip(1).filter(l -> genes.contains(l.split("\t")[0])).forEach(kept::add);
				Files.write(new File(seriesDir, ts).toPath(), kept);
			}
		}
		File config = new File(dir, training ? "TrainingConfig" : "DeconvolutionConfig");
		HashMap<String, String> values = new HashMap<>();
		for (String line : Files.readAllLines(config.toPath())) {
			String[] tokens = line.split(",");
			values.put(tokens[0], tokens.length > 1 ? tokens[1] : "");
		}
		PrintStream xml = new PrintStream(new File(dir, name + ".xml"));
		xml.print("<Pipeline><MCMC><DataSource>");
		for (String ts : series) {
			xml.printf("<Experiment name=\"%s\" file=\"%s\"/>", ts, new File(seriesDir, ts).getPath());
		}
		xml.printf("</DataSource><Config burnIn=\"%s\" iterations=\"%s\" nStages=\"%s\"/><PKDE file=\"%s\"/>",
				values.get("BurnIn"), values.get("Iterations"), values.get("NStages"), config.getPath());
		if (training) {
			xml.printf("<Variables file=\"%s\"/>", new File(dir, "ReportVariables").getPath());
		}
		xml.println("</MCMC><Demux/><KDE><Marginals/></KDE></Pipeline>");
		xml.close();
		new Pipeline(new File(dir, name).getPath()).run();
	}

	/** the series files DIR/TS as one data source */
	static DataSource source(File dir, String[] series) throws Exception {
		org.jdom2.Element root = new org.jdom2.Element("DataSource");
		for (String ts : series) {
			root.addContent(new org.jdom2.Element("Experiment").setAttribute("name", ts).setAttribute("file", new File(dir, ts).getPath()));
		}
		return new DataSource(root);
	}
}
