/*
 * Shows the selected photos full size in a pager and sends back the ones still kept. onCreate
 * collects the URLs of the selected photos into urls and hands that list to the pager adapter.
 * Every way out (the finish callback, the count reaching zero, back) goes through
 * finishWithResult, which compares the original photos against urls.
 */
package com.zenlerio.reliancesmartfire.common.photo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenlerio.reliancesmartfire.R;

import java.util.ArrayList;

/**
 * Pages through the chosen photos ("image_url", PhotoItem list; those marked selected) full size.
 * With "canEdit" a photo can be taken out; leaving returns the photos kept as "selectPhoto".
 */
public class ShowBigImage extends AppCompatActivity implements PhotoViewPageAdapter.OnClickFinishListener,
        PhotoViewPageAdapter.CountListener {

    /**
     * The photos as received, unselected ones included. They keep their original order for the
     * result.
     */
    private ArrayList<PhotoItem> photos;
    /**
     * The same list object is given to the adapter, which is the list finishWithResult checks.
     */
    private final ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        photos = getIntent().getParcelableArrayListExtra("image_url");
        // A missing extra is treated as no photos, so the pager is empty and the result is an
        // empty list.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        for (PhotoItem photo : photos) {
            if (photo.isSelect()) {
                urls.add(photo.getUrl());
            }
        }
        // The second argument is passed as false, and "canEdit" defaults to false when absent.
        PhotoViewPageAdapter adapter = new PhotoViewPageAdapter(urls, false, getIntent().getBooleanExtra("canEdit", false));
        adapter.setFinishListener(this);
        adapter.setListener(this);
        ViewPager pager = findViewById(R.id.vp_big_image);
        pager.setAdapter(adapter);
    }

    @Override
    public void onClickFinish() {
        finishWithResult();
    }

    @Override
    public void onPagerCountChange(int count) {
        // Leaving once no page is left returns an empty result.
        if (count == 0) {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Returns the photos still shown, in their order.
     */
    private void finishWithResult() {
        ArrayList<PhotoItem> kept = new ArrayList<>();
        for (PhotoItem photo : photos) {
            // Example: A and C selected, B not; if C's page is gone, the result is [A]. Two photos
            // with the same URL are both kept while that URL remains in urls.
            if (photo.isSelect() && urls.contains(photo.getUrl())) {
                kept.add(photo);
            }
        }
        // The result is always RESULT_OK, even when nothing changed.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectPhoto", kept));
        finish();
    }
}
