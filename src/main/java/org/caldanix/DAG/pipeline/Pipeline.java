/*
 * Loads the pipeline description <name>.xml and runs its steps in document order, building each
 * step from its element. MCMC writes <name>.jpd, Demux splits it into <name>.mpd, and KDE
 * summarises that into <name>.kde, so steps must be listed in that order. An exception thrown
 * while building a step stops the remaining steps.
 */
package org.caldanix.DAG.pipeline;

import java.io.File;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

public class Pipeline implements Runnable {
	
	public static boolean tracing = false;
	public static boolean dump = false;

	String name;
	Document doc;
	Element root;
	
	MCMC mcmc;
	
	public Pipeline(String xmlFile) throws Exception {
		name = xmlFile;
		SAXBuilder saxBuilder = new SAXBuilder();
		// do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		doc = saxBuilder.build(new File(xmlFile+".xml"));
		root = doc.getRootElement();			
	}

	@Override
	public void run() {
		try {
			for (Element processEle : root.getChildren()) {
				if (processEle.getName().equals("MCMC")) {
					mcmc = new MCMC(name, processEle);
					mcmc.run();
				} else if (processEle.getName().equals("Demux")) {
					Demux demux = new Demux(name, processEle);
					demux.run();
				} else if (processEle.getName().equals("KDE")) {
					KDE kde = new KDE(name, processEle);
					kde.run();
				} else if (processEle.getName().equals("Norm")) {
					
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}		
	}
	
	/**
	 * Builds a new MCMC from the first MCMC element each time it is called, so the data source and
	 * variables file are read again. It throws if that element is absent.
	 */
	public MCMC getMCMC() throws Exception {
		Element mcmcEle = root.getChild("MCMC");
		mcmc = new MCMC(name, mcmcEle);
		return mcmc;
	}
	
	public static void main(String[] args) throws Exception {
		Pipeline pipe = new Pipeline(args[0]);
		pipe.run();
	}
}
