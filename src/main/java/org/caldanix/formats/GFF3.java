package org.caldanix.formats;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A GFF3 file indexed by ID. The ID's type prefix is dropped ("Gene:WBGene00000001" is found
 * as "WBGene00000001"); rows without an ID are not indexed, and of rows sharing an ID (the CDS
 * parts of one protein) the first is kept.
 */
public class GFF3 {

    LinkedHashMap<String,Entry> entries = new LinkedHashMap<>();

    /**
     * One row. attributes holds the column 9 pairs as written ("Parent" keeps its prefix).
     */
    public static class Entry {
        public String source;
        public String type;
        public Map<String,String> attributes = new HashMap<>();

        /**
         * column 9 "a=1;b=x y;c" gives a=1 and b="x y"; a pair without "=" is skipped
         */
        public Entry(String line) {
            String[] cols = line.split("\t");
            source = cols[1];
            type = cols[2];
            for (String pair : cols[8].split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    attributes.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public GFF3(String file) throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                Entry entry = new Entry(line);
                String id = entry.attributes.get("ID");
                if (id != null) {
                    entries.putIfAbsent(id.substring(id.indexOf(':') + 1), entry);
                }
            }
        }
    }

    public Set<String> getIDs() {
        return entries.keySet();
    }

    public Entry getEntry(String id) {
        return entries.get(id);
    }

    /**
     * the indexed entries by the value of one attribute (e.g. "Name"); the last of equal values
     * wins, entries without the attribute are left out
     */
    public HashMap<String,Entry> buildAtributeIndex(String attr) {
        HashMap<String,Entry> ret = new HashMap<>();
        for (Entry entry : entries.values()) {
            String v = entry.attributes.get(attr);
            if (v != null) ret.put(v, entry);
        }
        return ret;
    }
}
