/*
 * A dialog for hold-to-record audio. Pressing the button starts an MP3 recording into a
 * timestamped file, with a live waveform and a one-second tick counter; releasing stops both,
 * shows the length, passes the file path to the callback and dismisses. Microphone and storage
 * permissions are checked on every onStart through the generated
 * RecordDialogPermissionsDispatcher, which routes results to the annotated methods: denial
 * dismisses, and "never ask again" offers the app settings. A cancelled gesture stops recording
 * without a callback or dismissal, and onDestroyView stops any recording and timer still running.
 */
package com.zenlerio.reliancesmartfire.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.czt.mp3recorder.MP3Recorder;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.ConstantsKt;
import com.zenlerio.reliancesmartfire.util.DisplayUtilsKt;
import com.zenlerio.reliancesmartfire.util.ScreenUtil;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.AudioWaveView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RecordDialog extends DialogFragment {

    private OnCallback callback;
    Button recording;
    //波形控件
    private AudioWaveView mWaveView;
    private MP3Recorder mRecorder;
    private File audioPath;
    private AudioPlayer mAudioPlayer;
    private File mBaseAudioDirs;
    /**
     * Volatile because the Timer thread increments it while the main thread resets and reads it.
     */
    private volatile int timeSize = 0;
    private Timer timer;

    public static RecordDialog newInstance() {
        RecordDialog fragment = new RecordDialog();
        Bundle args = new Bundle();
        // The arguments bundle is empty, and the fragment reads no arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back press and a tap outside both dismiss; onDestroyView then stops any recording in
        // progress.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Wrap-content size and centre gravity keep the window only as large as its layout.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every start, so returning from the settings screen checks again; on grant the
        // empty showAudioPermission runs and the dialog simply stays open.
        RecordDialogPermissionsDispatcher.showAudioPermissionWithPermissionCheck(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, which is why it
        // is done here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recording = view.findViewById(R.id.recording);
        mWaveView = view.findViewById(R.id.show_wave);
        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the later
        // ACTION_UP and ACTION_CANCEL.
        recording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                beginAudio(event);
                return true;
            }
        });
        initPath();
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls the method for the granted,
        // denied or never-ask-again case.
        RecordDialogPermissionsDispatcher.onRequestPermissionsResult(RecordDialog.this, requestCode, grantResults);
    }

    //录音输出路径封装
    private void initPath() {
        mBaseAudioDirs = ConstantsKt.getAudiosFile();
        if (!mBaseAudioDirs.exists()) {
            mBaseAudioDirs.mkdirs();
        }
        // The second mkdirs attempt runs only if the first left no directory. The toast shows only
        // when both attempts fail, and later recordings still target this path.
        if (!mBaseAudioDirs.exists() && !mBaseAudioDirs.mkdirs()) {
            Toast.makeText(getContext(), "创建文件失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void startAudio() {
        // Naming by the current milliseconds gives each press its own file.
        audioPath = new File(mBaseAudioDirs, (System.currentTimeMillis() + ".mp3"));
        mRecorder = new MP3Recorder(audioPath);
        int height = ScreenUtil.getWith(getContext());
        // The value from ScreenUtil.getWith divided by the pixels in 1 dp (e.g. 1080 / 3 = 360) is
        // handed to the recorder along with the waveform's list.
        int size = height / DisplayUtilsKt.dip2px(getContext(), 1.0F);
        mRecorder.setDataList(mWaveView.getRecList(), size);
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 22 shows the no-microphone toast; other codes are ignored.
                if (msg.what == 22) {
                    Toast.makeText(getContext(), "没有麦克风权限", Toast.LENGTH_SHORT).show();
                }

            }
        });
        try {
            mRecorder.start();
            mWaveView.startView();
        } catch (IOException e) {
            // On a start failure, resolveError clears audioPath so the later ACTION_UP reports no
            // file.
            e.printStackTrace();
            Toast.makeText(getContext(), "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
        }
    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    @SuppressLint("NoCorrespondingNeedsPermission")
    void showRationaleForContact(PermissionRequest request) {
        // The rationale step goes straight on to the system prompt without showing an explanation.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onAudioDenied() {
        dismiss();
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onAudioAskAgain() {
        new AlertDialog.Builder(getContext())
                .setTitle("权限申请失败")
                .setMessage("我们需要的录音权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                .setPositiveButton("始终允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package name is written out here rather than read from the context.
                        Uri uri = Uri.fromParts("package", "com.zenlerio.reliancesmartfire", null);
                        intent.setData(uri);
                        startActivityForResult(intent, 0);
                        // The dialog closes right after the settings screen is launched.
                        dismiss();
                    }
                })
                .setNegativeButton("禁止", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .show();
    }

    private void resolveError() {
        // Cleared before the recording check so the failure is marked even when the recorder never
        // started.
        audioPath = null;
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            mWaveView.stopView();
        }
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showAudioPermission() {

    }

    void beginAudio(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Toast.makeText(getContext(), getString(R.string.start_record_audio), Toast.LENGTH_SHORT).show();
                startRecordTime();
                startAudio();
                break;
            // A cancelled gesture stops recording and timing but neither calls back nor dismisses,
            // so the dialog remains open for another press.
            case MotionEvent.ACTION_CANCEL:
                stopRecordAudio();
                endRecordTime();
                break;
            case MotionEvent.ACTION_UP:
                stopRecordAudio();
                endRecordTime();
                // timeSize counts ticks, with the first tick at time 0, so a 2.5 s press shows 3.
                Toast.makeText(getContext(), getString(R.string.audio_length) + timeSize + getString(R.string.second), Toast.LENGTH_SHORT).show();
                // audioPath is cleared when recording failed to start
                if (callback != null && audioPath != null) {
                    callback.onCallback(audioPath.getAbsolutePath());
                }
                // Dismisses after every release, whether or not a file was reported.
                dismiss();
                break;
            default:
                break;
        }
    }


    private void endRecordTime() {
        if (timer != null) {
            // schedule on a cancelled Timer throws IllegalStateException, so the field must be
            // cleared here.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops recording and the timer so neither outlives the views they update, e.g. when the
        // dialog is dismissed mid-press.
        stopRecordAudio();
        endRecordTime();
        super.onDestroyView();
    }

    /**
     * The Timer is created when needed; endRecordTime cancels it and clears the field so the
     * next press creates a new one.
     */
    private void startRecordTime() {
        if (timer == null) {
            timer = new Timer();
        }
        // Reset on each press; with a delay of 0 the first increment happens at once.
        timeSize = 0;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeSize++;
            }
        }, 0, 1000);
    }

    private void stopRecordAudio() {
        // Does nothing without a recorder or when it is not recording, which lets CANCEL, UP and
        // onDestroyView all call it.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
            mWaveView.stopView();
        }
    }

    public void setOnCallback(OnCallback onCallback) {
        // The callback fires only on ACTION_UP, and only when the recording started without an
        // exception.
        this.callback = onCallback;
    }

    public interface OnCallback {
        void onCallback(String filePath);
    }

}
