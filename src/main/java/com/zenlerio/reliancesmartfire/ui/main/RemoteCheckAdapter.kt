/*
 * Binds each RemoteCheckMessage to one list row and forwards the row's taps to a single optional
 * OnClickListener. convert first fills the time and content text. It then sets the remark, answer
 * and attachment-status views from the isEnd state. Last, it shows the video and image counts and
 * wires the click handlers. Callbacks about previews and the remark pass the row position read at
 * tap time. Callbacks about answering, submitting and saving pass the item captured when the row
 * was bound.
 */
package com.zenlerio.reliancesmartfire.ui.main

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.RemoteCheckMessage

class RemoteCheckAdapter(
    val context: Context,
    data: MutableList<RemoteCheckMessage>,
    @LayoutRes layoutResId: Int = R.layout.item_remote_check_message
) : BaseQuickAdapter<RemoteCheckMessage, BaseViewHolder>(layoutResId, data) {

    /**
     * Stays null until setOnClickListener is called, and every callback goes through ?., so taps
     * before registration do nothing.
     */
    private var listener: OnClickListener? = null

    override fun convert(holder: BaseViewHolder, item: RemoteCheckMessage) {
        holder.setText(R.id.tvTime, item.createTime)
        holder.setText(R.id.tvText, item.content)

        val tvFileStatus = holder.getView<TextView>(R.id.tvAttachStatus)
        val tvAnswer = holder.getView<TextView>(R.id.tvAnswer)
        val llRemark = holder.getView<View>(R.id.actionIds)
        val tvRemark = holder.getView<TextView>(R.id.tvRemark)

        val remarkLayout = holder.getView<View>(R.id.layoutRemark)
        val tvImgCount = holder.getView<TextView>(R.id.tvImgCount)
        val tvVideoCount = holder.getView<TextView>(R.id.tvVideoCount)

        // Only -1 and 1 are handled here, and each branch sets the views the other one changes.
        // Because rows are reused, this stops a reused row from keeping the previous item's state.
        when (item.isEnd) {
            -1 -> {
                val remark = item.remark
                // A null or empty remark hides both the remark row and its text, and the same test
                // later decides the status label and the bell icon.
                if (remark.isNullOrEmpty()) {
                    llRemark.visibility = View.GONE
                    tvRemark.visibility = View.GONE
                } else {
                    llRemark.visibility = View.VISIBLE
                    tvRemark.visibility = View.VISIBLE
                }
                // The answer view is shown only when isAnaser is exactly 1, so any other value
                // hides it.
                when (item.isAnaser) {
                    1 -> tvAnswer.visibility = View.VISIBLE
                    else -> tvAnswer.visibility = View.GONE
                }
                // A value of 1 shows the submitted label in one color. Otherwise the not-submitted
                // label is written only when a remark exists, so a row without a remark keeps
                // whatever this view held before.
                when (item.isSubmitedAttachment) {
                    1 -> {
                        tvFileStatus.text = "已提交"
                        tvFileStatus.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color42e695
                            )
                        )
                    }
                    else -> {
                        if (!remark.isNullOrEmpty()) {
                            tvFileStatus.text = "未提交"
                            tvFileStatus.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorEF7145
                                )
                            )
                        }
                    }
                }
                tvRemark.text = remark
                // The label is reset and the view re-enabled here, because the isEnd == 1 branch
                // disables it on a row that may be reused.
                tvAnswer.text = "接听"
                tvAnswer.isEnabled = true
                if (!remark.isNullOrEmpty())
                    tvRemark.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_small_red_bell,
                        0,
                        0,
                        0
                    )
                remarkLayout.setOnClickListener {
                    // The position is read when tapped, not when bound, so it follows rows that
                    // moved after inserts or removals.
                    listener?.addClick(holder.adapterPosition)
                }
            }

            // Expired rows hide the remark entirely and show the answer view as a disabled, fixed
            // label, so tapping it does nothing.
            1 -> {
                llRemark.visibility = View.GONE
                tvRemark.visibility = View.GONE

                tvAnswer.visibility = View.VISIBLE
                tvAnswer.text = "已过期"
                tvAnswer.isEnabled = false
            }
        }

        //视频附件
        val videoList = item.attachment.video_list
        // A null list shows 0, and the click handler left from a previous bind is cleared first.
        tvVideoCount.text = (videoList?.size ?: 0).toString()
        holder.getView<View>(R.id.layoutVideo).setOnClickListener(null)
        videoList?.let {
            holder.setText(R.id.tvVideoCount, it.size.toString())
            holder.getView<View>(R.id.layoutVideo).setOnClickListener {
                // A present but empty list shows 0 and its tap opens nothing. A null list gets no
                // handler at all, because of the reset just above.
                if (videoList.size > 0) {
                    listener?.previewVideo(holder.adapterPosition)
                }
            }
        }
        val imgList = item.attachment.img_list
        tvImgCount.text = (imgList?.size ?: 0).toString()
        holder.getView<View>(R.id.layoutImage).setOnClickListener(null)
        imgList?.let {
            holder.getView<View>(R.id.layoutImage).setOnClickListener {
                if (imgList.size > 0) {
                    listener?.previewImage(holder.adapterPosition)
                }
            }
        }
        // These three hand over the bound item itself, unlike the preview and remark callbacks
        // above, which pass a position.
        tvAnswer.setOnClickListener { listener?.onClick(item) }
        holder.getView<View>(R.id.btnSubmit).setOnClickListener { listener?.onSubmit(item) }
        holder.getView<View>(R.id.btnSave).setOnClickListener { listener?.onSave(item) }

    }

    /**
     * Replaces any earlier listener, because only one is kept for all rows.
     */
    fun setOnClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Item callbacks serve the answer, submit and save buttons. Position callbacks serve the
     * remark area and the image and video previews.
     */
    interface OnClickListener {
        fun onClick(item: RemoteCheckMessage)
        fun onSubmit(item: RemoteCheckMessage)
        fun onSave(item: RemoteCheckMessage)
        fun addClick(position: Int)
        fun previewImage(position: Int)
        fun previewVideo(position: Int)
    }
}
