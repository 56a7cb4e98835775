/*
 * Declares a configuration type with no fields or methods.
 */
package org.caldanix.spreadsheet.config;

public class Join {
}
