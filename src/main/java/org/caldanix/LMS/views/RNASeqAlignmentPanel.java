package org.caldanix.LMS.views;

import org.caldanix.LMS.views.RNASeq.AlignmentPanel;

/**
 * The alignment sheet under its older name (the MiSeq and HiSeq sheets extend it).
 */
public class RNASeqAlignmentPanel extends AlignmentPanel {
}
