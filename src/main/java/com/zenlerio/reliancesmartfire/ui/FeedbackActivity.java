/*
 * Screen where the user writes feedback text and picks a category, product or function, from a
 * FeedBackDialog. The dialog reports the choice through the dialog callback, which updates
 * feedbackType. Submit clicks go straight to the presenter. getInputInfos packs the current type
 * and text into a FeedBackInfo whenever it is asked.
 */
package com.zenlerio.reliancesmartfire.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.base.mvp.BaseActivity;
import com.zenlerio.reliancesmartfire.common.widget.FeedBackDialog;
import com.zenlerio.reliancesmartfire.contract.FeedbackContract;
import com.zenlerio.reliancesmartfire.model.FeedbackModelImp;
import com.zenlerio.reliancesmartfire.presenter.FeedbackPresenterImp;

public class FeedbackActivity extends BaseActivity<FeedbackModelImp,FeedbackPresenterImp> implements FeedbackContract.FeedbackViewContract, View.OnClickListener,FeedBackDialog.Dialogcallback{

    private EditText mEtContent;

    public static final int PRODUCT_FEEDBACK = 1;

    public static final int FUNCTION_FEEDBACK = 2;

    private TextView tvSelect;

    /**
     * Starts as product feedback, so a user who never opens the picker still sends type 1.
     */
    public int feedbackType = PRODUCT_FEEDBACK;

    FeedBackDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FeedbackModelImp model = new FeedbackModelImp(this);
        // The model and presenter are built here and handed to init, and presenter.create() runs
        // only after initView has found the views and set up the dialog.
        FeedbackPresenterImp presenter = new FeedbackPresenterImp(this,model);
        init(model,presenter);
        initView();
        presenter.create();

        // Submit clicks go to the presenter, not to this activity's onClick, which handles only
        // the category selector.
        findViewById(R.id.btn_submit).setOnClickListener(presenter);
    }

    private void initView() {
        mEtContent = (EditText) findViewById(R.id.et_content);
        tvSelect = (TextView)findViewById(R.id.tv_select);
        tvSelect.setOnClickListener(this);
        dialog = new FeedBackDialog(this);
        dialog.setCallback(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the base teardown runs.
        mPresnter.destroy();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_old;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
    }

    @Override
    public int getToolBarTitle() {
        return R.string.feed_back;
    }

    @Override
    public FeedBackInfo getInputInfos() {
        FeedBackInfo info  = new FeedBackInfo();
        info.feedbackType = feedbackType;
        info.feedbackContent = mEtContent.getText().toString();
        return info;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_select) {
            showFeedbackSelect();
        }
    }

    private void showFeedbackSelect() {
       if(dialog != null) {
           dialog.show();
       }
    }

    /**
     * This is an inner (non-static) class, so each instance keeps a reference to this activity.
     */
    public class FeedBackInfo {
        public String feedbackContent;
        public int feedbackType;
    }

    @Override
    public void dialog(int result) {
        // Maps the dialog result to a category: 1 gives product, 2 gives function, and any other
        // value leaves the current choice unchanged.
        switch (result) {
            case 1:
                feedbackType = PRODUCT_FEEDBACK;
                break;
            case  2:
                feedbackType = FUNCTION_FEEDBACK;
                break;
        }
    }
}
