/*
 * Relays clicks of its two buttons to the registered listeners after recording which button fired,
 * so a listener can call isOK from inside its own actionPerformed.
 */
package org.caldanix.LMS.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * OK and Cancel buttons. Listeners hear both; isOK tells which one was pressed.
 */
public class OkCancelPanel extends JPanel implements ActionListener {

    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    boolean okPressed = false;
    List<ActionListener> listeners = new ArrayList<>();

    public OkCancelPanel() {
        add(ok);
        add(cancel);
        ok.addActionListener(this);
        cancel.addActionListener(this);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public boolean isOK() {
        return okPressed;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Set before any listener runs; the event passed on keeps the clicked button as its
        // source, not this panel.
        okPressed = e.getSource() == ok;
        for (ActionListener listener : listeners) {
            listener.actionPerformed(e);
        }
    }
}
