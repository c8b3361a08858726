/*
 * Shows a titled row whose content text edits one `ItemBean`'s value, picked from a drop-down of
 * the item's newline-separated `left_option` entries. `setItemInfo` must be called before the row
 * is tapped or cleared, because both paths read `itemInfo`. When `facNameContent` equals
 * "报警控制器b.记录异常信息", the item titled "异常类型" works with those titled "火警类型" and "故障类型". Its choice is
 * written through `SpUtls` under key "异常类型"/"text", and the other items read it back to narrow
 * their options or to refuse a pick. Changing it clears the sibling rows passed to `setViews`.
 */
package com.zenlerio.reliancesmartfire.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.widget.AbstractSpinerAdapter;
import com.zenlerio.reliancesmartfire.bean.ItemTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SpinerSelectView extends LinearLayout implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {
    private View mRootview;
    private TextView mTitle;
    private TextView mContent;
    private SpinerPopWindow pop;
    /**
     * Rebuilt on each tap and handed to the popup as the very list it displays, so query
     * reordering in the popup also reorders this list. `mData.get(pos)` therefore matches the row
     * that was clicked.
     */
    private List<String> mData = new ArrayList<>();
    private List<SpinerSelectView> mViews = new ArrayList<>();
    private int position;
    /**
     * Gates enabling of the content view, the option narrowing in `onClick` and the clearing in
     * `clearValue`.
     */
    private boolean modifyState;
    private TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemInfo;
    private String facNameContent;


    public SpinerSelectView(Context context) {
        this(context, null);
    }

    public SpinerSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinerSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setState(boolean state) {
        modifyState = state;
        // A disabled content view does not deliver clicks, so the drop-down cannot open while
        // `state` is false.
        mContent.setEnabled(state);
    }

    /**
     * Clears first, so a null or empty list leaves no siblings. Only templates that are
     * `SpinerSelectView` instances are kept, which may include this view itself.
     */
    public void setViews(List<ItemTemplate> items) {
        mViews.clear();
        if (items == null || items.isEmpty()) {
            return;
        }

        for (ItemTemplate item : items) {
            if (item.template instanceof SpinerSelectView) {
                SpinerSelectView cur = (SpinerSelectView) item.template;
                mViews.add(cur);
            }
        }
    }

    private void init(Context context) {
        mRootview = View.inflate(context, R.layout.spiner_select_view, this);
        mTitle = (TextView) mRootview.findViewById(R.id.tv_title);
        mContent = (TextView) mRootview.findViewById(R.id.tv_content);
        mContent.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        mContent.setOnClickListener(this);
    }

    public void setFaaNameContent(String facNameContent) {
        this.facNameContent = facNameContent;
    }

    public void setItemInfo(TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean item) {
        this.itemInfo = item;
        position = -1;
        mContent.setText(itemInfo.getItem_value());
    }

    /**
     * The "异常类型" item itself is never cleared, so it is unaffected when it appears in its own
     * `mViews`.
     */
    public void clearValue() {
        boolean isExceptionTitle = TextUtils.equals(itemInfo.getItem_title(), "异常类型");
        if (modifyState && TextUtils.equals(facNameContent, "报警控制器b.记录异常信息")) {
            if (!isExceptionTitle) {
                mContent.setText("");
                itemInfo.setItem_value("");
            }
        }
    }


    public TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean getItemInfo() {
        return itemInfo;
    }


    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        SpinerPopWindow popWindow = new SpinerPopWindow(getContext(), mContent.getWidth() / 2);
        popWindow.setItemListener(this);
        // When `left_option` is null, `mData` keeps whatever the previous tap filled in.
        String options = itemInfo.getLeft_option();
        if (options != null) {
            mData.clear();
            // For example, "A\nB\nC" gives three entries. `String.split` drops trailing empty
            // strings, so a final newline adds no blank option.
            String[] items = options.split("\n");
            for (int i = 0; i < items.length; i++) {
                mData.add(items[i]);
            }
        }
        if (modifyState) {
            if (TextUtils.equals(facNameContent, "报警控制器b.记录异常信息")) {
                boolean isExceptionTitle = TextUtils.equals(itemInfo.getItem_title(), "异常类型");
                boolean isFireTitle = TextUtils.equals(itemInfo.getItem_title(), "火警类型");
                boolean isFaultTitle = TextUtils.equals(itemInfo.getItem_title(), "故障类型");
                // Read before the `put` below. It is used only for non-"异常类型" items, so the write
                // for the exception item never affects this tap.
                String exceptionType = (String) SpUtls.get(getContext(), "异常类型", "text", "");
                if (isExceptionTitle) {
                    // Stores the exception item's displayed value when its list opens, so the
                    // stored type matches it even if the value came from `setItemInfo` rather than
                    // a click.
                    if (!TextUtils.isEmpty(itemInfo.getItem_value())) {
                        SpUtls.put(getContext(), "异常类型", "text", itemInfo.getItem_value());
                    }
                }
                // If the stored type is "不存在", every other item offers only "不存在". If it is
                // "一处火警", the "火警类型" item drops "不存在" and the "故障类型" item offers only "不存在". If it
                // is "一处故障", the two roles swap.
                if (!TextUtils.isEmpty(exceptionType) && !isExceptionTitle) {
                    if (TextUtils.equals(exceptionType, "不存在")) {
                        mData.clear();
                        mData.add("不存在");
                    }
                    if (TextUtils.equals(exceptionType, "一处火警")) {
                        if (isFireTitle) {
                            mData.remove("不存在");
                        }
                        if (isFaultTitle) {
                            mData.clear();
                            mData.add("不存在");
                        }
                    }
                    if (TextUtils.equals(exceptionType, "一处故障")) {
                        if (isFaultTitle) {
                            mData.remove("不存在");
                        }
                        if (isFireTitle) {
                            mData.clear();
                            mData.add("不存在");
                        }
                    }
                }
            }
        }


        // Index 0 is passed so that `refreshData` accepts the list, since it ignores -1.
        popWindow.refreshData(mData, 0);

        popWindow.showAsDropDown(mContent);
    }

    @Override
    public void onItemClick(int pos) {
        if (TextUtils.equals(facNameContent, "报警控制器b.记录异常信息")) {
            boolean isExceptionTitle = TextUtils.equals(itemInfo.getItem_title(), "异常类型");
            boolean isFireTitle = TextUtils.equals(itemInfo.getItem_title(), "火警类型");
            boolean isFaultTitle = TextUtils.equals(itemInfo.getItem_title(), "故障类型");
            String exceptionType = (String) SpUtls.get(getContext(), "异常类型", "text", "");
           // Until an exception type is stored, picks on the fire and fault items show a toast and
           // return, leaving their value unchanged.
           if ((isFireTitle || isFaultTitle) && exceptionType.isEmpty()) {
               ToastUtils.shortToast(getContext(),"请先选择异常类型");
               return;
           }
            if (isExceptionTitle) {
                SpUtls.put(getContext(), "异常类型", "text", mData.get(pos));
                if (!TextUtils.equals(mData.get(pos), mContent.getText())) {
                    for (SpinerSelectView sv : mViews) {
                        sv.clearValue();
                    }
                }
            }
        }
        // The item's value is updated first, then the displayed text, both from the same reordered
        // index.
        itemInfo.setItem_value(mData.get(pos));
        mContent.setText(mData.get(pos));
    }

    /**
     * Popups opened by this view use the constructor without a type, so `type` stays -1 and this
     * two-argument callback is not reached from them.
     */
    @Override
    public void onItemClick(int pos, int type) {

    }
}
