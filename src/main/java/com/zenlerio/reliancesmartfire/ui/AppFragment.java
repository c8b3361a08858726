/*
 * Fragment offering three entry points, each opening its own screen when its row is tapped: the
 * job diary, a help page opened with type "2", and a list screen reached from the video row. The
 * base fragment builds the root view from getLayoutId; the rows are looked up once the host
 * activity is created. The progress hooks required by the base class do nothing here.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseFragment;

public class AppFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout mJobDiary;
    public LinearLayout mHelp;
    public LinearLayout mVideo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on the base call to inflate getLayoutId into mRootView, which is then returned as
        // the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRootView already exists when the rows are looked up.
        iniView();
    }

    private void iniView() {
        mJobDiary = (LinearLayout) mRootView.findViewById(R.id.ll_joblog);
        mJobDiary.setOnClickListener(this);
        mHelp = (LinearLayout) mRootView.findViewById(R.id.ll_help);
        mHelp.setOnClickListener(this);
        mVideo = (LinearLayout) mRootView.findViewById(R.id.video);
        mVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_joblog:
                startActivity(new Intent(getContext(), JobDiaryActivity.class));
                break;
            case R.id.ll_help:
                Intent intent = new Intent(getContext(), FcmUseHelpActivity.class);
                // The help screen receives the string "2" under the key "type".
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.video:
                startActivity(new Intent(getContext(), FireHiddenListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Both progress hooks are intentionally left as no-ops because this fragment loads nothing.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }
}
