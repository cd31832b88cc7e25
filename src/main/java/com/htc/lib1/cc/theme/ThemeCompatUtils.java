package com.htc.lib1.cc.theme;

import android.content.Context;

import com.htc.theme.util.HtcThemeChecker;

/**
 * Deprecated wrappers around HtcThemeChecker that never throw a RuntimeException.
 */
@Deprecated
public class ThemeCompatUtils {
	/**
	 * 
	 * Check the status to see if an HTC theme is applied in the
	 * system.
	 * @param ctx Context
	 * 
	 * 
	 * @return true the HTC theme is applied in the system.
	 * false the HTC theme is not applied in the system.	 
	 */		

	public static boolean isHtcThemeApplied(Context ctx) {
		boolean result = false;
		// A RuntimeException is printed and reported as false, so callers cannot tell a failed
		// check from "no theme applied".
		try {
			result = HtcThemeChecker.isHtcThemeApplied(ctx);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 
	 * Check the status to see if an HTC theme with the requested theme scale is applied in the
	 * system.
	 * @param ctx Context
	 * @param scale Requested scale of theme
	 * 
	 * @return true the HTC theme with the requested theme scale is applied in the system.
	 * false the HTC theme with the requested theme scale is not applied in the system.	 
	 */		

	
	public static boolean isHtcThemeAppliedWithScale(Context ctx, float scale) {		
		boolean result = false;
		try {
			// Same as above: a failure reads as false.
			result = HtcThemeChecker.isHtcThemeAppliedWithScale(ctx, scale);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}		
		return result;		
	}
		
}
