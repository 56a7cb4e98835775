/*
 * Corrects gene columns in each listed table: dead WBGene IDs become the gene they merged into,
 * then Gene takes the sequence name, which is overwritten by the CGC name where one is set.
 */
package org.caldanix.LMS.scripts;

import org.caldanix.db.MySql;

public class CorrectGenes
{
    public static void main(String[] args) throws Exception
    {
        // Merges run first so that the later name updates join on surviving IDs.
        for (String table:tables) {
            // update for merged genes
            String sql = String.format("update %s T,DeadWBGene D set T.WBGene=D.MergedInto where T.WBGene=D.Dead",table);
            MySql.getMySql().execute(sql);
            
            // update sequence names
            sql = String.format("update %s T,WormBaseGene W set T.Gene=W.Sequence where T.WBGene=W.WBGene",table);
            MySql.getMySql().execute(sql);
            
            // update CGC names
            sql = String.format("update %s T,WormBaseGene W set T.Gene=W.CGC where T.WBGene=W.WBGene and W.CGC!=''",table);
             MySql.getMySql().execute(sql);
        }
    }
    
    static String[] tables = {"StagedDCPM"};
}
