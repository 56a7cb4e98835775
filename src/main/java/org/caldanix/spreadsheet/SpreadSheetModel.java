/*
 * Holds a spreadsheet as a Swing table model in which every cell is a CellBase object created from
 * a SpreadSheet config. Rows are loaded from a MySQL table, edited, appended or imported from
 * delimited text, and written back: UPDATE for rows that came from the database and INSERT for
 * rows added after the load. setConfig must run first, because it creates the columns and labelled
 * cells, reads the table's primary-key columns and prepares the key lookup. lastLoadedRow
 * separates loaded rows from new ones, primaryKeys keeps each loaded row's WHERE clause, and
 * duringLoad lets removeRow drop loaded rows while a load is running.
 */
package org.caldanix.spreadsheet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.caldanix.LMS.BooleanCell;
import org.caldanix.LMS.DateCell;
import org.caldanix.LMS.DoubleCell;
import org.caldanix.LMS.IntegerCell;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.config.Cell;
import org.caldanix.spreadsheet.config.Column;
import org.caldanix.spreadsheet.config.SpreadSheet;

public class SpreadSheetModel extends DefaultTableModel
{
    /**
     * True only while loadFromDb is filling rows, so that removeRow can drop loaded rows that the
     * filters reject; isLoading reports it.
     */
    boolean duringLoad = false;
    /**
     * Primary-key column names in the order information_schema returned them; that order fixes the
     * ? positions in primaryKeySelect and the clause order in keyColumns.
     */
    ArrayList<String> keys = new ArrayList();
    /**
     * One WHERE clause per row index, recreated on every load; an entry is null when that row had
     * an empty key value.
     */
    ArrayList<String> primaryKeys;
    /**
     * Index of the last row that came from the database, or -1 for none; updateDb inserts the rows
     * above it and updates the rest.
     */
    int lastLoadedRow;
    SpreadSheet config;
    /**
     * Labelled cells from the config, one instance per label, shared by every row rather than
     * built per row.
     */
    HashMap<String,CellBase> cells = new HashMap();
    static SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Key lookup of the form "Select * from table where k1 = ? and k2 = ?", built by setConfig and
     * bound by isRowUnique.
     */
    PreparedStatement primaryKeySelect;
    
    /**
     * Returns true when the value already appears in this column of the loaded rows, or, for a
     * column mapped to the database, in that table column; a column with no database mapping only
     * checks the rows in memory.
     */
    public boolean checkValue(String columnHead,String value) throws Exception
    {
        int col = this.config.getColumn(columnHead);
        if (this.isPresent(value, col))
        {
            return true;
        }
        Column column = this.config.getColumn(col);
        String dbColumn = column.getDbColumn();
        if (dbColumn != null)
        {
            // The same column is selected and compared, so any returned row means the value
            // exists; the value is bound as a parameter.
            String sql = String.format("Select %s from %s where %s = ?",dbColumn,this.config.getDbTable(),dbColumn);
            PreparedStatement state = MySql.getMySql().getStatement(sql);
            state.setString(1, value);
            state.execute();
            ResultSet rs = state.getResultSet();
            if (rs.next())
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the first row at or after starting in which every header's cell text equals the
     * value at the same position, or -1; with an empty values array the row at starting matches at
     * once.
     */
    public int findRecordMatchingValues(String[] columnHeads,String[] values,int starting)
    {
        for (int r=starting;r<this.getRowCount();r++)
        {
            boolean matched = true;
            for (int i=0;i<values.length;i++)
            {
                String columnHead = columnHeads[i];
                String value = values[i];
                // Headers are resolved through getColumnName, so they must match the displayed
                // header exactly.
                int col = this.findColumn(columnHead);
                CellBase base = (CellBase)this.getValueAt(r, col);
                String cellValue = base.getValueAsString();
                if (!cellValue.equals(value))
                {
                    matched = false;
                    break;
                }
            }
            if (matched) return r;
        }
        return -1;
    }
    
    /**
     * Substring test on the cell text; an empty value matches the first row scanned.
     */
    public int findRecordContainingValue(String columnHead,String value,int starting)
    {
        int col = this.findColumn(columnHead);
        for (int r=starting;r<this.getRowCount();r++)
        {
            CellBase base = (CellBase)this.getValueAt(r, col);
            String cellValue = base.getValueAsString();
            if (cellValue.contains(value)) return r;
        }
        return -1;
    }
    
    /**
     * Scans only the given rows, in the order given, and returns the first one whose text starts
     * with the value.
     */
    public int findRecordBeginingWithValue(String columnHead,String value,int[]rows)
    {
        int col = this.findColumn(columnHead);
        for (int r : rows)
        {
            CellBase base = (CellBase)this.getValueAt(r, col);
            String cellValue = base.getValueAsString();
            if (cellValue.startsWith(value)) return r;
        }
        return -1;
    }
    
    /**
     * Rows added after the load can always be removed. For a loaded row outside a load, the call
     * does nothing and fires no event.
     */
    public void removeRow(int r)
    {
        // rows from the DB are removed only while loading (rows a filter rejects)
        if (r > this.lastLoadedRow || this.duringLoad)
        {
            super.removeRow(r);
        }
    }
    
    /**
     * Linear, case-sensitive comparison of the cell text in every row; used by checkValue before
     * it goes to the database.
     */
    public boolean isPresent(String newValue,int col)
    {
        int nRows = this.getRowCount();
        for (int r=0;r<nRows;r++)
        {
            CellBase base = (CellBase)this.getValueAt(r, col);
            String oldValue = base.getValueAsString();
            if (oldValue.equals(newValue)) return true;
        }
        return false;
    }
    
    public void addColumnsFromFile(File input,String[] matching) throws Exception
    {
        
        BufferedReader reader = new BufferedReader(new FileReader(input));
        String line = reader.readLine();
        String[] heads = line.split(",");
        int[] index = new int[heads.length];
        for (int i=0;i<index.length;i++)
        {
            // Each comma-separated header of the first line is mapped to its config column index
            // by header name.
            index[i] = this.config.getColumn(heads[i]);
        }
        for (line=reader.readLine();line != null;line=reader.readLine())
        {
            
        }
    }
    
    /**
     * A cell is editable only if its column is editable and the cell's own flag allows it;
     * loadFromDb clears that flag on filled key cells, so loaded keys stay fixed while keys in new
     * rows can be typed.
     */
    @Override
    public boolean isCellEditable(int row, int col)
    {
        if (this.config.getColumn(col).isEditable())
        {
            CellBase base = (CellBase)this.getValueAt(row, col);
            return base.isEditable();
        }
        else
        {
            return false;
        }
    }
  
    /**
     * Builds the table columns and labelled cells, then looks up the primary key and prepares the
     * key lookup statement; this must happen before any row is built or loaded.
     */
    public void setConfig(SpreadSheet config) throws Exception
    {
        this.config = config;
        
        int n = this.config.getColumnCount();
        for (int i=0;i<n;i++)
        {
            Column column = this.config.getColumn(i);
            // Adding the header to DefaultTableModel is what lets getColumnName and findColumn
            // resolve columns by name.
            this.addColumn(column.getHeader());
        }
        for (Cell cell : this.config.getCells())
        {
            // Labelled cells get their default value here once; buildRow later gives them the
            // model and adds listeners from each row.
            CellBase base = (CellBase)cell.newObject();
            this.cells.put(cell.getLabel(),base);
            String defaultValue = cell.getDefaultValue();
            if (defaultValue != null)
            {
                base.setValue(defaultValue);
            }
        }
        
        if (this.config.getDbTable() != null)
        {
            // Asks information_schema for the PRI columns of the configured table in the current
            // schema; the table name is placed inside the quoted literal.
            String sql = String.format("select table_name,column_name from information_schema.columns where table_name='%s' and column_key='PRI' and table_schema=database()",this.config.getDbTable());
            ResultSet rs = MySql.getMySql().execute(sql);
            while (rs.next())
            {
                String tbl = rs.getString("table_name");
                if (tbl.equalsIgnoreCase(this.config.getDbTable()))
                {
                    this.keys.add(rs.getString("column_name"));
                }
            }
        }
        // Example: with keys id and lab this gives "Select * from t where id = ?  and lab = ? ",
        // with parameter positions following the order of keys.
        StringBuilder builder = new StringBuilder();
        builder.append("Select * from ");
        builder.append(this.config.getDbTable());
        builder.append(" where ");
        boolean first = true;
        for (int i=0;i<this.keys.size();i++)
        {
            String key = this.keys.get(i);
            if (!first) builder.append(" and ");
            first = false;
            builder.append(key);
            builder.append(" = ? ");
        }
        this.primaryKeySelect = MySql.getMySql().getStatement(builder.toString());
    }
    
    /**
     * Appends a wired row, then applies each column's default with setDefault, which needs the
     * cells already in the model, and fires a full data change; returns the new row's index, the
     * former row count.
     */
    public int addEmptyRow() 
    {
        int n = this.config.getColumnCount();
        int r = this.getRowCount();
 
        Object[] row = this.buildRow(n,r);
        this.addRow(row);
        for (int i=0;i<n;i++)
        {
            CellBase base = (CellBase)row[i];
            Column column = this.config.getColumn(i);
            String defaultValue = column.getDefault();
            if (defaultValue != null)
           {
                base.setDefault(defaultValue);
            }
        }
        this.fireTableDataChanged();
        return r;
    }
    
    /**
     * Used by loadFromDb, where database values fill the cells; no defaults are applied and only
     * addRow's own insert event fires.
     */
    public int addEmptyRowNoDefault()
    {
        int n = this.config.getColumnCount();
        int r = this.getRowCount();
        Object[] row = this.buildRow(n,r);
        this.addRow(row);
        return r;
    }
    
    /**
     * Creates one new cell per column for row r and wires the cells together, but does not add the
     * row to the model; callers pass the current row count as r.
     */
    public Object[] buildRow(int n,int r)
    {
        Object[] row = new Object[n];
        
        try
        {
            for (int i=0;i<n;i++)
            {
                Column col = this.config.getColumn(i);
                // Each column creates a fresh cell object, and cells of columns mapped to the
                // database or marked to notify on load are flagged.
                row[i] = col.newObject();
                if (col.getDbColumn() != null)
                {
                    ((CellBase)row[i]).setDBColumn(true);
                }
                if (col.notifyOnLoading())
                {
                    ((CellBase)row[i]).setNotifyOnLoad(true);
                }
            }

            // For every column name that column i lists as listening, that column's cell in this
            // row is added as a listener of cell i. An unknown name is caught for that link alone,
            // so the other links still form.
            for (int i=0;i<n;i++)
            {
                Column col = this.config.getColumn(i);
                String[] listening = col.getListeningColumns();
                for (String listener : listening)
                {
                    int c = this.config.getColumn(listener);
                    try
                    {
                        CellBase listenCell = (CellBase)row[c];
                        CellBase base = (CellBase)row[i];
                        base.addListener(listenCell);
                    }
                    catch (Exception exc)
                    {
                    }
                }
            }	
            // The shared labelled cells receive listeners from every new row, so their listener
            // lists grow by one entry per listed column for each row built. A failure here goes to
            // the outer catch and ends the remaining wiring for the row.
            for (Cell cell : this.config.getCells())
            {
                CellBase base = this.cells.get(cell.getLabel());
                base.setModel(this);
                String[] listening = cell.getListeningColumns();
                for (String listener : listening)
                {
                    int c = this.config.getColumn(listener);
                    CellBase listenCell = (CellBase)row[c];
                    base.addListener(listenCell);
                }
            }
            // Each cell's declared input columns are resolved to cells of the same row; names that
            // give -1 are skipped.
            for (int i=0;i<n;i++)
            {
                CellBase base = (CellBase)row[i];
                String[] inputCols = base.getInputColumns();
                for (String inputCol : inputCols)
                {
                    int c = this.config.getColumn(inputCol);
                    if (c != -1)
                    {
                        base.addInput(inputCol,(CellBase)row[c]);
                    }
                }
            }
        }
        catch (Exception exc)
        {
            // The error is printed and the row is still returned, with as much wiring as finished.
            exc.printStackTrace();
        }
        
        // Model, column, row index and the column's configured parameters are set on every cell,
        // even if wiring failed.
        for (int i=0;i<n;i++)
        {
            CellBase base = (CellBase)row[i];
            base.setModel(this);
            base.setColumn(i);
            base.setRow(r);
            Column column = this.config.getColumn(i);
            for (String parameterName : column.getParameterNames())
            {
                String parameterValue = column.getParameterValue(parameterName);
                base.setParameter(parameterName, parameterValue);
            }
        }
        return row;
    }
    
    /**
     * Maps config columns to file columns by exact header match. Example: header "Name,Age" and
     * config columns Age, Name, Notes give index [1,0,-1], so Notes keeps its default.
     */
    public void addRowsFromFile(File input) throws Exception
    {
        BufferedReader reader =new BufferedReader(new FileReader(input));
        String line = reader.readLine();
        String[] heads = line.split("\t|,");
        int nCols = this.config.getColumnCount();
        Object[] row = new Object[nCols];
        int[] index = new int[nCols];
        for (int i=0;i<index.length;i++)
        {
            index[i] = -1;
            String columnHead = this.config.getColumn(i).getHeader();
            for (int j=0;j<heads.length;j++)
            {
                if (columnHead.equals(heads[j]))
                {
                    index[i] = j;
                    break;
                }
            }
        }
        for (line=reader.readLine();line !=null;line=reader.readLine())
        {
            // String.split drops trailing empty strings, so a line that ends in delimiters can be
            // shorter than the header; the length check below leaves those columns at their
            // defaults.
            String[] values = line.split("\t|,");
            // Each line gets a full row with defaults first, so columns that are unmatched or
            // missing keep their default values.
            int r = this.addEmptyRow();
            for (int i=0;i<nCols;i++)
            {
                if (index[i] != -1)
                {
                    CellBase base = (CellBase)this.getValueAt(r, i);
                    if (index[i] < values.length)
                    {
                        base.setValue(values[index[i]]);
                    }
                }
            }
        }
        reader.close();
    }
    
    /**
     * Finds the column by config header and returns the cell's own setValue result; notify is
     * passed on to the cell.
     */
    public boolean setValue(int row,String column,Object value,boolean notify)
    {
        int col = this.config.getColumn(column);
        if (col == -1)
        {
            System.out.printf("Unknown column: %s in SpreadSheetModel.setValue\n",column);
        }
        CellBase base = (CellBase)this.getValueAt(row, col);
        return base.setValue(value, notify);
    }
    
    public void refilter(Filter filter)
    {
        int nCol = this.getColumnCount();
        int nRow = this.getRowCount();
        for (int r=nRow-1;r>=0;r--)
        {
            for (int c=0;c<nCol;c++)
            {
                Column column = this.config.getColumn(c);
                CellBase valueAt = (CellBase)getValueAt(r, c);
            }
        }
    }
    
    /**
     * Does nothing when no table is configured; otherwise loads every row with no filters.
     */
    public void  loadAllFromDb() throws Exception
    {
        String dbName = this.config.getDbTable();
        if (dbName == null)
        {
            return;
        }
        String sql = String.format("Select * from %s",dbName);
        this.loadFromDb(sql, new Filter[0]);
    }
    
    /**
     * Wraps the single filter in an array for the general overload.
     */
    public ResultSet loadFromDb(String sql,Filter filter) throws Exception
    {
        Filter[] filterArray =  new Filter[1];
        filterArray[0] = filter;
        return this.loadFromDb(sql, filterArray);
    }

    /**
     * Runs the query with no bound parameters.
     */
    public ResultSet loadFromDb(String sql,Filter[] filters) throws Exception
    {
        return loadFromDb(sql, new String[0], filters);
    }

    /** loads the rows of the query with its ? bound to the parameters in order */
    public ResultSet loadFromDb(String sql,String[] parameters,Filter[] filters) throws Exception
    {
        // With unsaved edits the user must confirm; cancelling returns null and leaves the rows as
        // they were.
        if (this.hasChanged())
        {
            int option = JOptionPane.showConfirmDialog(null,"There are changes to the data that will be lost if you continue\nDo you want to continue?", "", JOptionPane.OK_CANCEL_OPTION);
            if (option != JOptionPane.OK_OPTION) return null;
        }
        // Rows, lastLoadedRow and primaryKeys are reset before the query, so row indexes start
        // again at 0 and line up with primaryKeys.
        this.duringLoad = true;
        this.lastLoadedRow = -1;
        this.setRowCount(0);
        this.primaryKeys = new ArrayList();
        PreparedStatement query = MySql.getMySql().getStatement(sql);
        for (int i=0;i<parameters.length;i++)
        {
            query.setString(i+1, parameters[i]);
        }
        ResultSet rs = query.executeQuery();
        int n = this.config.getColumnCount();
        while (rs.next())
        {
            int r = -1;
            for (int i=0;i<n;i++)
            {
                Column column = this.config.getColumn(i);
                String dbCol = column.getDbColumn();
                String data = null;
                if (dbCol != null)
                {
                    try
                    {
                        data = rs.getString(dbCol);
                    }
                    catch (Exception exc)
                    {
                        // ignore missing columns
                    }
                }
                // The row is created when the first column is visited, and lastLoadedRow follows
                // it so removeRow treats it as a loaded row.
                if (r == -1)
                {
                    r = this.addEmptyRowNoDefault();
                    this.lastLoadedRow = r;
                }
                CellBase base = (CellBase)this.getValueAt(r, i);
                // Null or empty database values leave the cell blank. Filled cells are marked
                // unmodified so hasChanged ignores the load, and filled key cells are locked.
                if (!(data == null || data.equals("")))
                {
                    base.setValue(data);
                    base.setModified(false);
                    if (column.isKey())
                    {
                        base.setEditable(false);
                    }
                }
            }
            // Every nonzero filter result overwrites accept, and a 1 ends the filters for that
            // column, so the last nonzero result decides. Example: column 0 returns 2 and column 1
            // returns 1, so the row is kept; with no filters every row is kept.
            boolean accept = true;
            for (int i=0;i<n;i++)
            {
                Column column = this.config.getColumn(i);
                CellBase base = (CellBase)this.getValueAt(r, i);
                for (Filter filter : filters)
                {
                    int result = filter.accept(column,base);
                    // 0 = no decision, 1 = accept, anything else = reject
                    if (result != 0)
                    {
                        if (result == 1)
                        {
                            accept = true;
                            break;
                        }
                        accept = false;
                    }
                }
            }
            if (accept)
            {
                // The WHERE clause captured now is what updateRow later uses; changes are cleared
                // only when the key is complete.
                String ks = this.keyColumns(r);	
                this.primaryKeys.add(r,ks);
                if (ks != null)
                {
                    this.clearChanges(r);
                }
            }
            else
            {
                // duringLoad allows the removal. lastLoadedRow steps back so that the next result
                // row reuses index r, and nothing is added to primaryKeys for the rejected row.
                this.removeRow(r);
                --this.lastLoadedRow;
            }
            for (int i=0;i<n;i++)
            {
                Column column = this.config.getColumn(i);
                // Only accepted rows are updated, since a rejected row's index no longer refers to
                // it.
                if (accept && column.isUpdateAfterLoad())
                {
                    CellBase base = (CellBase)this.getValueAt(r, i);
                    base.update();
                }
            }
        }
        this.duringLoad = false;
        // The returned result set is already past its last row.
        return rs;
    }
    
    public boolean isLoading()
    {
        return this.duringLoad;
    }
    
    /**
     * Saves nothing if any row lacks a key value. Otherwise loaded rows are updated and newer rows
     * inserted, in row order.
     */
    public void updateDb() throws Exception
    {		
        for (int r=0;r<this.getRowCount();r++)
        {
            if (this.keyColumns(r) == null)
            {
                JOptionPane.showMessageDialog(LabMan.labMan, "There is missing data, cannot save the records");
                return;
            }
        }
        for (int r=0;r<this.getRowCount();r++)
        {
            if (r <= this.lastLoadedRow)
            {
                this.updateRow(r);
            }
            else
            {
                this.addRowToDB(r);
            }
        }
        // After saving, every row counts as loaded, so the next save updates these rows instead of
        // inserting them again.
        this.lastLoadedRow = this.getRowCount() - 1;
    }
    
    /**
     * Updates the database record identified by the key clause captured at load or insert, not by
     * the key values now in the cells; with no stored clause the SQL update is skipped.
     */
    public void updateRow(int r) throws Exception
    {
        String keyString = null;
        try
        {
            keyString = this.primaryKeys.get(r);
        }
        catch (Exception exc)
        {
        }
        if (keyString != null)
        {
            String changes = this.changedColumns(r);
            // Only changed database columns go into SET; if nothing changed, no statement runs.
            if (!changes.equals(""))
            {
                String sql = null;
                try
                {
                    sql = String.format("Update %s set %s where %s", this.config.getDbTable(),changes,keyString);
                    MySql.getMySql().execute(sql);
                    this.clearChanges(r);
                }
                catch (Exception exc)
                {
                    // On failure the SQL is shown and the changed flags stay set, so a later save
                    // sends them again.
                    JOptionPane.showMessageDialog(LabMan.labMan,String.format("Error saving to database table: %s using sql statement:\n%s", this.config.getDbTable(),sql));
                    exc.printStackTrace();
                }
            }
        }
        int n = this.config.getColumnCount();
        // Every cell's own updateDB runs whether or not an UPDATE was sent.
        for (int c=0;c<n;c++)
        {
            CellBase base = (CellBase)this.getValueAt(r, c);
            base.updateDB();
        }
    }

    /**
     * Binds this row's key values to primaryKeySelect in keys order and returns false if the table
     * already has that key, then false if another row in the model has the same key clause.
     */
    public boolean isRowUnique(int r) throws Exception
    {
        for (int i=0;i<this.keys.size();i++)
        {
            String key = this.keys.get(i);
            int c =this.config.getDbColumn(key);

            CellBase base =null;
            try
            {
                    base = (CellBase)this.getValueAt(r, c);
            }
            catch (Exception exc)
            {
                    exc.printStackTrace();
            }
            String value = base.getValueAsString();
            this.primaryKeySelect.setString(i + 1, value);
        }
        ResultSet rs = this.primaryKeySelect.executeQuery();
        if (rs.next()) return false;
        String keyValue = this.keyColumns(r);
        for (int i=0;i<this.getRowCount();i++)
        {
            if (i != r)
            {
                String existingKeyValue = this.keyColumns(i);
                // Whole clauses are compared, so two rows clash only when every key value matches.
                if (keyValue.equals(existingKeyValue)) return false;
            }
        }
        return true;
    }
    
    /**
     * Checks that every row from lastLoadedRow onwards has a complete key; the last loaded row is
     * included in the check.
     */
    public boolean isSaveable()
    {
        if (this.lastLoadedRow == -1) // empty model has no rows in db
        {
            return true;
        }
        for (int r=this.lastLoadedRow;r<this.getRowCount();r++)
        {
            if (this.keyColumns(r) == null)
            {
                return false;
            }
        }
        return true;

    }
    
    /**
     * Builds "col='value' and ..." from the key columns, or null if a key is not mapped to a
     * config column or its cell is empty; with no keys it returns an empty string. Example: keys
     * id and lab with values 7 and a'b give "id='7' and lab='a\'b'".
     */
    private String keyColumns(int r)
    {
        StringBuilder builder = new StringBuilder();
        int n = this.config.getColumnCount();
        boolean first = true;
        for (int i=0;i<this.keys.size();i++)
        {
            int c =this.config.getDbColumn(this.keys.get(i));
            if (c == -1)
            {
                return null;
            }
            Column column = this.config.getColumn(c);
            CellBase base =null;
            try
            {
                base = (CellBase)this.getValueAt(r, c);
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
            String value = base.getValueAsString();
            if (value.equals(""))
            {
                return null;
            }
            if (!first) builder.append(" and ");
            builder.append(column.getDbColumn());
            builder.append("='");
            builder.append(this.replaceAllQuotes(value));
            builder.append("'");
            first = false;
        }
        return builder.toString();
    }
    
    /**
     * Builds the SET list from changed cells in database columns, skipping select columns.
     * Example: a changed empty IntegerCell qty and a text cell name "x" give "qty = null  ,
     * name='x'".
     */
    private String changedColumns(int r)
    {
        StringBuilder builder = new StringBuilder();
        int n =this.config.getColumnCount();
        boolean first = true;
        for (int c=0;c<n;c++)
        {
            Column column = this.config.getColumn(c);
            if (!column.isSelectColumn())
            {
                String dbCol = column.getDbColumn();
                if (!(dbCol == null  || dbCol.equals("")))
                {

                    CellBase base = (CellBase)this.getValueAt(r, c);
                    if (base.hasChanged())
                    {
                        if (!first) builder.append(" , ");
                        // Numbers go in unquoted, and an empty number becomes null.
                        if (base instanceof IntegerCell || base instanceof DoubleCell)
                        {
                            builder.append(column.getDbColumn());
                            String iv = base.getAsSqlString();
                            if (!iv.equals(""))
                            {
                                    builder.append("=");
                                    builder.append(iv);
                            }
                            else
                            {
                                builder.append(" = null ");
                            }
                        }
                        else if (base instanceof BooleanCell)
                        {
                            // Booleans are written exactly as the cell's SQL string gives them,
                            // without quotes.
                            builder.append(column.getDbColumn());
                            builder.append("=");
                            builder.append(base.getAsSqlString());
                        }
                        else if (base instanceof DateCell)
                        {
                            // Dates are quoted as the cell formats them; an empty date becomes
                            // null.
                            String dateStr = base.getAsSqlString();
                            if (!dateStr.equals(""))
                            {
                                builder.append(column.getDbColumn());
                                builder.append("='");
                                builder.append(dateStr);
                                builder.append("'");
                            }
                            else
                            {
                                builder.append(column.getDbColumn());
                                builder.append(" = null ");
                            }
                        }
                        else
                        {
                            builder.append(column.getDbColumn());
                            builder.append("='");
                            // All other cells are quoted, with their quotes and backslashes
                            // escaped.
                            builder.append(this.replaceAllQuotes(base.getAsSqlString()));
                            builder.append("'");
                        }
                        first = false;
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Inserts a new row only if its key is complete. Columns with no database column or with a
     * select column just get updateDB and are left out, and empty values are omitted so the
     * table's defaults apply.
     */
    public void addRowToDB(int r) throws Exception
    {
        if (this.keyColumns(r) == null) return;
        StringBuilder columnBuilder = new StringBuilder();
        StringBuilder valueBuilder = new StringBuilder();
        int n = this.config.getColumnCount();
        boolean first = true;
        for (int c=0;c<n;c++)
        {
                
            CellBase base = (CellBase)this.getValueAt(r, c);
            Column column = this.config.getColumn(c);
            String dbCol = column.getDbColumn();
            if (dbCol == null ||column.getSelectColumn() != null)
            {
                base.updateDB();
                continue;
            }
            String value = base.getValueAsString();
            if (!(value == null || value.equals("")))
            {	
                if (!first) 
                {
                    columnBuilder.append(",");
                    valueBuilder.append(",");
                }
                columnBuilder.append(dbCol);
                // The type of the cell's value picks the form: booleans bare, dates in DateCell's
                // SQL format, everything else escaped and quoted.
                if (base.getValue() instanceof Boolean)
                {
                    valueBuilder.append(value);
                }
                else if (base.getValue() instanceof Date)
                {
                    valueBuilder.append('\'');
                    valueBuilder.append(((DateCell)base).getAsSqlString());
                    valueBuilder.append('\'');
                }
                else
                {
                    valueBuilder.append('\'');
                    String newValue = this.replaceAllQuotes(value);
                    valueBuilder.append(newValue);
                    valueBuilder.append('\'');
                }
                first = false;

            }
        }
        // The INSERT runs only if at least one value was collected.
        if (first == false)
        {
            String sql = String.format("Insert into %s (%s) values(%s)", this.config.getDbTable(),columnBuilder.toString(),valueBuilder.toString());
            MySql.getMySql().execute(sql);
            // ArrayList.add at index r inserts and shifts later entries, and it throws if r is
            // beyond the list's size.
            this.primaryKeys.add(r,this.keyColumns(r));
            this.clearChanges(r);
        }
    }

    public SpreadSheet getConfig()
    {
        return this.config;
    }
    
    /**
     * True as soon as any cell in any row reports a change; loadFromDb uses it to warn before rows
     * are replaced.
     */
    public boolean hasChanged()
    {
        int n = this.getRowCount();
        int nCol = this.getColumnCount();
        for (int r=0;r<n;r++)
        {
            for (int c=0;c<nCol;c++)
            {
                CellBase base = (CellBase)this.getValueAt(r, c);
                if (base.hasChanged())
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Marks every cell in the row unmodified, so hasChanged and changedColumns treat the row as
     * saved.
     */
    public void clearChanges(int row)
    {
        int n = this.getColumnCount();
        for (int c=0;c<n;c++)
        {
            CellBase base = (CellBase)this.getValueAt(row, c);
            base.setModified(false);
        }
    }
    
    /**
     * Puts a backslash before each single quote and backslash, the escaping MySQL string literals
     * accept by default. Example: a'b\c becomes a\'b\\c.
     */
    private String replaceAllQuotes(String in)
    {
        StringBuilder builder = new StringBuilder();
        for (int i=0;i<in.length();i++)
        {
            char ch = in.charAt(i);
            if (ch == '\'' || ch == '\\')
            {
                builder.append('\\');
            }
            builder.append(ch);
        }
        return builder.toString();
    }
    
    public String getViewTitle()
    {
        return this.config.getTitle();
    }
    
    /**
     * The class comes from the config, so JTable picks its renderer and editor by the column's
     * data type.
     */
    public Class getColumnClass(int i)
    {
        return this.config.getColumn(i).getDataClass();
    }
    
    /**
     * Exact match against the headers added in setConfig; -1 if there is none.
     */
    public int findColumn(String head)
    {
        int n = this.getColumnCount();
        for (int i=0;i<n;i++)
        {
            if (head.equals(this.getColumnName(i)))
            {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * True only if every named column has non-empty text in the row; an empty array gives true.
     */
    public boolean hasData(int row,String[] columns)
    {
        for (String column : columns)
        {
            if (!this.hasData(row, column))
            {
                return false;
            }
        }
        return true;
    }
    
    public boolean hasData(int row,String colum)
    {
        // The column is found through the config by header, and a blank cell text counts as no
        // data.
        int c = this.config.getColumn(colum);
        CellBase base = (CellBase)this.getValueAt(row, c);
        String value = base.getValueAsString();
        return !value.equals("");
        
    }
    
    /**
     * Returns the shared labelled cell, or null for an unknown label.
     */
    public CellBase getLabeledCell(String label)
    {
        return this.cells.get(label);
    }
    
    /**
     * Returns the live list, so changes made by the caller affect key building and uniqueness
     * checks.
     */
    public ArrayList<String> getKeys()
    {
        return this.keys;
    }
}
