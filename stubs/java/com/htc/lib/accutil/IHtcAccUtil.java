// Stand-in for the outside interface com.htc.lib.accutil.IHtcAccUtil (the device's customisation table), written from its callers.
package com.htc.lib.accutil;

/** The values of one customisation table; each read gives the default when the key is unset. */
public interface IHtcAccUtil {
    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);
}
