/*
 * Shows the operation instructions for one facility. startAction passes an id in the intent,
 * initViews uses it to request the details, and the response fills the text fields, a horizontal
 * image strip and the audio and video entry points. While the request runs, a loading state is
 * shown. A failed request shows the error state instead.
 */
package com.zenlerio.reliancesmartfire.ui.work.measuretask

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.api.Api
import com.zenlerio.reliancesmartfire.api.BaseSubscriber
import com.zenlerio.reliancesmartfire.base.BaseActivity
import com.zenlerio.reliancesmartfire.common.applySchedulers
import com.zenlerio.reliancesmartfire.model.BaseResponse
import com.zenlerio.reliancesmartfire.model.OIDetail
import com.zenlerio.reliancesmartfire.ui.AudiosPlayActivity
import com.zenlerio.reliancesmartfire.ui.VideoPlayActivity

import kotlinx.android.synthetic.main.activity_base.*
import kotlinx.android.synthetic.main.activity_oi.*

class OIActivity : BaseActivity()
{
    override fun layoutResID(): Int
    {
        return R.layout.activity_oi
    }

    override fun initTitleBar()
    {
        tvTitle.text = "操作说明"
        ivBack.visibility = View.VISIBLE
    }

    override fun initViews()
    {
        showLoading()
        // The id is read from the "id" extra written by startAction; another caller that omits it
        // passes null to the request.
        val oiId = intent.getStringExtra("id")
        Api.getApiService().getOIDetail(oiId)
            .compose(applySchedulers())
            .subscribe(object : BaseSubscriber<BaseResponse<OIDetail>>()
            {
                override fun onNext(t: BaseResponse<OIDetail>)
                {
                    super.onNext(t)
                    // The views are filled before the loading indicator is hidden, so a response
                    // with no facility name reaches showEmpty first.
                    initData(t.data)
                    hideLoading()
                }

                override fun onError(e: Throwable)
                {
                    super.onError(e)
                    showError()
                }
            })
    }

    private fun initData(oiDetail: OIDetail)
    {
        // A null or empty facility name counts as no data. The method returns early, so no text,
        // images or click listeners are set.
        if (oiDetail.facilityName.isNullOrEmpty())
        {
            showEmpty()
            return
        }
        tvFacilityName.text = oiDetail.facilityName
        tvFacilityContent.text = oiDetail.content
        tvContent.text = oiDetail.content
        tvMethod.text = oiDetail.method

        imageList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // A missing attach or img_list becomes an empty list, giving the strip zero items rather
        // than failing.
        val imageAdapter = ImageAdapter(this, oiDetail.attach?.img_list ?: ArrayList())
        imageList.adapter = imageAdapter

        // The audio group is hidden when the list is null or empty; in that case the count below
        // shows "0", and with three clips it shows "3".
        groupAudio.visibility = if (oiDetail.attach?.audio_list.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvYuYinCount.text = (oiDetail.attach?.audio_list?.size ?: 0).toString()
        ivYuYin.setOnClickListener {
            // The list is read again and checked on each click, so the player only starts with a
            // non-empty list, always from index 0.
            val audioList = oiDetail.attach?.audio_list
            if (!audioList.isNullOrEmpty())
            {
                AudiosPlayActivity.startAction(this, audioList, false, 0)
            }
        }

        tvVideo.visibility = if (oiDetail.attach?.video_list.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvVideo.setOnClickListener {
            val videoList = oiDetail.attach?.video_list
            if (!videoList.isNullOrEmpty())
            {
                // Only the first video is played, even when the list holds several.
                VideoPlayActivity.startAction(this, videoList[0], false, 0)
            }
        }
    }

    class ImageAdapter(val context: Context, private val imags: List<String>) :
        RecyclerView.Adapter<BaseViewHolder>()
    {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder
        {
            return BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_image, parent, false)
            )
        }

        override fun getItemCount(): Int
        {
            return imags.size
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int)
        {
            // Disk caching is turned off, so an image not kept in memory is downloaded again each
            // time its row is bound.
            Glide.with(context).load(imags[position])
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(holder.getView<ImageView>(R.id.iv_image))
        }
    }

    companion object
    {
        fun startAction(context: Context, ftcId: String)
        {
            val intent = Intent(context, OIActivity::class.java)
            // The key "id" must match the key that initViews reads.
            intent.putExtra("id", ftcId)
            context.startActivity(intent)
        }
    }
}
