/*
 * Shows the user's profile page with avatar, name, company and version, and handles logout,
 * password change, feedback and avatar cropping. onActivityCreated builds the model and presenter,
 * wires the views, then calls create. Most clicks go to the presenter, which calls back into
 * binInfo, binVersionCode, changeUserPhoto, loginOut and toChangePWD. For the avatar, toChangeIcon
 * opens the gallery, onActivityResult sends the picked Uri to a crop activity that writes a fixed
 * file, and the cropped file is decoded off the UI thread and handed to the listener set through
 * setSelectorPhotoListener.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;
import com.zenlerio.reliancesmartfire.common.constant.LocationUrl;
import com.zenlerio.reliancesmartfire.common.geofence.GeoFenceClientInstance;
import com.zenlerio.reliancesmartfire.common.utils.ImageUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.widget.LoadingDialog;
import com.zenlerio.reliancesmartfire.contract.MineContract;
import com.zenlerio.reliancesmartfire.db.dbentity.LocationFence;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;
import com.zenlerio.reliancesmartfire.ui.main.ModifyPwActivity;
import com.zenlerio.reliancesmartfire.model.MineModelImp;
import com.zenlerio.reliancesmartfire.presenter.MinePresenterImp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 实现我的页面功能以及数据管理
 */

public class MineFragment extends BaseFragment<MineModelImp, MinePresenterImp> implements MineContract.MineViewContract, View.OnClickListener {

    //存储头像的图像控件
    public ImageView mIvIcon;
    //存储姓名的控件
    public TextView mName;
    //单位的控件
    public TextView mCompany;
    //修改密码控件
    public LinearLayout mChangePwd;
    //退出登录的按钮
    public Button mQuit;
    //版本号的控件
    public TextView mTvVersion;
    //model层实现类
    public MineModelImp mineModelImp;
    //presenter 层的实现类
    public MinePresenterImp minePresenterImp;


    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    private static final int REQUESTCODE_PICK = 1;// 相册选图标记
    private static final int REQUESTCODE_CUTTING = 2;// 图片裁切标记

    private static final int CHOOSE_BIG_PICTURE = 3;
    /**
     * Set from outside; crop results are only decoded when it is non-null.
     */
    private OnReceiverSeletorPhotoListener listener;
    private LoadingDialog loadingDialog;

    public MineFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The dialog is created here, so showProgress and dismissProgress rely on onCreateView
        // having run.
        loadingDialog = new LoadingDialog();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initView, because initView registers it as the click
        // listener; reversing the order would register null.
        mineModelImp = new MineModelImp(getActivity());
        minePresenterImp = new MinePresenterImp(this, mineModelImp);
        initView();
        // Called after the views are bound, so the presenter's callbacks can write into them.
        minePresenterImp.create();
    }

    private void initView() {
        mIvIcon = (ImageView) mRootView.findViewById(R.id.iv_people);
        mName = (TextView) mRootView.findViewById(R.id.tv_name);
        mCompany = (TextView) mRootView.findViewById(R.id.tv_company);
        mTvVersion = (TextView) mRootView.findViewById(R.id.tv_version);
        mQuit = (Button) mRootView.findViewById(R.id.exit_btn);
        mChangePwd = (LinearLayout) mRootView.findViewById(R.id.ll_password);

        mQuit.setOnClickListener(minePresenterImp);
        mIvIcon.setOnClickListener(minePresenterImp);
        mChangePwd.setOnClickListener(minePresenterImp);
        // The feedback row is the only view that uses this fragment's onClick, which is why
        // onClick never checks the view id.
        mRootView.findViewById(R.id.ll_feedback).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_face);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_old;
    }


    @Override
    public void showProgress() {
        // Shown through the activity's fragment manager under the tag "loading".
        loadingDialog.show(getActivity().getSupportFragmentManager(), "loading");

    }

    @Override
    public void dismissProgress() {
        loadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created only in onActivityCreated, so it can still be null here.
        if (minePresenterImp != null) {
            minePresenterImp.destroy();
        }
    }

    @Override
    public void binInfo(UserInfos userInfos) {
        mCompany.setText(userInfos.domainName);
        mName.setText(userInfos.realName);
        // Falls back to the people placeholder while the avatar loads.
        ImageUtils.loadCircleIcon(getActivity(), userInfos.userAvatar, R.mipmap.people, mIvIcon);
    }

    @Override
    public void binVersionCode(String versionName) {
        mTvVersion.setText(versionName);
    }

    @Override
    public void changeUserPhoto(String url) {
        ImageUtils.loadCircleIcon(getActivity(), url, mIvIcon);
    }

    @Override
    public void loginOut() {
        showProgress();
        // The cleanup is posted so it runs after the current UI work, letting the progress dialog
        // appear first. It clears geofences, stored fences, preferences, cached base info and user
        // rows, then opens login.
        mName.post(new Runnable() {
            @Override
            public void run() {
                GeoFenceClientInstance.getInstance().removeGeoFence();
                GeoFenceClientInstance.getInstance().clearGeoFenceLister();

                LocationFence.deleteAll(LocationFence.class);
                SpUtls.storeBoolean(getContext(), "is_login", false);
                SpUtls.clear(getActivity());
                App.initBaseInfo(null);
                UserInfos.deleteAll(UserInfos.class);

                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                dismissProgress();
                // Finishing the activity means Back after logout does not return to this page.
                getActivity().finish();
            }
        });
    }

    @Override
    public void toChangePWD() {
        Intent intent = new Intent(getContext(), ModifyPwActivity.class);
        startActivity(intent);
    }

    public void toChangeIcon() {
        // Picks from external image media; the result comes back under REQUESTCODE_PICK.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接调用相册
                // A cancelled or empty pick returns here, so super.onActivityResult is not reached
                // for it.
                if (data == null || data.getData() == null) {
                    return;
                }
                startPhotoZoom(data.getData());
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // The cropped image is read from uritempFile, not from data, so data only acts as
                // a presence check.
                if (data != null) {
                    if (listener != null) {
                        setPicToView(data);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Requests a 1:1 crop at 300 by 300, written as JPEG to a fixed file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        File file = new File(LocationUrl.UPLOAD_ACCESSORY_PHOTO);
        // The crop activity writes into this folder, so it is created first if missing.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Kept in a field because setPicToView reads it later, when the crop result returns.
        uritempFile = Uri.fromFile(new File(LocationUrl.UPLOAD_ACCESSORY_PHOTO + "/small.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        // With return-data false the crop comes back through the output file instead of the Intent
        // extras.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    private Uri uritempFile;


    public void setSelectorPhotoListener(OnReceiverSeletorPhotoListener selectorPhotoListener) {
        this.listener = selectorPhotoListener;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getContext(), FeedbackActivity.class);
        startActivity(intent);
    }

    public interface OnReceiverSeletorPhotoListener {
        void receivePhoto(Bitmap photo);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        showProgress();
        // Decoding runs on a worker thread, so receivePhoto is also called on that thread; the
        // progress dialog is not dismissed here.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = decodeUriAsBitmap(getContext(), uritempFile);
                listener.receivePhoto(bitmap);
            }
        }.start();


    }

    /**
     * Returns null when the context or Uri is null, or when the Uri cannot be opened.
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
