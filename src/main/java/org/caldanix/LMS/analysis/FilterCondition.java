/*
 * Holds a table, field, operator and value as plain strings and formats them as one line of text.
 */
package org.caldanix.LMS.analysis;

/**
 * A filter condition on a field of a table.
 */
public class FilterCondition
{
    String table;
    String field;
    String op;
    String value;
    
    public FilterCondition(String table, String field, String op, String value)
    {
        this.table = table;
        this.field = field;
        this.op = op;
        this.value = value;        
    }
    
    public String toString()
    {
        // For example, table 'Bomb', field 'BombID', op '=' and value 'x' give 'Bomb(BombID) = x'.
        return String.format("%s(%s) %s %s",table,field,op,value);
    }

    public String getTable()
    {
        return table;
    }

    public String getValue()
    {
        return value;
    }

    public String getOp()
    {
        return op;
    }

    public String getField()
    {
        return field;
    }
}
