/*
 * Holds one int identifier constant, which javac inlines into every reading class.
 */
package com.htc.lib1.cc;

public final class ResourceIdsI {

	public static final int ID_A = 0x7f0c0042;
}
