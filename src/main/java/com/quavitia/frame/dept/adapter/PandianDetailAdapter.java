/*
 * Displays DetailsBean items read-only in a RecyclerView, using the same item_pandian row layout
 * as PandianContentAdapter. Each row shows the name, code, inventory and check value, plus a
 * status label derived from IsCheck alone. The adapter has no DAO and no click handling.
 */
package com.quavitia.frame.dept.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.bean.DetailsBean;

import java.util.ArrayList;
import java.util.List;

public class PandianDetailAdapter extends RecyclerView.Adapter<PandianDetailAdapter.ViewHolder> {

    private List<DetailsBean> list;
    private Context context;

    public PandianDetailAdapter(Context context, List<DetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference without notifying the adapter. The caller must trigger the
     * refresh.
     */
    public void setData(ArrayList list){
        this.list = list;
    }

    @Override
    public PandianDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pandian,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PandianDetailAdapter.ViewHolder holder, int position) {
        holder.mTvName.setText(list.get(position).getName());
        holder.mTvBCode.setText(list.get(position).getBCode());
        holder.mTvZhangmian.setText(list.get(position).getInventory()+"");
        // This column shows getCheck rather than getRecord.
        holder.mTvShipan.setText(list.get(position).getCheck()+"");
        // Only "False" and "True" set the label, so any other value leaves the view's earlier
        // text. A null IsCheck throws.
        if (list.get(position).getIsCheck().equals("False")){
            holder.mTvCaozuo.setText("未盘点");
        }else if (list.get(position).getIsCheck().equals("True")){
            holder.mTvCaozuo.setText("已盘点");
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list==null?0:list.size();
    }

    /**
     * Holds the row's five TextViews. ButterKnife.bind assigns them from the view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_BCode)
        TextView mTvBCode;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_zhangmian)
        TextView mTvZhangmian;
        @BindView(R.id.tv_shipan)
        TextView mTvShipan;
        @BindView(R.id.tv_caozuo)
        TextView mTvCaozuo;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
