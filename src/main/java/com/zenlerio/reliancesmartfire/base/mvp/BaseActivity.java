package com.zenlerio.reliancesmartfire.base.mvp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.base.BaseView;
import com.zenlerio.reliancesmartfire.common.widget.LoginDialog;

/**
 * Base of the older screens: shows getLayoutId(), sets up the title bar (tv_toolbar_title,
 * iv_left_arrow) when the layout has one, keeps the model and presenter handed to init, and hands
 * permission results to the listener set with setPermissionListener.
 */
public abstract class BaseActivity<M extends BaseModel, P extends BasePresenter> extends AppCompatActivity implements BaseView {

    public M mModel;
    public P mPresnter;
    /** Title text and back arrow of the title bar; null when the layout has none. */
    public TextView mTvTitle;
    public View mArrow;

    private PermissionListener permissionListener;

    /**
     * Receives the result of a permission request made while it was set.
     */
    public interface PermissionListener {
        void onReceivePermissionCallBack(int requestCode, @NonNull String[] permission, @NonNull int[] grantResult);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mTvTitle = findViewById(R.id.tv_toolbar_title);
        mArrow = findViewById(R.id.iv_left_arrow);
        if (mTvTitle != null) {
            initToolBar();
        }
    }

    public void init(M model, P presenter) {
        mModel = model;
        mPresnter = presenter;
    }

    public abstract int getLayoutId();

    /**
     * String resource of the title; 0 leaves the title as the layout has it.
     */
    public int getToolBarTitle() {
        return 0;
    }

    /**
     * Shows the title and makes the arrow go back; screens that handle the arrow themselves
     * override this.
     */
    public void initToolBar() {
        if (getToolBarTitle() != 0) {
            mTvTitle.setText(getToolBarTitle());
        }
        if (mArrow != null) {
            mArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void changeToolbarTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null) {
            permissionListener.onReceivePermissionCallBack(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    /**
     * Tells the user the login has expired and offers to log in again.
     */
    public void showUnLoginDialog() {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setContext(this);
        loginDialog.show(getFragmentManager(), "login");
    }
}
