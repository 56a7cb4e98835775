package org.caldanix.LMS.diSPIM;

/**
 * Status of the segmenting job of a diSPIM series; BHC becomes Ready when it is Completed.
 */
public class Segmenting extends Status {
}
