package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

// <editor-fold defaultstate="collapsed" desc=" Description ">
/*
 *
 * DCCExperiment format examples
 *
 *  BS# 13334_HG3    13334_HG3
 *  BS# 13334-HI3524 13334-HI3524
 *  BS# DH09940-OWB  DH09940-OWB
 *  BS# SIFB         SIFB
 *  BS#_SIFB         SIFB
 *  BSRITG00012402   BSRITG00012402
 *  4982B-HGG        4982B-HGG
 *
 * A sample ID starting with "BS#" loses everything up to its first space,
 * or, if there is none, up to its first underscore. Other IDs are kept.
 *
 */
// </editor-fold>
public class DCCExperiment extends TextCell
{

    @Override
    public void stateChanged(ChangeEvent event)
    {
        String sampleID = ((CellBase) event.getSource()).getValueAsString();

        if (sampleID.startsWith("BS#"))
        {
            // A space takes precedence over an underscore. For example, "BS#_A B" keeps "B", and
            // "BS# SIFB" keeps "SIFB".
            int index = sampleID.indexOf(" ");
            if (index == -1)
            {
                index = sampleID.indexOf("_");
                if (index == -1)
                {
                    // A "BS#" ID with neither a space nor an underscore is kept whole.
                    setValue(sampleID);
                    return;
                }
            }
            setValue(sampleID.substring(index + 1));
        }
        else
        {
            setValue(sampleID);
        }
    }

}
