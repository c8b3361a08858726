/*
 * Shows the signed-in user's profile screen, with avatar, name and company, and links to password
 * change, feedback, online service, face info and remote check. In init a MinePresenter is created
 * and asked for the user, which it hands back through showUser. A separate userInfo request shows
 * the face and remote-check rows only when their flags equal 1. Tapping the avatar opens an image
 * picker with request code 0x101. Its result is uploaded, sent to changeUserIcon, and on success
 * saved through the presenter and redrawn. onDestroy releases the avatar subscription and then the
 * presenter.
 */
package com.zenlerio.reliancesmartfire.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.donkingliang.imageselector.utils.ImageSelector
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseFragment
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.UserInfo
import com.zenlerio.reliancesmartfire.ui.OnlineService
import com.zenlerio.reliancesmartfire.util.NetUploadHelper
import com.zenlerio.reliancesmartfire.util.toast
import com.zenlerio.reliancesmartfire.widget.RecordFaceInfoActivity
import kotlinx.android.synthetic.main.fragment_mine.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.Subscription

class MineFragment : BaseFragment(), MinePresenter.MineView {

    private lateinit var presenter: MinePresenter
    private val layoutId = R.layout.fragment_mine
    /**
     * Shared by showUser and the avatar-change success path: circle-cropped, the transformed image
     * cached on disk, and the placeholder drawn until loading ends.
     */
    private val options =
            RequestOptions.circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.icon_avatar)
    /**
     * Set only by showUser. The avatar flow writes the new path into it and saves it, so it must
     * hold a user before a picture is picked.
     */
    private var userInfo: UserInfo? = null
    /**
     * Kept so onDestroy can stop an upload or icon change still in flight.
     */
    private var avatarSubscription: Subscription? = null


    override fun getLayoutId(): Int = layoutId

    override fun init(view: View) {
        presenter = MinePresenter(this)
        presenter.getUser()
        // The request code 0x101 must match the check in onActivityResult. Single selection with
        // crop means at most one path comes back.
        ivHead.setOnClickListener {
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(true) //设置是否单选
                    .setViewImage(true)
                    .setCrop(true)
                    .start(this, 0x101) // 打开相册
        }

        btLoginOut.setOnClickListener {
            presenter.logOut()
        }
        tvModifyPw.setOnClickListener {
            ModifyPwActivity.startAction(context!!)
        }
        tvFeedback.setOnClickListener {
            FeedbackActivity.startAction(context!!)
        }
        tvService.setOnClickListener {
            OnlineService.startAction(context!!)
        }

        tvVersion.text = "3.1.9"
        tvStrVersion.setOnClickListener {
        }

        //人脸信息
        tvFace.setOnClickListener {
           RecordFaceInfoActivity.openActivity(this)
        }

        //远程确认
        tvRemoteCheck.setOnClickListener {
            RemoteCheckActivity.startAction(context!!)
        }


        val apiService = Api.getApiService()
        apiService.userInfo
                .compose<BaseResponse<UserInfo>>(applySchedulers<BaseResponse<UserInfo>>())
                .subscribe(object : BaseSubscriber<BaseResponse<UserInfo>>() {
                    override fun onNext(t: BaseResponse<UserInfo>) {
                        super.onNext(t)
                        // Any flag value other than 1 hides the row, so an entry the server does
                        // not enable stays out of the layout.
                        tvFace.visibility = if(t.data.faceInfo == 1) View.VISIBLE else View.GONE
                        tvRemoteCheck.visibility = if(t.data.remoteCheck == 1) View.VISIBLE else View.GONE

                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })

    }



    override fun onResume() {
        super.onResume()
    }



    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker returns no Intent, so nothing is uploaded.
        if (data == null) return

        if (requestCode == 0x101) {
            val select = data.getStringArrayListExtra("select_result")
            val isCameraImage =
                    data.getBooleanExtra("is_camera_image", false)
            // orEmpty turns a missing extra into an empty list. Only the first path is used, which
            // fits single selection.
            if (select.orEmpty().isNotEmpty()) {
                // Because of subscribeOn(io), the blocking upload in map runs off the main thread.
                // Its result goes into userInfo before the server confirms, so both the saved user
                // and the Glide URL use the new path.
                avatarSubscription = rx.Observable.just(select!![0])
                        .map {
                            val netImageHost = NetUploadHelper.upLoad(it)
                            println("更换头像上传后得到到 $netImageHost")
                            userInfo!!.avatar = netImageHost
                            return@map netImageHost

                        }
                        .flatMap { url ->
                            val apiService = Api.getApiService()
                            // flatMap chains the server update onto the upload, so a failure in
                            // either step reaches the error lambda below.
                            return@flatMap apiService.changeUserIcon(url)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ t: BaseResponse<String>? ->
                            if (t!!.code == 1) {
                                App.instance.toast("更换头像成功")
                                presenter.saveUser(userInfo!!)
                                // The URL is attachHost + "/" + avatar. For example, host "h" and
                                // avatar "a.png" give "h/a.png".
                                Glide.with(this)
                                        .load("${userInfo!!.attachHost}/${userInfo!!.avatar}")
                                        .apply(options)
                                        .into(ivHead)
                            } else {
                                App.instance.toast(t.msg)
                            }
                        }, {
                            App.instance.toast("网络异常")
                            println(it.message)
                        })
            }
            println(select)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun showUser(user: UserInfo) {
        userInfo = user
        println(user)
        // The user is stored even when the fragment has no activity, but Glide and the text views
        // are then left untouched.
        if (activity == null) return
        Glide.with(this)
                .load("${user.attachHost}/${user.avatar}")
                .apply(options)
                .into(ivHead)

        tvName.text = user.realName
        tvUnit.text = user.company
    }

    /**
     * Called by the presenter around its requests and forwarded to BaseFragment's loading
     * indicator.
     */
    override fun inLoading() {
        showProgressLoading()
    }

    override fun outLoading() {
        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is null when no avatar was ever picked, so the call is skipped in that case.
        avatarSubscription?.unsubscribe()
        presenter.onDestroy()
    }


    companion object {
        fun newInstance(): MineFragment = MineFragment()
    }
}
