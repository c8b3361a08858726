/*
 * Draws a grid whose position 0 is always a camera tile, followed by one tile per PhotoItem in
 * data, shifted by one. Tapping an image flips its checked flag on the shared PhotoItem, and the
 * selected count is worked out again on every call by counting flags. verifyImage applies the
 * mMaxCount limit both to checking an image and to opening the camera. The owner receives camera
 * taps through the registered listener.
 */
package com.zenlerio.reliancesmartfire.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.donkingliang.imageselector.view.SquareImageView
import com.zenlerio.reliancesmartfire.App
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.util.toast

/**
 * data is the list the caller passes in, so changes here are seen in the caller's list.
 */
class CameraImageAdapter(private val mContext: Context, private val mMaxCount: Int, val data: List<PhotoItem>) : RecyclerView.Adapter<BaseViewHolder>() {

    interface OnItemClickListener {
        fun OnCameraClick()
    }

    private var mItemClickListener: OnItemClickListener? = null

    private val TYPE_CAMERA = 1
    private val TYPE_IMAGE = 2

    /**
     * Counts the checked items afresh on each call, with no stored total.
     */
    fun getSelectedCount(): Int = data.count { it.checked }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == TYPE_IMAGE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_images_item, parent, false)
            BaseViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_camera, parent, false)
            BaseViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_IMAGE) {
            val ivSelect = holder.getView<ImageView>(R.id.iv_select)
            val ivImage = holder.getView<SquareImageView>(R.id.iv_image)
            val ivMasking = holder.getView<ImageView>(R.id.iv_masking)

            println("position = $position  || ivImage.measuredWidth = ${holder.itemView.measuredWidth}")

            val image = getImage(position)
            setItemSelect(holder, image.checked)

            // Memory and disk caching are both skipped, so each bind loads the image from its path
            // again.
            Glide.with(mContext).load(image.photo).apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivImage)

            // The select icon and the whole tile both toggle the same item.
            ivSelect.setOnClickListener {
                checkedImage(holder, image)
            }

            holder.itemView.setOnClickListener {
                checkedImage(holder, image)
            }
        } else if (getItemViewType(position) == TYPE_CAMERA) {
            // The camera tile is blocked at the limit because a new photo comes back already
            // checked.
            holder.itemView.setOnClickListener {
                if (verifyImage()) {
                    mItemClickListener?.OnCameraClick()
                }
            }
        }
    }

    /**
     * Position 0 is always the camera tile, so getItemCount adds 1 and getImage subtracts 1. For
     * example, position 3 maps to data[2].
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_CAMERA else TYPE_IMAGE

    private fun verifyImage(): Boolean {
        // For example, with a limit of 3 and 3 items checked, this shows a toast and returns
        // false. With mMaxCount 0, every check and camera tap is refused.
        if (getSelectedCount() >= mMaxCount) {
            App.instance.toast("最多选择 $mMaxCount 张图片")
            return false
        }
        return true
    }

    private fun checkedImage(holder: BaseViewHolder, image: PhotoItem) {
        // Unchecking is always allowed, whatever the limit.
        if (image.checked) {
            setItemSelect(holder, false)
            image.checked = false
        } else {
            if (verifyImage()) {
                image.checked = true
                setItemSelect(holder, true)
            }
        }
    }

    override fun getItemCount(): Int = data.size + 1

    private fun getImage(position: Int) = data[position - 1]

    private fun setItemSelect(holder: BaseViewHolder, isSelect: Boolean) {
        val ivSelect = holder.getView<ImageView>(R.id.iv_select)
        val ivMasking = holder.getView<ImageView>(R.id.iv_masking)

        // A selected tile gets the select icon and a mask alpha of 0.5. An unselected tile gets
        // the other icon and 0.2.
        if (isSelect) {
            ivSelect.setImageResource(R.drawable.icon_image_select)
            ivMasking.alpha = 0.5f
        } else {
            ivSelect.setImageResource(R.drawable.icon_image_un_select)
            ivMasking.alpha = 0.2f
        }
    }
}
