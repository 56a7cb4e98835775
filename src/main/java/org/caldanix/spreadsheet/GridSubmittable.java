package org.caldanix.spreadsheet;

/**
 * This interface provides a method that can be used by the grid submit action
 */
public interface GridSubmittable {
    /**
     * submit data in the grid cell region to a table in a database
     * @param table name of the table in the database
     * @param beginRow first row to submit
     * @param endRow last row to submit
     * @param beginCol first column to submit
     * @param col1 first column name to submit
     * @param col2 last column name to submit
     * @param endCol last column to submit
     * @throws Exception 
     */
  void submit(String  table,
               int beginRow, int endRow, 
               int beginCol,
               String col1, String col2, 
               int endCol) throws Exception;
}
