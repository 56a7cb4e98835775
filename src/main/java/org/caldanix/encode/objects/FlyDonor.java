/*
 * Marks fly donors as the selectable type, listed by a portal search for every FlyDonor record in
 * JSON.
 */
package org.caldanix.encode.objects;

public class FlyDonor extends Donor {
   @Override
   public String getSelectionUrl() {
      return "https://www.encodeproject.org/search/?type=FlyDonor&limit=all&format=json";
   }
}
