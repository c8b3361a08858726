package com.zenlerio.reliancesmartfire.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenlerio.reliancesmartfire.base.BaseModel;
import com.zenlerio.reliancesmartfire.base.BasePresenter;
import com.zenlerio.reliancesmartfire.base.BaseView;
import com.zenlerio.reliancesmartfire.common.widget.LoginDialog;

/**
 * Base of the older fragments: onCreateView inflates getLayoutId() into mRootView, which the
 * subclasses look their views up in; keeps the model and presenter handed to init.
 */
public abstract class BaseFragment<M extends BaseModel, P extends BasePresenter> extends Fragment implements BaseView {

    public View mRootView;
    public M mModel;
    public P mPresnter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    public void init(M model, P presenter) {
        mModel = model;
        mPresnter = presenter;
    }

    public abstract int getLayoutId();

    @Override
    public void showToast(String content) {
        if (getContext() != null) {
            Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
        }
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
    public void showLoginDialog() {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setContext(getActivity());
        loginDialog.show(getActivity().getFragmentManager(), "login");
    }
}
