package org.caldanix.LMS.analysis.views;

import java.sql.ResultSet;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.caldanix.db.MySql;

/**
 * Creates a list of project names from which
 * the user can choose.
 */
public class ProjectTrackingPanel extends JPanel
{
    JList projectList;
    
    public ProjectTrackingPanel() throws Exception
    {
        // create the list of project names
        DefaultListModel model = new DefaultListModel();
        // Distinct and ordered, so each project appears once in sorted order; with no rows the
        // list is empty.
        String sql = "Select distinct Project from LMSTracking order by Project";
        ResultSet rs = MySql.getMySql().execute(sql);
        while (rs.next())
        {
            model.addElement(rs.getString("Project"));
        }
        
        projectList = new JList(model);        
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        add(new JLabel("Projects"));
        JScrollPane scroll = new JScrollPane(projectList);
        add(scroll);
        JButton submit = new JButton("Submit");
        add(submit);
    }
    
    /**
     * Get the list of selected project names.
     */
    public List getSelected()
    {
        // Returns an empty list when nothing is selected; values come in list order, not click
        // order.
        return projectList.getSelectedValuesList();
    }
}
