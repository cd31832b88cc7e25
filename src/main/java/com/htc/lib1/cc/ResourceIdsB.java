/*
 * Holds two adjacent int identifier constants, which javac inlines into reading classes.
 */
package com.htc.lib1.cc;

public final class ResourceIdsB {

	public static final int ID_A = 0x7f050030;
	public static final int ID_B = 0x7f050031;
}
