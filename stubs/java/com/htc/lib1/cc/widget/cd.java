// Stand-in for the outside interface com.htc.lib1.cc.widget.cd (row-type callback of HtcListView), written from its callers.
package com.htc.lib1.cc.widget;

/** Gives the separator (divider) type of a row. */
public interface cd {
    int getSeparatorType(int position);
}
