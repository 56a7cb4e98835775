/*
 * Standalone window showing a PathStatusTable in a sortable JTable. main builds it on the event
 * dispatch thread from three command-line arguments, which the constructor passes to
 * PathStatusTable.
 */
package org.caldanix.LMS.views;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.caldanix.LMS.path.PathStatus;
import org.caldanix.LMS.path.PathStatusTable;
import org.caldanix.LMS.path.ReasonsDisplay;

public class PathStatusFrame extends JFrame {
 
    public PathStatusFrame(String[] args) throws Exception
    {
        // args must have at least three elements. Fewer throws ArrayIndexOutOfBoundsException,
        // which main prints, and no window appears.
        PathStatusTable statusTable = new PathStatusTable(args[0],args[1], args[2]);
        JTable table = new JTable(statusTable.getModel());
        // a click on a status shows its reasons
        table.setDefaultEditor(PathStatus.class, new ReasonsDisplay());
        // Clicking a column header sorts the rows.
        table.setAutoCreateRowSorter(true);
        JScrollPane scroll = new JScrollPane(table);
        this.getContentPane().add(scroll);
        pack();
    }
    
    public static void main(final String[] args) 
    {
        SwingUtilities.invokeLater(new Runnable () {
            @Override
            public void run() {
                try {
                    PathStatusFrame frame = new PathStatusFrame(args);
                    frame.setVisible(true);
                    // setSize after pack replaces the packed size with 1200 by 500.
                    frame.setSize(1200,500);
                } catch (Exception exc) {
                    exc.printStackTrace();
                } 
            }
        });
    }
}
