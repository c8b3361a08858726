// A stand-in for the Umeng push SDK, written for this app's calls: its cloud can't be reached here.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
