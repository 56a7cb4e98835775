/*
 * Imaging tracking cell whose value starts as Active.
 */
package org.caldanix.LMS.imaging;

public class Tracking extends org.caldanix.spreadsheet.Tracking {
	public Tracking() {
		this.setValue("Active");
	}
}
