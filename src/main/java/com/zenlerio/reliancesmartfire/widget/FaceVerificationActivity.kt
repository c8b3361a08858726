/*
 * Takes a front-camera photo, shrinks it and uploads it with the project, plan and task ids to a
 * face check endpoint, then hands a verify flag back to the caller. Callers start it through
 * openActivity, which puts the ids in extras that initViews reads into fields. The camera path
 * runs through the permission checks to openCamera, which records mPhotoPath before the capture
 * starts. onActivityResult then previews that file. The verify button calls confirm only when that
 * file exists, and the server reply sets mFaceVerify, which onBackPressed returns as the verify
 * extra.
 */
package com.zenlerio.reliancesmartfire.widget

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.donkingliang.imageselector.ImageFileProvider7
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.api.exception.ApiException
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.imagesFile
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.FaceCheckResult
import com.zenlerio.reliancesmartfire.service.CompressBitmapService
import com.zenlerio.reliancesmartfire.util.BitmapZoomUtils
import com.zenlerio.reliancesmartfire.util.toast

import android.graphics.Bitmap

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_face_verification.*
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.RequestBody

class FaceVerificationActivity : BaseActivity() {
    private var mMaxCount = 1

    private var mPhotoPath: String? = null
    /**
     * Sent back as the verify extra. It becomes true only after a reply that is not checkStatus 0
     * with interceptStatus 1, and it is reset to false when the photo is discarded.
     */
    private var mFaceVerify = false
    private var mProjectId: String? = null
    /**
     * Defaults to 1 when the extra is absent, and is sent as the source form field.
     */
    private var mType = 1
    private var mPlanId: String? = null
    private var mTaskId: String? = null

    override fun initTitleBar() {
        tvTitle.text = "身份验证"
        ivBack.visibility = View.VISIBLE
        tvRight.visibility = View.GONE
    }

    override fun layoutResID(): Int = R.layout.activity_face_verification

    override fun initViews() {
        mProjectId = intent.getStringExtra("projectId")
        mType = intent.getIntExtra("type", 1)
        mPlanId = intent.getStringExtra("planId")
        mTaskId = intent.getStringExtra("taskId")
        initListener()
        checkPermissionAndLoadImages()
    }

    private fun initListener() {
        ivCamera.setOnClickListener { checkPermissionAndCamera() }
        ivPic.setOnClickListener { checkPermissionAndCamera() }
        btFaceVerify.setOnClickListener {
            // mPhotoPath is set before the camera opens, so a cancelled capture leaves a path with
            // no file. The null check and the exists check below both end in the same prompt.
            if (mPhotoPath == null) {
                toast("请先提前拍照")
                return@setOnClickListener
            }
            val file = File(mPhotoPath!!)
            if (file.exists())
                confirm()
            else
                toast("请先提前拍照")
        }
    }

    private fun confirm() {
        launch {
            showProgressLoading()
            val file = File(mPhotoPath!!)
            // Files over 10240 bytes are scaled and re-encoded as JPEG onto the same path, so the
            // upload below reads the smaller file. A 50000-byte photo is rewritten, while a
            // 9000-byte one is sent as is.
            if (file.length() > 1024 * 10) {
                val outSize = BitmapZoomUtils.getSuitableImageSize(file.absolutePath)
                val compressBitmap = BitmapZoomUtils.CompressBitmap(file.absolutePath, outSize)
                BitmapZoomUtils.compressBitmap(compressBitmap, Bitmap.CompressFormat.JPEG, file.absolutePath)
            }
            val requestFile: RequestBody = RequestBody.create(MultipartBody.FORM, file)
            val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val map = HashMap<String, String>()
            // Only ids that are present become form fields, but source is always sent. With no
            // plan and no task, the map holds just contract_uuid and source.
            mProjectId?.apply {
                map["contract_uuid"] = this
            }
            mPlanId?.apply {
                map["plan_uuid"] = this
            }
            mTaskId?.apply {
                map["task_uuid"] = this
            }
            map["source"] = mType.toString()
            // Both onNext and onError call hideLoading, which ends the progress shown above.
            Api.getApiService().faceCheck(part, map).compose(applySchedulers()).subscribe(object : BaseSubscriber<BaseResponse<FaceCheckResult>>() {
                override fun onNext(t: BaseResponse<FaceCheckResult>) {
                    super.onNext(t)
                    hideLoading()
                    App.instance.toast(t.msg, 1)
                    // Example: checkStatus 0 with interceptStatus 1 gives false, so the preview
                    // resets and the photo is deleted for a retake. Any other pair, such as
                    // checkStatus 1, gives true and closes the screen with verify true.
                    mFaceVerify = !(t.data.checkStatus == 0 && t.data.interceptStatus == 1)
                    if (mFaceVerify)
                        onBackPressed()
                    else {
                        Glide.with(this@FaceVerificationActivity).load(R.drawable.icon_face)
                                .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(ivPic)
                        File(mPhotoPath!!).delete()
                        // Clearing the path makes the button ask for a new photo before another
                        // attempt.
                        mPhotoPath = null
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    // Only an ApiException discards the photo. Other errors leave mPhotoPath in
                    // place, so the same file can be sent again.
                    if (e is ApiException) {
                        Glide.with(this@FaceVerificationActivity).load(R.drawable.icon_face)
                                .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(ivPic)
                        File(mPhotoPath!!).delete()
                        mPhotoPath = null
                        mFaceVerify = false
                    }
                    super.onError(e)
                }
            })
        }
    }

    override fun onBackPressed() {
        // The result must be set before super finishes the activity. That way both the system back
        // key and a successful check return RESULT_OK with the current flag.
        setResult()
        super.onBackPressed()
    }

    private fun setResult() {
        val intent = Intent()
        intent.putExtra("verify", mFaceVerify)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The result data is not read. The photo is found through the path stored by
            // openCamera, and the delay here is 500 ms.
            btFaceVerify.postDelayed({
                mPhotoPath?.apply {
                    // Caching is skipped, so the view reads the file from disk each time instead
                    // of showing an earlier image.
                    Glide.with(this@FaceVerificationActivity).load(this)
                            .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                            .into(ivPic)
                    //压缩图片服务
                    val intent = Intent(this@FaceVerificationActivity, CompressBitmapService::class.java)
                    // The service receives the same file path. confirm still checks the size again
                    // before uploading.
                    intent.putExtra("path", this)
                    startService(intent)
                }
            }, 500)
        }
    }

    private fun checkPermissionAndLoadImages() {
        // With no mounted external storage, the write permission is never requested.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return
        }
        val hasWriteContactsPermission = ContextCompat.checkSelfPermission(
                application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Only a request is made here. The answer arrives in onRequestPermissionsResult under code
        // 17.
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_WRITE_EXTERNAL_REQUEST_CODE)
        }
    }

    /**
     * 检查权限并打开摄像头
     */
    private fun checkPermissionAndCamera() {
        val hasCameraPermission = ContextCompat.checkSelfPermission(application,
                Manifest.permission.CAMERA)
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            //有调起相机拍照。

            openCamera()
        } else {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.CAMERA),
                    PERMISSION_CAMERA_REQUEST_CODE)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (PERMISSION_WRITE_EXTERNAL_REQUEST_CODE == requestCode) {
            // An empty result array counts as a denial, the same as a refusal.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showExceptionDialog(true)
            }
        } else if (PERMISSION_CAMERA_REQUEST_CODE == requestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限，有调起相机拍照。
                openCamera()
            } else {
                //拒绝权限，弹出提示框。
                showExceptionDialog(false)
            }
        }
    }

    /**
     * 发生没有权限等异常时，显示一个提示dialog.
     */
    private fun showExceptionDialog(isLoadImages: Boolean) {
        // The dialog cannot be cancelled, so the user must pick a button. Cancel closes this
        // screen; confirm opens the app's settings page and leaves this screen open.
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("该相册需要赋予访问存储和拍照的权限，请到“设置”>“应用”>“权限”中配置权限。")
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.cancel()
                    finish()
                }
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.cancel()
                    startAppSettings()
                }.show()
    }

    /**
     * 打开相机。
     */
    private fun openCamera() {
        // The front-camera extra is only a hint to the camera app. The capture still goes to the
        // file passed in EXTRA_OUTPUT.
        val intent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(
                "android.intent.extras.CAMERA_FACING",
                Camera.CameraInfo.CAMERA_FACING_FRONT
        )

        // 是否有可用相机
        if (intent.resolveActivity(packageManager) != null) {
            // If no camera app resolves or no file can be made, the click does nothing and
            // mPhotoPath keeps its previous value.
            var imageFile: File? = null
            try {
                imageFile = createImageFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (imageFile != null) {
                // Stored before launch because onActivityResult and confirm locate the photo
                // through this path.
                mPhotoPath = imageFile.absolutePath
                val imageUri = ImageFileProvider7.getUriForFile(
                        this,
                        imageFile
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                // Granting write access on the content URI lets the camera app save into this
                // app's file.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(intent, CAMERA_REQUEST_CODE)
            }
        }
    }

    /**
     * 创建保存图片的文件
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // The timestamp has second precision, so two captures in the same second map to the same
        // file name.
        val timeStamp = SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
        ).format(Date())
        val imageFileName = String.format(getString(R.string.str_image_file_name), timeStamp)
        if (!imagesFile.exists()) {
            imagesFile.mkdirs()
        }
        val imageFile = File(imagesFile, imageFileName)
        // Returns null when the file's storage is not mounted, and openCamera then skips the
        // capture.
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(imageFile)) {
            null
        } else imageFile
    }

    /**
     * 启动应用的设置
     *
     */
    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI makes the settings screen open on this app's own details.
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }


    companion object {
        private const val PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 17
        private const val PERMISSION_CAMERA_REQUEST_CODE = 18
        private const val CAMERA_REQUEST_CODE = 16

        /**
         * Both overloads put the same four extras, and taskId may be null. The caller reads the
         * verify boolean from the result under its own requestCode.
         */
        fun openActivity(fragment: Fragment, requestCode: Int, projectId: String, type: Int, planId: String, taskId: String?) {
            val intent = Intent(fragment.context, FaceVerificationActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("type", type)
            intent.putExtra("planId", planId)
            intent.putExtra("taskId", taskId)
            fragment.startActivityForResult(intent, requestCode)
        }

        fun openActivity(activity: BaseActivity, requestCode: Int, projectId: String, type: Int, planId: String, taskId: String?) {
            val intent = Intent(activity, FaceVerificationActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("type", type)
            intent.putExtra("planId", planId)
            intent.putExtra("taskId", taskId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
