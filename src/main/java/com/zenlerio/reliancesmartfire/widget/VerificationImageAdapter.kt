/*
 * Shows up to mMaxCount image paths in a RecyclerView. While editing is enabled and the count is
 * below that limit, it appends one extra slot that shows an add icon. getItemCount and
 * onBindViewHolder apply the same test to decide whether that trailing slot exists. The add slot
 * reports onCameraClick, and the delete icon on image slots reports onDelete; the caller owns the
 * data list and reacts to both.
 */
package com.zenlerio.reliancesmartfire.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R

class VerificationImageAdapter(context: Context, val data: List<String>, val editEnable: Boolean) :
    RecyclerView.Adapter<BaseViewHolder>() {

    private val mContext: Context = context
    /**
     * Limit of three images; once data holds three, no add slot is offered.
     */
    private var mMaxCount = 3
    private var mItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_verfication_images, parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, pos: Int) {
        var imageView: ImageView = holder.getView(R.id.ivImg)
        var ivDel: ImageView = holder.getView(R.id.ivDel)

        // the last slot shows the "add" button while more images may still be added
        val isImage: Boolean = (pos == itemCount - 1 && mMaxCount > data.size && editEnable)
        // Both the memory and disk caches are skipped, so every bind loads the image again from
        // its source.
        Glide.with(mContext).load(if(isImage) R.drawable.icon_add else data.get(pos)).apply(
            RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        ).into(imageView)

        // The delete icon is hidden on the add slot and on every slot when editing is off.
        ivDel.visibility = if(isImage || !editEnable) View.GONE else View.VISIBLE

        ivDel.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                // Reports the adapter position captured when this row was bound.
                mItemClickListener?.onDelete(pos)
            }
        })

        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Same test as isImage, so only the add slot opens the camera; taps on image slots
                // do nothing.
                if (pos == itemCount - 1 && mMaxCount > data.size && editEnable) {
                    if (mItemClickListener != null) {
                        mItemClickListener?.onCameraClick()
                    }
                }
            }
        })
    }

    override fun getItemCount(): Int {
        // With editing on, two images give three items, and position 2 is the add slot. Three
        // images give three items with no add slot. With editing off, the count is exactly
        // data.size.
        return if (data.size < mMaxCount && editEnable) data.size + 1 else data.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onCameraClick()
        fun onDelete(position: Int)
    }
}
