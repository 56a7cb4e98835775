/*
 * Opens a window that shows one embryo series in an EmbryoChangePointPanel. The constructor builds
 * the panel and lays it out; useSeries then loads the named series, runs sulstonize on it and
 * hands it to the panel. main does both steps on the Swing event thread, using the first
 * command-line argument as the series name.
 */
package org.caldanix.DAG.onsets.views;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.JFrame;

import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.beans.SulstonEmbryo;
import org.caldanix.db.MySql;

public class ChangePointView extends JFrame
{

    public ChangePointView() throws Exception
    {

        view = new EmbryoChangePointPanel();

        Container content = getContentPane();
        content.setLayout(new BorderLayout());

        content.add(view, BorderLayout.CENTER);

        pack();

    }

    public void useSeries(String series) throws Exception
    {
        SeriesEmbryo emb = new SeriesEmbryo(MySql.getMySql(), series, "zblot");
        // Runs before useEmbryo, so the panel receives the embryo after sulstonize has changed it.
        sulston.sulstonize(emb);
        view.useEmbryo(emb);
        setTitle(series);
    }

    public static void main(final String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ChangePointView frame = new ChangePointView();
                    // With no argument, args[0] throws; the catch below prints it and the frame is
                    // never shown.
                    frame.useSeries(args[0]);
                    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    // Called after pack, so this fixed size replaces the packed size.
                    frame.setSize(1000, 500);
                    frame.setVisible(true);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                }
            }
        });

    }
    EmbryoChangePointPanel view;
    /**
     * Initialized before the constructor body runs, so it is ready whenever useSeries is called.
     */
    SulstonEmbryo sulston = new SulstonEmbryo(MySql.getMySql());
}
