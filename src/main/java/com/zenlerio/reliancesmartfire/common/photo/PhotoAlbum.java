/*
 * Activity where the user picks photos from a grid or takes new ones with the camera, then returns
 * them to the caller. actionStart passes the already chosen items and a limit. getIntentData
 * copies them into PhotoList. Once storage read permission is available, initData builds a
 * ChildrenAdapter over that list. Tapping cell 0 launches the camera into a file whose path is
 * kept. onActivityResult hands that path to a compression service, whose CompressBitmapEvent
 * arrives on the EventBus and inserts a selected item at the top. Confirm returns the adapter's
 * list; the back arrow returns PhotoList merged with unselected copies of new paths.
 */
package com.zenlerio.reliancesmartfire.common.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.common.constant.LocationUrl;
import com.zenlerio.reliancesmartfire.common.utils.PermissionUtils;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.widget.PermssionDialog;
import com.zenlerio.reliancesmartfire.model.eventbus.CompressBitmapEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附件管理
 */
public class PhotoAlbum extends AppCompatActivity implements AdapterView.OnItemClickListener,
        PermssionDialog.OnClickPermissionListener, View.OnClickListener {

    /**
     * Toolbar text used as the confirm button. It is white only while at least one item is
     * selected, and semi-transparent otherwise.
     */
    private TextView confirm;
    public static final String IS_SELECT_ONE = "isSelectOne";
    /**
     * 已选择的图片
     */
    public static final String HAVE_SELECTED_PHOTO = "have_selected_photo";


    /**
     * Extra key under which both exit paths return their photo list.
     */
    public static final String SELECTPHOTO_INFOS = "selectPhoto";
    private ChildrenAdapter childrenAdapter;
    private GridView content;
    /**
     * The items the caller passed in. The adapter copies it, so captured photos go only into the
     * adapter's list until the back arrow merges them here.
     */
    private ArrayList<PhotoItem> PhotoList;
    /**
     * File the camera writes to. It is set in makePhoto and saved in onSaveInstanceState, so
     * onActivityResult can still find it if the activity is recreated while the camera app is
     * open.
     */
    private String photoAbsolutePath;
    private PermssionDialog permssionDialog;
    private ColorStateList white;
    private ColorStateList transparentWhite;


    /**
     * A requestCode of 0 or less starts the picker with no result expected. Any positive code uses
     * startActivityForResult. The limit travels under "maxCount".
     */
    public static void actionStart(Activity activity, int maxcount,int requestCode, ArrayList<PhotoItem> infos) {
        Intent intent = new Intent(activity, PhotoAlbum.class);
        if (infos != null) {
            intent.putExtra(PhotoAlbum.HAVE_SELECTED_PHOTO, infos);
        }
        intent.putExtra("maxCount",maxcount);

        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);

        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * A no-argument Handler bound to the thread that creates the activity. Message 0 builds the
     * adapter and click listener, and message 1 refreshes the grid and the confirm colour.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    childrenAdapter = new ChildrenAdapter(PhotoAlbum.this, PhotoList);
                    content.setAdapter(childrenAdapter);
                    content.setOnItemClickListener(PhotoAlbum.this);
                    break;

                case 1:
                    childrenAdapter.notifyDataSetChanged();
                    serConfirmColor();

                    break;
            }
        }

    };
    /**
     * Default limit, replaced in getIntentData. A value of 0 or less switches onItemClick to
     * single-select, with no cap on camera use.
     */
    private int maxCount= 5;
    /**
     * Time carried by the latest CompressBitmapEvent. It is returned under "time" on confirm and
     * stays 0 if no photo was taken.
     */
    private long photoTime=0L;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album_activity);
        getIntentData();
        // Restores the camera path kept across recreation. It has to happen before any
        // onActivityResult arrives.
        if (savedInstanceState != null) {
            photoAbsolutePath = savedInstanceState.getString("photoAbsolutePath");
        }
        // Registration is paired with the unregister in onDestroy. Until then this activity
        // receives compression events on the main thread.
        EventBus.getDefault().register(this);
        permssionDialog = new PermssionDialog();
        content = (GridView) findViewById(R.id.rv_centent);
        Resources resources = getBaseContext().getResources();
        white = resources.getColorStateList(R.color.white);
        transparentWhite = resources.getColorStateList(R.color.transparent_white);

        findViewById(R.id.iv_left_arrow).setOnClickListener(this);
        confirm = (TextView) findViewById(R.id.tv_data);
        confirm.setText(getString(R.string.determine));
        confirm.setTextColor(transparentWhite);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(this);

        TextView viewById = (TextView) findViewById(R.id.tv_toolbar_title);

        viewById.setText(getString(R.string.select_photo));



        // Branches on the first value the check returns. 0 loads the grid now, 1 requests storage
        // permission with code 101, and 2 shows the explanation dialog without loading the grid.
        int[] isGranted = PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        switch (isGranted[0]) {
            case 0:
                initData();
                break;

            case 1:
                PermissionUtils.applyPermission(this, 101, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;

            case 2:
                showPermissDialog(getString(R.string.store));

                break;
        }
    }

    private void getIntentData() {
        // PhotoList is created fresh here, so it must run before initData, which copies it into
        // the adapter.
        PhotoList=new ArrayList<>();
        Intent intent = getIntent();
        ArrayList<PhotoItem> parcelableArrayListExtra = intent.getParcelableArrayListExtra(HAVE_SELECTED_PHOTO);
        if (parcelableArrayListExtra!=null){
            PhotoList.addAll(parcelableArrayListExtra);
        }
        maxCount = intent.getIntExtra("maxCount", 5);


    }

    /**
     * Builds the adapter over the current PhotoList and sets the confirm colour from the passed-in
     * selections.
     */
    private void initData() {
        childrenAdapter = new ChildrenAdapter(PhotoAlbum.this, PhotoList);
        content.setAdapter(childrenAdapter);
        content.setOnItemClickListener(PhotoAlbum.this);
        serConfirmColor();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoAbsolutePath", photoAbsolutePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only CompressBitmapEvent is handled. The new photo goes in at list index 0, which is grid
     * cell 1 right after the camera tile, and it arrives already selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Object obj) {
        if (obj instanceof CompressBitmapEvent) {
            CompressBitmapEvent evnet = (CompressBitmapEvent) obj;
            PhotoItem temp = new PhotoItem(true, evnet.path);
            childrenAdapter.list.add(0, temp);
            childrenAdapter.notifyDataSetChanged();
            photoTime = evnet.time;
            serConfirmColor();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Message built around maxCount and shown when the limit blocks a tap.
        String s = "最多添加" + maxCount + "张图片";
        int selectCount = 0;

        // Counts selections over the adapter's list, so captured photos count too.
        List<PhotoItem> photoLists = childrenAdapter.list;
        for (PhotoItem info : photoLists) {
            if (info.isSelect()) {
                selectCount++;
            }
        }

        if (i ==0){
            // Camera is allowed when there is no limit or fewer than maxCount are selected. For
            // example, with maxCount 5 and 5 selected, the toast is shown.
            if (maxCount <= 0 || selectCount <maxCount) {
                int[]  isGranted = PermissionUtils.checkPermission(this, Manifest.permission.CAMERA);
                switch (isGranted[0]){
                    case 0:
                        makePhoto();
                        break;

                    case 1:
                        PermissionUtils.applyPermission(this, 102, Manifest.permission.CAMERA);
                        break;

                    case 2 :
                        showPermissDialog(getString(R.string.camera));
                        break;
                }
            }else {
                Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
            }
        }else {
            // Cell i maps to list index i - 1.
            int postion = i - 1;
            //点击一个条目的 添加照片状态
            PhotoItem info = photoLists.get(postion);

            // Multi-select mode: selecting is refused at the limit, while deselecting is always
            // allowed.
            if (maxCount > 0) {
                if (!info.isSelect()) {
                    if (selectCount < maxCount) {
                        boolean select = info.isSelect();
                        info.setSelect(!select);
                    } else {
                        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    boolean select = info.isSelect();
                    info.setSelect(!select);
                }


            } else {
                // Single-select mode clears every other item. Tapping the selected item again
                // clears it too, leaving nothing selected.
                for (int j = 0; j < photoLists.size(); j++) {
                    if (j == postion) {
                        boolean select = info.isSelect();
                        info.setSelect(!select);
                    } else {
                        photoLists.get(j).setSelect(false);
                    }
                }
            }


            // Redraws the marks and recomputes the confirm colour after any toggle.
            childrenAdapter.notifyDataSetChanged();
            serConfirmColor();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 101 is the storage request from onCreate and 102 the camera request from
        // onItemClick. A first grant result of 0 (PERMISSION_GRANTED) calls initData, which
        // rebuilds the adapter from PhotoList. Any other result shows that permission's
        // explanation dialog.
        if (requestCode == 101){
            if (grantResults[0] == 0) {
                initData();
            }else {
                showPermissDialog(getString(R.string.store));
            }
        }

        if (requestCode == 102){
            if (grantResults[0] == 0) {
             initData();
            }else {
                showPermissDialog(getString(R.string.camera));
            }
        }

    }

    /**
     * The dialog's buttons come back to onClick(int, View) because this activity is set as its
     * listener.
     */
    private void showPermissDialog(String name) {
        permssionDialog.setTitle(name);
        permssionDialog.setContent(getString(R.string.permission_explain));
        permssionDialog.setPermissionListener(this);
        permssionDialog.show(getFragmentManager(), "permission");
    }

    /**
     * White if any item in the adapter's list is selected; the loop checks every item.
     */
    private void serConfirmColor() {
        boolean isselect=false;
        List<PhotoItem> photoItems = childrenAdapter.list;
        for (PhotoItem selectItem : photoItems) {
            if (selectItem.isSelect()) {
                isselect = true;
            }
        }
        confirm.setTextColor(isselect ? white : transparentWhite);
    }

    /**
     * Creates the upload directory if missing and picks a random .jpg name. It registers that path
     * with MediaStore through the DATA column and passes the returned content Uri as EXTRA_OUTPUT
     * so the camera writes the image there. The result comes back with request code 100.
     */
    private void makePhoto() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues values = new ContentValues(1);
        File temp = new File(LocationUrl.UPLOAD_ACCESSORY_PHOTO);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        String tempfileName = Utils.getRandomFileName() + ".jpg";
        File file=new File(temp, tempfileName);
        // Stored before the camera starts so onActivityResult can locate the file afterwards.
        photoAbsolutePath=file.getAbsolutePath();
        values.put(MediaStore.Images.Media.DATA, photoAbsolutePath);

        //获取系统返回的照片的Uri
        ContentResolver resolver = App.context.getContentResolver();
        Uri photoUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        //启动相机程序
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intentFromCapture, 100);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Back arrow. Photos captured in this session are added to PhotoList as unselected
            // items, and PhotoList is returned.
            case R.id.iv_left_arrow:

                ArrayList<PhotoItem> temp = new ArrayList<>();
                ArrayList<PhotoItem> photoItems = childrenAdapter != null ? childrenAdapter.list : null;
                if (photoItems != null) {
                    // Merging happens only when the adapter holds more items than PhotoList. Each
                    // adapter URL not already in PhotoList is appended unselected. For example,
                    // PhotoList [a] and adapter [c, a] return [a, c].
                    if (photoItems.size() > PhotoList.size()) {
                        for (PhotoItem info : photoItems) {
                            if (PhotoList.size() == 0) {
                                PhotoItem info2 = new PhotoItem(false, info.getUrl());
                                temp.add(info2);
                            } else {
                                boolean exists = false;
                                for (PhotoItem selectItem : PhotoList) {
                                    if (TextUtils.equals(selectItem.getUrl(), info.getUrl())) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    PhotoItem info2 = new PhotoItem(false, info.getUrl());
                                    temp.add(info2);
                                }
                            }
                        }
                    }
                }

                PhotoList.addAll(temp);
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra(SELECTPHOTO_INFOS, PhotoList);
                // -1 is RESULT_OK. The launching intent is reused as the result carrier.
                setResult(-1, intent);
                finish();
                break;
            case R.id.tv_data:
                boolean isSelect = false;
                ArrayList<PhotoItem> infos = childrenAdapter != null ? childrenAdapter.list : new ArrayList<PhotoItem>();
                List<PhotoItem> photoInfos = infos;
                for (PhotoItem selectItem : photoInfos) {
                    if (selectItem.isSelect()) {
                        isSelect = true;
                    }
                }
                // Confirm does nothing until at least one item is selected.
                if (!isSelect) {
                    return;
                }

                Intent intet = getIntent();
                // Returns the whole adapter list, selected and unselected, each with its flag.
                intet.putParcelableArrayListExtra(SELECTPHOTO_INFOS, childrenAdapter.list);
                intet.putExtra("time",photoTime);
                setResult(-1, intet);
                this.finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not check requestCode or resultCode. It goes on only when external storage is
        // mounted and the file at photoAbsolutePath exists.
        super.onActivityResult(requestCode, resultCode, data);
        // 判断存储卡是否可以用，可用进行存储
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getApplicationContext(), "内存卡没加载", Toast.LENGTH_SHORT).show();
            return;
        }
        File temp = null;
        if (TextUtils.isEmpty(photoAbsolutePath)){
            return;
        }else {
            temp = new File(photoAbsolutePath);
            if (!temp.exists()){
                return;
            }
        }

        // Starts the compression service by the action "compress.bitmap", limited to this app's
        // package, with the file path under "taskPath". Its result returns through
        // CompressBitmapEvent to event().
        Intent intent = new Intent("compress.bitmap");
        intent.setPackage("com.zenlerio.reliancesmartfire");
        Bundle bundle = new Bundle();
        bundle.putString("taskPath", photoAbsolutePath);
        intent.putExtras(bundle);
        startService(intent);

    }

    @Override
    public void onClick(int which, View view) {
        // Permission dialog buttons: 0 shows a toast and closes the picker, and 1 opens the app's
        // settings screen.
        switch (which){
            case 0:
                ToastUtils.shortToast(getApplicationContext(), getString(R.string.permission_first));
                finish();
                break;

            case 1:
                PermissionUtils.gotoSeeting(this);
                break;
        }
    }
}
