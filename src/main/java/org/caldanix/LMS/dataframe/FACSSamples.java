package org.caldanix.LMS.dataframe;

/**
 * Names of FACS samples. A sample heading is "tissue_time_replicate", e.g. "hlh1_T2_Rep1";
 * replicates of one tissue and time share tissueName + timeString.
 */
public class FACSSamples {

    public static String tissueName(String header) {
        return header.split("_")[0];
    }

    /**
     * The time part, or "" when the heading has none.
     */
    public static String timeString(String header) {
        String[] tokens = header.split("_");
        return tokens.length > 1 ? tokens[1] : "";
    }
}
