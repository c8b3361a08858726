// Stand-in for com.widget.library (OnTabSelectListener), written for this app's calls.
package com.widget.library.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
