/*
 * Copies a text file line by line with surrounding whitespace trimmed, adding " ;" to each line
 * that does not already end in a semicolon.
 */
package org.caldanix.LMS.scripts;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;

public class AddSemicolonToEnd
{
    public static void main(String[] args) throws Exception
    {
        PrintStream stream = System.out;
        // A second argument names the output file; otherwise output goes to standard output.
        if ( args.length > 1 ) {
            stream = new PrintStream(args[1]);
        }
        BufferedReader reader = new BufferedReader(new FileReader(args[0]));
        String line = reader.readLine();
        while ( line != null ) {
            line = line.trim();
            if ( line.endsWith(";")) {
                stream.println(line);
            }
            else {
                stream.println(line+" ;");
            }
            line = reader.readLine();
        }
        stream.close();
        reader.close();
    }
}
