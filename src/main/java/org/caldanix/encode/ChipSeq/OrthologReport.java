package org.caldanix.encode.ChipSeq;

import java.util.TreeMap;

// This class creates a simple text report describing the orthologs of the
// fly and worm TFs.
public class OrthologReport {
   /**
    * args[0] must name the hub directory holding both released selection directories.
    */
   public static void main(String args[]) throws Exception{
       java.io.File hubDir = new java.io.File(args[0]);
       java.io.File wormDir = new java.io.File(hubDir,"ReleasedWormChipSeqExperiments");
       java.io.File flyDir = new java.io.File(hubDir,"ReleasedFlyChipSeqExperiments");
       
       ReleasedWormSelection wormSel = new ReleasedWormSelection(wormDir);
       ReleasedFlySelection flySel = new ReleasedFlySelection(flyDir);
                
       // make a map of genes in each species that have orthologs in the other
       Orthologs ortho = new Orthologs();
       
       // One table per direction; each report gets the table whose keys belong to its first,
       // source selection.
       TreeMap flyToWorm = ortho.buildOrthologMap("/org/caldanix/encode/ortholog/FBgnToWBGene.all.orthologs");
       TreeMap wormToFly = ortho.buildOrthologMap("/org/caldanix/encode/ortholog/WBGeneToFBgn.all.orthologs");
       
       System.out.println("Fly to Worm orthologs");
       Orthologs.reportLinks(flySel,wormSel,flyToWorm);
       
       System.out.println("\n\nWorm to Fly orthologs");
       Orthologs.reportLinks(wormSel,flySel,wormToFly);
   }
}
