/*
 * Base for spreadsheet cells that hold a value and push changes to dependent cells. Each cell's
 * row, column and SpreadSheetModel locate its column config, which supplies the header, database
 * column, default and an optional select query. Setting a value marks the cell modified, notifies
 * listener cells, fires a table update and then unlocks the listener chain. A listener cell either
 * copies the source value or, when its column has a select, fetches a value from the database.
 */
package org.caldanix.spreadsheet;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.config.Column;

public abstract class CellBase implements ChangeListener, Comparable {
    protected boolean validate = true;
    
    protected Object value;
    
    protected boolean locked = false;
    protected boolean modified = false;
    protected boolean editable = true;
    protected boolean isDBColumn = false;
    protected boolean notifyOnLoad = false;
    
    /**
     * Named input cells, of which only the names and string values are used here, by
     * getInputColumns and toJsonBuilder.
     */
    protected HashMap<String,CellBase> inputs = new HashMap<String,CellBase>();
    /**
     * Listeners are told of this cell's changes in insertion order, and one added twice is
     * notified twice.
     */
    ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
    
    protected SpreadSheetModel model;
    protected SpreadSheetPanel panel;
    
    int row;
    int col;
    
    public CellBase() {
        
    }
    
    public CellBase(Object value) {
        this.value = value;
    }

    public void update() {
        
    }
    
    public List<Column> getNotifiers() {
        Column column = model.config.getColumn(col);
        return column.getNotifiers();        
    }
    
    public void notifyListeners(ChangeEvent event) {
         if(model == null) {
            return;
         }
         for (ChangeListener listen : listeners) {
            if(model.isLoading()) {
               // While loading, every listener is cast to CellBase, so a plain ChangeListener here
               // throws ClassCastException.
               CellBase base = (CellBase)listen;
               // while loading, database columns are only notified if they ask for it
               if(base.isDBColumn && !base.notifyOnLoad) {
                  continue;
               }
               listen.stateChanged(event);
            } else {
               listen.stateChanged(event);
            }
         }
    }
    
    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }
    
    public void addInput(String name, CellBase input) {
        inputs.put(name, input);
    }
    
     /**
     * returns the value in a format that can be displayed
     * @return 
     */
    public Object getValue() {
        return value;
    }
    
    @Override
    public String toString() {
        return getValueAsString();
    }
   
    public void setModified(boolean mod) {
        modified = mod;
    }
    
    public boolean setValue(Object obj) {
        return setValue(obj,true);
    }
    
    /**
     * With notify false only the value and the modified flag change: no listener runs and no table
     * update fires. The result is always true.
     */
    public boolean setValue(Object obj, boolean notify) {
        value = obj;
        modified = true;
        if(notify) {
           cellHasBeenChanged();
        }
        return true;
    }
    
   
   public void cellHasBeenChanged() {
        // Setting locked first makes the closing unlock walk the listener chain, since unlock
        // returns at once on an unlocked cell.
        locked = true;
        modified = true;
         notifyListeners(new ChangeEvent(this));
         if(model != null) {
            model.fireTableCellUpdated(row,col);
         }
         unlock();
   }
   
   
   public void unlock() {
      // Stopping at an unlocked cell ends the walk, so even a cycle of listener cells terminates
      // once each has been cleared.
      if(!locked) {
         return;
      }
      locked = false;
      for (ChangeListener listen : listeners) {
         if(listen instanceof CellBase) {
            CellBase base = (CellBase)listen;
            base.unlock();
         }
      }
   }
   
    
    public abstract boolean validate(String value);
    
    public abstract String getValueAsString();
    
    public String getAsSqlString() {
        return getValueAsString();
    }
    
    public void setModel(SpreadSheetModel model) {
        this.model = model;
    }
    
    public SpreadSheetModel getModel() {
        return model;
    }
    
    public void setRow(int row) {
        this.row = row;
    }
    
    public void setColumn(int col) {
        this.col = col;
    }

    public String[] getInputColumns() {
       return inputs.keySet().toArray(new String[]{});
    }
    
    public boolean hasChanged() {
        return modified;
    }
    
    public int getRow() {
        return row;
    }
    
    /**
     * this method does nothing in the base class.
     * @param name
     * @param value 
     */
    public void setParameter(String name, String value) {
        
    }
    
    public boolean isEditable() {
        return editable;
    }
    
    public void setEditable(boolean edit) {
        editable = edit;
    }
    
    public int getColumn() {
        return col;
    }
    
    public void setDBColumn(boolean b) {
       isDBColumn = b;
    }
    
    public boolean isDBColumn() {
       return isDBColumn;
    }
    
    public void setNotifyOnLoad(boolean b) {
       notifyOnLoad = b;
    }
    
    public boolean isNotifyOnLoad() {
       return notifyOnLoad;
    }
   
    public String getColumnHeader() {
        Column column = model.config.getColumn(col);
        return column.getHeader();
    }
    
    public String getDBColumn() {
       Column column = model.config.getColumn(col);
       return column.getDbColumn();
    }
    
    public void setDefault(Object def) {
       setValue(def);
    }
    
    public String getDBTable() {
        return model.config.getDbTable();
    }

   public boolean updateDB() throws Exception {
      return false;
   }
   
   public void setValidate(boolean v) {
      validate = v;
   }

   @Override
   public void stateChanged(ChangeEvent ce) {
      CellBase source = (CellBase)ce.getSource();
      Column column = model.getConfig().getColumn(col);
      String select = column.getSelect();
      if(select != null) {
         try {
            // Each quoted '%s' in the configured select becomes a JDBC placeholder, but only the
            // first is bound. For example, select name from t where id='%s' runs as where id=?
            // with the source's string.
            PreparedStatement state = MySql.getMySql().getStatement(select.replace("'%s'", "?"));
            state.setString(1, source.getValueAsString());
            ResultSet rs = state.executeQuery();
            if(rs.next()) {
               String data = rs.getString(1);
               // Only the first column of the first row is read, and with no row the value stays
               // as it was. This setValue notifies, so lookups can cascade.
               setValue(data);
            }
         } catch (Exception exc) {
            exc.printStackTrace();
            // Any failure clears the value and still notifies listeners.
            setValue(null);
         }
      } else {
        // Without a select the source value is copied without notifying, so propagation stops at
        // this cell.
        this.setValue(source.getValue(), false);
      }
   }
   
   public String getDefaultValue() {
      Column column = model.getConfig().getColumn(col);
      return column.getDefault();
   }

   public JsonObjectBuilder toJsonBuilder() {
      JsonObjectBuilder build = Json.createObjectBuilder();
      // Keyed by this cell's column header, with inputs under their own names; a null string from
      // any cell makes add throw NullPointerException.
      build.add(getColumnHeader(), getValueAsString());
      for(String key : inputs.keySet()) {
         build.add(key, inputs.get(key).getValueAsString());
      }
      return build;
   }


}
