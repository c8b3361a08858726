/*
 * Runs a photo-picking screen that another screen opens for a result, passing a selection limit
 * and a JSON list of PhotoItem. The list shows in a grid behind a camera tile, and the user can
 * check items or take new photos. The decoded list is handed to CameraImageAdapter as the same
 * object, so checks made in the grid change these items directly. A camera tile tap goes through
 * the permission check to the camera app, and the returned photo is appended already checked and
 * sent to CompressBitmapService. Confirm and back both end in setResult, which returns the whole
 * list as JSON.
 */
package com.zenlerio.reliancesmartfire.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.imageselector.ImageFileProvider7
import com.google.gson.Gson
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.imagesFile
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.service.CompressBitmapService
import com.zenlerio.reliancesmartfire.util.kotson.fromJson
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CameraImageActivity: BaseActivity() {

    companion object {
        /**
         * The three request codes let onActivityResult and onRequestPermissionsResult tell the
         * camera result apart from the two permission requests.
         */
        private val CAMERA_REQUEST_CODE = 16
        private val PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 17
        private val PERMISSION_CAMERA_REQUEST_CODE = 18

        /**
         * 打开图片选择
         * @param activity 上下文
         * @param requestCode RequestCode
         * @param maxSelectCount 最多可选图片数量
         */
        fun openActivity(activity: Activity, requestCode: Int, maxSelectCount: Int, data: List<PhotoItem>) {
            val intent = Intent(activity, CameraImageActivity::class.java)
            intent.putExtras(dataPackages(maxSelectCount, data))
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 打开图片选择
         * @param fragment fragment
         * @param requestCode RequestCode
         * @param maxSelectCount 最多可选图片数量
         */
        fun openActivity(fragment: Fragment, requestCode: Int, maxSelectCount: Int, data: List<PhotoItem>) {
            val intent = Intent(fragment.context, CameraImageActivity::class.java)
            intent.putExtras(dataPackages(maxSelectCount, data))
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * The keys "max_select_count" and "selected" must match what initViews reads back, and the
         * list travels as a Gson JSON string.
         */
        fun dataPackages(maxSelectCount: Int, data: List<PhotoItem>): Bundle {
            val bundle = Bundle()
            bundle.putInt("max_select_count", maxSelectCount)
            bundle.putString("selected", Gson().toJson(data))
            return bundle
        }
    }

    /**
     * The adapter is given this same list, so its check toggles and photos appended here show up
     * in both places.
     */
    private val mList = ArrayList<PhotoItem>()
    /**
     * Holds the photo paths that were checked on entry, so setResult can restore that selection
     * when the user leaves without confirming.
     */
    private val mPaths = ArrayList<String>()
    private var mMaxCount: Int = 0
    private var mLayoutManager: GridLayoutManager? = null
    private var mAdapter: CameraImageAdapter? = null
    /**
     * Set just before the camera is launched and read when the camera result arrives, because the
     * photo's path is taken from here rather than from the result Intent.
     */
    private var mPhotoPath: String? = null
    /**
     * Whole seconds of the last accepted photo, for example 5500 ms becomes 5, and it stays 0 if
     * no photo was taken this time.
     */
    private var photoTime: Long = 0
    /**
     * Only confirm() sets this, and it decides whether setResult keeps the current checks.
     */
    private var confirm = false

    override fun initViews() {
        val intent = intent
        mMaxCount = intent.getIntExtra("max_select_count", 0)
        val selected = Gson().fromJson<List<PhotoItem>>(intent.getStringExtra("selected"))
        // For example, items A (checked) and B (unchecked) give mPaths = [A.photo].
        mPaths.addAll(selected.filter { it.checked }.map { it.photo })
        mList.addAll(selected)
        initImageList()
        initListener()
        checkPermissionAndLoadImages()
    }

    override fun layoutResID(): Int = R.layout.activity_image_camer

    override fun initTitleBar() {
        findViewById<TextView>(R.id.tvTitle).text = "选择照片"
        findViewById<ImageButton>(R.id.ivBack).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRight).text = "确定"
        findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
    }

    private fun initListener() {

        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            confirm()
        }
    }

    private fun initImageList() {
        // Portrait uses 3 columns and any other orientation uses 5, the same rule
        // onConfigurationChanged applies.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLayoutManager = GridLayoutManager(this, 3)
        } else {
            mLayoutManager = GridLayoutManager(this, 5)
        }
        findViewById<RecyclerView>(R.id.rvImage).layoutManager = mLayoutManager
        mAdapter = CameraImageAdapter(this, mMaxCount, mList)
        findViewById<RecyclerView>(R.id.rvImage).adapter = mAdapter
        // A camera tile tap reaches this only after the adapter's limit check has passed.
        mAdapter!!.setOnItemClickListener(object : CameraImageAdapter.OnItemClickListener {
            override fun OnCameraClick() {
                checkPermissionAndCamera()
            }
        })
    }

    private fun confirm() {
        // 没有选中图片
        if (mAdapter == null || mAdapter!!.getSelectedCount() <= 0) {
            return
        }
        confirm = true
        // Goes through onBackPressed so that confirm and back both set the result in one place.
        onBackPressed()
    }

    override fun onBackPressed() {
        println("onBackPressed(")
        // The result has to be set before super finishes the activity, or the caller would not
        // receive it.
        setResult()
        super.onBackPressed()
    }

    /**
     * Without confirm, every item is checked exactly when its photo is in the entry snapshot, so only
     * the original selection is returned. The list is still sent with RESULT_OK either way, and
     * new photos stay in it unchecked.
     */
    private fun setResult() {
        if (!confirm) {
            for (path in this.mList) {
                path.checked = mPaths.contains(path.photo)
            }
        }
        val intent = Intent()
        intent.putExtra("select_result", Gson().toJson(mList))
        intent.putExtra("photo_time", photoTime)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture adds nothing to the list.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Runs 500 ms later on the grid's view. If mPhotoPath is null, nothing is added.
                findViewById<RecyclerView>(R.id.rvImage).postDelayed({
                    mPhotoPath?.apply {
                        // The new photo comes in checked. The camera tile only opened after the
                        // limit check, so this keeps the count within mMaxCount.
                        val item = PhotoItem(this, true)
                        val intent = Intent(this@CameraImageActivity, CompressBitmapService::class.java)
                        intent.putExtra("path", this)
                        startService(intent)
                        photoTime = System.currentTimeMillis() / 1000
                        mList.add(item)
                        mAdapter?.notifyDataSetChanged()
                    }
                }, 500)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mLayoutManager != null && mAdapter != null) {
            // Landscape gives 5 columns and portrait gives 3, and any other orientation value
            // leaves the span as it is. The notify call rebinds the tiles for the new width.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager!!.spanCount = 3
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutManager!!.spanCount = 5
            }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    private fun checkPermissionAndLoadImages() {
        // If storage is not mounted, no permission is requested.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return
        }
        val hasWriteContactsPermission = ContextCompat.checkSelfPermission(application, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Nothing is loaded after a grant. A denial is handled in onRequestPermissionsResult.
        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this@CameraImageActivity,
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PERMISSION_WRITE_EXTERNAL_REQUEST_CODE)
        }
    }

    private fun checkPermissionAndCamera() {
        val hasCameraPermission = ContextCompat.checkSelfPermission(application,
                android.Manifest.permission.CAMERA)
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            ActivityCompat.requestPermissions(this@CameraImageActivity,
                    arrayOf(android.Manifest.permission.CAMERA), PERMISSION_CAMERA_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission Denied
                showExceptionDialog(true)
            }
        } else if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // Once the camera permission is granted, the camera opens straight away, so the user
            // does not have to tap the tile again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                // Permission Denied
                showExceptionDialog(false)
            }
        }
    }

    private fun showExceptionDialog(applyLoad: Boolean) {
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("该相册需要赋予访问存储和拍照的权限，请到“设置”>“应用”>“权限”中配置权限。")
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.cancel()
                    // finish() is reached here without setResult, so the caller gets the default
                    // cancelled result.
                    finish()
                }
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.cancel()
                    // Because the dialog is not cancelable, only these two buttons close it.
                    startAppSettings()
                }
                .show()
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle the capture intent, the tap does nothing.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // A failed file creation only logs the error. photoFile stays null, so the camera
                // is not launched.
                ex.printStackTrace()
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                mPhotoPath = photoFile.absolutePath
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        ImageFileProvider7.getUriForFile(this, photoFile))
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = String.format(getString(R.string.str_image_file_name), timeStamp)
        if (!imagesFile.exists()) {
            // Creates any missing parent folders. The result of mkdirs is not checked.
            imagesFile.mkdirs()
        }
        val imageFile = File(imagesFile, imageFileName)

        // Only usable when the file's storage is mounted
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(imageFile)) null else imageFile
    }

    private fun startAppSettings() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package:" URI opens this app's own details page in settings.
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }
}
