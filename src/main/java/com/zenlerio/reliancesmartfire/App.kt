/*
 * Sets up the whole app when its process starts: multidex, the Sugar ORM tables, the Gloading
 * status views, crash reporting and, three seconds later, push registration. A lifecycle listener
 * registered in onCreate keeps a record of activities as they are created and destroyed, and
 * counts how many are currently started. The companion object holds process-wide state for older
 * code: the App instance, the context and a cached logged-in user that is loaded lazily from the
 * database. Logging out runs in the class's main-thread coroutine scope. It clears the stored user
 * data, then closes the screens and opens login.
 */
package com.zenlerio.reliancesmartfire

import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.taobao.windvane.config.GlobalConfig
import android.text.TextUtils

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.orm.SugarContext
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.utils.AESUtils
import com.zenlerio.reliancesmartfire.data.UserRepository
import com.zenlerio.reliancesmartfire.data.XmfDatabase
import com.zenlerio.reliancesmartfire.db.Dbmanager
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos
import com.zenlerio.reliancesmartfire.push.PushHelper
import com.zenlerio.reliancesmartfire.ui.login.LoginActivity
import com.zenlerio.reliancesmartfire.util.SpUtls
import com.zenlerio.reliancesmartfire.widget.gloading_status.Gloading
import com.zenlerio.reliancesmartfire.widget.gloading_status.GlobalAdapter
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.message.PushAgent

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.lang.ref.SoftReference

import kotlin.properties.Delegates

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Delegating to MainScope() lets logOut call launch directly, so its coroutines start on the main
 * dispatcher.
 */
class App : MultiDexApplication(), CoroutineScope by MainScope() {

    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it counts activities
     * currently started. For example, A started, B started, A stopped leaves 1.
     */
    var startActivityCount = 0

    /**
     * The activities created and not yet destroyed, for the older screens that close them all.
     */
    private val openedActivities = ArrayList<SoftReference<Activity>>()

    /**
     * Hands out the backing list itself as a read-only view, so callers see later additions and
     * removals.
     */
    fun getOpenedActivities(): List<SoftReference<Activity>> = openedActivities

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws IllegalStateException, because of
         * Delegates.notNull.
         */
        var instance by Delegates.notNull<App>()
        /**
         * The JvmName lets Java callers write App.instance().
         */
        @JvmName("instance") fun getInstance() = instance

        /**
         * The application context, for the older classes (App.context from Java).
         */
        lateinit var context: Context

        /**
         * The user logged in through the older login screen; null until initBaseInfo or a lookup
         * finds one.
         */
        private var userBaseInfo: UserInfos? = null

        /**
         * Sets (or, with null, forgets) the logged-in user of the older screens.
         */
        @JvmStatic
        fun initBaseInfo(info: UserInfos?) {
            userBaseInfo = info
        }

        /**
         * The logged-in user of the older screens: the one set by initBaseInfo, else the saved row
         * whose user name matches the stored login name (user names are saved encrypted).
         */
        @JvmStatic
        fun getUserBaseInfo(): UserInfos? {
            // Once a user is found it is cached and never looked up again; a lookup that finds
            // nobody is retried on the next call.
            if (userBaseInfo == null) {
                val name = SpUtls.getString(context, "user_name", "")
                // An empty stored login name skips the query, so the result stays null.
                if (name.isNotEmpty()) {
                    // If several rows match, the first one wins; if none match, the cache stays
                    // null.
                    userBaseInfo = Dbmanager.query(UserInfos::class.java, "user_name = ?",
                            AESUtils.encrypt(name, context)).firstOrNull()
                }
            }
            return userBaseInfo
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        //解决64k方法
        MultiDex.install(this)
    }

    @TargetApi(Build.VERSION_CODES.P)
    override fun onCreate() {
        super.onCreate()
        // Assigned first, so later setup steps and the lifecycle callbacks can reach App.instance
        // and App.context.
        instance = this
        context = this
        // Sugar ORM holds the older screens' tables (db/dbentity).
        SugarContext.init(this)
        Gloading.debug(false)
        Gloading.initDefault(GlobalAdapter())
        // Registered here, before any activity exists, so the first activity is also recorded.
        registerActivityLifecycle()

        val strategy = CrashReport.UserStrategy(GlobalConfig.context)
        val processName = getProcessName(Process.myPid())
        // Crash upload is on only in the main process, whose name equals the package name; a
        // process such as "pkg:push" gets false. An unreadable name (null) still enables upload.
        strategy.setUploadProcess(processName == null || processName == packageName)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true, strategy)
        CrashReport.setIsDevelopmentDevice(GlobalConfig.context, false)

        // Called with no callback, so PushHelper.init receives null.
        initPushSDK()
    }


    // 主进程中延迟初始化推送，其他进程直接初始化
    private fun initUmengSDKDelay() {
        val context = applicationContext
        val packageName = context.packageName
        val processName = getCurrentProcessName()
        if (packageName == processName) {
            println("application直接延迟，选择方案二需要注释此new Handler().postDelayed")
            Handler().postDelayed({ initPushSDK() }, (1000 * 5).toLong())
        } else {
            initPushSDK()
        }
    }

    /**
     * Handler() binds to the calling thread's looper; onCreate runs on the main thread, so
     * PushHelper.init runs there three seconds later.
     */
    private fun initPushSDK(callback: PushHelper.Callback? = null) {
        // 延迟3秒注册推送服务
        Handler().postDelayed({
            PushHelper.init(instance, callback)
        }, (1000 * 3).toLong())
    }


    /**
     * Returns an empty string when no running process has this pid; if several match, the last one
     * wins.
     */
    private fun getCurrentProcessName(): String {
        val pid = Process.myPid()
        var processName = ""
        val manager = instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline. Any exception is logged and gives null, and the
     * reader is closed in finally on both paths.
     */
    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName!!.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }


    /**
     * 退出登录
     */
    fun logOut(): Job {
        // The returned Job lets callers wait for the logout or cancel it.
        val job  = launch {
            async {
                SpUtls.cleanUserConfig(this@App)
                val info = UserRepository.getInstance().user()
                // With no stored user there is nothing to delete, but the database is still
                // dropped.
                if (info != null) {
                    UserRepository.getInstance().delete(info)
                }
                XmfDatabase.nullDatabase()
            }

            // Closes the activities AppManager holds, then starts LoginActivity from the
            // application context.
            AppManager.getInstance().finishAllActivity()
            LoginActivity.startAction(this@App)
        }
        return job
    }


    /**
     * 判断用户是否登陆[登陆的条件，token和uuid信息不为空]
     */
    var loginStatus: Boolean = false
        get() {
            // The getter ignores the backing field, so assigning loginStatus never changes what it
            // reads. It returns true only when both the token and the uuid are non-empty; token
            // "abc" with uuid "" gives false.
            val token = SpUtls.getToken(this)
            if (token.isEmpty()) {
                return false
            } else {
                val uuid = SpUtls.getUuid(this)
                return !uuid.isEmpty()
            }
        }

    private fun registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                // Each created activity is recorded both in AppManager and in openedActivities,
                // and it also reports the app start to PushAgent.
                AppManager.getInstance().addActivity(activity)
                activity?.let { openedActivities.add(SoftReference(it)) }
                PushAgent.getInstance(activity).onAppStart()
            }

            override fun onActivityDestroyed(activity: Activity?) {
                AppManager.getInstance().finishActivity(activity)
                // Removes the destroyed activity together with any entries whose referent has
                // already been collected, so stale soft references do not build up.
                openedActivities.removeAll { it.get() == null || it.get() === activity }
            }

            override fun onActivityPaused(activity: Activity?) {}

            override fun onActivityResumed(activity: Activity?) {}

            override fun onActivityStarted(activity: Activity?) {
                startActivityCount++
                println("========= onActivityStarted ========= $activity")
            }

            override fun onActivityStopped(activity: Activity?) {
                startActivityCount--
                println("========= onActivityStopped ========= $activity")
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

            }
        })
    }


}
