/*
 * Supplies the choice of genome versions for an alignment. The cell swaps in the list that belongs
 * to the aligner chosen in an Aligning cell. A static map from aligner name to list model is built
 * once, on the first construction, and shared by every Genome cell.
 */
package org.caldanix.LMS.RNASeq;

import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.ListCell;

public class Genome  extends ListCell {

    /**
     * Keyed by aligner name. Each entry holds the one genome version offered for that aligner.
     */
    static TreeMap<String,DefaultComboBoxModel> genomes;

    public Genome () {

        super(new DefaultComboBoxModel());
        DefaultComboBoxModel box = (DefaultComboBoxModel)getValue();
        box.setSelectedItem(null);

        // Only the first constructor call fills the map. Later instances reuse the same models.
        if (genomes == null) {
            genomes = new TreeMap<>();
            DefaultComboBoxModel genomesBox = new DefaultComboBoxModel<>();
            genomesBox.addElement("WS230");
            genomes.put("Owen", genomesBox);
            genomesBox = new DefaultComboBoxModel<>();
            genomesBox.addElement("WS245");
            genomes.put("STAR", genomesBox);
        }
    }

    public void stateChanged(ChangeEvent e) {
        // The event source must be an Aligning cell; any other source fails the cast.
        String aligner = ((Aligning)e.getSource()).getValueAsString();
        // Passes the map's model instance for this aligner. An aligner name not in the map passes
        // null.
        setValue(genomes.get(aligner));
    }

    @Override
    public boolean validate(String val) {
        return true;
    }
}
