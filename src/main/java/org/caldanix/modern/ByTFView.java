/*
 * A JSF view bean that reads the TF request parameter when it is built, and reads every JSON file
 * in a set directory the first time root is requested while it is still null.
 */
package org.caldanix.modern;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.json.Json;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;

import org.primefaces.model.TreeNode;

public class ByTFView implements Serializable {

	String tf;
	String expDir;
	TreeNode root = null;
	
	public ByTFView() {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		// Reads from the current Faces request, so the bean can only be built during one.
		tf = request.getParameter("TF");
	}
	
	public void setDirectory(String dir) {
		// Must be called before getRoot, which opens this path.
		expDir = dir;
	}
	
	public TreeNode getRoot() throws Exception {
		if (root == null) {
			File edir = new File(expDir);
			// Every file in the directory must parse as a JSON object, or readObject throws.
			for (File expFile : edir.listFiles()) {
				JsonReader rdr = Json.createReader(new FileInputStream(expFile));
				rdr.readObject();
				rdr.close();
				
			}
		}

		return root;
	}
}
