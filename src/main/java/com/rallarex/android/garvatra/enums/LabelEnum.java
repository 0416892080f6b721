/*
 * Defines three string constants, each equal to its own name.
 */
package com.rallarex.android.garvatra.enums;

public class LabelEnum {
	
	public static final String PROJECT = "PROJECT";
	public static final String ACTION = "ACTION";
	public static final String APPEAL = "APPEAL";
	
}
