/*
 * Ties the species service to worm data in one fixed directory, with a command-line entry that
 * loads it and prints the genes and stages found.
 */
package org.caldanix.modern;

import java.io.File;

public class WormService extends SpeciesService {

	public WormService() throws Exception {
		// Always reads worm experiments from this fixed directory.
		super(new File("/net/labhost/vol2/home/user1/ReleasedWormChipSeqExperiments/experiments"), "Worm");
	}
	
	public static void main(String[] args) throws Exception {
		WormService service = WebApp.wormService();
		// run() must finish first, since the getters read the indexes it swaps in.
		service.run();
		System.out.printf("TFs %s, stages %s\n", service.getAllTFs(), service.getAllStages());
	}
}
