// Stand-in for the outside class com.htc.lib.accutil.IAccUtilLink (access to the device's customisation tables), written from its callers.
package com.htc.lib.accutil;

/**
 * Gives the customisation tables of this machine: the value of key in table is the Java system
 * property "table.key" (for example -DSystem.region=3), and the caller's default when it is unset.
 */
public class IAccUtilLink {
    public IAccUtilLink() {
    }

    /** The table; every read is fresh, so the mode and fresh arguments change nothing. */
    public IHtcAccUtil getAccUtil(String table, int mode, boolean fresh) {
        return new PropertyTable(table);
    }

    /** Reads "table.key" system properties. */
    static class PropertyTable implements IHtcAccUtil {
        final String table;

        PropertyTable(String table) {
            this.table = table;
        }

        @Override
        public int getInt(String key, int defaultValue) {
            return Integer.getInteger(table + "." + key, defaultValue);
        }

        @Override
        public String getString(String key, String defaultValue) {
            return System.getProperty(table + "." + key, defaultValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            String value = System.getProperty(table + "." + key);
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        }
    }
}
