/*
 * Marks a type that can supply an untyped list of items.
 */
package org.caldanix.spreadsheet;

import java.util.List;

public interface HasList {

   public List getList();
}
