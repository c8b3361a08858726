// Stand-in for XPopup (OnConfirmListener), written for this app's calls.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
