/*
 * cDNA tracking panel under another class name, inheriting the cDNA menu and Pending state
 * unchanged.
 */
package org.caldanix.LMS.views;

public class WormcDNAPanel extends cDNAPanel 
{

}
