/*
 * Panel that stacks two rows vertically: a Usable Pairs label with a count, and a Plates label
 * with a list. It is the content shown by OrderOligosFrame.
 */
package org.caldanix.LMS.views;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.caldanix.LMS.models.PrimerDesign;

/**
 * The panel that does the work for OrderOligosFrame
 */
public class OrderOligosPanel extends JPanel 
{
    // ---------------------------------------------------------------------------

    public OrderOligosPanel()
    {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        JPanel countPanel = new JPanel();
        countPanel.setLayout(new BoxLayout(countPanel, BoxLayout.X_AXIS));
        countPanel.add(new JLabel("Usable Pairs:  "));
        // The count text is fixed at 1 at construction, and nothing in this class changes it.
        countPanel.add(new JLabel(Integer.toString(1)));
        this.add(countPanel);
        
        JPanel platesPanel = new JPanel();
        platesPanel.setLayout(new BoxLayout(platesPanel, BoxLayout.X_AXIS));
        platesPanel.add(new JLabel("Plates"));
        // The plates list starts with no items.
        platesPanel.add(new JList());
        this.add(platesPanel);
    }
    
    // ---------------------------------------------------------------------------

    public void useModel(PrimerDesign model)
    {
        
    }
    
}
