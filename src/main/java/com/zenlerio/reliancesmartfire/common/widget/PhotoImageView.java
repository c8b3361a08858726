/*
 * Shows a single image with a badge counting how many attached photos are selected, keeping its
 * own copy of the photo list. Setting or adding photos refreshes the badge, and getPhotos hands
 * out a new list, so changes to the returned list do not affect this view.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoImageView extends FrameLayout{
    private ImageView images;
    private TextView imageCount;
    private final List<PhotoItem> photos = new ArrayList<PhotoItem>();
    private Context context;

    public PhotoImageView(Context context) {
        super(context);
        initView(context);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public PhotoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.photo_image_view_old, this);
        images = (ImageView) findViewById(R.id.iv_images);
        imageCount = (TextView) findViewById(R.id.tv_image_count);
        // The badge starts hidden until loadData finds a selected photo.
        imageCount.setVisibility(View.GONE);
    }

    public ArrayList<PhotoItem> getPhotos() {
        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        if(photos != null){
            items.addAll(photos);
        }
        return items;
    }

    public void setPhotos(List<PhotoItem> photos) {
        // Existing photos are replaced, not merged, and a null list only clears them without
        // refreshing the badge.
        this.photos.clear();
        if(photos != null ){
            this.photos.addAll(photos);
            loadData();
        }
    }

    public void addPohtos(List<PhotoItem> photos){
        this.photos.addAll(photos);
        loadData();
    }

    /**
     * Counts the items whose isSelect is true and shows that number, so three photos with two
     * selected give a visible "2", while a count of zero hides the badge.
     */
    public void loadData(){
        int count = 0;
        for(PhotoItem item : photos){
            if(item.isSelect()){
                count++;
            }
        }
        if(count == 0 ){
            imageCount.setVisibility(View.GONE);
        }else{
            imageCount.setVisibility(View.VISIBLE);
        }
        imageCount.setText(String.valueOf(count));
    }
}
