/*
 * Provides a base for samplers that are driven one step at a time by action events, such as a
 * Swing timer. Each event runs step and then notifies every registered ChangeListener. The
 * burn-in, iteration and thinning counts are stored here for the subclasses' run loops.
 */
package org.caldanix.DAG.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class Algorithm implements ActionListener {
    
    public static boolean debug = false;
    
    ArrayList<ChangeListener> listeners = new ArrayList<>();
 
    public void setBurnIn(int b) {
        burnIn = b;
    }
    
    public void setIterations(int iter) {
        iterations = iter;
    }
    
    public void setThining(int thin) {
        thining = thin;
    }
    
    public abstract void step() throws Exception;

    public abstract Model getModel() ;

    public abstract void setModel(Object model);
        
    @Override
    public void actionPerformed(ActionEvent e) {
        // If step throws, the stack trace is printed and no listener is notified for that event.
        try {
            this.step();
            for (ChangeListener listen : listeners) {
                // Each listener receives its own ChangeEvent, and the source of each event is this
                // algorithm.
                ChangeEvent event = new ChangeEvent(this);
                listen.stateChanged(event);
            }        
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void addListener(ChangeListener listen) {
        listeners.add(listen);

    }
 
    int burnIn = 0;
    int iterations = 1;
    /**
     * Thinning starts at 0. In ComponentWise's loop, 0 and 1 both record every step after burn-in.
     */
    int thining;
    
}
