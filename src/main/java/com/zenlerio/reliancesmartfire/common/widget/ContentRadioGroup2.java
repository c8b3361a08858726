/*
 * Shows a two-choice question: a title and two radio buttons whose option values come from an
 * ItemBean. setItemInfo binds the bean and checks whichever button's option text equals the bean's
 * stored item_value. Each check change writes the chosen left or right option text back into the
 * bean and records FIRST or SECOND. showOptions checks a given option and disables the view for
 * read-only display. info must be set before any button is checked, because onCheckedChanged and
 * setCheck both read it.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.TemplateData;

/**
 * 越称比较合适的名字 是 单选框题目 SingleRadioButton2
 */
public class ContentRadioGroup2 extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * FIRST stands for the left button, SECOND for the right, and ON_SELECT (-1) means nothing has
     * been chosen yet.
     */
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    public static final int ON_SELECT = -1;
    private View mRootView;
    private RadioGroup mRadioGroup;// 单选按钮组
    private TextView mTitle;
    private RadioButton mRadioButtonSeconds;
    private RadioButton mRadioButtonFirst;
    private LinearLayout mCoantainer;
    private int selectItem = ON_SELECT;
    private String check;
    private TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean info;// 单选按钮对应的数据实体类

    public void setItemInfo(TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean info) {
        this.info = info;
        // Checking a button here fires onCheckedChanged, which writes the same option text back
        // into info. info therefore has to be assigned first, as the line above does.
        setCheck(info.getItem_value());
    }


    public TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean getInfo() {
        return info;
    }

    public void setState(boolean state) {
        // Only a false argument has an effect; true returns early and does not re-enable the
        // buttons.
        if (state) {
            return;
        }
        mRadioButtonFirst.setEnabled(state);
        mRadioButtonSeconds.setEnabled(state);
    }

    public ContentRadioGroup2(Context context) {
        this(context, null);
    }

    public ContentRadioGroup2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentRadioGroup2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mRootView = View.inflate(context, R.layout.content_radio_group2, this);
        mRadioGroup = mRootView.findViewById(R.id.rg_template_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        mTitle = mRootView.findViewById(R.id.tv_title);
        mRadioButtonSeconds = mRootView.findViewById(R.id.cb_second);
        mRadioButtonFirst = mRootView.findViewById(R.id.cb_first);
        mCoantainer = mRootView.findViewById(R.id.ll_container);
    }

    /**
     * 选择监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown ids leave both selectItem and the bean unchanged.
        switch (checkedId) {
            case R.id.cb_first:// 左
                String left_option = info.getLeft_option();
                info.setItem_value(left_option);
                selectItem = FIRST;
                break;
            case R.id.cb_second:// 右
                selectItem = SECOND;
                String right_option = info.getRight_option();
                info.setItem_value(right_option);
                break;
        }
    }

    // 获取选择项内容
    public int getSelectOption() {
        return selectItem;
    }

    /***
     * 显示题目
     * @param text
     */
    public void setRadiosContent(String... text) {
        // Expects at least three strings: the title, the first label and the second label. Fewer
        // than three throws ArrayIndexOutOfBoundsException.
        mTitle.setText(text[0]);
        // The orientation change is posted to the title's message queue, so it runs on a later
        // pass of the UI thread rather than immediately.
        mTitle.post(new Runnable() {
            @Override
            public void run() {
                mCoantainer.setOrientation(LinearLayout.VERTICAL);
            }
        });
        mRadioButtonFirst.setText(text[1]);
        mRadioButtonSeconds.setText(text[2]);
    }

    /*
     * 选择对应的选项并，并设置不可点击
     * */
    public void showOptions(String title, int option) {
        mTitle.setText(title);
        // Any other value, ON_SELECT included, checks nothing but still disables the view.
        switch (option) {
            case FIRST:// 左边
                mRadioButtonFirst.setChecked(true);
                break;
            case SECOND:// 右边
                mRadioButtonSeconds.setChecked(true);
                break;
            default:
                break;
        }
        setEnabled(false);

    }

    public void hideTtitle() {
        mTitle.setVisibility(View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mRadioGroup.setEnabled(enabled);
        mRadioButtonFirst.setEnabled(enabled);
        mRadioButtonSeconds.setEnabled(enabled);
    }

    public void setCheck(String check) {
        // For example, with left "Yes" and right "No", "No" checks the second button. A value
        // matching neither leaves the current check as it is. TextUtils.equals treats two nulls as
        // equal, so a null value matches a null left option first.
        if (TextUtils.equals(check, info.getLeft_option())) {
            mRadioButtonFirst.setChecked(true);
        } else if (TextUtils.equals(check, info.getRight_option())) {
            mRadioButtonSeconds.setChecked(true);
        }
    }
}
