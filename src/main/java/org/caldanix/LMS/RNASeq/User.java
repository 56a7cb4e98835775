/*
 * Defaults the cell to the login name of the user running the JVM, from the user.name system
 * property.
 */
package org.caldanix.LMS.RNASeq;

import org.caldanix.LMS.TextCell;

public class User extends TextCell {
    public User() {
        this.setValue(System.getProperty("user.name"));
    }
}
