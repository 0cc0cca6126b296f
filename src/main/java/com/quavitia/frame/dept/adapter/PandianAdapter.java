/*
 * RecyclerView adapter for a list of inventory records. Each row shows the record number, the
 * time, a status label, and an action text whose wording and click target depend on the record's
 * state code. Codes "1" to "3" open the detail screen to view a record. Codes "4" and "5" open the
 * content screen to start or continue it, then finish the hosting activity. Row views come from
 * item_list_pandian, and the holder's fields are filled by ButterKnife.
 */
package com.quavitia.frame.dept.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.activity.PandianContentActivity;
import com.quavitia.frame.dept.activity.PandianDetailActivity;
import com.quavitia.frame.dept.bean.PandianListBean;

import java.util.List;

public class PandianAdapter extends RecyclerView.Adapter<PandianAdapter.ViewHolder> {


    /**
     * Held by reference as passed in. A null list shows as empty through getItemCount.
     */
    private List<PandianListBean.ResponseDataBean.InventoryBean> list;
    /**
     * Used to inflate rows and start screens. For codes "4" and "5" it is cast to Activity, so it
     * must be one.
     */
    private Context context;

    private Intent mIntent;
    private FinishPandian pandian;

    public PandianAdapter(List<PandianListBean.ResponseDataBean.InventoryBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false applies the parent's layout params without attaching;
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_pandian, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Maps the state code to label and action. For example, "4" shows "未盘点" with "开始盘点", and a
     * click opens PandianContentActivity for that record's STONo.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTvDanhao.setText(list.get(position).getSTONo());
        holder.mTvTime.setText(list.get(position).getDateTime());

        if(list.get(position).getState().equals("1")){
            holder.mTvZhuangtai.setText("已完成");
            holder.mTvCaozuo.setText("查看");
            // The listener is set again on every bind, replacing the one from the holder's
            // previous position, and it reads list.get(position) when clicked.
            holder.mTvCaozuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PandianDetailActivity.class);
                    // The record number goes under the extra key "STONo", the same key used by
                    // every branch.
                    intent.putExtra("STONo", list.get(position).getSTONo());
                    context.startActivity(intent);
                }
            });

        }else if(list.get(position).getState().equals("2")) {
            holder.mTvZhuangtai.setText("已审核");
            holder.mTvCaozuo.setText("查看");
            holder.mTvCaozuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PandianDetailActivity.class);
                    intent.putExtra("STONo", list.get(position).getSTONo());
                    context.startActivity(intent);
                }
            });

        }else if(list.get(position).getState().equals("3")) {
            holder.mTvZhuangtai.setText("已关闭");
            holder.mTvCaozuo.setText("查看");
            holder.mTvCaozuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PandianDetailActivity.class);
                    intent.putExtra("STONo", list.get(position).getSTONo());
                    context.startActivity(intent);
                }
            });

        }else if(list.get(position).getState().equals("4")) {
            holder.mTvZhuangtai.setText("未盘点");
            holder.mTvCaozuo.setText("开始盘点");
            holder.mTvCaozuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PandianContentActivity.class);
                    intent.putExtra("STONo", list.get(position).getSTONo());
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });

        }else if(list.get(position).getState().equals("5")) {
            holder.mTvZhuangtai.setText("盘点中");
            holder.mTvCaozuo.setText("继续盘点");
            holder.mTvCaozuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PandianContentActivity.class);
                    intent.putExtra("STONo", list.get(position).getSTONo());
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // Guards a null list, so the RecyclerView sees zero rows instead of throwing.
        return null == list ? 0 : list.size();
    }


    /**
     * A static nested class, so holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_danhao)
        TextView mTvDanhao;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_zhuangtai)
        TextView mTvZhuangtai;
        @BindView(R.id.tv_caozuo)
        TextView mTvCaozuo;

        ViewHolder(View view) {
            super(view);
            // ButterKnife.bind uses PandianAdapter$ViewHolder_ViewBinding to fill the four
            // @BindView fields from this row view.
            ButterKnife.bind(this, view);
        }
    }



    public interface FinishPandian {
         void Finishpandian(int position);
    }

}
