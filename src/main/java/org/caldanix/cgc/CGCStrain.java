/*
 * Checks whether a strain page exists by fetching it with the external curl command and scanning
 * the returned text line by line. The url field keeps the page address, or becomes null once a
 * line reports that no strain was found.
 */
package org.caldanix.cgc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;

public class CGCStrain implements Serializable{
    String url;
    
    public CGCStrain(String strain) throws Exception{
        // The base address comes from the cgc.url system property when it is set, so strain VC1800
        // gives <base>/strain/VC1800.
        this.url = String.format("%s/strain/%s", System.getProperty("cgc.url", "https://cgc.umn.edu"), strain);
        Process p = Runtime.getRuntime().exec(new String[]{"curl", this.url});
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        try {
        String line = reader.readLine();
        while (line != null) {
            if (line.contains("No strain was found")) {
                this.url = null;
                break;
            }
            line = reader.readLine();
        }
        } finally {
            reader.close();
        }
    }
    
    public String getUrl() {
        return url;
    }
    
    public static void main(String args[]) throws Exception {
        CGCStrain strain = new CGCStrain("VC1800");
    }
    
}
