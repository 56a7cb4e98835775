/*
 * Opens a window for stepping through a reversible-jump change point run on one embryo series. The
 * constructor loads the series, runs lineage "C" of the change point model and takes that
 * lineage's algorithm. It shows the algorithm in a scrollable ModelView. A Step button sends its
 * clicks directly to the algorithm. main builds the frame on the Swing event thread from the first
 * argument, which also becomes the title.
 */
package org.caldanix.DAG.onsets.views;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.caldanix.DAG.models.ReversibleJump;
import org.caldanix.DAG.onsets.EmbryoChangePoints;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.db.MySql;

public class EmbryoChangePointFrame extends JFrame
{
    public EmbryoChangePointFrame(String series) throws Exception
    {
        SeriesEmbryo emb = new SeriesEmbryo(MySql.getMySql(), series, "zblot");
        EmbryoChangePoints embryoChangePoints = new EmbryoChangePoints(emb);     // embryo change point model
        // The same lineage name is given to getAlgorithm next, so both calls refer to one lineage.
        embryoChangePoints.runLineage("C");

        ReversibleJump alg = embryoChangePoints.getAlgorithm("C");

        ModelView view = new ModelView(alg, emb.minExpression());
        JScrollPane scroll = new JScrollPane(view);
        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        content.add(scroll,BorderLayout.CENTER);
        
        JButton step = new JButton("Step");
        // The algorithm itself is the listener, so each click delivers an ActionEvent straight to
        // it.
        step.addActionListener(alg);
        content.add(step,BorderLayout.SOUTH);
        pack();
    }
    
     public static void main(final String [] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // A missing argument or a failed load ends here in the catch, and no frame is
                    // shown.
                    EmbryoChangePointFrame frame = new EmbryoChangePointFrame(args[0]);
                    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    frame.setTitle(args[0]);
                    // Set after pack in the constructor, so this size wins over the packed one.
                    frame.setSize(500, 500);
                    frame.setVisible(true);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                }

            }
        });
    }
}
