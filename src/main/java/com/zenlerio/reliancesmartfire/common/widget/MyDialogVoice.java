/*
 * A press-and-hold voice recorder shown in a dialog. Pressing the record button starts a
 * one-second Timer and an MP3 recording into a new UUID-named file, with the waveform view fed
 * from the recorder. Releasing the button stops both, dismisses the dialog and shows the length in
 * a toast. A result leaves only through dismissal: the dismiss listener passes the file's absolute
 * path to the OnDisMisListener, if one is set and the file exists. The constructor prepares the
 * folder, then the player, then the dialog.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.constant.LocationUrl;
import com.zenlerio.reliancesmartfire.common.utils.Displayutil;
import com.shuyu.waveview.AudioWaveView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MyDialogVoice {

    Dialog dialog;
    Dialogcallbacks dialogcallbacks;
    private int position;
    private MP3Recorder mRecorder;
    private File audioPath;
    private View inflate;
    private Button audio;
    private File mBaseAudioDirs;
    /**
     * While null, recordings are still written to disk but never reported.
     */
    private OnDisMisListener dismisListener = null;
    Button recording;
    private com.shuyu.waveview.AudioPlayer mAudioPlayer;
    private AudioWaveView mWaveView;
    boolean flag = true;
    private ScaleAnimation scaleAnimation;
    Context context;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public OnDisMisListener getDismisListener() {
        return dismisListener;
    }

    public void setDismisListener(OnDisMisListener dismisListener) {
        this.dismisListener = dismisListener;
    }

    public class AudioInfo {
        public String url;
        public String time;
    }

    public MyDialogVoice(Context context) {
        this.context = context;
        initPath();
        initPlayer();
        initDialog();
    }

    /**
     * 更新语音信息
     */
    private AudioInfo aduioInfo = new AudioInfo();

    public interface OnDisMisListener {
        public void onDisMis(AudioInfo audioInfo);
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.dialog);

        inflate = View.inflate(context, R.layout.troubleshoot_dialog_wrm, null);
        audio = (Button) inflate.findViewById(R.id.recording);

        dialog.setContentView(inflate);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // audioPath is null before the first press and after a failed start, and then
                // nothing is reported. hide() does not reach this listener; only dismissal does.
                if (audioPath != null && dismisListener != null) {
                    if (audioPath.exists()) {
                        // aduioInfo is one shared instance, so a listener that keeps it will see
                        // url change on the next recording.
                        aduioInfo.url = audioPath.getAbsolutePath();
                        dismisListener.onDisMis(aduioInfo);
                    }
                }
            }
        });

        recording = (Button) dialog.findViewById(R.id.recording);
        mWaveView = (AudioWaveView) dialog.findViewById(R.id.show_wave);
        // Returning true consumes the touch events, so the button keeps receiving the UP or CANCEL
        // of the same gesture.
        recording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                beginAudio(motionEvent);
                return true;
            }
        });

    }

    private void initPath() {
        mBaseAudioDirs = new File(LocationUrl.UPLOAD_ACCESSORY_AUDIOS);
        // If the folder cannot be created, a toast is shown, but construction still goes on.
        if (!mBaseAudioDirs.exists()) {
            if (!mBaseAudioDirs.mkdirs()) {
                Toast.makeText(context, "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private void initPlayer() {
        mAudioPlayer = new com.shuyu.waveview.AudioPlayer(context, new Handler());
    }

    public void startAudio() {
        // Each press writes to a fresh file, so earlier recordings are not overwritten.
        audioPath = new File(mBaseAudioDirs, UUID.randomUUID().toString().concat(".mp3"));
        mRecorder = new MP3Recorder(audioPath);
        int screenWith = Displayutil.getScreenWith(context);
        int minWith = Displayutil.dip2px(context, 1);
        // The waveform keeps one sample per dp of screen width: 1080 px at density 3 gives 1080 /
        // 3 = 360.
        mRecorder.setDataList(mWaveView.getRecList(), screenWith / minWith);
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 录音器无法打开麦克风时发出的错误码
                if (msg.what == 22) {
                    Toast.makeText(context, "没有麦克风权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        try {
            mRecorder.start();
            mWaveView.startView();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "录音出现异常", Toast.LENGTH_SHORT).show();
            // resolveError clears audioPath, so the dismiss listener reports nothing for a
            // recording that failed to start.
            resolveError();
        }
    }

    private void resolveError() {
        audioPath = null;
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
            mWaveView.stopView();
        }
    }

    /**
     * timeSize is reset at each press, so the length shown by getText covers only the latest
     * recording.
     */
    private volatile int timeSize = 0;

    //按下开始录音，抬起结束录音
    private void beginAudio(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Toast.makeText(context, context.getString(R.string.start_record_audio), Toast.LENGTH_SHORT).show();
                startRecordTime();
                startAudio();
                break;
            case MotionEvent.ACTION_UP:
                // The recorder is stopped before dismissal, so the file is finished when the
                // dismiss listener reads its path.
                stopRecordAudio();
                dialog.dismiss();
                endRecordTime();
                Toast.makeText(context, context.getString(R.string.audio_length) + timeSize + context.getString(R.string.second), Toast.LENGTH_SHORT).show();
                break;
            // A cancel stops the recording and the timer but leaves the dialog open, so nothing is
            // reported until it is dismissed some other way.
            case MotionEvent.ACTION_CANCEL:
                stopRecordAudio();
                // The null check is needed because endRecordTime needs a live timer.
                if (timer != null) {
                    endRecordTime();
                }
                break;
            default:
                break;
        }
    }

    private Timer timer;

    /**
     * Requires a timer started by startRecordTime. The field is cleared because a cancelled Timer
     * cannot schedule again, so the next press builds a new one.
     */
    private void endRecordTime() {
        timer.cancel();
        timer = null;
    }

    private void startRecordTime() {
        if (timer == null) {
            timer = new Timer();
        }
        timeSize = 0;

        // The task runs at once and then every 1000 ms, so the count rounds up: a 2.5 s hold ticks
        // at 0, 1 and 2 s and gives 3.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeSize++;
            }
        }, 0, 1000);

    }

    private void stopRecordAudio() {
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
            mWaveView.stopView();
        }
    }

    //对话框操作回调
    public interface Dialogcallbacks {
        public void dialogdo(String currentString);

    }

    //dialog操作回调
    public void setDialogCallback(Dialogcallbacks dialogcallbacks) {
        this.dialogcallbacks = dialogcallbacks;
    }

    /**
     * Formats the tick count as seconds, so 3 becomes "3s".
     */
    public String getText() {
        return timeSize + "s";
    }

    public void show() {
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 200 dp is converted with densityDpi / 160, so 480 dpi gives 600 px. This height replaces
        // the MATCH_PARENT set just above, and the width fills the screen.
        int height = (int) ((200.0F * context.getResources().getDisplayMetrics().densityDpi) / 160.0F);
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = height;
        // The attributes are applied after show, once the dialog's window exists.
        dialog.getWindow().setAttributes(p); // 设置生效
    }

    public void hide() {
        // The dialog is kept and the dismiss listener does not fire, so no recording is reported;
        // dismiss does report one.
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
