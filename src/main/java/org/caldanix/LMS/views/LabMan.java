/*
 * Runs the main window of the lab database. Each XML document passed in becomes one tab: a
 * SpreadSheet root gives an editable spreadsheet panel, a Report root gives a report panel, and
 * any other root is skipped. Spreadsheet panels are also kept in spreadSheetPanels, and
 * selectedPanel, an index into that list, follows the selected tab and is read by the menu actions
 * that work on one tab. Selecting a spreadsheet tab rebuilds the whole menu bar, adding that
 * panel's own menu, and points the find tool bar at it. Closing goes through exitFrame, which
 * offers to save every changed spreadsheet before the process exits.
 */
package org.caldanix.LMS.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.caldanix.report.config.Report;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.caldanix.spreadsheet.config.SpreadSheet;

public class LabMan extends JFrame 
{
    //----------------------------------------------------------------
    
    // gridMemory is static and set when the class loads, so grid submissions outside the GUI
    // read it too.
    static
    {
        LabMan.gridMemory = new TreeMap<>();
        LabMan.gridMemory.put("Alignment",20);
        LabMan.gridMemory.put("Merge",20);
        LabMan.gridMemory.put("Seldup",32);
        LabMan.gridMemory.put("RemoveDup",32);
        LabMan.gridMemory.put("BitSeq",16);
        LabMan.gridMemory.put("HTSeq",16);
    }
    /**
     * Each element of xmls must be a String file path or an InputStream, and any other type fails
     * the cast. Cast, parse and database errors leave the constructor as exceptions, so no frame
     * is built.
     */
    public LabMan(Object[] xmls) throws Exception 
    {
        setTitle("Lab Management DataBase");

        // The look and feel is set before any component is created, because Swing components take
        // their UI delegates when they are constructed.
        String lf = UIManager.getCrossPlatformLookAndFeelClassName();
        UIManager.setLookAndFeel(lf);        
        
        // The default close is disabled so the window listener decides. exitFrame can cancel
        // closing, and only a true result disposes the frame and ends the process.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent event)
            {
                try {
                    if(exitFrame()) {
                        dispose();
                        System.exit(0);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        
        tabbed = new JTabbedPane();
        toolBar = new FindToolBar();
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(tabbed,BorderLayout.CENTER);
        mainPanel.add(toolBar, BorderLayout.SOUTH);
        
        setContentPane(mainPanel);

        // The listener is registered before tabs are added, so the first addTab, which makes that
        // tab selected, already runs it.
        tabbed.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                // The previous index is kept before selectedPanel is updated; -1 means no tab or a
                // report tab is selected.
                int savePanel = selectedPanel;
                // index into spreadSheetPanels (report tabs are not in it, so the tab index is not)
                selectedPanel = spreadSheetPanels.indexOf(tabbed.getSelectedComponent());
                if(tabbed.getSelectedIndex() != -1) {
                    // only spreadsheet tabs update the menu and the find tool bar
                    JPanel tabPanel = (JPanel)tabbed.getSelectedComponent();
                    if(tabPanel instanceof SpreadSheetPanel) {
                        SpreadSheetPanel ssPanel = (SpreadSheetPanel)tabPanel;
                        buildMenu();
                        // Reapplies the Rows/Cells choice to the newly shown panel, so every
                        // spreadsheet tab follows the one selection mode in the menu.
                        ssPanel.cellSelection(byCell.isSelected());
                        toolBar.usePanel(ssPanel);
                    }
                }
                // exitPanel gets the index of the tab just left, but only when that tab was a
                // spreadsheet tab (savePanel not -1). An exception there is printed and ends the
                // process.
                if(selectedPanel == -1 || !spreadSheetPanels.isEmpty()) {
                    if(savePanel == -1) {
                        return;
                    }
                    try {
                        exitPanel(savePanel);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        System.exit(0);
                    }
                }
            }
        });
           
        // One builder parses every document, and tabs appear in the order of xmls.
        SAXBuilder saxBuilder = new SAXBuilder();
        for(Object xml : xmls) {
            Document doc;
            if(xml instanceof String) {
                doc = saxBuilder.build(new File((String)xml));
            } else {
                doc = saxBuilder.build((InputStream)xml);
            }
            Element ssElement = doc.getRootElement();
            if(ssElement.getName().equals("SpreadSheet")) {
                SpreadSheet config = new SpreadSheet(ssElement);
                SpreadSheetPanel panel = config.newPanel();
                // The panel goes into spreadSheetPanels before addTab, because adding the first
                // tab selects it and the change listener looks the panel up in this list.
                spreadSheetPanels.add(panel);
                panel.setConfig(config);
                panel.addGridParametersMenu();
                panel.addJsonToMenu();
                panel.addGridErrorUpdateToMenu();
                tabbed.addTab(config.getTitle(), panel);
            } else if(ssElement.getName().equals("Report")) {
                Report report = new Report(ssElement);
                org.caldanix.LMS.report.ReportPanel panel = report.newPanel();
                panel.setConfig(report);
                tabbed.addTab(report.getTitle(), panel);
            }
        }

        // Every spreadsheet panel is filled from the database once all tabs exist, and a failure
        // stops construction.
        for(SpreadSheetPanel panel : spreadSheetPanels) {
            panel.loadModelFromDB();  
        }
        
        // Rebuilt here so the menu bar matches the tab that is selected after all tabs are added.
        buildMenu();
        
        // The group keeps Rows and Cells exclusive. setSelected fires no action event, so panels
        // learn the mode through cellSelection in the tab listener.
        ButtonGroup selGroup = new ButtonGroup();
        selGroup.add(byRow);
        byRow.setSelected(true);
        selGroup.add(byCell);
        
        // pack lays out the components, then setSize replaces the packed size with 1200 by 500.
        pack();
        setSize(1200,500);
    }
    
    //-----------------------------------------------------------------

    JCheckBoxMenuItem byCell = new JCheckBoxMenuItem("Cells");
    /**
     * Both items are fields, so each rebuilt menu bar reuses them and keeps the user's choice.
     */
    JCheckBoxMenuItem byRow = new JCheckBoxMenuItem("Rows");
    
    /**
     * Builds a new menu bar on each call and installs it, replacing the previous one. Actions that
     * work on one tab read selectedPanel when they are clicked, not when the menu is built, so
     * they follow later tab changes.
     */
    private void buildMenu() 
    {
        JMenuBar menuBar = new JMenuBar();
        
        JMenu fileMenu = new JMenu("File");
        JMenuItem remove = new JMenuItem("Remove Selected Unsaved Rows");
        remove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                removeRows();
            }
        });
        fileMenu.add(remove);
        fileMenu.addSeparator();
        
        JMenuItem load = new JMenuItem("Load(current tab) from the DB");
        load.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    if(selectedPanel != -1) {
                        spreadSheetPanels.get(selectedPanel).loadModelFromDB();
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        fileMenu.add(load);
        
        JMenuItem addRows = new JMenuItem("Add rows from a file");
        addRows.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    addRows();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        fileMenu.add(addRows);
        fileMenu.addSeparator();
        
        // Each panel is saved on its own. An exception is shown for that table and the loop goes
        // on, and a false result from saveModel, which has already warned, is ignored.
        JMenuItem saveChanges = new JMenuItem("Save All Changes(all tabs)");
        saveChanges.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                for(SpreadSheetPanel panel : spreadSheetPanels) {
                    try {
                        saveModel(panel);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        String msg = String.format("Changes in the %s table could not be saved\n%s", panel.getTitle(), exc.getMessage());
                        JOptionPane.showMessageDialog(LabMan.this, msg, "Save Failed", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        fileMenu.add(saveChanges);
        fileMenu.addSeparator();
        
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(new ActionListener() {@Override
        public void actionPerformed(ActionEvent e) {
                try {
                    // Takes the same path as closing the window.
                    if(exitFrame()){
                        dispose();
                        System.exit(0);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        fileMenu.add(exit);
        menuBar.add(fileMenu);
        
        JMenu selectMenu = new JMenu("Selection");
        selectMenu.add(byRow);
        // The selection items are fields, so their listeners are registered only once.
        if(byRow.getActionListeners().length == 0) {
            byRow.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(selectedPanel == -1) {
                        return;
                    }
                    SpreadSheetPanel selPanel = spreadSheetPanels.get(selectedPanel);
                    selPanel.cellSelection(false);
                }
            });
            byCell.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(selectedPanel == -1) {
                        return;
                    }
                    SpreadSheetPanel selPanel = spreadSheetPanels.get(selectedPanel);
                    selPanel.cellSelection(true);
                }
            });
        }
        selectMenu.add(byCell);
        menuBar.add(selectMenu);
        
        JMenu infoMenu = new JMenu("Info");
        menuBar.add(infoMenu);
        
        JMenuItem countItem = new JMenuItem("Record Count");
        infoMenu.add(countItem);
        countItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(selectedPanel == -1) {
                    return;
                }
                SpreadSheetPanel selPanel = spreadSheetPanels.get(selectedPanel);
                SpreadSheetModel mod = selPanel.getModel();
                int count = mod.getRowCount();
                String msg = String.format("Record count = %d",count);
                // LabMan.labMan is the frame that main creates, used here as the dialog parent.
                JOptionPane.showMessageDialog(LabMan.labMan,msg);
            }
        });
        
        JMenuItem selectCountItem = new JMenuItem("Selection Count");
        infoMenu.add(selectCountItem);
        selectCountItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(selectedPanel == -1) {
                    return;
                }
                SpreadSheetPanel selPanel = spreadSheetPanels.get(selectedPanel);
                selPanel.getModel();
                // Counts the rows selected in the panel's view.
                int [] sels = selPanel.getSelectedRows();
                String msg = String.format("Selection count = %d",sels.length);
                JOptionPane.showMessageDialog(LabMan.labMan,msg);
            }
        });
        
        JMenuItem uniqueCountItem = new JMenuItem("Unique Values Count");
        infoMenu.add(uniqueCountItem);
        uniqueCountItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(selectedPanel == -1) {
                    return;
                }
                SpreadSheetPanel selPanel = spreadSheetPanels.get(selectedPanel);
                selPanel.uniqueSelectedValues();
            }
        });

        // The selected tab's own menu is appended last, and only when a spreadsheet tab is
        // selected.
        if(spreadSheetPanels.size() > 0 && selectedPanel != -1) {
            Component comp = tabbed.getSelectedComponent();
            if(comp instanceof SpreadSheetPanel) {
                SpreadSheetPanel ssPanel = (SpreadSheetPanel)comp;
                JMenu menu3 = ssPanel.getMenu();
                menuBar.add(menu3);
            }
        }

        setJMenuBar(menuBar);
    }

    /**
     * Deletes the selected rows of the selected spreadsheet from its model.
     */
    private void removeRows() 
    {
        if(selectedPanel == -1) {
            return;
        }
        SpreadSheetPanel selPanel = spreadSheetPanels.get(selectedPanel);
        SpreadSheetModel mod = selPanel.getModel();
        int[] rows = selPanel.getSelectedRows();
        RowSorter sorter = selPanel.getRowSorter();
        // Selected rows are view indices. The sorter maps each one to its model index, since
        // sorting can reorder rows.
        for(int i=0; i<rows.length; i++) {
            rows[i] = sorter.convertRowIndexToModel(rows[i]);
        }
        Arrays.sort(rows);
        // Removing from the highest index down keeps the lower indices valid. With model rows 2
        // and 5 selected, row 5 goes first; removing 2 first would shift old row 5 to 4 and delete
        // the wrong row.
        for(int i = rows.length-1; i >= 0; i--) {
            mod.removeRow(rows[i]);
        }        
    }

    /**
     * Asks for a file and lets the selected panel's model add rows from it. Cancelling the
     * chooser, or having no spreadsheet tab selected, does nothing.
     */
    private void addRows() throws Exception 
    {
        if(selectedPanel == -1) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        int result = chooser.showOpenDialog(LabMan.this);
        if(result == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            spreadSheetPanels.get(selectedPanel).getModel().addRowsFromFile(file);
        }
    }

    /**
     * Returns whether the frame may close. If no spreadsheet model has changed, it returns true
     * without asking.
     */
    private boolean exitFrame() throws Exception 
    {
        boolean changes = false;
        for(SpreadSheetPanel panel : spreadSheetPanels) {
            if(panel.getModel().hasChanged()) {
                changes = true;
                break;
            }
        }
        if(changes) {
            // The buttons come from options, so positions 0, 1 and 2 return YES (equal to
            // OK_OPTION), NO and CANCEL. Closing the dialog returns CLOSED_OPTION and, like
            // Cancel, keeps the window open.
            int ret = JOptionPane.showOptionDialog(LabMan.this, "You have unsaved changes", "Unsaved Changes",
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);

            if(ret == JOptionPane.OK_OPTION){
                // Panels save in list order. The first one that cannot be saved stops the loop and
                // cancels closing, while panels saved before it stay saved.
                for(SpreadSheetPanel panel : spreadSheetPanels) {
                    if(!saveModel(panel)) {
                        return false;
                    }
                }
                return true;
            } else if(ret == JOptionPane.NO_OPTION) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;  // nothing to save
        }
    }
    
    /**
     * Writes the panel to the database only when its model reports it saveable. Otherwise it warns
     * with the table title and returns false. Database errors propagate to the caller.
     */
    private boolean saveModel(SpreadSheetPanel panel) throws Exception 
    {
        SpreadSheetModel model = panel.getModel();
        if(!model.isSaveable()) {
            String msg = String.format("There are incomplete records in the %s table that cannot be saved\n",panel.getTitle());
            JOptionPane.showMessageDialog(LabMan.this, msg, "Incomplete Records", JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            panel.updateDB();
        }
        return true;
    }
    
    /**
     * Called by the tab listener with the spreadSheetPanels index of the tab just left. The body
     * is empty, so leaving a tab has no further effect.
     */
    private void exitPanel(int panelIndex) throws Exception 
    {
    }

    /**
     * Returns the first spreadsheet panel whose title equals title, or null. Report tabs are not
     * searched, and title must not be null.
     */
    public SpreadSheetPanel getPanel(String title) 
    {
        for(SpreadSheetPanel panel : spreadSheetPanels) {
            if(title.equals(panel.getTitle())) {
                return panel;
            }
        }
        return null;
    }
    
    /**
     * Retargeted to each spreadsheet panel when its tab is selected.
     */
    FindToolBar toolBar;
    
    //-------------------------------------------------------------------------

    public static LabMan labMan;
    
    static Object [] grids = new Object[]{"sage","waterston"};
    /**
     * grid starts as the first entry of grids.
     */
    public static String grid = (String)grids[0];
    public static Map<String, Integer> gridMemory;

    /**
     * Index into spreadSheetPanels of the selected tab, or -1 when the selected tab is not a
     * spreadsheet. It starts at 0 for the first tab, before any change event.
     */
    int selectedPanel = 0;
    JTabbedPane tabbed;
    
    // Custom button text
    static String[] options = {"Save Changes and Close", "Discard Changes and Close", "Cancel Closing"};
    static String[] options2 = {"Ignore Incomplete Records", "Cancel Save"};

    /**
     * Spreadsheet panels in the order of their XML documents; report panels are not included.
     */
    ArrayList<SpreadSheetPanel> spreadSheetPanels = new ArrayList<>();

    //-------------------------------------------------------------------------

    public static void main(final String[] args) 
    {
        // The frame is built and shown on the event dispatch thread. Each argument is an XML file
        // path, and on a construction error the error is printed and no window appears.
        SwingUtilities.invokeLater(new Runnable () {
            @Override
            public void run() {
                try {
                    labMan = new LabMan(args);
                    labMan.setVisible(true);
                } catch (Exception exc) {
                    exc.printStackTrace();
                } 
            }
        });
    }
}
