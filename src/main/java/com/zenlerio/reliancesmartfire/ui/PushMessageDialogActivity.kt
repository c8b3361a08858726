/*
 * Shows a full-screen incoming-call prompt built from a JSON push payload, with vibration and a
 * looping ringtone. startAction passes the JSON as the "data" extra, and initViews parses it into
 * PushData to fill the time and text views. A Handler runnable reposts itself every second to
 * count leftTime down on the answer button. Presses are ignored until leftTime is 0, and then the
 * button opens LiveRoomActivity with the payload's token, roomNum and uid. onResume and onPause
 * start and stop the countdown, vibration and sound.
 */
package com.zenlerio.reliancesmartfire.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.model.PushData
import com.zenlerio.reliancesmartfire.util.closeVibrate
import com.zenlerio.reliancesmartfire.util.openVibrate

class PushMessageDialogActivity : BaseActivity() {


    companion object {
        fun startAction(context: Context, pushData: String) {
            val intent = Intent(context, PushMessageDialogActivity::class.java).apply {
                putExtra("data", pushData)
                // NEW_TASK is required when the caller's context is not an Activity, since
                // startActivity throws there without it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    override fun layoutResID(): Int {
        return R.layout.activity_push_message_dialog
    }


    override fun onStart() {
        super.onStart()
        // The window is stretched to full width and height with a transparent background, so the
        // layout alone draws the visible prompt.
        val window = window
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This runs on every onStart, so vibration and the ringtone start each time the activity
        // becomes visible.
        openVibrate(1000)
        sound()
    }

    /**
     * This holds the seconds left before the answer button accepts presses.
     */
    private var leftTime = 10
    private val mHandler = Handler()
    /**
     * sound() assigns this from onStart, which runs before onResume and onPause use it.
     */
    private lateinit var mSoundPool: SoundPool;

    /**
     * Each tick decrements leftTime and redraws the button. Starting from 10, the first tick shows
     * "9s", and the tenth shows "0s" and reposts. The eleventh tick, with leftTime at 0, shows
     * only the label and stops.
     */
    private val mTimeCounterRunnable: Runnable = object : Runnable {
        override fun run() {
            if (leftTime > 0) {
                leftTime--
                findViewById<Button>(R.id.btnAnswer).setText(
                    getSpannableString(
                        "${leftTime}s\n",
                        "接听",
                        this@PushMessageDialogActivity
                    ), TextView.BufferType.SPANNABLE
                )
                // This chain ends only through the else branch or through removeCallbacks in
                // onPause or onDestroy.
                mHandler.postDelayed(this, 1000)
            } else {
                findViewById<Button>(R.id.btnAnswer).setText(
                    getSpannableString(
                        "",
                        "接听",
                        this@PushMessageDialogActivity
                    ), TextView.BufferType.SPANNABLE
                )
            }

        }
    }


    @SuppressLint("NewApi")
    @Suppress("DEPRECATION")
    private fun sound() {
        // API 21 and above use the builder with music-stream attributes. Older versions use the
        // deprecated constructor, which the annotations allow.
        if (this::mSoundPool.isInitialized) mSoundPool.release()
        if (Build.VERSION.SDK_INT >= 21) {
            mSoundPool = SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC).build()
                ).build()
        } else {
            mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        }
        // load returns the sample id that the listener plays. Status 0 means the load succeeded,
        // and a loop count of -1 repeats until autoPause or release.
        val load = mSoundPool.load(this, R.raw.video_notice, 1)
        // 加载完成后循环播放提示音
        mSoundPool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if(status==0) soundPool?.play(load, 1F, 1F, 1, -1, 0F)
        }
    }

    override fun initTitleBar() {
        // Hides the toolbar view so only the prompt content is visible.
        findViewById<View>(R.id.toolbar).visibility = View.GONE
    }

    override fun initViews() {
        val pushJson = intent.getStringExtra("data")
        // TypeToken gives Gson the target type. The parsed fields feed both the labels and the
        // later LiveRoomActivity launch.
        val pushData: PushData = Gson().fromJson(pushJson, object : TypeToken<PushData>() {}.type)
        findViewById<TextView>(R.id.tvPushTime).text = pushData.dateTime
        findViewById<TextView>(R.id.tvPushText).text = pushData.content
        findViewById<Button>(R.id.btnAnswer).setOnClickListener {
            // Presses are ignored while the countdown runs. They are accepted from the tenth tick
            // on, when "0s" is still shown.
            if (leftTime > 0) return@setOnClickListener
            LiveRoomActivity.startAction(this, pushData.token, pushData.roomNum, pushData.uid)
            finish()
        }
        // This is the first label before any tick, "10s" above the label.
        findViewById<Button>(R.id.btnAnswer).setText(
            getSpannableString("${leftTime}s\n", "接听", this@PushMessageDialogActivity),
            TextView.BufferType.SPANNABLE
        )
    }


    /**
     * Builds the button text from pre and str. If pre is not empty, pre gets style_text_fff_size30
     * and str gets style_text_A7E1C7_size18. For "9s\n" plus a two-character label, the spans
     * cover 0..3 and 3..5. If pre is empty, the whole text gets style_text_fff_size18.
     */
    private fun getSpannableString(
        pre: String,
        str: String,
        context: Context
    ): SpannableString {
        // 按钮文字
        val ss = SpannableString(pre + str)
        if (pre.length > 0) {
            // 第一个文本颜色
            val span = TextAppearanceSpan(
                context,
                R.style.style_text_fff_size30
            )
            // 应用第一个文本颜色属性
            ss.setSpan(span, 0, pre.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 第二个文本颜色
            val span1 = TextAppearanceSpan(
                context,
                R.style.style_text_A7E1C7_size18
            )
            // 应用第二个文本颜色属性
            ss.setSpan(span1, pre.length, pre.length + str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else{
            // 第一个文本颜色
            val span = TextAppearanceSpan(
                context,
                R.style.style_text_fff_size18
            )
            // 应用第一个文本颜色属性
            ss.setSpan(span, 0, pre.length + str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return false
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event)
    }


    /**
     * autoResume restarts the sound paused in onPause. The countdown resumes only while time
     * remains, and the first tick comes one second after the screen is shown.
     */
    override fun onResume() {
        super.onResume()
        mSoundPool.autoResume()
        if (leftTime > 0) {
            mHandler.postDelayed(mTimeCounterRunnable, 1000)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the runnable freezes leftTime while the screen is hidden, so the countdown
        // continues from the same value on resume.
        mHandler.removeCallbacks(mTimeCounterRunnable)
        closeVibrate()
        mSoundPool.autoPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so it cannot touch views after destruction, then frees the sound
        // pool.
        mHandler.removeCallbacks(mTimeCounterRunnable)
        mSoundPool.release()
    }

}
