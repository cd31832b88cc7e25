/*
 * Holds two int identifier constants whose values differ by exactly one.
 */
package com.htc.lib1.cc;

public final class ResourceIdsK {

	public static final int ID_A = 0x7f080001;
	public static final int ID_B = 0x7f080002;
}
