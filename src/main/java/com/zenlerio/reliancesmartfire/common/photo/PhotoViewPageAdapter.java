/*
 * Pager adapter that shows full-size photos, one page per string in photoList. Strings containing
 * "http" are loaded through ImageUtils; any other string is decoded as a local file. Each page has
 * a finish button that calls OnClickFinishListener. When canEdit is true it also has a delete
 * button, which removes that page's entry from the same list the caller passed in, reports the new
 * size to CountListener and refreshes the pager.
 */
package com.zenlerio.reliancesmartfire.common.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.utils.ImageUtils;
import com.zenlerio.reliancesmartfire.util.LogUtils;

import java.util.ArrayList;

public class PhotoViewPageAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * The caller's list itself, not a copy, so deletions show up both for the caller and through
     * getPhotoList.
     */
    ArrayList<String> photoList;
    private OnClickFinishListener finishListener;
    private CountListener listener;
    boolean isLocation;
    boolean canEdit;



    public PhotoViewPageAdapter(ArrayList<String> ph, boolean isLocation, boolean canEdit) {
        this.isLocation = isLocation;
        this.canEdit = canEdit;
        photoList = ph;
    }


    @Override
    public int getCount() {
        return photoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the inflated view itself, so a view matches only its own page.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View inflate = View.inflate(container.getContext(), R.layout.show_bigimages_item, null);
        PhotoView photoView = (PhotoView) inflate.findViewById(R.id.iv_photo);
        photoView.enable();
        // The delete button is hidden when editing is off, but it keeps its listener and position
        // tag either way.
        View delectPhoto = inflate.findViewById(R.id.iv_jian);
        inflate.findViewById(R.id.iv_finish).setOnClickListener(this);
        if (!canEdit) {
            delectPhoto.setVisibility(View.GONE);
        }
        delectPhoto.setOnClickListener(this);
        // The tag holds this page's position so the click handler knows which entry to remove.
        delectPhoto.setTag(position);
        // A URL check by substring. An empty entry falls to the file branch, where decodeFile
        // returns null for a path it cannot decode, leaving the page blank.
        if (photoList != null && !TextUtils.isEmpty(photoList.get(position)) && photoList.get(position).contains("http")) {
            ImageUtils.disPaly(container.getContext(), photoList.get(position), photoView);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(photoList.get(position));
            photoView.setImageBitmap(bitmap);
        }
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so the delete
        // tags receive fresh positions. For example, deleting index 1 of [a, b, c] gives [a, c],
        // with c rebuilt at tag 1.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_finish:
                if (finishListener != null) {
                    finishListener.onClickFinish();
                }
                break;
            case R.id.iv_jian:
                // The Integer tag set in instantiateItem is unboxed back to the page index.
                int position = (int) view.getTag();
                LogUtils.e("position", position + "");
                photoList.remove(position);
                LogUtils.e("al", photoList.toString());
                if (listener != null) {
                    // The listener gets the size after removal, which may be 0.
                    listener.onPagerCountChange(photoList.size());
                }
                notifyDataSetChanged();
                break;
        }
    }

    public ArrayList<String> getPhotoList() {
        return photoList;
    }

    public CountListener getListener() {
        return listener;
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    /**
     * 设置完成的点击事件
     */
    public void setFinishListener(OnClickFinishListener listener) {
        finishListener = listener;
    }


    /**
     * 接口回调完成点击事件
     */
    public interface OnClickFinishListener {
        void onClickFinish();
    }


    public interface CountListener {
        void onPagerCountChange(int count);
    }
}
