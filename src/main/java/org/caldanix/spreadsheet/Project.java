/*
 * A text cell for project names, with a helper that builds a combo box preloaded with a fixed list
 * of ten project choices in display order. Each call makes a new box and a new model.
 */
package org.caldanix.spreadsheet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.caldanix.LMS.TextCell;

/**
 * represents a project
 */
public class Project extends TextCell {
   
   public static JComboBox makeBox() {
      JComboBox ret = new JComboBox();
      DefaultComboBoxModel model = new DefaultComboBoxModel();
      model.addElement("Imaging");
      model.addElement("ChipSeq");
      model.addElement("KnockDown");
      model.addElement("TF_FACS");
      model.addElement("SingleCell");
      model.addElement("FACS");
      model.addElement("modENCODE");
      model.addElement("General");
      model.addElement("MMP");
      model.addElement("GIP");
      ret.setModel(model);
      return ret;
   }
}
