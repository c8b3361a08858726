/*
 * Lists contracts with their plans as an expandable two-level list. A contract row shows the name,
 * passes a name tap to an optional listener, and expands or collapses its plans from the status
 * icon. Each plan row shows its name and status, coloured by whether the status is the completed
 * text. Tapping a plan row opens ContractPlanActivity with that plan.
 */
package com.zenlerio.reliancesmartfire.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlerio.reliancesmartfire.App;
import com.zenlerio.reliancesmartfire.R;
import com.zenlerio.reliancesmartfire.bean.ContractListForPlan;
import com.zenlerio.reliancesmartfire.bean.ContractPlan;
import com.zenlerio.reliancesmartfire.ui.ContractPlanActivity;

import java.util.List;

public class ContractPlanAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_CONTRACT = 0;
    public static final int TYPE_PLAN = 1;

    public ContractPlanAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_CONTRACT, R.layout.item_contrct_plan);
        addItemType(TYPE_PLAN, R.layout.item_plan);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity itemList) {
        switch (holder.getItemViewType()) {
            case TYPE_CONTRACT:
                final ContractListForPlan.ContractListBean c = (ContractListForPlan.ContractListBean) itemList;
                final TextView tvContractName = holder.itemView.findViewById(R.id.tvContractName);
                final ImageView ivStatus = holder.itemView.findViewById(R.id.iv_status);

                tvContractName.setText(c.getContract_name());
                tvContractName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at tap time, so one set after binding still
                        // receives taps; with none set, the tap does nothing.
                        if (listener != null) {
                            listener.onClickContractName(c.getContract_name());
                        }
                    }
                });
                ivStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's position and state are read at the click, as rows above may
                        // have been expanded or collapsed since it was bound.
                        int position = holder.getAdapterPosition();
                        Log.i("000", "位置———————" + position);
                        // The bean's current expanded flag decides whether this tap expands or
                        // collapses. The icon becomes pull_up when expanding and pull_down when
                        // collapsing.
                        boolean isExpand = !c.isExpanded();
                        if (isExpand) {
                            expand(position);
                            ivStatus.setImageResource(R.drawable.pull_up);
                        } else {
                            collapse(position);
                            ivStatus.setImageResource(R.drawable.pull_down);
                        }
                    }
                });
                break;
            case TYPE_PLAN:
                // The icon font is loaded from assets on every bind of a plan row, and tv_point
                // draws its glyph with it.
                Typeface typeface = Typeface.createFromAsset(App.context.getAssets(), "iconfont/iconfont.ttf");
                final ContractPlan.PlanListBean plan = (ContractPlan.PlanListBean) itemList;
                TextView iconStatus = holder.itemView.findViewById(R.id.tv_point);
                iconStatus.setTypeface(typeface);
                holder.setText(R.id.tvPlanName, plan.getPlan_name() + ":");
                holder.setText(R.id.tvPlanStatus, plan.getExecute_status_str());
                // Only an exact match with the completed text colours the icon, name and status
                // main_blue. Any other status, including null, gets light_back.
                if (TextUtils.equals("已完成", plan.getExecute_status_str())) {
                    int mainColor = ContextCompat.getColor(App.context, R.color.main_blue);
                    iconStatus.setTextColor(mainColor);
                    holder.setTextColor(R.id.tvPlanName, mainColor);
                    holder.setTextColor(R.id.tvPlanStatus, mainColor);
                } else {
                    int lightColor = ContextCompat.getColor(App.context, R.color.light_back);
                    iconStatus.setTextColor(lightColor);
                    holder.setTextColor(R.id.tvPlanName, lightColor);
                    holder.setTextColor(R.id.tvPlanStatus, lightColor);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ContractPlanActivity.class);
                        Bundle bundle = new Bundle();
                        // The plan travels as a Serializable extra under TAG_PLAN, so PlanListBean
                        // must stay Serializable for this call to compile.
                        bundle.putSerializable("TAG_PLAN", plan);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                break;
            default:break;
        }
    }

    /**
     * Callback for a tap on a contract name; it receives only the name.
     */
    public interface OnClickPlanContractListener {
        void onClickContractName(String name);
    }

    OnClickPlanContractListener listener;

    public void setOnClickPlanContractListener(OnClickPlanContractListener listener) {
        this.listener = listener;
    }
}
