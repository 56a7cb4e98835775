/*
 * Shows two counts from a BombSelection in a titled panel and refreshes them on each change event.
 * The constructor stacks a 'Constructs Bombed' row over a 'Bomb Dates' row in a two-row grid.
 * stateChanged copies the selection's bomb count and bomb date count into the matching labels.
 */
package org.caldanix.LMS.analysis.views;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.caldanix.LMS.analysis.BombSelection;

/**
 * Shows the number of bombed constructs and bomb dates
 * in the current bomb selection.
 */
public class BombSelectionSummaryPanel extends JPanel implements ChangeListener
{
    /**
     * Package-private, so only code in this package can build the panel.
     */
    BombSelectionSummaryPanel()
    {
        setBorder(new TitledBorder("Bomb Selection Summary"));
        JPanel main = new JPanel();
        main.setLayout(new GridLayout(2,1));
        
        JPanel totalPanel = new JPanel();
        totalPanel.add(new JLabel("Constructs Bombed: "));
        totalPanel.add(countLabel);
        main.add(totalPanel);
        
        JPanel datesCountPanel = new JPanel();
        datesCountPanel.add(new JLabel("Bomb Dates: "));
        datesCountPanel.add(datesLabel);
        main.add(datesCountPanel);
        
        this.add(main);
    }
    
    public void stateChanged(ChangeEvent e)
    {
        // If an event comes from any source other than a BombSelection, this cast throws
        // ClassCastException.
        BombSelection select = (BombSelection)e.getSource();
        countLabel.setText(Integer.toString(select.getBombCount()));
        datesLabel.setText(Integer.toString(select.getBombDateCount()));
    }
    /**
     * Field initializers run before the constructor body, so these labels exist when the
     * constructor adds them to the rows.
     */
    JLabel countLabel = new JLabel("0");
    JLabel datesLabel = new JLabel("0");
}
