/*
 * Trims leading and trailing whitespace from one column of a table named on the command line,
 * finding the table's primary key and rewriting each non-empty value by that key.
 */
package org.caldanix.LMS.scripts;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class TrimWhiteSpace
{
    public TrimWhiteSpace(String table, String column) throws Exception
    {
        String sql = String.format("select column_name from information_schema.columns where table_name='%s' and column_key='PRI'",table);
        ResultSet rs = MySql.getMySql().execute(sql);
        // The first primary key column returned is used as the row key.
        rs.next();
        String keyCol = rs.getString("column_name");
        
        PreparedStatement update = MySql.getMySql().getStatement(String.format("Update %s set %s = ? where %s = ?",table,column,keyCol));
        sql = String.format("Select %s,%s from %s  ",keyCol,column,table);
        rs = MySql.getMySql().execute(sql);
        while ( rs.next()) {
            String keyValue = rs.getString(keyCol);
            String value = rs.getString(column);
            
            // Null and empty values are skipped; every other value is written back even when
            // trimming changes nothing.
            if ( value != null && !value.equals("")) {

                update.setString(1, value.trim());
                update.setString(2, keyValue);
                update.execute();
            }
        }
    }
    
    public static void main(String[] args) throws Exception
    {
        new TrimWhiteSpace(args[0],args[1]);
    }

}
