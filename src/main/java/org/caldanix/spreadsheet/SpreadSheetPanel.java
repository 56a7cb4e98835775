/*
 * Provides a Swing panel that shows one configured spreadsheet as a sortable JTable and links it
 * to a database, to other panels and to remote services. setConfig must run first, because it
 * builds the model from the SpreadSheet config, the table, the row sorter and the scroll pane that
 * most other methods use. Since the view can be sorted, selections are converted from view rows to
 * model rows before cells are read or written, and back again when rows are selected or scrolled
 * to. The menu builders attach actions for grid job submission, grid error updates and DCC JSON
 * submission to the shared menu, and most of these actions end by saving through updateDB.
 */
package org.caldanix.spreadsheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.json.JsonObject;
import javax.swing.BoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.TransferHandler;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.caldanix.LMS.DCCResponse;
import org.caldanix.LMS.IntegerCell;
import org.caldanix.LMS.RNASeq.AWS;
import org.caldanix.LMS.RNASeq.GridSubmitOld;
import org.caldanix.LMS.RNASeq.LibraryID;
import org.caldanix.LMS.dialogs.ChooseColumnsDialog;
import org.caldanix.LMS.dialogs.GridSubmitParametersDialog;
import org.caldanix.json.PrettyWriter;
import org.caldanix.spreadsheet.config.Column;
import org.caldanix.spreadsheet.config.GridSubmission;
import org.caldanix.spreadsheet.config.JsonConfig;
import org.caldanix.spreadsheet.config.SpreadSheet;

public abstract class SpreadSheetPanel extends JPanel{
    public SpreadSheetPanel(){
        this(false);
    }
    
    /**
     * addRows decides whether setConfig adds an Add Row button below the table; the no-argument
     * constructor leaves it off.
     */
    public SpreadSheetPanel(boolean addRows){
        super(new BorderLayout());
        this.addRows = addRows;
    }
    
    public void updateDB() throws Exception{
        model.updateDb();
    }
    
    /**
     * Default accepts every candidate row; being public and non-final, subclasses can override it
     * to veto new data.
     */
    public boolean canAdd(HashMap<String,String> newData){
        return true;
    }
    
    /**
     * Loads the whole configured database table; when the config names no table nothing is loaded
     * and the current rows stay.
     */
    public void loadModelFromDB() throws Exception{
        String dbtable = model.getConfig().getDbTable();
        if (dbtable != null){
            String sql = String.format("select * from %s",dbtable);
            this.loadModelFromDB(sql);
        }
    }
    
    /**
     * Uses the filters from this panel's own config.
     */
    public void loadModelFromDB(String sql) throws Exception{
        Filter[] filters = config.getFilter();
        loadModelFromDB(sql,filters);
    }
    
    public void loadModelFromDB(String sql,Filter[] filter) throws Exception{
        loadModelFromDB(sql, new String[0], filter);
    }

    /** loads with the query's ? bound to the parameters in order */
    public void loadModelFromDB(String sql,String[] parameters,Filter[] filter) throws Exception{
        // Unsaved edits are offered for saving before rows are replaced; showOptionDialog returns
        // an index into saveOptions, so 0 saves, 1 discards and 2 cancels the load, while closing
        // the dialog returns -1 and is handled like Discard.
        if (model.hasChanged()){
            int ret = JOptionPane.showOptionDialog(this, "You have unsaved changes\nDo you want to save them?", "Unsaved Changes", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, saveOptions, null);
            if (ret == 0){
                model.updateDb();
            }
            else if (ret == 2){
                return;
            }
        }
        // The SQL is stored only once the load goes ahead, so getSQL returns the last query
        // actually run.
        sqlSave = sql;
        // A null filter array is passed on as an empty one.
        if (filter == null){
            model.loadFromDb(sql, parameters, new Filter[0]);
        }
        else{
            model.loadFromDb(sql, parameters, filter);
        }
    }
    
    /**
     * Copies each selected row into destPanel once per repeat, where repeat is either an Integer
     * count or the name of a column whose value in that row is parsed as the count; for example
     * repeat "Copies" with value 3 adds three destination rows. Each result slot holds the view
     * row of the last copy made for that source row, or -1 when the row lacked required data.
     */
    public int[] addSelectedToMappedPanel(SpreadSheetPanel destPanel,LinkedHashMap<String,String> pairsMap,Object repeat,String[] required){
        int[] rows = this.getConvertedSelectedRows();
        int[] ret = new int[rows.length];
        if (rows.length == 0){
            return ret;
        }
        for (int r = 0;r < rows.length;r++){
            Integer repCount = null;
            if (repeat instanceof String){
                repCount = new Integer(getValue(rows[r],(String)repeat));
            }
            else{
                repCount = (Integer)repeat;
            }
            for (int i = 0;i < repCount;i++){
                ret[r] = this.addToMappedPanel(rows[r], destPanel, pairsMap,required);
            }
        }
        return ret;
    }
    
    /**
     * Selected view rows converted to model rows, the form needed for model reads and writes; this
     * relies on the row sorter that setConfig installs.
     */
    public int[] getConvertedSelectedRows(){
        int[] rows = this.getSelectedRows();
        int[] ret = new int[rows.length];
        RowSorter sorter = table.getRowSorter();
        for (int r = 0;r < rows.length;r++){
            ret[r] = sorter.convertRowIndexToModel(rows[r]);

        }
        return ret;
    }
    
    /**
     * Takes model rows and selects their current view positions, replacing any previous selection.
     */
    public void setSelectedRows(int[] rows){
        RowSorter sorter = table.getRowSorter();
        ListSelectionModel selModel = table.getSelectionModel();
        selModel.clearSelection();
        for (int row:rows){
            int r = sorter.convertRowIndexToView(row);
            selModel.addSelectionInterval(r, r);
        }
    }
    
    public int getConvertedRow(int r){
        RowSorter sorter = table.getRowSorter();
        return sorter.convertRowIndexToModel(r);

    }
    
    /**
     * Adds a destination row only when model.hasData accepts source row r for the required
     * columns, then copies the text of each mapped source column into the named destination
     * column, skipping pairs whose destination is null. Returns the new row's view index, or -1
     * when nothing was added.
     */
    public int addToMappedPanel(int r,SpreadSheetPanel destPanel,LinkedHashMap<String,String> pairsMap,String[] required){   
        SpreadSheetModel dest = destPanel.getModel();
        int ret = -1;
        if (model.hasData(r, required)){
            int destRow = dest.addEmptyRow();
            ret = destPanel.table.getRowSorter().convertRowIndexToView(destRow);
            // Scrolls the destination panel so the new row is selected and visible.
            destPanel.moveToRow(destRow);
            for(String sourceColumn:pairsMap.keySet()){
                String destColumn = pairsMap.get(sourceColumn);
                if (destColumn != null){
                    int sourceC = config.getColumn(sourceColumn);
                    Column column = config.getColumn(sourceC);
                    CellBase cell = (CellBase)model.getValueAt(r, sourceC);
                    String data = cell.getValueAsString();
                    // The source column's notifyOnMapping flag is passed as the last argument of
                    // setValue.
                    dest.setValue(destRow, destColumn, data, column.notifyOnMapping());
                    // A key cell in the source row becomes read-only once its value has been
                    // copied out.
                    if (column.isKey()){
                        cell.setEditable(false);
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * These getters take a model row and a column header; the header is resolved through the
     * config to a model column index.
     */
    public String getValue(int r,String sourceColumn){
        int sourceC = config.getColumn(sourceColumn);
        CellBase cell = (CellBase)model.getValueAt(r, sourceC);
        return cell.getValueAsString();
    } 
    
    public Object getValueAsObject(int r,String sourceColumn){
        int sourceC = config.getColumn(sourceColumn);
        CellBase cell = (CellBase)model.getValueAt(r, sourceC);
        return cell.getValue();
    } 
    
    public CellBase getValueAsCellBase(int r,String sourceColumn){
        int sourceC = config.getColumn(sourceColumn);
        return (CellBase)model.getValueAt(r, sourceC);
    }
    
    /**
     * Must run before any other method that touches the table, model or scroll pane, since all are
     * created here; calling it again builds a new model and table and adds another scroll pane to
     * the panel.
     */
    public void setConfig(SpreadSheet con) throws Exception{
        config = con;
        model = con.newModel();
        model.setConfig(config);
        table = new JTable(model);
        JTableHeader header = table.getTableHeader();
        
        // get the renderer for the header
        TableCellRenderer headerRenderer = header.getDefaultRenderer();
        
        TransferHandler transfer = new SSTransferHandler();
        table.setTransferHandler(transfer);
        
        // Installs a TableRowSorter, which the cast before the comparator loop and every
        // view/model conversion in this class depend on.
        table.setAutoCreateRowSorter(true);
        
        // With autoresize off each column keeps its preferred width and the table scrolls
        // horizontally instead.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        TableColumnModel colModel = table.getColumnModel();
        int n  = con.getColumnCount();
        // Editors, renderers and comparators are set while every column is still in the column
        // model, so view index i equals model column i here.
        for (int i = 0;i < n;i++){
            TableColumn tableColumn = colModel.getColumn(i);
            TableCellEditor editor = con.getColumn(i).newEditor();
            if (editor != null){
                tableColumn.setCellEditor(editor);
            }
        }
        for (int i = 0;i < n;i++){
            TableColumn tableColumn = colModel.getColumn(i);
            TableCellRenderer rend = con.getColumn(i).newRenderer();
            if (rend != null){
                tableColumn.setCellRenderer(rend);
            }
        }
        
        TableRowSorter sorter = (TableRowSorter)table.getRowSorter();
        for (int i = 0;i < n;i++){  // for each column
            Comparator comp = con.getColumn(i).newCompare();
            if (comp != null){
                sorter.setComparator(i, comp);
            }
        }   
        
        table.setPreferredScrollableViewportSize(new Dimension(500,70));
        table.setFillsViewportHeight(true);
        // use the configured width, or else the header width
        for (int i = 0; i < n; i++) {
            TableColumn col = table.getColumnModel().getColumn(i);
            Integer w = con.getColumn(i).getPreferredWidth();
            if (w != null){
                col.setPreferredWidth(w);
            }
            else{
                // Measures the header label with the default header renderer; no table is passed,
                // so the width is that of the header text alone.
                Component comp = headerRenderer.getTableCellRendererComponent(
                                null, col.getHeaderValue(),
                                false, false, 0, 0);
                int headerWidth = comp.getPreferredSize().width;
                col.setPreferredWidth(headerWidth);
                col.setResizable(true);
            }
        }
        // Hidden columns leave the view only, so the model still holds their data; walking
        // backward works because removing column i shifts only columns after it, which were
        // already checked.
        for (int i = n - 1; i >= 0; i--) {
            if (!con.getColumn(i).isVisible()){
                table.removeColumn(table.getColumnModel().getColumn(i));
            }
        }
        scrollPane = new JScrollPane(table);
        this.add(scrollPane,BorderLayout.CENTER);
        
        // The button adds an empty model row and scrolls to it.
        if (addRows){
            JButton addRowButton = new JButton("Add Row");
            addRowButton.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    int row = model.addEmptyRow();
                    moveToRow(row);
                }
    
            });
            this.add(addRowButton,BorderLayout.SOUTH);
        }
        
        // When the model has a cell labeled Project and the config names a project, that cell is
        // preset; otherwise project may stay null and getProject returns an empty string.
        String projectName = config.getProject();
        project = model.getLabeledCell("Project");
        if (projectName != null && project != null){
            project.setValue(projectName);
        }
    }
    
    // return an array of the model rows associated with the view rows
    public int[] getModelRows(){
        RowSorter sorter = table.getRowSorter();
        // Rows removed by a sorter filter are not counted, so the array can be shorter than the
        // model.
        int n = sorter.getViewRowCount();
        int[] ret = new int[n];
        for (int i = 0;i < n;i++){
            ret[i] = sorter.convertRowIndexToModel(i);
        }
        return ret;
    }
    
    /**
     * Selects the given model row and moves the vertical bar in proportion to its view position:
     * with 11 rows, view row 5 gives f = 5/10 = 0.5, so the bar goes to half its maximum; with a
     * single row the ratio is 0/0, NaN, which the int cast turns into 0.
     */
    public void moveToRow(int modelRow){
        scrollPane.setViewportView(table);
        ListSelectionModel selectionModel = table.getSelectionModel();
        int viewRow = table.getRowSorter().convertRowIndexToView(modelRow);
        selectionModel.setSelectionInterval(viewRow, viewRow);
        int lastRow = table.getModel().getRowCount() - 1;
        double f = (double)viewRow/(double)lastRow;
        JScrollBar bar = scrollPane.getVerticalScrollBar();
        BoundedRangeModel range = bar.getModel();
        bar.setValue((int)(f*range.getMaximum()));
    }
    
    public SpreadSheetModel getModel(){
        return model;
    }
    
    public String getTitle(){
        return config.getTitle();
    }
    
    public int[] getSelectedRows(){
        return table.getSelectedRows();
    }
    
    public SpreadSheet getConfig(){
        return config;
    }
    
    public RowSorter getRowSorter(){
        return table.getRowSorter();
    }
    
    public String getProject(){
        if (project != null){
            return project.getValueAsString();
        }
        return "";
    }
    
    /**
     * Writes only when the new name differs from the current one; with no Project cell the call
     * does nothing.
     */
    public void setProject(String p){
        if (project != null){
            String currentProject = project.getValueAsString();
            if (!p.equals(currentProject)){
                project.setValue(p);
            }
        }
    }
    
    /**
     * true allows single-cell selection; false returns to whole-row selection.
     */
    public void cellSelection(boolean selection){
        if (selection){
            table.setCellSelectionEnabled(true);
        }
        else{
            table.setColumnSelectionAllowed(false);
            table.setRowSelectionAllowed(true);
        }
    }
    
    public String getSQL(){
        return sqlSave;
    }
    
    /**
     * Needs the menu field to be set. For each grid program one parameter dialog is shared by two
     * items, so values changed under Change Grid Submission Parameters are the ones the matching
     * submit item uses later.
     */
    public void addGridParametersMenu(){
        if (config.getGridSubmits().isEmpty()){
            return;
        }
        JMenu gridSubmitMenu = new JMenu("Submit Grid Job(s)");
        menu.add(gridSubmitMenu);
        JMenu gridParams = new JMenu("Change Grid Submission Parameters");
        menu.add(gridParams);
        for (GridSubmission submit:config.getGridSubmits()){
            JMenuItem item2 = new JMenuItem(submit.getProgram());
            gridParams.add(item2);
            final GridSubmitParametersDialog dial = new GridSubmitParametersDialog(submit);
            item2.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    dial.setVisible(true);
                }
            });
            JMenuItem submitItem = new JMenuItem(submit.getProgram());                                    
            gridSubmitMenu.add(submitItem);
            submitItem.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The submitting column holds GridSubmittable cells; each selected model row
                    // is submitted in turn.
                    int c = config.getColumn(submit.getSubmittingColumn());
                    for (int row:getConvertedSelectedRows()){
                        try {
                            GridSubmittable submittable = (GridSubmittable)getModel().getValueAt(row, c);
                            if (dial.getArrayjob() != null){
                                // An array-job value such as "job$Lanes" splits into the prefix
                                // "job" and the column name "Lanes"; with 4 in that row's Lanes
                                // cell the job name becomes "job4".
                                if (dial.getArrayjob().contains("$")){
                                    String[] tokens = dial.getArrayjob().split("\\$");
                                    int arrayColumn = config.getColumn(tokens[1]);
                                    int n = ((IntegerCell)getModel().getValueAt(row, arrayColumn)).getValueAsInteger();
                                    String job = String.format("%s%d",tokens[0],n);
                                    submittable.submit(dial.getProgram(),dial.getCores(),dial.getMemory(),dial.getHours(),dial.getQueue(),job,dial.getConcurrent());                                        
                                }
                            }
                            else{
                                submittable.submit(dial.getProgram(),dial.getCores(),dial.getMemory(),dial.getHours(),dial.getQueue(),null,0);
                            }
                            // Pauses half a second between rows; a failure on one row is printed
                            // and the loop moves on to the next.
                            Thread.sleep(500);
                        }
                        catch(Exception exc){
                            exc.printStackTrace();
                        }
                    }
                    // Saves the changes of all rows once, after the loop.
                    try{
                        updateDB();
                    }
                    catch(Exception exc){
                        exc.printStackTrace();
                    }

                }

            });
        }  //for each grid program
    
    }
    
    /**
     * The item is added only when both the Directory and GridErrorFiles columns exist, getColumn
     * giving -1 for a missing header.
     */
    public void addGridErrorUpdateToMenu(){
        int dirIndex = config.getColumn("Directory");
        int errorCol = config.getColumn("GridErrorFiles");
        if (dirIndex == -1 || errorCol == -1){
            return;
        }
        JMenuItem gridErrorItem = new JMenuItem("Update from Grid Error Files");
        gridErrorItem.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                for (int row:getConvertedSelectedRows()){
                    String dir = getValue(row,"Directory");
                    // The latest error files under the row's directory are summarised as JSON and
                    // stored in GridErrorFiles.
                    JsonObject json = GridSubmitOld.latestErrorFiles(new File(dir));
                    getModel().setValue(row, "GridErrorFiles", json.toString(),true);
                }
            }
        });
        menu.add(gridErrorItem);
        
    }
    
    /**
     * Adds Submit to DCC when the config lists JSON configs, plus a renew item when one of them
     * uses the file schema.
     */
    public void addJsonToMenu(){
        if (!config.getJsons().isEmpty()){
            JMenuItem jsonMenuItem = new JMenuItem("Submit to DCC");
            jsonMenuItem.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    // For each selected row, every JSON config whose criteria all match the row is
                    // built from the row's non-empty columns and sent, and the sent JSON and the
                    // replies are collected per row.
                    for (int row:getConvertedSelectedRows()){
                        StringBuilder sent = new StringBuilder();
                        StringBuilder response = new StringBuilder();
                        for (JsonConfig jsonConfig:config.getJsons()){
                            boolean complete = true;
                            TreeMap<String,String> criteria = jsonConfig.getCriteria();
                            boolean meets = true;
                            // Criteria are compared as exact strings against the row's cell text;
                            // the first mismatch skips this config.
                            for (String head:criteria.keySet()){
                                String v = criteria.get(head);
                                if (!(getValue(row, head).equals(v))){
                                    meets = false;
                                    break;
                                }
                            }    
                            if (meets){
                                TreeMap<String,String> data = new TreeMap<>();
                                Set<String> headers = jsonConfig.getColumnHeaders();
                                for (String header:headers){
                                    String dataStr = getValue(row, header);
                                    if (!dataStr.equals("")){
                                        data.put(header, getValue(row,header));
                                    }
                                }
                                if (complete){
                                    JsonObject obj = jsonConfig.buildJson(data);
                                    sent.append(obj.toString());
                                    sent.append("\n");
                                    // sent accumulates across configs, so each write to
                                    // SubmittedDCC holds every JSON sent for the row so far.
                                    getModel().setValue(row, "SubmittedDCC", sent.toString(), true);
                                    
                                    DCCResponse dccResp = (DCCResponse)getValueAsCellBase(row,"DCCResponse");
                                    JsonObject json = jsonConfig.buildJson(data);
                                    // An empty accession means the object is addressed by its
                                    // first alias instead.
                                    String acc = "";
                                    // special code for file uploads - multiple files within a File config
                                    if (jsonConfig.getSchemaName().equalsIgnoreCase("file")){
                                        // For fastq files the accession is looked up by the
                                        // paired_end value among the file accessions already held
                                        // in the row's DCCResponse cell; other file formats keep
                                        // an empty accession.
                                        String fileType = (json.getString("file_format"));
                                        if (fileType.equalsIgnoreCase("fastq")){
                                            String pair = json.getString("paired_end");
                                            Map<String, String> map = dccResp.getFileAccessions();
                                            if (!map.isEmpty()){
                                                acc = map.get(pair);
                                            }
                                        }
                                    }
                                    else{
                                        acc = dccResp.getAccession(jsonConfig.getSchemaName());  // DCC accession
                                    }
                                    // special code for replicates
                                    if (jsonConfig.getSchemaName().equalsIgnoreCase("replicate")){
                                        // Replicates use a UUID looked up from an experiment alias
                                        // built from the sample ID and the replicate number, which
                                        // defaults to 1 when the Replicate cell is empty; if the
                                        // lookup throws, the accession found above is kept.
                                        String sampleID = getValue(row, "RNASampleID");
                                        String expAlias = String.format("example-lab:experiment_%s",sampleID);
                                        int rep = 1;
                                        String repStr = getValue(row,"Replicate");
                                        if (!repStr.equals("")){
                                            rep = Integer.valueOf(repStr);
                                        }
                                        try{
                                            acc = LibraryID.getUUID(expAlias,rep);
                                        }
                                        catch(Exception exc){
                                        }
                                    }
                                    String responseStr;
                                    try{
                                        // Without an accession the object is patched by its first
                                        // alias, with a POST following when the PATCH reports an
                                        // error; with an accession it is patched by that.
                                        if (acc.equals("")){
                                            String alias = json.getJsonArray("aliases").getString(0);
                                            responseStr = jsonConfig.patchJson(data,alias);      // alias is first alias in json                                        
                                            // if the PATCH failed, try a POST
                                            if (jsonConfig.isError()){
                                                responseStr = jsonConfig.postJson(data);
                                            }
                                        }
                                        else{
                                            responseStr = jsonConfig.patchJson(data,acc);
                                        }
                                        // A null reply shows the pretty-printed server response
                                        // and ends the whole action, so later rows are not sent
                                        // and updateDB is not called.
                                        if (responseStr == null){
                                            PrettyWriter pretty = new PrettyWriter();
                                            pretty.write(jsonConfig.getResponse());
                                            String prettyJsonStr = pretty.getPrettyJson();
                                            JOptionPane.showMessageDialog(SpreadSheetPanel.this, prettyJsonStr, "Error returned from submission", JOptionPane.ERROR_MESSAGE);
                                            return;
                                        }
                                    }
                                    catch(Exception exc){
                                        // An exception skips only this config, and its response is
                                        // not recorded.
                                        exc.printStackTrace();
                                        continue;
                                    }
                                    response.append(jsonConfig.getResponse());
                                    response.append("\n");
                                }
                            }
                        }
                        // post AWS credentials for file uploads
                        getModel().setValue(row, "DCCResponse", response.toString(), true);
                        // After DCCResponse holds this row's replies, each file config whose
                        // criteria match uploads through the DCCResponse cell read as AWS, using
                        // the config's server; upload failures are printed and do not stop the
                        // loop.
                        for (JsonConfig jsonConfig:config.getJsons()){
                            if (jsonConfig.getSchemaName().equals("file")){
                                String server = jsonConfig.getServer();
                                TreeMap<String,String> criteria = jsonConfig.getCriteria();
                                boolean meets = true;
                                for (String head:criteria.keySet()){
                                    String v = criteria.get(head);
                                    if (!(getValue(row, head).equals(v))){
                                        meets = false;
                                        break;
                                    }
                                }                            
                                if (meets){
                                    // get credentials from DCCResponse cell on current row
                                    int idColumn = getConfig().getColumn("DCCResponse");
                                    AWS id = (AWS)getModel().getValueAt(row, idColumn);
                                    try{
                                        id.submit(server);
                                    }
                                    catch(Exception exc){
                                        exc.printStackTrace();
                                    }

                                }
                            }
                        }
                    }  
                    // Saves once, after all selected rows.
                    try{
                        updateDB();
                    }
                    catch(Exception exc){
                        exc.printStackTrace();
                    }
                }
            });                    
            menu.add(jsonMenuItem);
            
            if (config.getJsonConfig("file") != null){
                JMenuItem renew = new JMenuItem("Renew Credentials and Upload File");
                renew.addActionListener(new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            renewCredentials();
                        } catch (Exception ex) {
                            Logger.getLogger(SpreadSheetPanel.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                });
                menu.add(renew);
            }
        }
    }
    
    /**
     * Repeats only the upload step of Submit to DCC for the selected rows: nothing is posted or
     * patched, and the existing DCCResponse cell supplies the credentials.
     */
    private void renewCredentials() throws Exception{
        
        for (int row:getConvertedSelectedRows()){
            for (JsonConfig jsonConfig:config.getJsons()){
                if (jsonConfig.getSchemaName().equals("file")){
                    String server = jsonConfig.getServer();
                    TreeMap<String,String> criteria = jsonConfig.getCriteria();
                    boolean meets = true;
                    for (String head:criteria.keySet()){
                        String v = criteria.get(head);
                        if (!(getValue(row, head).equals(v))){
                            meets = false;
                            break;
                        }
                    }                            
                    if (meets){
                        // get credentials from DCCResponse cell on current row
                        int idColumn = getConfig().getColumn("DCCResponse");
                        AWS id = (AWS)getModel().getValueAt(row, idColumn);
                        try{
                            id.submit(server);
                        }
                        catch(Exception exc){
                            exc.printStackTrace();
                        }

                    }
                }
            }
        }
    }
        
    /**
     * Counts distinct combinations of the chosen columns over the selected rows. The dialog is
     * built once and reused, the chosen columns are read after setVisible returns, and a null
     * choice shows nothing. Each row's values are joined in the chosen order, and the size of the
     * TreeSet holding them is reported.
     */
    public void uniqueSelectedValues(){
        if (chooseColumns == null){
            chooseColumns = new ChooseColumnsDialog(config);
        }
        chooseColumns.setVisible(true);
        List selected = chooseColumns.getSelectedColumns();
        if (selected != null){
            TreeSet<String> set = new TreeSet<>();
            int[] selectedRows = this.getConvertedSelectedRows();
            for (int r = 0;r < selectedRows.length;r++){
                StringBuilder builder = new StringBuilder();
                int row = selectedRows[r];
                for (Object obj:selected){
                    String header = (String)obj;
                    String v = this.getValue(row, header);
                    builder.append(v);
                }
                set.add(builder.toString());
            } // all selected rows scanned
            JOptionPane.showMessageDialog(this,String.format("%d unique values selected",set.size()));
        }  
    }
    
    
    /**
     * Each subclass supplies its own menu.
     */
    public abstract JMenu getMenu();
    static String[] options = new String[]{"Add Record(s)","Cancel"};
    /**
     * Order matters: loadModelFromDB treats the returned index 0 as save and 2 as cancel.
     */
    static String[] saveOptions = new String[]{"Save changes","Discard changes","Cancel"};
    boolean addRows;
    
    SpreadSheet config;
    SpreadSheetModel model;
    public JMenu menu;
    JTable table;
    JScrollPane scrollPane;
    /**
     * The model's cell labeled Project, or null when there is none.
     */
    CellBase project;
    /**
     * Query of the last load that went ahead; null before any load.
     */
    String sqlSave;
    ChooseColumnsDialog chooseColumns = null;
    
}
