package org.caldanix.LMS.analysis.views;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class creates three panels. From each of these
 * panels the user can select values.
 * 
 * <ol>
 * <li>Table names.</li>
 * <li>Status values.</li>
 * <li>Project names from the 'LMSTracking' table.</li>
 * </ol>
 */
public class TrackingPanel extends JPanel
{
    public TrackingPanel(FilterTablePanel filterPanel,JPanel display) throws Exception
    {
        // Assigned before the child panels are built, so getTableName already works if a child
        // calls it while it is being constructed.
        this.filterPanel = filterPanel;
        this.setBorder(new TitledBorder("Tracking"));
        // X_AXIS places the three selection panels side by side in the order they are added:
        // tables, status, projects.
        this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        
        tableTrackingPanel = new TableTrackingPanel(this,display);
        this.add(tableTrackingPanel);
        
        statusTrackingPanel = new StatusTrackingPanel(this,display);
        this.add(statusTrackingPanel);
        
        // This constructor queries the database, so a query failure propagates out of this
        // constructor.
        projectTrackingPanel = new ProjectTrackingPanel();
        this.add(projectTrackingPanel);
    }
    
    /**
     * Get the selected table names.
     */
    public List getSelectedTables()
    {
        return this.tableTrackingPanel.getSelected();
    }
    
    /**
     * Get the selected status names.
     */
    public List getSelectedStatus()
    {
        return this.statusTrackingPanel.getSelected();
    }
    
    /*
     * Get the selected project names. 
     */
    public List getSelectedProjects()
    {
        return this.projectTrackingPanel.getSelected();
    }
    
    /**
     * Get the actual name of the table from the filter panel.
     */
    public String getTableName(String table)
    {
        // Delegates to the filter panel given at construction.
        return filterPanel.getTableName(table);
    }
    
    FilterTablePanel filterPanel;
    TableTrackingPanel tableTrackingPanel;
    StatusTrackingPanel statusTrackingPanel;
    ProjectTrackingPanel projectTrackingPanel;
}
