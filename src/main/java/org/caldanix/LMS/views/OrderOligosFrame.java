/*
 * Window for ordering oligos. It holds an OrderOligosPanel in the centre and Order and Cancel
 * buttons along the bottom. useModel keeps the PrimerDesign and passes the same object on to the
 * panel.
 */
package org.caldanix.LMS.views;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.caldanix.LMS.models.PrimerDesign;

/**
 * Order Oligos from a PrimerDesign instance
 */
public class OrderOligosFrame extends JFrame
{
    // ---------------------------------------------------------------------------

    public OrderOligosFrame()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setOpaque(true);
        setContentPane(mainPanel);
        
        orderPanel = new OrderOligosPanel();
        mainPanel.add(orderPanel,BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        // An X_AXIS BoxLayout puts the two buttons side by side.
        buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
        JButton orderButton = new JButton("Order");
        JButton cancelButton = new JButton("Cancel");
        buttonPanel.add(orderButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        pack();
        // pack computes the layout, then setSize fixes the window at 175 by 300 whatever the
        // preferred size.
        setSize(new Dimension(175,300));
    }
    
    // ---------------------------------------------------------------------------

    public void useModel(PrimerDesign model) 
    {
        // The frame and its panel hold the same PrimerDesign object.
        this.model = model;
        orderPanel.useModel(model);
    }
    
    OrderOligosPanel orderPanel;
    PrimerDesign model;
    
    
}
