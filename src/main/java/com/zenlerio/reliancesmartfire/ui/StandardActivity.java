/*
 * Hosts a StandardFragment in fl_content, passes every intent extra to it as arguments, and picks
 * the toolbar title from the "task_standard_type" extra.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;

public class StandardActivity extends BaseActivity {


    public FrameLayout mContent;

    @Override
    public int getToolBarTitle() {
        // "0" selects the inspection help title and "1" the patrol help title. Any other value,
        // including a missing extra (TextUtils.equals accepts null), falls back to the base title.
        if (TextUtils.equals(getIntent().getStringExtra("task_standard_type"), "0")){
            return R.string.inspect_help;
        }else if (TextUtils.equals(getIntent().getStringExtra("task_standard_type"), "1")) {
            return R.string.ipatrol_help;
        }else {
            return super.getToolBarTitle();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mContent = (FrameLayout) findViewById(R.id.fl_content);
        StandardFragment standardFragment = new StandardFragment();
        standardFragment.setArguments(getIntent().getExtras());
        // replace, not add, so when onCreate runs again on recreation any fragment already in the
        // container is swapped for a fresh one instead of stacked under it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, standardFragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_facilities_standard;
    }

}
