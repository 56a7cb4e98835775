/*
 * Marks worm donors as the selectable type, listed by a portal search for every WormDonor record
 * in JSON.
 */
package org.caldanix.encode.objects;

public class WormDonor extends Donor {
   @Override
   public String getSelectionUrl() {
      return "https://www.encodeproject.org/search/?type=WormDonor&limit=all&format=json";
   }
}
