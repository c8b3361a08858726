// Stand-in for com.widget.library (CustomTabEntity), written for this app's calls.
package com.widget.library.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** A drawable id, or 0 for a text-only tab. */
    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
