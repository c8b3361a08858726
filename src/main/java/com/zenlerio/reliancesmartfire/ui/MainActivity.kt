/*
 * Hosts three tab fragments under a shared title bar, shows a loading indicator until a broadcast
 * says base data is ready, and starts location tracking once permissions are granted. initViews
 * runs the setup in order: it shows loading, registers the receiver, and creates the presenter,
 * which starts the base-data service. It then builds the tabs and calls the generated permission
 * check. That check ends in startGeoTrack, the rationale dialog, a denial that finishes the
 * activity, or a settings prompt. After the tracking service reports that it started, the
 * lifecycle listener starts location gathering.
 */
package com.zenlerio.reliancesmartfire.ui

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.amap.api.track.AMapTrackClient
import com.amap.api.track.OnTrackLifecycleListener
import com.amap.api.track.TrackParam
import com.lxj.xpopup.XPopup
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.ui.main.FunctionFragment
import com.zenlerio.reliancesmartfire.ui.main.MineFragment
import com.zenlerio.reliancesmartfire.ui.main.WorkFragment
import com.zenlerio.reliancesmartfire.util.SpUtls
import com.widget.library.tablayout.CommonTabLayout
import com.widget.library.tablayout.entity.TabEntity
import com.widget.library.tablayout.listener.CustomTabEntity
import com.widget.library.tablayout.listener.OnTabSelectListener

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MainActivity : BaseActivity(), MainPresenter.MainView {
    //底部Tab
    private var mTitles = arrayOf(
        App.instance.getString(R.string.str_work),
        App.instance.getString(R.string.str_function),
        App.instance.getString(R.string.str_mine)
    )
    /**
     * All three arrays are read with mTitles.indices, so they must keep the same length and tab
     * order.
     */
    private val mIconUnselectedIds = intArrayOf(R.drawable.work_normal, R.drawable.yingyong_normal, R.drawable.user_normal)
    private val mIconSelectIds = intArrayOf(R.drawable.work_press, R.drawable.yingyong_press, R.drawable.user_press)
    private val mTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Created once per activity instance. The list position is the tab position.
     */
    private val mFragments= arrayListOf<Fragment>(WorkFragment.newInstance(), FunctionFragment.newInstance(), MineFragment.newInstance())
    /**
     * Set to true only by BaseDataCompletedReceiver.
     */
    private var hasBaseData = false
    /**
     * Assigned in initViews and unregistered in onDestroy, so initViews must run before the
     * activity is destroyed.
     */
    private lateinit var baseDataCompletedReceiver:BaseDataCompletedReceiver

    /**
     * Assigned in startGeoTrack before startTrack is called. onStartTrackCallback reads it, so it
     * is set before any start callback arrives.
     */
    private lateinit var mapTrackClient: AMapTrackClient

    companion object {
        fun startAction(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    private lateinit var presenter: MainPresenter

    override fun layoutResID(): Int = R.layout.activity_main

    override fun initTitleBar() {
        initTitle(getString(R.string.str_work))
    }

    private fun initTitle(title:String){
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    override fun initViews() {
        // The indicator stays up until BaseDataCompletedReceiver hides it.
        inLoading()
        baseDataCompletedReceiver = BaseDataCompletedReceiver()
        // The action is the receiver's simple class name, "BaseDataCompletedReceiver". A sender
        // must broadcast exactly that action.
        this.registerReceiver(baseDataCompletedReceiver, IntentFilter(BaseDataCompletedReceiver::class.java.simpleName))

        // Constructing the presenter starts the base-data service for two data types.
        presenter = MainPresenter(this)
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectedIds[i]))
        }

        // Fragments are swapped inside fl_change. Tab i shows mFragments[i].
        findViewById<CommonTabLayout>(R.id.tabLayout).setTabData(mTabEntities, this, R.id.fl_change, mFragments)
        findViewById<CommonTabLayout>(R.id.tabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The title follows the tab; for example, position 1 shows str_function.
                initTitle(mTitles[position])
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // Generated extension: it either calls startGeoTrack at once or runs the permission flow
        // first.
        startGeoTrackWithPermissionCheck()
    }



    override fun onDestroy() {
        // Pairs with the registerReceiver call in initViews.
        this.unregisterReceiver(baseDataCompletedReceiver)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated two-argument extension, which decides what happens
        // next for REQUEST_STARTGEOTRACK.
        onRequestPermissionsResult(requestCode,grantResults)

    }

    @OnShowRationale(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * The dispatcher calls this when the system says a rationale should be shown. request.proceed
     * asks again; request.cancel leads to onLocationDenied.
     */
    fun showRationaleForLocation(request: PermissionRequest) {
        showRationaleDialog(
            "为使您正常使用，是否允许${getString(R.string.app_name)}定位手机权限以便更好的了解维保人员的位置？",
            request
        )
    }

    private fun showRationaleDialog(
        messageResId: String,
        request: PermissionRequest
    ) {
        // Not cancelable, so the user must press a button and the request always gets either
        // proceed or cancel.
        AlertDialog.Builder(this)
            .setPositiveButton("始终允许") { _, _ -> request.proceed() }
            .setNegativeButton("禁止") { _, _ -> request.cancel() }
            .setCancelable(false)
            .setMessage(messageResId)
            .show()
    }

    //拒绝使用权限
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onLocationDenied() {
        println("onLocationDenied")
        // Denying any of the four permissions closes the activity.
        finish()
    }

    //拒绝使用权限且不再询问，引导到设置页面
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onLocationAskAgain() {
        XPopup.Builder(this)
            .asConfirm("权限申请失败", "我们需要的定位权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！") {
                // Runs only when the user confirms. It opens this package's page in system
                // settings and then finishes the activity.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", "com.zenlerio.reliancesmartfire", null)
                startActivityForResult(intent, 0)
                finish()
            }
            .show()
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun startGeoTrack() {
        // Both the track parameter id and the track id come from the stored user.
        val user = SpUtls.getUser(this)
        // The first argument is a fixed constant shared with stopGeoTrack.
        val trackParam = TrackParam(16376L, user.trackParamId).apply {
            //设置轨迹ID
            setTrackId(user.trackId)
        }
        mapTrackClient = AMapTrackClient(this)
        // Results arrive in onTrackLifecycleListener. Gathering starts only later, from
        // onStartTrackCallback.
        mapTrackClient.startTrack(trackParam, onTrackLifecycleListener)
    }

    /**
     * Builds the same TrackParam as startGeoTrack and stops that track through a new client.
     */
    private fun stopGeoTrack(){
        val user = SpUtls.getUser(this)
        val trackParam = TrackParam(16376L, user.trackParamId).apply {
            //设置轨迹ID
            setTrackId(user.trackId)
        }
        mapTrackClient = AMapTrackClient(this)
        mapTrackClient.stopTrack(trackParam, onTrackLifecycleListener)

    }

    /**
     * Shared by start and stop calls. Only the two start callbacks act; the rest are empty.
     */
    private val onTrackLifecycleListener = object : OnTrackLifecycleListener {


        override fun onStartGatherCallback(status: Int, msg: String?) {
            //2009、2010 表示定位采集已开启
            if (status == 2010 || status == 2009) {
                println("onStartTrackCallback 定位采集开启成功:,status = $status, msg = $msg")
            } else {
                println("onStartTrackCallback 定位采集开启异常,status = $status, msg = $msg")
            }
        }

        override fun onBindServiceCallback(status: Int, msg: String?) {
        }

        override fun onStartTrackCallback(status: Int, msg: String?) {
            //2005、2006、2007 表示轨迹服务已启动，随后开启定位采集
            when (status) {
                2005,
                2006,
                2007 ->{
                // Passing this listener routes the gather result to onStartGatherCallback.
                mapTrackClient.startGather(this)
                System.out.println("onStartTrackCallback 轨迹上报服务服务启动正常:,status = $status, msg = $msg")
            }
                else -> {
                    System.out.println("onStartTrackCallback 轨迹上报服务服务启动异常:,status = $status, msg = $msg")
                }
            }
        }

        override fun onStopTrackCallback(status: Int, msg: String?) {
        }

        override fun onStopGatherCallback(status: Int, msg: String?) {
        }
    }


    /**
     * MainView callback: shows the progress loading indicator.
     */
    override fun inLoading() {
        println("inLoading( )")
        showProgressLoading()
    }

    override fun outLoading() {
        hideLoading()
    }

    /**
     * An inner class so it can set hasBaseData and hide loading on the enclosing activity.
     */
    inner class BaseDataCompletedReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            hasBaseData = true
            hideLoading()
        }

    }
}
