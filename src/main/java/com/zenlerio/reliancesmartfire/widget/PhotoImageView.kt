/*
 * Shows a 40 by 40 dp icon that switches between a camera image and a picture image with a count
 * badge, depending on how many of its photos are checked. It keeps its own photo list: setPhotos
 * replaces the list, addPohtos appends to it, and both refresh the icon through loadData.
 */
package com.zenlerio.reliancesmartfire.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenlerio.reliancesmartfire.R
import com.zenlerio.reliancesmartfire.model.PhotoItem
import com.zenlerio.reliancesmartfire.util.dip2px

import kotlinx.android.synthetic.main.photo_image_view.view.*

class PhotoImageView : ConstraintLayout {
    private val photos: MutableList<PhotoItem> = ArrayList()

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.photo_image_view,this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Whatever size the parent's measure spec gives is overridden, so the view is always 40 dp
        // square.
        setMeasuredDimension(dip2px(context,40F), dip2px(context,40F))
    }

    // Returns a copy, so callers cannot change the list this view counts.
    fun getPhotos(): List<PhotoItem> = photos.run {
        val data = ArrayList<PhotoItem>()
        data.addAll(this)
        data
    }

    fun setPhotos(photos: List<PhotoItem>?) {
        this@PhotoImageView.photos.clear()
        // A null argument empties the list, leaving the camera icon and no badge.
        this@PhotoImageView.photos.addAll(photos ?: ArrayList())
        loadData()
    }

    fun addPohtos(photos: List<PhotoItem>) {
        // Duplicates are kept, and each added item counts again if it is checked.
        this@PhotoImageView.photos.addAll(photos)
        loadData()
    }

    fun loadData() {
        // Only checked items are counted, so unchecked photos do not change the icon or the
        // badge.
        val hasPic = photos.filter { it.checked }.size
        ivPhoto.setImageResource(if (hasPic != 0) R.drawable.ic_image else R.drawable.camera)
        tvCount.visibility = if (hasPic == 0) View.GONE else View.VISIBLE
        tvCount.text = hasPic.toString()
    }
}
