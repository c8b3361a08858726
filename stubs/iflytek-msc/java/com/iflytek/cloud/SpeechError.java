// Stand-in for iFlytek MSC (SpeechError), written for this app's calls.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
