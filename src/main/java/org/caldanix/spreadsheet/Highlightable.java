package org.caldanix.spreadsheet;

import java.util.List;

/**
 * implementors have some part of their data that may be highlighted
 */
public interface Highlightable {
   /**
    * get the highlights for the data
    * @return 
    */
   public List<Highlight> getHighlights();
}
