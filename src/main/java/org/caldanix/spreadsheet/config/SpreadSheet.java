/*
 * Holds one spreadsheet's configuration read from an XML element: title, database table, model and
 * panel classes, and child lists of transfers, columns, JSON configs, mapped repeats, cells and
 * grid submissions. When a table is named, the constructor also reads that table's primary-key
 * columns from the database schema. Lookups search the column list by header, database column or
 * panel mapping. newModel and newPanel build instances reflectively, and each panel made goes into
 * the static allPanels list shared by all sheets, which getPanel searches.
 */
package org.caldanix.spreadsheet.config;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.jdom2.Element;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.Filter;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;

public class SpreadSheet {
	
	/**
	 * Leaves dbTable and both classes null, so newModel and newPanel cannot create instances for a
	 * sheet built this way.
	 */
	public SpreadSheet(String title) {
		this.title = title;
	}
	
	@SuppressWarnings("unchecked")
	public SpreadSheet(Element ssElement) throws Exception {
		this.title = ssElement.getAttributeValue("title");
		this.dbTable = ssElement.getAttributeValue("dbtable");
		if ( dbTable != null ) {
			// read the primary keys if there is a dbTable
			String sql = String.format("select table_name,column_name from information_schema.columns where table_name='%s' and column_key='PRI' and table_schema=database()",dbTable);
			ResultSet rs = MySql.getMySql().execute(sql);
			while(rs.next()) {
				String tbl = rs.getString("table_name");
				// Only rows whose returned table name matches dbTable ignoring case add a key; a
				// composite key adds one entry per column.
				if ( tbl.equalsIgnoreCase(dbTable)) {
					keys.add(rs.getString("column_name"));
				}
			}
		}
		this.project = ssElement.getAttributeValue("project");
		String modelStr = ssElement.getAttributeValue("model");
		// Class.forName throws when the attribute is missing or names no loadable class, which
		// fails the whole construction.
		sheetModel = Class.forName(modelStr);
		String panelStr = ssElement.getAttributeValue("panel");
		sheetPanel = Class.forName(panelStr);
		List<Element> children = ssElement.getChildren("Transfer");
		for(Element child : children) {
			transfers.add(new Transfer(child));
		}
		
		children = ssElement.getChildren("Column");
		for( Element child : children ) {
			// Columns keep document order, and that order is the index used by getColumn(int) and
			// every index-returning lookup here.
			addColumn(new Column(this, child));
		}
		children = ssElement.getChildren("Json");
		for( Element child : children ) {
			jsons.add(new JsonConfig(this, child));
		}
		children = ssElement.getChildren("Mapped");
		for( Element child : children ) {
			String mappedClass = child.getAttributeValue("class");
			String repeat = child.getAttributeValue("repeat");
			// A missing or non-integer repeat attribute throws here; a later Mapped element for
			// the same class replaces the earlier value.
			repeats.put(mappedClass, new Integer(repeat));
		}
		children = ssElement.getChildren("Cell");
		for( Element child : children ) {
			cells.add(new Cell(child));
		}
		children = ssElement.getChildren("GridSubmit");
		for(Element child: children) {
			gridSubmits.add(new GridSubmission(child));
		}
	}

	
	public final void addColumn(Column column) {
		columns.add(column);
	}		
	
	public int getColumnCount() {
		return(columns.size());
	}
	
	public Column getColumn(int i) {
		return(columns.get(i));
	}
	
	/**
	 * Returns the first index whose header equals head, else -1; with headers [Id, Name], "Name"
	 * gives 1.
	 */
	public int getColumn(String head) {
		int i;
		for(i=0;i<columns.size();i++) {
			Column col = columns.get(i);
			if ( col.getHeader().equals(head)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Columns with no database column are skipped rather than compared.
	 */
	public int getDbColumn(String name) {
		for(int i=0;i<columns.size();i++) {
			Column col = columns.get(i);
			if( col.getDbColumn() != null ) {
				if( col.getDbColumn().equals(name)) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	public String getDbTable() {
		return dbTable;
	}
	
	public SpreadSheetModel newModel() throws Exception {
		return (SpreadSheetModel)sheetModel.newInstance();
	}
	
	public SpreadSheetPanel newPanel() throws Exception {
		// Recording the panel in allPanels lets getPanel find it later.
		SpreadSheetPanel panel = (SpreadSheetPanel)sheetPanel.newInstance();
		allPanels.add(panel);
		return panel;
	}
	
	public String getTitle() {
		return title;
	}
	
	/** the open panel of that class (else the first of a subclass), or whose sheet has that title (several plain sheets share a class) */
	public SpreadSheetPanel getPanel(String panelClassName) {
		// An exact class or title match returns at once; a superclass match is kept only for the
		// first such panel. With panels [B, A] where B extends A, getPanel("A") first notes B,
		// then returns A on its exact match.
		SpreadSheetPanel subclassPanel = null;
		for(SpreadSheetPanel panel : allPanels ) {
			if ( panel.getClass().getName().equals(panelClassName) || panelClassName.equals(panel.getTitle())) {
				return panel;
			}
			for (Class<?> c = panel.getClass().getSuperclass(); subclassPanel == null && c != null; c = c.getSuperclass()) {
				if (c.getName().equals(panelClassName)) {
					subclassPanel = panel;
				}
			}
		}
		return subclassPanel;
	}
	
	/**
	 * get the names of the mapped columns in the form of array list indexed on the repeat number
	 */
	public ArrayList<String>[] getMappedColumns(String panelClassName) {
		// One list per repeat index, sized to the largest map count, with each mapped name added
		// to lists 0 to n-1. Column X (count 2, mapped to "a") then Y (count 1, mapped to "b")
		// gives [[a, b], [a]].
		ArrayList<ArrayList<String>> ret = new ArrayList<ArrayList<String>>();
		for(Column col : columns) {
			int n = col.getMapCount();
			if ( n == 0 ) continue;
			while(ret.size()<n) {
				ArrayList<String> list = new ArrayList<String>();
				ret.add(list);
			}
			String name = col.getMapToColumn(panelClassName);
			if ( name != null ) {
				for(int i=0;i<n;i++) {
					ArrayList<String> list = ret.get(i);
					list.add(name);
				}
			}
		}
		// Java cannot create generic arrays, so a raw ArrayList array is returned under the
		// unchecked suppression.
		return ret.toArray(new ArrayList[0]);
	}
	
	/**
	 * Returns the index of the first column whose mapping for that panel equals colName, else -1.
	 */
	public int mappedTo(String panelClassName, String colName) {
		for(int i=0;i<columns.size();i++) {
			Column col = columns.get(i);
			String name = col.getMapToColumn(panelClassName);
			if ( name != null ) {
				if( name.equals(colName)) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Names come back in configuration order.
	 */
	public String[] getTransfers() {
		String[] ret = new String[transfers.size()];
		for(int i=0;i<ret.length;i++ ) {
			ret[i] = transfers.get(i).getName();
		}
		return ret;
	}
	
	public Transfer getTransfer(String transferName) {
		for(Transfer transfer : transfers) {
			if (transferName.equals(transfer.getName())) {
				return transfer;
			}
		}
		return null;
	}
	
	/**
	 * A panel class with no Mapped element repeats once.
	 */
	public int getRepeat(String panelClass) {
		Integer ret = repeats.get(panelClass);
		if ( ret == null) 
			return 1;
		else
			return ret;
	}
	
	public String getProject() {
		return project;
	}
	
	public Cell[] getCells() {
		return cells.toArray(new Cell[0]);
	}
	
	public ArrayList<String> getPrimaryKeys() {
		// Returns the internal list itself, so a caller's changes alter this sheet's keys.
		return keys;
	}
	
	public List<JsonConfig> getJsons() {
		return jsons;
	}
	
	public JsonConfig getJsonConfig(String schemaName) {
		for(JsonConfig json: jsons) {
			if ( schemaName.equals(json.getSchemaName()) ) {
				return json;
			}
		}
		return null;
	}
	
	public TreeSet<String> getSortedColumnHeaders( ) {
		// The TreeSet sorts the headers and drops duplicate names.
		TreeSet<String> columnNames = new TreeSet<String>();
		for(Column column : columns) {
			columnNames.add(column.getHeader());
		}
		return columnNames;
	}
	
	public Filter[] getFilter() {
		ArrayList<Filter> ret = new ArrayList<Filter>();
		// Each column's filters are appended in column order.
		for(Column c: columns) {
			Filter[] filters = c.getFilter();
			for(Filter f : filters) {
				ret.add(f);
			}
		}
		if ( ret.isEmpty()) {
			return new Filter[0];
		} else {
			return ret.toArray(new Filter[0]);
		}
	}
	
	public List<GridSubmission> getGridSubmits() {
		return gridSubmits;
	}
	
	List<Column> columns = new ArrayList<Column>();
	ArrayList<String> keys = new ArrayList<String>();
	List<Transfer> transfers = new ArrayList<Transfer>();
	List<Cell> cells = new ArrayList<Cell>();
	List<JsonConfig> jsons = new ArrayList<JsonConfig>();
	HashMap<String,Integer> repeats = new HashMap<String,Integer>();
	List<GridSubmission> gridSubmits = new ArrayList<GridSubmission>();
	String dbTable;
	String title;
	String project;
	Class sheetModel;
	Class sheetPanel;
	/**
	 * Static, so panels from every sheet share one list and getPanel can find any of them.
	 */
	public static ArrayList<SpreadSheetPanel> allPanels = new ArrayList<SpreadSheetPanel>();
}
