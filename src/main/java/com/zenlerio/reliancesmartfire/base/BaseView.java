/*
 * What a view offers its presenter: a toast, and showing or dismissing progress.
 */
package com.zenlerio.reliancesmartfire.base;

public interface BaseView {
    void showToast(String content);

    void showProgress();

    void dismissProgress();
}
