/*
 * A Rescue built from a bomb, a plate and a column map that also hands the noteKeys column names
 * and the map to the inherited addToNotes.
 */
package org.caldanix.LMS.utils;

import java.util.HashMap;

public class EliciaRescue extends Rescue {

	public EliciaRescue(Bomb bomb, String plate, HashMap<String, String> map) throws Exception {
		super(bomb,plate,map);
		addToNotes(noteKeys,map);
		
	}
	
	static String[] noteKeys = {"Expression?", "Expression Description (D=Nikon, A=apotome, (+)=expression, (-)=no expression)",
		                        "Protocol Variables", "Reported to modENCODE", "Book #", "Page #"};

}
