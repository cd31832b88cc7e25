/*
 * Declares a checked exception type with no members of its own.
 */
package com.htc.feature;

public class FeatureException extends Exception {
}
