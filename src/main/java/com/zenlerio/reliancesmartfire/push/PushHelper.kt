/*
 * Sets up Umeng push for the app: init keeps an optional Callback, starts the SDK, registers the
 * device, and installs handlers for custom messages, notification building and notification
 * clicks. When registration succeeds, the Callback gets the device token, the token is sent to the
 * backend if the user is logged in, and push delivery is enabled; registerCode records the
 * outcome. Custom payloads containing "room_no" are parsed as PushData and either trigger an
 * online() request or open PushMessageDialogActivity, throttled through lastClickTime.
 * Notifications use a custom RemoteViews layout on the channel that pushChannelId creates.
 */
package com.zenlerio.reliancesmartfire.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.PushData
import com.zenlerio.reliancesmartfire.ui.PushMessageDialogActivity
import com.zenlerio.reliancesmartfire.util.Utils
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils
import com.umeng.message.IUmengCallback
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UHandler
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

object PushHelper {

    /**
     * Time in milliseconds of the last dialog opened from a custom message. It starts at 0, so the
     * first message always passes the MIN_CLICK_DELAY_TIME check.
     */
    private var lastClickTime = 0L

    /**
     * Stays 0 until registration reports back, then becomes 1 on success or -1 on failure; it is
     * public so other code can read the outcome.
     */
    var registerCode = 0

    /**
     * Replaced on every init call; the register callbacks below use init's parameter of the same
     * name, which holds the same value.
     */
    private var callback: Callback? = null

    /**
     * The register callbacks capture mPushAgent and the callback parameter. A second call
     * registers again and replaces both handlers on the same PushAgent instance.
     */
    fun init(context: Context, callback: Callback?) {
        this.callback = callback
        println("PushHelper 注册--> --> -->")
        //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")

        /**
         * 接口类型
         * UMConfigure.DEVICE_TYPE_PHONE 手机
         * UMConfigure.DEVICE_TYPE_BOX android tv设备参数 2(默认是1)
         * @param context 当前宿主进程的ApplicationContext上下文
         * @param appKey 申请友盟appKey
         * @param channel 应用渠道号
         * @param deviceType 设备类型：1表示手机；2表示盒子
         * @param pushSecret 应用推送的消息密钥，如果开启消息推送功能，该参数必选
         *
         */

        val mPushAgent = PushAgent.getInstance(context)
        // Turns on Umeng SDK log output for every build.
        UMConfigure.setLogEnabled(true)
        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(object : IUmengRegisterCallback {
            // Order here: record success, notify the Callback, upload the token only for a
            // logged-in user, then enable push delivery.
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回device token
                registerCode = 1
                println("注册成功：deviceToken：--> $deviceToken")
                println("注册成功：registerCode：--> $registerCode")
                callback?.onCallbackSuccess(deviceToken)

                // Upload failures go to BaseSubscriber's own error handling; registration still
                // counts as successful and enabling continues.
                if (App.instance.loginStatus) {
                    Api.getApiService().refreshUMDeviceToken("1", deviceToken).compose(applySchedulers())
                        .subscribe(object : BaseSubscriber<BaseResponse<Any?>>() {
                            override fun onError(e: Throwable) {
                                super.onError(e)
                            }
                        })
                }

                //开启推送服务
                mPushAgent.enable(object : IUmengCallback {
                    override fun onSuccess() {
                        println("============================== 成功开启推送服务！===================== ")
                    }

                    override fun onFailure(p0: String?, p1: String?) {
                        println("============================== 开启推送服务失败！p0 = $p0 , p1 = $p1;===================== ")
                    }
                });
            }

            // Both SDK strings are forwarded unchanged as the code and message arguments of
            // onCallbackFail.
            override fun onFailure(s: String, s1: String) {
                println("注册失败：--> s:$s,s1:$s1")
                registerCode = -1
                println("注册失败：registerCode：--> $registerCode")
                callback?.onCallbackFail(s, s1)
            }
        })

        val messageHandler = object : UmengMessageHandler() {
            //自定义消息的回调方法
            override fun dealWithCustomMessage(context: Context, msg: UMessage) {
                msg.also {
                    val custome = it.custom
                    // Payloads that are null or empty are dropped before any logging or parsing.
                    if (TextUtils.isEmpty(custome)) return

                    println("dealWithCustomMessage , custome = $custome")

                    // startActivityCount is kept by App. At 0 or below the message is discarded,
                    // not queued for when the app returns.
                    if (App.instance.startActivityCount <= 0) {
                        // 当 startActivityCount  小于等于 0 时即判断应用处在后台，后台不处理
                        println("当 startActivityCount  小于等于 0 时即判断应用处在后台，后台不处理")
                        return
                    }

                    // A plain substring test on the raw JSON, so any payload that mentions
                    // "room_no" anywhere, even as a value, takes this path.
                    if (custome.contains("room_no")) {
                        // 远程抽查推送
                        // {"type":1,"file_no":null,"room_no":"C12"}
                        val gson = Gson()
                        // For the sample payload above, type is 1, so the else branch opens the
                        // dialog; only type 2 calls online().
                        val pushData = gson.fromJson<PushData>(custome, object : TypeToken<PushData>() {}.type)
                        if (pushData.type == 2) {
                            // The response and any error are only passed to the BaseSubscriber
                            // defaults; nothing is shown to the user.
                            Api.getApiService().online().compose(applySchedulers()).subscribe(object : BaseSubscriber<BaseResponse<Any?>>() {
                                override fun onNext(baseResponse: BaseResponse<Any?>) {
                                    super.onNext(baseResponse)
                                }

                                override fun onError(e: Throwable) {
                                    super.onError(e)
                                }
                            })
                        } else {
                            val currentTime = System.currentTimeMillis()
                            println("===== lastClickTime = $lastClickTime =====")
                            println("===== currentTime - lastClickTime = ${currentTime - lastClickTime} =====")
                            // With a 180000 ms window, a message 100000 ms after the last dialog
                            // is ignored and lastClickTime stays put. The window therefore counts
                            // from the last dialog shown, not the last message received. The
                            // dialog receives the raw JSON string.
                            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                lastClickTime = currentTime
                                PushMessageDialogActivity.startAction(App.instance, custome)
                            }
                        }
                    } else {
                        println("非远程抽查推送")
                    }
                }
            }

            // UMENG_NOTIFICATION_NORMAL and every other builder_id currently produce the same
            // layout, icons, ticker and auto-cancel behavior.
            override fun getNotification(context: Context, msg: UMessage): Notification {
                println("自定义通知栏样式的回调方法:getNotification builder_id = " + msg.builder_id)
                println("自定义通知栏样式的回调方法:getNotification：title --> s:" + msg.title)
                println("自定义通知栏样式的回调方法:getNotification：text --> s:" + msg.text)

                return when (msg.builder_id) {
                    UMENG_NOTIFICATION_NORMAL -> {
                        var builder: NotificationCompat.Builder
                        // The second argument is the notification channel id on Android 8 and
                        // later, so that channel is registered before it is used.
                        builder = NotificationCompat.Builder(context, pushChannelId(context))
                        val mRemoteViews = RemoteViews(context.packageName, R.layout.notification_view)

                        //设置自定义通知的显示内容
                        mRemoteViews.setTextViewText(R.id.notification_title, msg.title)
                        mRemoteViews.setTextViewText(R.id.notification_text, msg.text)
                        // Both icons are taken from the message through the handler's own
                        // getLargeIcon and getSmallIconId.
                        mRemoteViews.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg))
                        mRemoteViews.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg))

                        // The status bar icon is separate from the icon in the custom view, so the
                        // small icon is also set on the builder.
                        builder.setContent(mRemoteViews)
                            .setSmallIcon(getSmallIconId(context, msg))
                            .setTicker(msg.ticker)
                            .setAutoCancel(true)
                        builder.build()
                    }
                    else -> {
                        var builder: NotificationCompat.Builder
                        builder = NotificationCompat.Builder(context, pushChannelId(context))
                        val mRemoteViews = RemoteViews(context.packageName, R.layout.notification_view)

                        //设置自定义通知的显示内容
                        mRemoteViews.setTextViewText(R.id.notification_title, msg.title)
                        mRemoteViews.setTextViewText(R.id.notification_text, msg.text)
                        mRemoteViews.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg))
                        mRemoteViews.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg))

                        builder.setContent(mRemoteViews)
                            .setSmallIcon(getSmallIconId(context, msg))
                            .setTicker(msg.ticker)
                            .setAutoCancel(true)
                        builder.build()
                    }
                }
            }
        }
        //设置通知的监听栏
        //应用处于前台时通知到来会触发回调；点击通知启动应用时会触发回调。
        mPushAgent.messageHandler = messageHandler as UHandler

        //点击通知的回调
        mPushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(context: Context, msg: UMessage) {
                var type: String?
                var url: String? = ""
                var innerUrl: String? = ""
                // A missing or empty extra map leaves type as "" and url and innerUrl as "", so
                // the else branch runs.
                if (msg.extra != null && msg.extra.size > 0) {
                    if (msg.extra.containsKey("type")) {
                        type = msg.extra["type"]
                    } else {
                        type = ""
                    }
                    if (msg.extra.containsKey("url")) {
                        url = msg.extra["url"]
                    }
                    if (msg.extra.containsKey("innerUrl")) {
                        innerUrl = msg.extra["innerUrl"]
                    }
                } else {
                    type = ""
                }
                println("Umeng 点击 mesg = $msg , type = $type")
                // Matching ignores case, so "Login" takes the first branch; a null type, from an
                // extra mapped to null, matches none of the named cases.
                when {
                    type.equals("login", true) -> {
                    }
                    type.equals("regist", true) -> {
                    }
                    type.equals("im", true) -> {
                    }
                    else -> {
                        TextUtils.isEmpty(innerUrl)
                    }
                }
            }

            // Logs the click, then keeps the SDK's default handling of launching the app.
            override fun launchApp(context: Context?, msg: UMessage?) {
                println("Umeng 点击launchApp  mesg = $msg ")
                super.launchApp(context, msg)
            }
        }
    }

    /**
     * Reports whether the given context belongs to the app's main process, as determined by
     * UMUtils.
     */
    fun isMainProcess(context: Context?): Boolean {
        return UMUtils.isMainProgress(context)
    }

    /**
     * On API 26 and above, this registers channel "push_notification", named after the app label
     * with default importance, on every call. Android keeps a single channel per id, so repeated
     * calls reuse it. Below API 26 only the id is returned.
     */
    private fun pushChannelId(context: Context): String {
        val channelId = "push_notification"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val name = context.applicationInfo.loadLabel(context.packageManager)
            manager.createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT))
        }
        return channelId
    }

    /**
     * onCallbackSuccess receives the device token; onCallbackFail receives the two strings from
     * the SDK's failure callback.
     */
    interface Callback {
        fun onCallbackSuccess(deviceToken: String)
        fun onCallbackFail(code: String, message: String)
    }

}
