/*
 * Implements the speech synthesizer's listener with empty bodies for each callback it overrides. A
 * subclass only needs to override the events it cares about, and the rest are ignored. Passing an
 * instance directly means speech events cause no action.
 */
package com.zenlerio.reliancesmartfire.common.listener;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音播报监听器
 */
public class VoiceBroadcastListener implements SynthesizerListener {
    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {

    }

    @Override
    public void onCompleted(SpeechError speechError) {

    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
}
