// Stand-in for ImageSelector (the picker screen), written for this app's calls.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.donkingliang.imageselector.view.SquareImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's pictures (MediaStore, newest first), with a camera cell first when asked.
 * Single mode returns the tapped picture at once; otherwise taps toggle a selection that the
 * confirm button returns. Needs READ_EXTERNAL_STORAGE (and CAMERA where the camera is used).
 */
public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_USE_CAMERA = "use_camera";
    public static final String EXTRA_SINGLE = "single";
    private static final int REQUEST_CAMERA = 0x21;

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean useCamera;
    private boolean single;
    private File cameraFile;
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useCamera = getIntent().getBooleanExtra(EXTRA_USE_CAMERA, false);
        single = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = barText("图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    finishWith(new ArrayList<>(selected), false);
                }
            }
        });
        if (!single) {
            bar.addView(confirm);
        }
        root.addView(bar);

        final int cameraCells = useCamera ? 1 : 0;
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size() + cameraCells;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = convertView != null ? (FrameLayout) convertView : newCell();
                ImageView image = (ImageView) cell.getChildAt(0);
                TextView mark = (TextView) cell.getChildAt(1);
                if (position < cameraCells) {
                    Glide.with(ImageSelectorActivity.this).clear(image);
                    mark.setText("拍照");
                    mark.setBackgroundColor(Color.GRAY);
                    mark.setVisibility(View.VISIBLE);
                } else {
                    int index = position - cameraCells;
                    Glide.with(ImageSelectorActivity.this).load(uris.get(index)).centerCrop().into(image);
                    mark.setText("✓");
                    mark.setBackgroundColor(0x8000A000);
                    mark.setVisibility(selected.contains(paths.get(index)) ? View.VISIBLE : View.GONE);
                }
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < cameraCells) {
                    openCamera();
                    return;
                }
                String path = paths.get(position - cameraCells);
                if (single) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(path);
                    finishWith(result, false);
                    return;
                }
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                updateConfirm();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateConfirm();
        setContentView(root);
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private FrameLayout newCell() {
        FrameLayout cell = new FrameLayout(this);
        SquareImageView image = new SquareImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image);
        TextView mark = new TextView(this);
        mark.setTextColor(Color.WHITE);
        mark.setGravity(Gravity.CENTER);
        cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return cell;
    }

    private void updateConfirm() {
        confirm.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + ")");
    }

    private void loadImages() {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(base, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null) {
                    uris.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
                    paths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void openCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, ImageFileProvider7.getUriForFile(this, cameraFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            ArrayList<String> result = new ArrayList<>();
            result.add(cameraFile.getAbsolutePath());
            finishWith(result, true);
        }
    }

    private void finishWith(ArrayList<String> result, boolean fromCamera) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, result)
                .putExtra(ImageSelector.IS_CAMERA_IMAGE, fromCamera));
        finish();
    }
}
