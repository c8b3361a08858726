/*
 * Shows the user's face registration record from the API and, when the record may still be edited,
 * lets the user take a face photo and certificate photos and then submit them. initViews fetches
 * the record, and setData fills the screen and, only for status -1 or -2, wires the click handlers
 * and asks for storage permission. Each camera click sets mRearCamera and then goes through the
 * permission check to openCamera, which stores the target file in mPhotoPath. onActivityResult
 * then uses mRearCamera to place that file in the face slot or in the certificate list. confirm
 * compresses a local face photo, uploads both kinds of image and submits the results.
 */
package com.zenlerio.reliancesmartfire.widget

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.donkingliang.imageselector.ImageFileProvider7
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.common.async
import com.zenlerio.reliancesmartfire.common.imagesFile
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.CertImg
import com.zenlerio.reliancesmartfire.model.FaceInfo
import com.zenlerio.reliancesmartfire.service.CompressBitmapService
import com.zenlerio.reliancesmartfire.util.BitmapZoomUtils
import com.zenlerio.reliancesmartfire.util.NetUploadHelper
import com.zenlerio.reliancesmartfire.util.toast

import java.io.File
import java.io.IOException
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

class RecordFaceInfoActivity : BaseActivity() {
    companion object {
        /**
         * The activity is started with startActivity, not startActivityForResult.
         */
        fun openActivity(fragment: Fragment){
            val intent = Intent(fragment.context, RecordFaceInfoActivity::class.java)
            fragment.startActivity(intent)
        }
        /**
         * 照相requestCode标识
         */
        private  val CAMERA_REQUEST_CODE = 0x10
        /**
         * These two codes are told apart in onRequestPermissionsResult, while CAMERA_REQUEST_CODE
         * is matched in onActivityResult.
         */
        private const val PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0x11// 写入权限
        private const val PERMISSION_CAMERA_REQUEST_CODE = 0x12// 照相权限
    }

    private var mFaceInfo: FaceInfo?=null
    override fun layoutResID() = R.layout.activity_record_face_info

    /**
     * Holds either a remote URL from the server or a local camera file path. Throughout the class,
     * a "http" prefix decides which one it is: only local paths are deleted, size-checked and
     * compressed.
     */
    var mFacePhotoPath:String? = null
    /**
     * Set in openCamera before the camera app starts, so onActivityResult reads the file that the
     * latest capture wrote to.
     */
    private var mPhotoPath: String? = null // 图片路径
    /**
     * The adapter is given this same list instance, so adding or removing items followed by
     * notifyDataSetChanged updates the RecyclerView. It can hold both remote URLs and local paths.
     */
    val mVerificationPaths: MutableList<String> = mutableListOf<String>() // 证书图片路径列表
    /**
     * Assigned only in setData. initListener and the certificate branch of onActivityResult use
     * it, so they can run only after setData has run.
     */
    private  lateinit var adapter:VerificationImageAdapter
    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "人脸信息登记"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRight).visibility = View.GONE
    }

    /**
     * true means the next capture is a certificate image taken with the rear camera. false means
     * it replaces the face photo and asks for the front camera. It is set right before
     * checkPermissionAndCamera and read again in openCamera and onActivityResult.
     */
    private var mRearCamera = true
    /**
     * If the request fails, setData never runs, so the adapter is never assigned and no listeners
     * are wired; only the commit button is disabled.
     */
    override fun initViews() {
        showLoading()
        Api.getApiService().getFaceInfo()
            .compose(applySchedulers())
            .subscribe(object: BaseSubscriber<BaseResponse<FaceInfo>>(){
                override fun onNext(t: BaseResponse<FaceInfo>) {
                    super.onNext(t)
                    hideLoading()
                    setData(t.data,t.msg)
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    super.onError(e)
                    findViewById<Button>(R.id.btCommitFace).isEnabled = false
                }
            })
    }

    /**
     * Status 1 and 0 hide the commit button, while -1 and -2 show and enable it. Any other value
     * matches no branch, so the button keeps its layout state and editing is not wired up.
     */
    private fun setData(faceInfo: FaceInfo, msg: String) {
        mFaceInfo = faceInfo

        when (faceInfo.status) {
            1 -> { // 已审核
                findViewById<Button>(R.id.btCommitFace).apply {
                    isEnabled = false
                    visibility = View.GONE
                }
            }
            0 -> { //未审核
                findViewById<Button>(R.id.btCommitFace).apply {
                    isEnabled = false
                    visibility = View.GONE
                }
            }
            -1 -> { // 审核未通过
                findViewById<Button>(R.id.btCommitFace).apply {
                    isEnabled = true
                    visibility = View.VISIBLE
                }
            }
            -2 -> { // 未填写
                findViewById<Button>(R.id.btCommitFace).apply {
                    isEnabled = true
                    visibility = View.VISIBLE
                }
            }
        }

        findViewById<TextView>(R.id.text1).text = msg
        // Skipping both the memory cache and the disk cache makes Glide fetch the image from the
        // URL each time, rather than showing a cached copy.
        if (!faceInfo.faceImgUrl.isNullOrEmpty()) {
            mFacePhotoPath = faceInfo.faceImgUrl

            println("url path == ${URI(faceInfo.faceImgUrl).path}")

            Glide.with(this)
                .load(mFacePhotoPath)
                .apply(
                    RequestOptions()
                        // false启用缓存内存,true@禁用缓存内存
                        .skipMemoryCache(true)
                        // 禁用磁盘缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .into(findViewById<ImageView>(R.id.ivPic))
        }
        // Entries with a null or empty url are dropped first, which is why the !! on the next
        // mapping cannot fail. Example: urls [a, null, ""] become [a].
        faceInfo.certImgs?.let {
            if (!it.isNullOrEmpty()) {
                val certImgs: MutableList<CertImg> = mutableListOf()
                it.forEach { item ->
                    if (!item.url.isNullOrEmpty()){
                        certImgs.add(item)
                    }
                }
                mVerificationPaths.addAll(certImgs.map { it.url!! })
            }
        }

        // The third argument uses the same status test as the block at the end of this method, so
        // the adapter gets true exactly when listeners are wired.
        adapter = VerificationImageAdapter(
            this,
            mVerificationPaths,
            faceInfo.status == -2 || faceInfo.status == -1
        )
        findViewById<RecyclerView>(R.id.recyclerCertificateImage).apply {
            layoutManager = LinearLayoutManager(
                this@RecordFaceInfoActivity,
                LinearLayoutManager.HORIZONTAL, false
            )
            adapter = this@RecordFaceInfoActivity.adapter
        }


        if (faceInfo.status == -2 || faceInfo.status == -1) {  // 未填写 或 审核未通过
            intent
            initListener()
            // Only the storage permission is requested here; if it is denied,
            // onRequestPermissionsResult shows the blocking dialog.
            checkPermissionAndLoadImages()
        }
    }

    private fun initListener() {
        adapter.setOnItemClickListener(object : VerificationImageAdapter.OnItemClickListener {
            // A certificate capture uses the rear camera, while both face image views below use
            // the front camera.
            override fun onCameraClick() {
                mRearCamera = true
                checkPermissionAndCamera()
            }

            // Local files are deleted from disk before the entry is removed, but remote URLs are
            // only removed from the list. The index must be read before removeAt shifts the list.
            override fun onDelete(position: Int) {
                if (!mVerificationPaths[position].startsWith("http")) {
                    File(mVerificationPaths[position]).delete()
                }
                mVerificationPaths.removeAt(position)
                adapter.notifyDataSetChanged()
            }
        })

        findViewById<ImageView>(R.id.ivCamera).setOnClickListener {
            mRearCamera = false
            checkPermissionAndCamera()
        }
        findViewById<ImageView>(R.id.ivPic).setOnClickListener {
            mRearCamera = false
            checkPermissionAndCamera()
        }
        findViewById<Button>(R.id.btCommitFace).setOnClickListener { confirm() }
    }

    /**
     * Checks run in a fixed order: at least one certificate, a face path that is not null, and,
     * for a local path, a file that exists. Only after all three pass is the upload started.
     */
    private fun confirm() {
        if (mVerificationPaths.isEmpty()) {
            toast("上传证书不能为空！")
            return
        }
        if (mFacePhotoPath == null) {
            toast("本人照片不能为空！")
            return
        }
        if (!mFacePhotoPath!!.startsWith("http")) {
            if (!File(mFacePhotoPath).exists()) {
                toast("本人照片不能为空！")
                return
            }
        }
        //添加认证信息

        launch {
            showProgressLoading()

            // Only a local photo larger than 10240 bytes is resized and rewritten as JPEG at the
            // same path, so the upload reads the smaller file. Example: a 3 MB capture is shrunk
            // to the size from getSuitableImageSize, while an 8000-byte file is uploaded
            // unchanged.
            if (!mFacePhotoPath!!.startsWith("http")) {
                val file = File(mFacePhotoPath)
                if (file.length() > 10240) {
                    val size = BitmapZoomUtils.getSuitableImageSize(file.absolutePath)
                    val compressBitmap = BitmapZoomUtils.CompressBitmap(file.absolutePath, size)
                    BitmapZoomUtils.compressBitmap(
                        compressBitmap,
                        Bitmap.CompressFormat.JPEG,
                        file.absolutePath
                    )
                }
            }

            val f = async { NetUploadHelper.upLoad(mFacePhotoPath) }

            // The upload result for each certificate path is joined with commas. Example: results
            // "a" and "b" become "a,b".
            val jz = async {
                NetUploadHelper.UploadFiles(mVerificationPaths).joinToString(",")
            }

            Api.getApiService().submitFaceInfo(f, jz)
                .compose(applySchedulers())
                .subscribe(object : BaseSubscriber<BaseResponse<*>>() {
                    // The toast goes through App.instance because the activity closes right after.
                    // onBackPressed then sets RESULT_OK and finishes.
                    override fun onNext(t: BaseResponse<*>) {
                        super.onNext(t)
                        hideLoading()
                        App.instance.toast(t.msg)
                        onBackPressed()
                    }

                    // On failure only the loading view is hidden, and the screen stays open with
                    // its paths intact so the user can submit again.
                    override fun onError(e: Throwable) {
                        hideLoading()
                        super.onError(e)
                    }
                })
        }
    }

    /**
     * RESULT_OK is set on every back press, whether or not anything was submitted.
     */
    override fun onBackPressed() {
        println("onBackPressed(")
        setResult()
        super.onBackPressed()
    }

    //返回的数据
    private fun setResult() {
        val intent = Intent()
        this.setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Only a successful camera request is handled. A cancelled capture leaves mPhotoPath pointing
     * at a file the camera did not write, and nothing is added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (!mRearCamera) {
                // The face update is posted 500 ms later on the button's handler. It then deletes
                // the previous local face file, shows the new one, starts CompressBitmapService on
                // it and finally makes it the current face path. A previous remote URL is left
                // alone.
                findViewById<Button>(R.id.btCommitFace).postDelayed({
                    // 删除以前的
                    val compressPath = mPhotoPath
                    if (compressPath != null) {
                        if (!mFacePhotoPath.isNullOrEmpty()&& !mFacePhotoPath!!.startsWith("http")) {
                            File(mFacePhotoPath).delete()
                        }

                        Glide.with(this)
                            .load(compressPath)
                            .apply(
                                RequestOptions()
                                    // false启用缓存内存,true@禁用缓存内存
                                    .skipMemoryCache(true)
                                    // 禁用磁盘缓存
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                            )
                            .into(findViewById<ImageView>(R.id.ivPic))

                        // 启动服务
                        val intent = Intent(this,
                            CompressBitmapService::class.java)
                        intent.putExtra("path", compressPath)
                        startService(intent)
                        mFacePhotoPath = compressPath
                    }
                }, 500)
            } else {
                // A certificate capture is added to the shared list as it is, with no compression
                // at this point.
                mPhotoPath?.let {
                    mVerificationPaths.add(it)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Nothing happens when external storage is not mounted. Otherwise the permission is only
     * requested here, and the answer arrives in onRequestPermissionsResult.
     */
    private fun checkPermissionAndLoadImages() {
        val hasWriteContactsPermission = ContextCompat.checkSelfPermission(
            application,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return
        }
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_WRITE_EXTERNAL_REQUEST_CODE
            )
        }
    }

    private fun checkPermissionAndCamera() {
        val hasCameraPermission =
            ContextCompat.checkSelfPermission(application, Manifest.permission.CAMERA)
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA),
                PERMISSION_CAMERA_REQUEST_CODE
            )
        }
    }

    /**
     * A storage denial, including an empty result array, shows the dialog. For the camera, a grant
     * continues straight into openCamera and a denial shows the dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission Denied
                showExceptionDialog(true)
            }
        } else if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                // Permission Denied
                showExceptionDialog(false)
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The negative button closes this
     * activity, and the positive button opens the app's settings page.
     */
    private fun showExceptionDialog(applyLoad: Boolean) {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("提示")
            .setMessage("该相册需要赋予访问存储和拍照的权限，请到“设置”>“应用”>“权限”中配置权限。")
            .setNegativeButton("取消") { dialog, which ->
                dialog.cancel()

                finish()
            }
            .setPositiveButton("确定") { dialog, which ->
                dialog.cancel()
                startAppSettings()
            }
            .show()
    }

    /**
     * The front-facing extra is only a hint that the camera app may ignore. If no app can handle
     * the capture intent, or no file can be made, the call does nothing.
     */
    private fun openCamera() {
        val captureIntent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (!mRearCamera) {
            captureIntent.putExtra(
                "android.intent.extras.CAMERA_FACING",
                android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT
            )
        }
        if (captureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (e: java.io.IOException) {
                e.printStackTrace()
            }
            if (photoFile != null) {
                // The path is recorded before launching so that onActivityResult knows where the
                // image was written. The content URI with write permission lets the camera app
                // write to that file.
                mPhotoPath = photoFile.absolutePath
                val photoURI = ImageFileProvider7.getUriForFile(this, photoFile)
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(captureIntent, CAMERA_REQUEST_CODE)
            }
        }
    }

    /**
     * The file name comes from the str_image_file_name format filled with a timestamp of pattern
     * yyyyMMdd_HHmmss. Only the directory is created here, not the file. It returns null when
     * storage for the file is not mounted, and openCamera then skips the capture.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        val time =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(Date())
        val format = getString(R.string.str_image_file_name)
        val imageFileName = String.format(format, time)

        val storageDir = imagesFile
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val file = File(
            storageDir,
            imageFileName
        )
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(file)) {
            null
        } else file
    }

    /**
     * 启动应用的设置
     */
    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:" URI points the settings screen at this app's own details page.
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
    }
}
