package org.caldanix.modern;

import java.io.File;

/**
 * A SpeciesService labelled "Fly" that reads experiments from a fixed directory; main runs the
 * shared WebApp instance and prints its TFs and stages.
 */
public class FlyService extends SpeciesService {

	public FlyService() throws Exception {
		super(new File("/net/labserver/vol2/home/labuser/ReleasedFlyChipSeqExperiments/experiments"),"Fly");
	}
	
	public static void main(String[] args) throws Exception {
		FlyService service = WebApp.flyService();
		service.run();
		System.out.printf("TFs %s, stages %s\n", service.getAllTFs(), service.getAllStages());
	}
}
