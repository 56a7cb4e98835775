/*
 * Reads one column's attributes and its Parameter, Map and Filter children into fields when
 * constructed. It later builds the column's cells, editor, renderer and comparator by reflection
 * from the class names it kept. Missing attributes fall back to defaults: TextCell cells, visible,
 * editable and notifyonmapping true, the other flags false. isKey and getNotifiers consult the
 * owning sheet, so they reflect its primary keys and columns at call time.
 */
package org.caldanix.spreadsheet.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jdom2.Element;
import org.caldanix.LMS.BooleanCell;
import org.caldanix.LMS.EditListCell;
import org.caldanix.LMS.ListCell;
import org.caldanix.spreadsheet.BooleanEditor;
import org.caldanix.spreadsheet.BooleanRenderer;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.CellBaseEditor;
import org.caldanix.spreadsheet.Filter;
import org.caldanix.spreadsheet.ListEditor;

/**
 * One column of a sheet, from a &lt;Column&gt; element of the config (attribute names: README).
 */
public class Column {

	public Column(SpreadSheet sheet, Element ele) throws Exception {
		this.sheet = sheet;
		// The index is the sheet's column count at construction, which is this column's position
		// only if the sheet appends each column right after building it.
		this.index = sheet.getColumnCount();
		header = ele.getAttributeValue("header");
		dbColumn = ele.getAttributeValue("dbcolumn");
		String cls = ele.getAttributeValue("class");
		// Class.forName throws if the named cell class cannot be loaded.
		cellClass = Class.forName(cls == null ? "org.caldanix.LMS.TextCell" : cls);
		editor = ele.getAttributeValue("editor");
		renderer = ele.getAttributeValue("renderer");
		comparator = ele.getAttributeValue("comparator");
		String w = ele.getAttributeValue("width");
		// A width that is not an integer makes the constructor throw NumberFormatException.
		width = w == null ? null : Integer.valueOf(w);
		visible = flag(ele, "visible", true);
		editable = flag(ele, "editable", true);
		String k = ele.getAttributeValue("key");
		// Left null when absent, so isKey can fall back to the table's primary keys; any text but
		// "true", in any case, means false.
		key = k == null ? null : Boolean.valueOf(k);
		defaultValue = ele.getAttributeValue("default");
		select = ele.getAttributeValue("select");
		selectColumn = ele.getAttributeValue("selectcolumn");
		updateAfterLoad = flag(ele, "updateafterload", false);
		notifyOnLoad = flag(ele, "notifyonload", false);
		notifyOnMapping = flag(ele, "notifyonmapping", true);
		String l = ele.getAttributeValue("listeners");
		// Comma-separated headers with blanks around the commas trimmed, so " A , B " gives A and
		// B; a missing or blank attribute gives none.
		listeners = l == null || l.trim().isEmpty() ? new String[0] : l.trim().split("\\s*,\\s*");
		for (Element p : ele.getChildren("Parameter")) {
			// A repeated Parameter name keeps its first position and its last value; the same
			// holds for repeated Map panels below.
			parameters.put(p.getAttributeValue("name"), p.getAttributeValue("value"));
		}
		for (Element m : ele.getChildren("Map")) {
			maps.put(m.getAttributeValue("panel"), m.getAttributeValue("column"));
		}
		for (Element f : ele.getChildren("Filter")) {
			// The bounds are cells of this column's class, so cellClass must already be set when
			// this loop runs.
			CellBase low = (CellBase)newObject();
			CellBase high = (CellBase)newObject();
			low.setValue(f.getAttributeValue("low"), false);
			high.setValue(f.getAttributeValue("high"), false);
			filters.add(new Filter(header, low, high));
		}
	}

	/**
	 * Only "true", in any case, is true; "yes" or "1" gives false.
	 */
	static boolean flag(Element ele, String name, boolean def) {
		String v = ele.getAttributeValue(name);
		return v == null ? def : Boolean.parseBoolean(v);
	}

	public String getHeader() {
		return header;
	}

	public String getDbColumn() {
		return dbColumn;
	}

	/** the index of this column in its sheet */
	public int getColumn() {
		return index;
	}

	public Object newObject() throws Exception {
		return cellClass.getDeclaredConstructor().newInstance();
	}

	/** the cell class, so that JTable never picks its Boolean or Date renderers for a cell */
	public Class getDataClass() {
		return cellClass;
	}

	/** the configured editor, else one that works on the cell itself */
	public TableCellEditor newEditor() throws Exception {
		if (editor != null) {
			// A named editor, renderer or comparator class needs a no-argument constructor, and a
			// new instance is made on every call.
			return (TableCellEditor)Class.forName(editor).getDeclaredConstructor().newInstance();
		}
		// BooleanCell is tested before ListCell, so a cell class that is both gets the boolean
		// editor.
		if (BooleanCell.class.isAssignableFrom(cellClass)) {
			return new BooleanEditor();
		}
		if (ListCell.class.isAssignableFrom(cellClass)) {
			return new ListEditor(EditListCell.class.isAssignableFrom(cellClass));
		}
		return new CellBaseEditor();
	}

	public TableCellRenderer newRenderer() throws Exception {
		if (renderer != null) {
			return (TableCellRenderer)Class.forName(renderer).getDeclaredConstructor().newInstance();
		}
		if (BooleanCell.class.isAssignableFrom(cellClass)) {
			return new BooleanRenderer();
		}
		// null leaves the choice of renderer to the table.
		return null;
	}

	/** null: the cells' own compareTo */
	public Comparator newCompare() throws Exception {
		if (comparator == null) {
			return null;
		}
		return (Comparator)Class.forName(comparator).getDeclaredConstructor().newInstance();
	}

	public Integer getPreferredWidth() {
		return width;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isEditable() {
		return editable;
	}

	/** the key attribute, else whether the db column is a primary key of the table */
	public boolean isKey() {
		if (key != null) {
			return key;
		}
		if (dbColumn == null) {
			return false;
		}
		// Primary key names match the db column ignoring case.
		for (String k : sheet.getPrimaryKeys()) {
			if (k.equalsIgnoreCase(dbColumn)) {
				return true;
			}
		}
		return false;
	}

	public String getDefault() {
		return defaultValue;
	}

	/** SQL whose %s is the value of the notifying cell; its first column becomes this cell's value */
	public String getSelect() {
		return select;
	}

	/** the column of a joined select that fills this one; such a column is not written to dbtable */
	public String getSelectColumn() {
		return selectColumn;
	}

	public boolean isSelectColumn() {
		// Any selectcolumn value, even an empty one, marks a select column.
		return selectColumn != null;
	}

	public boolean isUpdateAfterLoad() {
		return updateAfterLoad;
	}

	public boolean notifyOnLoading() {
		return notifyOnLoad;
	}

	public boolean notifyOnMapping() {
		return notifyOnMapping;
	}

	/** headers of the columns that listen to this one */
	public String[] getListeningColumns() {
		return listeners;
	}

	/** the columns this one listens to */
	public List<Column> getNotifiers() {
		List<Column> ret = new ArrayList<Column>();
		for (int i = 0; i < sheet.getColumnCount(); i++) {
			Column col = sheet.getColumn(i);
			// Headers match exactly, case included; a column that lists this one twice is returned
			// twice.
			for (String l : col.getListeningColumns()) {
				if (l.equals(header)) {
					ret.add(col);
				}
			}
		}
		return ret;
	}

	public Set<String> getParameterNames() {
		return parameters.keySet();
	}

	public String getParameterValue(String name) {
		return parameters.get(name);
	}

	public int getMapCount() {
		return maps.size();
	}

	public String getMapToColumn(String panelClassName) {
		return maps.get(panelClassName);
	}

	public Filter[] getFilter() {
		// A new array is made on each call.
		return filters.toArray(new Filter[0]);
	}

	SpreadSheet sheet;
	int index;
	String header;
	String dbColumn;
	Class cellClass;
	String editor;
	String renderer;
	String comparator;
	Integer width;
	boolean visible;
	boolean editable;
	Boolean key;
	String defaultValue;
	String select;
	String selectColumn;
	boolean updateAfterLoad;
	boolean notifyOnLoad;
	boolean notifyOnMapping;
	String[] listeners;
	LinkedHashMap<String,String> parameters = new LinkedHashMap<String,String>();
	LinkedHashMap<String,String> maps = new LinkedHashMap<String,String>();
	List<Filter> filters = new ArrayList<Filter>();
}
