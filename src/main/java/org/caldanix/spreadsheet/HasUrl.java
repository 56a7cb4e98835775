/*
 * Marks a type that can report a URL as a string.
 */
package org.caldanix.spreadsheet;

public interface HasUrl {
   public String getUrl();
}
