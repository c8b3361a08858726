/*
 * Binds a list of measurement records to rows that show templated input widgets, test, result and
 * judgement radio groups, a reason field, and photo, video and audio attachments. Each view holder
 * builds its widgets once, and onBindViewHolder fills them from the record at the bound position.
 * User choices flow back into the same record objects through onCheckedChanged, the reason watcher
 * and the attachment delete callbacks. Clicks on the delete, add, photo and video views are routed
 * by view id to a HandleMeasureWorkListener, using the position stored as the view's tag. The
 * shared state flag, set through setEnabledEdit, decides at bind time whether deletes are offered
 * and whether inputs are disabled.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.RadioGroup;

import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.ItemTemplate;
import com.zenlerio.reliancesmartfire.bean.TemplateData;
import com.zenlerio.reliancesmartfire.base.BaseTextWatcher;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.util.LogUtils;
import com.zenlerio.reliancesmartfire.util.SpUtls;
import com.zenlerio.reliancesmartfire.common.utils.Utils;
import com.zenlerio.reliancesmartfire.common.utils.VideoUtils;
import com.zenlerio.reliancesmartfire.common.widget.AudioShowView;
import com.zenlerio.reliancesmartfire.common.widget.ContentRadioGroup2;
import com.zenlerio.reliancesmartfire.common.widget.SpinerSelectView;
import com.zenlerio.reliancesmartfire.common.widget.TitleEditView;
import com.zenlerio.reliancesmartfire.common.widget.VideoImageView;

import java.util.ArrayList;
import java.util.List;

public class MeasureMentAdapter extends RecyclerView.Adapter<MeasureMentViewHolder> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Editable flag read at every bind and passed to each new holder; it is true until
     * setEnabledEdit changes it.
     */
    private boolean state = true;
    private List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> items;

    public MeasureMentAdapter(List<TemplateData.ContentBean.FtestContentsBean.RecordsBean> items) {
        this.items = items;
    }

    /**
     * Joined as name followed by content and passed to every type "4" spinner template at bind
     * time.
     */
    private String facName;
    private String facContent;

    public void setFacName(String facName) {
        this.facName = facName;
    }

    public void setFacContent(String facContent) {
        this.facContent = facContent;
    }

    /**
     * Loads the order_animator resource and gives it a bouncing interpolator; a fresh Animator is
     * built for each bind, so rows never share one animation instance.
     */
    private Animator initOrderAnimation(Context context){
        Animator animator= AnimatorInflater.loadAnimator(context, R.animator.order_animator);
        animator.setInterpolator(new BounceInterpolator());
        return animator;
    }
    /**
     * Taken from the parent in onCreateViewHolder and used later for animations and video
     * playback, so it is null until the first holder is created.
     */
    private Context context;
    @Override
    public MeasureMentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Every holder builds its template widgets from the first record, not the one it will
        // show. Binding then fills those widgets by index, so each record needs at least as many
        // items as the first record has templates.
        TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean = items.get(0);
        return new MeasureMentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_measure_task, parent, false), recordsBean, state);
    }

    @Override
    public void onBindViewHolder(final MeasureMentViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        final TemplateData.ContentBean.FtestContentsBean.RecordsBean recordsBean = items.get(position);
        List<TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean> item = recordsBean.getItem();
        String is_test = recordsBean.getIs_test();
        Animator animator = initOrderAnimation(context);
        // Rows are numbered in reverse: with 5 records, position 0 shows 5 and position 4 shows 1.
        holder.mOrder.setText(String.valueOf(items.size()-position));
        animator.setTarget(holder.mOrder);
        animator.start();
        LogUtils.test("onbindviewholder","before  updataCantest,,position = "+position);
        // Runs before the radio-group listeners are reattached; they are detached first, so the
        // setChecked calls inside cannot fire a previous binding's listener. The listener resolves
        // the record from the tag holder's current adapter position.
        holder.mRadioGroupTest.setOnCheckedChangeListener(null);
        holder.mRadioGroupResult.setOnCheckedChangeListener(null);
        holder.mRadioGroupBindResult.setOnCheckedChangeListener(null);
        updataCantest(is_test, holder);
        LogUtils.test("onbindviewholder","aflter updataCantest,,position = "+position);

        // Only as many items as the holder has templates are bound; any extra items in a record
        // are ignored.
        int size = holder.contentTemplates.size();
        for (int i = 0; i < size; i++) {
            TemplateData.ContentBean.FtestContentsBean.RecordsBean.ItemBean itemBean = item.get(i);
            ItemTemplate template = holder.contentTemplates.get(i);
            String type = template.type;
            // Types "1" and "2" both map to TitleEditView; type "4" also receives the holder's
            // whole template list and the combined facility text.
            if (TextUtils.equals(type, "1")) {//title edit
                ((TitleEditView) template.template).setItemInfo(itemBean);
            } else if (TextUtils.equals(type, "3")) {//multi radio
                ((ContentRadioGroup2) template.template).setItemInfo(itemBean);
            } else if (TextUtils.equals(type, "2")) {//title edit
                ((TitleEditView) template.template).setItemInfo(itemBean);
            } else if (TextUtils.equals(type, "4")) {//radio spiner
                ((SpinerSelectView) template.template).setItemInfo(itemBean);
                ((SpinerSelectView) template.template).setViews( holder.contentTemplates);
                ((SpinerSelectView) template.template).setFaaNameContent(facName+facContent);
            }
        }
        // A result of "0" checks the needs-repair button and "1" the solved button; other numbers
        // change nothing, and a non-numeric string makes Integer.valueOf throw.
        if (!TextUtils.isEmpty(recordsBean.getResult())) {
            switch (Integer.valueOf(recordsBean.getResult())) {
                case 0:
                    holder.mNeedRepair.setChecked(true);
                    break;
                case 1:
                    holder.mHasSolve.setChecked(true);
                    break;
            }
        }
        // The judge result uses the same mapping: "0" checks nonconforming and "1" checks
        // conforming.
        if (!TextUtils.isEmpty(recordsBean.getJudge_result())) {
            switch (Integer.valueOf(recordsBean.getJudge_result())) {
                case 0:
                    holder.mInConform.setChecked(true);
                    break;
                case 1:
                    holder.mConform.setChecked(true);
                    break;
            }
        }
        // Listeners are attached only after every setChecked call above, so restoring saved state
        // does not write back into the record; the tag lets the shared listener find this holder.
        holder.mRadioGroupResult.setOnCheckedChangeListener(MeasureMentAdapter.this);
        //设置tag
        holder.mRadioGroupResult.setTag(holder);
        holder.mRadioGroupBindResult.setOnCheckedChangeListener(MeasureMentAdapter.this);
        //设置tag
        holder.mRadioGroupBindResult.setTag(holder);
        //复用的holder需先移除上一条记录的监听，否则会改写其他记录的原因
        if (holder.reasonWatcher != null) {
            holder.mReason.removeTextChangedListener(holder.reasonWatcher);
        }
        // The watcher captures this bind's record, so typed text lands in the record the row
        // currently shows.
        holder.reasonWatcher = new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                recordsBean.setReason(editable.toString());
            }
        };
        holder.mReason.addTextChangedListener(holder.reasonWatcher);
        holder.mReason.clearFocus();

        holder.mRadioGroupTest.setOnCheckedChangeListener(MeasureMentAdapter.this);
        holder.mRadioGroupTest.setTag(holder);
        holder.mDelete.setOnClickListener(MeasureMentAdapter.this);
        // The delete, add, photo and video views carry the bind position as their tag, which
        // onClick casts back to an int.
        holder.mDelete.setTag(position);
        holder.mAddContent.setOnClickListener(this);
        holder.mAddContent.setTag(position);
        holder.mShowText.setText(recordsBean.getWorkContent());

        holder.mShowPhotos.setPhotos(getPhotoItems(recordsBean.getPhotos()));
        holder.mShowPhotos.setTag(position);
        holder.mShowPhotos.setOnClickListener(MeasureMentAdapter.this);

        holder.mShowVidoes.setVideoUrl(recordsBean.getVideos());
        holder.mShowVidoes.setTag(position);
        // Video delete callbacks are installed only while editing is enabled; a delete mutates the
        // record's list in place and rebinds every row.
        if (state) {
            holder.mShowVidoes.setOnclickDeleteListener(new VideoImageView.OnclickDeleteListener() {
                @Override
                public void onDelete(List<String> list) {
                    recordsBean.getVideos().removeAll(list);
                    notifyDataSetChanged();
                }
            });
        }
        holder.mShowVidoes.setOnClickListener(MeasureMentAdapter.this);

        holder.mShowAudios.setAudio(recordsBean.getAudios());
        // The audio view's tag is the list itself, not a position, and its taps go to the
        // listeners below rather than to onClick.
        holder.mShowAudios.setTag(recordsBean.getAudios());
        holder.mShowAudios.setAudioState(true);
        holder.mShowAudios.setOnItemClickListener(new AudioShowView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a tap on the first audio entry expands the audio list; this parameter
                // shadows the bind position.
                if (position == 0) {
                    holder.mShowAudios.showAudios();
                }
            }
        });
        if (state) {
            holder.mShowAudios.setOnItemLongClickListener(new AudioShowView.OnItemLongClickListener() {
                @Override
                public void onClickDelete(List<String> list) {
                    recordsBean.getAudios().removeAll(list);
                    notifyDataSetChanged();
                }
            });
        }
        //判断项
        if (TextUtils.isEmpty(recordsBean.getJudge())) {
            // This row is hidden here and made visible again in the other branch, so a recycled
            // holder that once hid it shows it for a record with judge text.
            holder.mJudgeItem.setVisibility(View.GONE);
        } else {
            holder.mJudgeItem.setVisibility(View.VISIBLE);
            holder.mJudgeTitle.setText(recordsBean.getJudge());
        }

        //必填项
        if (!TextUtils.isEmpty(recordsBean.getAttachment())) {
            holder.mMustInputItem.setVisibility(View.VISIBLE);
            holder.mMustInputItem.setText(recordsBean.getAttachment());
        } else {
            holder.mMustInputItem.setVisibility(View.GONE);
        }
        // This runs after the watcher is attached, so the watcher fires and writes the text back
        // into the record; a null reason comes back as an empty string.
        holder.mReason.setText(recordsBean.getReason());

        // Runs last, so disabling overrides any enabled state set earlier in the bind.
        setAdapterState(state, holder);

    }

    /**
     * Switches the row between its two modes by is_test. Empty shows the measurement parts without
     * checking either test button. "0" shows the cannot-test title and reason and hides the result
     * group, template container and measurement view. "1" does the reverse and checks the can-test
     * button. Any other value leaves the views unchanged.
     */
    private void updataCantest(String is_test, MeasureMentViewHolder holder) {
        if (TextUtils.isEmpty(is_test)) {
            holder.mCannotTestTitle.setVisibility(View.GONE);
            holder.mReason.setVisibility(View.GONE);
            holder.mRadioGroupBindResult.setVisibility(View.VISIBLE);
            holder.mContainer.setVisibility(View.VISIBLE);
            holder.measureView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(is_test, "0")) {
            holder.mCannotTestTitle.setVisibility(View.VISIBLE);
            holder.mReason.setVisibility(View.VISIBLE);
            holder.mRadioGroupBindResult.setVisibility(View.GONE);
            holder.mContainer.setVisibility(View.GONE);
            holder.mCannotText.setChecked(true);
            holder.measureView.setVisibility(View.GONE);
        } else if (TextUtils.equals(is_test, "1")) {
            holder.mCannotTestTitle.setVisibility(View.GONE);
            holder.mRadioGroupBindResult.setVisibility(View.VISIBLE);
            holder.mReason.setVisibility(View.GONE);
            holder.mContainer.setVisibility(View.VISIBLE);
            holder.mCanText.setChecked(true);
            holder.measureView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps each photo path in a PhotoItem flagged true; a null list yields an empty list rather
     * than null.
     */
    private List<PhotoItem> getPhotoItems(List<String> photos) {
        List<PhotoItem> itemList = new ArrayList<>();
        if (photos == null) {
            return itemList;
        }
        for (String item : photos) {
            PhotoItem photo = new PhotoItem(true, item);
            itemList.add(photo);
        }
        return itemList;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receiver for row clicks; while it is null, onClick does nothing, including video playback.
     */
    private HandleMeasureWorkListener listener;

    public void setHandleMeasureWorkListener(HandleMeasureWorkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast before the listener check, so any view routed here must carry an Integer
        // tag.
        int position = (int) v.getTag();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_delete:
                listener.onClickDelete(v, position);
                break;
            case R.id.add_content:
                listener.onCkickAddContent(v, position);
                break;
            // Video taps are handled here rather than by the listener, and only the record's first
            // video is played.
            case R.id.vv_video:
                if (items.get(position).getVideos() != null && items.get(position).getVideos().size() > 0) {
                    VideoUtils.playVideo(context, items.get(position).getVideos().get(0));
                }
                break;
            case R.id.pi_photo:
                listener.onClickToShowPhoto(v, position);
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The holder comes from the group's tag, and the record comes from the holder's current
        // adapter position, so the record updated is the one shown now even if rows moved after
        // binding.
        MeasureMentViewHolder holder = (MeasureMentViewHolder) group.getTag();
        int position = holder.getAdapterPosition();
        LogUtils.test("onCheckedChanged",",position = "+position);
        TemplateData.ContentBean.FtestContentsBean.RecordsBean measureMentItem = items.get(position);
        switch (checkedId) {
            case R.id.has_solve:
                measureMentItem.setResult(String.valueOf(1));
                // The submit time is stamped only on the first result choice and is kept on later
                // changes.
                if (TextUtils.isEmpty(measureMentItem.getSub_time())) {
                    measureMentItem.setSub_time(Utils.getServiceTime());
                }
                break;
            case R.id.need_repair:
                measureMentItem.setResult(String.valueOf(0));
                if (TextUtils.isEmpty(measureMentItem.getSub_time())) {
                    measureMentItem.setSub_time(Utils.getServiceTime());
                }
                break;
            case R.id.cb_conform:
                measureMentItem.setJudge_result("1");
                break;
            case R.id.cb_in_conform:
                measureMentItem.setJudge_result("0");
                break;
            case R.id.can_text:
                measureMentItem.setIs_test("1");
                updataCantest("1", holder);
                break;
            case R.id.can_not_text:
                // Marking a row as untestable also sets the result and judgement to "1" before
                // switching the layout to the reason view.
                measureMentItem.setIs_test("0");
                measureMentItem.setResult(String.valueOf(1));
                measureMentItem.setJudge_result("1");
                updataCantest("0", holder);
                break;
        }
    }

    //设置可编辑状态
    public void setEnabledEdit(boolean state, Context context) {
        // Only rows bound after this call are affected; visible rows keep their current views
        // until they are rebound. The value is also passed to SpUtls.put under the "edit_able"
        // key.
        this.state = state;
        SpUtls.put(context.getApplicationContext(), "edit_able", "other", state);
    }


    /**
     * Only the false case acts: it disables the radio groups, their buttons, the reason field and
     * the add button, and hides delete and the bottom spacer. A true value leaves the holder as it
     * is, so nothing here re-enables views.
     */
    public void setAdapterState(boolean state, MeasureMentViewHolder holder) {
        if (!state) {//不可编辑时，除了可以查看，不能进行其他任何操作
            holder.mRadioGroupTest.setEnabled(state);
            holder.mRadioGroupBindResult.setEnabled(state);
            holder.mRadioGroupResult.setEnabled(state);
            holder.mReason.setEnabled(state);
            holder.mDelete.setVisibility(View.GONE);
            holder.lineSpaceBottom.setVisibility(View.GONE);
            holder.mCannotText.setEnabled(state);
            holder.mCanText.setEnabled(state);
            holder.mConform.setEnabled(state);
            holder.mInConform.setEnabled(state);
            holder.mHasSolve.setEnabled(state);
            holder.mNeedRepair.setEnabled(state);
            holder.mAddContent.setEnabled(state);
        }
    }

    /**
     * Of these methods, only onClickDelete, onCkickAddContent and onClickToShowPhoto are called
     * from this adapter's onClick.
     */
    public interface HandleMeasureWorkListener {
        void onClickDelete(View view, int position);

        void onClickText(View view, int position);

        void onClickAudio(View view, int position);

        void onClickPhoto(View view, int position);

        void onClickVideo(View view, int position);

        void onCkickAddContent(View view, int position);

        void onClickToShowPhoto(View view, int position);


    }
}
