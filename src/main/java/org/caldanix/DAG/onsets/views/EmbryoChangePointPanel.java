/*
 * Shows one chart per embryo leaf and overlays segments built from change points read from the
 * database at a user-set probability threshold. useEmbryo builds a LeafView for each leaf,
 * computes a shared value range, then calls useThreshold. useThreshold reads the embryo, leaves
 * and range that useEmbryo stored, so useEmbryo must run first. The onset and constant-range check
 * boxes only change how useThreshold fetches results and sets each view's axis.
 */
package org.caldanix.DAG.onsets.views;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jfree.data.Range;
import org.caldanix.DAG.changepoints.CP_Segment;
import org.caldanix.DAG.multiembryo.MultiEmbryoResults;
import org.caldanix.DAG.onsets.EmbryoChangePointResults;
import org.caldanix.DAG.onsets.ResultStats;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.expression.ExpressionTimeSeries;

public class EmbryoChangePointPanel extends JPanel
{
    /**
     * Range shared by all leaf views, rebuilt on each useEmbryo call; it is applied when "Constant
     * range" is selected, and its lower bound is passed when onsets are gathered.
     */
    Range range;
    SeriesEmbryo embryo;
    EmbryoCell[] leaves;
    JPanel leavesPanel;
    JScrollPane scroll;

    public EmbryoChangePointPanel() throws Exception
    {
        setLayout(new BorderLayout());

        leavesPanel = new JPanel();
        leavesPanel.setLayout(new BoxLayout(leavesPanel, BoxLayout.Y_AXIS));
        scroll = new JScrollPane(leavesPanel);
        add(scroll, BorderLayout.CENTER);

        JPanel displayPanel = new JPanel();
        displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.X_AXIS));
        displayPanel.add(new JLabel("Probability Threshold:  "));
        threshField = new JTextField("0.9");
        displayPanel.add(threshField);
        add(displayPanel, BorderLayout.NORTH);

        // The threshold is applied when Enter is pressed in the field; bad text throws
        // NumberFormatException and the trace is printed. The check boxes have no listener, so
        // their state takes effect only at the next threshold action or useEmbryo.
        threshField.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    useThreshold();
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                }
            }
        });

        onsetBox = new JCheckBox("Show onsets only");
        displayPanel.add(onsetBox);
        displayPanel.add(Box.createHorizontalStrut(30));
        rangeBox = new JCheckBox("Constant range");
        displayPanel.add(rangeBox);

    }

    public void useEmbryo(SeriesEmbryo embryo) throws Exception
    {
        this.embryo = embryo;

        leaves = embryo.getAllLeaves();
        // Old charts and views are cleared first, so a second embryo replaces the first rather
        // than being added below it.
        leavesPanel.removeAll();
        leafViewMap.clear();

        for (EmbryoCell leaf : leaves)
        {
            ExpressionTimeSeries timeSeries = ExpressionTimeSeries.factory(leaf);
            LeafView view = new LeafView(true, true, false,leaf, timeSeries, embryo.minExpression(), embryo.maxExpression());
            leafViewMap.put(leaf.getName(), view);
            leavesPanel.add(view.getPanel());
        }
        // determine xmin and xmax over all leaves
        double xMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        for (LeafView view : leafViewMap.values())
        {
            Range r = view.getRange();
            double l = r.getLowerBound();
            double u = r.getUpperBound();
            // Only non-negative lower bounds can set xMin, e.g. view ranges (-1, 3) and (0.5, 4)
            // give (0.5, 4); if no lower bound is non-negative, xMin stays Double.MAX_VALUE.
            if (l < xMin && l >= 0)
            {
                xMin = l;
            }
            if (u > xMax)
            {
                xMax = u;
            }
        }
        this.range = new Range(xMin, xMax);
        useThreshold();
    }

    private void useThreshold() throws Exception
    {
        double thresh = Double.valueOf(threshField.getText());
        // Change points for this embryo at the given probability threshold. With "Show onsets
        // only", they are replaced by onsets gathered over every root.
        Map results = MultiEmbryoResults.getChangePointsFromDB(embryo.getID(), thresh);
        if (onsetBox.isSelected())
        {
            Map<String, ResultStats> onsetMap = new TreeMap<>();
            for (EmbryoCell root : embryo.getRoots())
            {
                // Onsets from every root are merged into one map; when two roots yield the same
                // key, putAll keeps the value from the later root.
                onsetMap.putAll(EmbryoChangePointResults.ChangePointsToOnsets(range.getLowerBound(), root, results));

            }
            results = onsetMap;
        }

        for (EmbryoCell leaf : leaves)
        {

            LeafView view = leafViewMap.get(leaf.getName());
            // Segments are built from the values each view plotted, so they share its time
            // indices.
            CP_Segment [] segments = CP_Segment.factory(view.getExpression(),leaf, results);
            view.useSegments(segments);
            // When checked, every view gets the same shared range so charts can be compared;
            // otherwise null is passed and the axis choice is left to each view.
            if (rangeBox.isSelected())
            {
                view.setAxis(range);
            }
            else
            {
                view.setAxis(null);
            }
        }

    }
    /**
     * Keyed by leaf name; filled in useEmbryo and read in useThreshold, so every leaf in leaves
     * must have an entry here.
     */
    Map<String, LeafView> leafViewMap = new TreeMap<>();
    JTextField threshField;
    JCheckBox onsetBox;
    JCheckBox rangeBox;
}
