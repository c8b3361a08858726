/*
 * Holds the views of one measurement row and, at construction, builds the row's template widgets
 * from a record's items through TemplateManager, adding each non-null widget to the container. The
 * adapter reads these fields during binding. It keeps the current reason watcher here so the
 * watcher can be removed on reuse. It also indexes contentTemplates in step with the items of the
 * record being bound.
 */
package com.zenlerio.reliancesmartfire.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.ItemTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.PhotoImageView;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;
import com.zenlerio.reliancesmartfire.db.TemplateManager;

import java.util.ArrayList;
import java.util.List;

public class MeasureMentViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout mContainer;
    public RadioGroup mRadioGroupResult;
    public RadioGroup mRadioGroupTest;
    public RadioButton mCanText;
    public RadioButton mCannotText;
    public EditText mReason;
    //当前绑定到mReason的监听
    public TextWatcher reasonWatcher;
    public RadioGroup mRadioGroupBindResult;
    public RadioButton mConform;
    public RadioButton mInConform;
    public RadioButton mHasSolve;
    public RadioButton mNeedRepair;
    public View mDelete;
    public TextView mShowText;
    public PhotoImageView mShowPhotos;
    public VideoImageView mShowVidoes;
    public AudioShowView mShowAudios;
    public final View mJudgeItem;
    public final TextView mJudgeTitle;
    public final TextView mMustInputItem;
    public final View mCannotTestTitle;
    public final TextView mOrder;
    public ImageButton mAddContent;
    /**
     * Copy of the adapter's editable flag at creation time, which is also passed to each template
     * parser.
     */
    public boolean state = false;
    public View measureView;
    public View lineSpaceBottom;
    /**
     * Built once per holder; entry i pairs with item i of any record bound later, including null
     * entries for items that failed to parse.
     */
    public List<ItemTemplate> contentTemplates = new ArrayList<>();

    public MeasureMentViewHolder(View itemView, TemplateData.ContentBean.FtestContentsBean.RecordsBean measureMentItem, boolean state) {
        super(itemView);
        this.state = state;
        mContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
        TemplateManager manager = TemplateManager.getTemplateInstance();
        contentTemplates.clear();
        // A record with no item list gives an empty template list, so binding fills no templates
        // for this holder.
        if (measureMentItem.getItem() != null)
        for (int i = 0; i < measureMentItem.getItem().size(); i++) {
            ItemTemplate item = manager.parseTempleta(measureMentItem.getItem().get(i), itemView.getContext(), state);
            contentTemplates.add(item);
            // Null templates stay in the list to keep indices aligned, but they are not added to
            // the layout.
            if (item != null) {
                mContainer.addView(item.template);
            }
        }

        mRadioGroupTest = (RadioGroup) itemView.findViewById(R.id.rg_group_test);
        mCanText = (RadioButton) itemView.findViewById(R.id.can_text);
        mCannotText = (RadioButton) itemView.findViewById(R.id.can_not_text);
        mReason = (EditText) itemView.findViewById(R.id.can_not_text_reason);
        //test结果
        mRadioGroupBindResult = (RadioGroup) itemView.findViewById(R.id.rg_group_bind_result);
        mConform = (RadioButton) itemView.findViewById(R.id.cb_conform);
        mInConform = (RadioButton) itemView.findViewById(R.id.cb_in_conform);
        //处理结果
        mRadioGroupResult = (RadioGroup) itemView.findViewById(R.id.rg_task_result);
        mHasSolve = (RadioButton) itemView.findViewById(R.id.has_solve);
        mNeedRepair = (RadioButton) itemView.findViewById(R.id.need_repair);
        //删除图标
        mDelete = itemView.findViewById(R.id.btn_delete);
        //底部间隔
        lineSpaceBottom = itemView.findViewById(R.id.line_bottom);
        //工作描述
        mShowText = (TextView) itemView.findViewById(R.id.repair_result_des);
        mShowPhotos = (PhotoImageView) itemView.findViewById(R.id.pi_photo);
        mShowVidoes = (VideoImageView) itemView.findViewById(R.id.vv_video);
        mShowAudios = (AudioShowView) itemView.findViewById(R.id.av_audio);
        //判断项
        mJudgeItem = itemView.findViewById(R.id.ll_judge_item);
        mJudgeTitle = (TextView) itemView.findViewById(R.id.tv_judge_item_title);
        //必填项
        mMustInputItem = (TextView) itemView.findViewById(R.id.must_input_item);
        //不能检查标题
        mCannotTestTitle = itemView.findViewById(R.id.can_not_text_title);
        //当前序号
        mOrder = (TextView) itemView.findViewById(R.id.tv_order);
        //添加模板外的检查事项
        mAddContent = (ImageButton) itemView.findViewById(R.id.add_content);
        //检查项(通用部分)
        measureView = itemView.findViewById(R.id.ll_view_measure);
    }
}
