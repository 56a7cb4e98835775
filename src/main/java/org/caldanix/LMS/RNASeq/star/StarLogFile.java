package org.caldanix.LMS.RNASeq.star;

import java.util.HashMap;

import org.caldanix.LMS.TextCell;

/**
 * The text of a STAR Log.final.out (the LogFile column). The star cells listen to it and read
 * their entry from getMap().
 */
public class StarLogFile extends TextCell {

    public HashMap<String,String> getMap() {
        return parse(getValueAsString());
    }

    /**
     * Each line "key |\tvalue" with exactly one bar becomes a trimmed entry; headers such as
     * "UNIQUE READS:" and blank lines are dropped. For example "Number of input reads |\t1000" gives
     * "Number of input reads" = "1000".
     */
    public static HashMap<String,String> parse(String log) {
        HashMap<String,String> map = new HashMap<>();
        if (log == null) return map;
        for (String line : log.split("\n")) {
            // The bar must be escaped because split takes a regex.
            String[] tokens = line.split("\\|");
            if (tokens.length == 2) {
                map.put(tokens[0].trim(), tokens[1].trim());
            }
        }
        return map;
    }
}
