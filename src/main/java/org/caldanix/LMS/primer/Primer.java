/*
 * Holds a primer sequence as plain text; validate accepts every value, including empty text.
 */
package org.caldanix.LMS.primer;

import org.caldanix.LMS.TextCell;

public class Primer extends TextCell {

    public Primer() {
        this("");
    }
    
    public Primer(String value) {
        super(value);
    }

    @Override
    public boolean validate(String newValue) {
        return true;
    }

}
