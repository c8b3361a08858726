// Stand-in for XPopup (OnCancelListener), written for this app's calls.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
