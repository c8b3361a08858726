/*
 * Binds each HelpInfo to an item_help row: the facility name, audio and video attachment counts,
 * and a photo strip built from the image URLs. The list is the same object the activity edits in
 * place, so the item count and contents follow it after each notifyDataSetChanged. Missing audio,
 * video or image lists are treated as empty. For example, a null audio_list shows the count "0"
 * and passes false as the visibility flag for that count and its row.
 */
package com.zenlerio.reliancesmartfire.ui.function

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.HelpInfo
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity
import com.zenlerio.reliancesmartfire.widget.PhotoImageView

class HelpAdapter(val context: Activity, val list: List<HelpInfo>):
    RecyclerView.Adapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_help, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = list[position]
        holder.setText(R.id.tvName, item.facilityName)
        val attachmentData = item.attachmentList
        // The same null-safe size drives the count text and the visibility of both the count and
        // its row.
        holder.setText(R.id.tvAudioCount, (attachmentData.audio_list?.size ?: 0).toString())
        holder.setGone(R.id.tvAudioCount, (attachmentData.audio_list?.size ?: 0) > 0)
        holder.setGone(R.id.llAudio, (attachmentData.audio_list?.size ?: 0) > 0)

        holder.getView<View>(R.id.llAudio).setOnClickListener {
        }

        holder.setText(R.id.tvVideoCount, (attachmentData.video_list?.size ?: 0).toString())
        holder.setGone(R.id.tvVideoCount, (attachmentData.video_list?.size ?: 0) > 0)
        holder.setGone(R.id.llVideo, (attachmentData.video_list?.size ?: 0) > 0)

        // Click handlers are set again on every bind because recycled views would otherwise keep a
        // previous item's handler. This one passes the item's first video URL to
        // VideoPlayActivity.
        holder.getView<View>(R.id.llVideo).setOnClickListener {
            // 视频播放
            val videoUrl = attachmentData.video_list?.firstOrNull() ?: ""
            VideoPlayActivity.startAction(context, videoUrl, false, 0)
        }

        // Each image URL becomes a PhotoItem. With no images, the strip's visibility flag is false
        // and it receives an empty list.
        val imgList = attachmentData.img_list ?: arrayListOf()
        holder.setGone(R.id.photos, imgList.isNotEmpty())
        holder.getView<PhotoImageView>(R.id.photos).setPhotos(imgList.map {
            PhotoItem(it, true)
        })
    }
}
