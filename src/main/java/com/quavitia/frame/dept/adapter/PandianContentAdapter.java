/*
 * Lists DetailsBean items in a RecyclerView and lets the user change each item's recorded amount.
 * onBindViewHolder shows the name, code, inventory and record, and picks a status label from the
 * IsCheck and IsChange strings. A click on the record text opens showIdDialog. The dialog adds to
 * the record or subtracts from it, clamps the result at zero, and sets IsChange to "1". It then
 * saves the item through the DetailsBeanDao obtained in the constructor and rebinds the row. Items
 * in the supplied list are changed in place, so the caller's list sees every edit.
 */
package com.quavitia.frame.dept.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.bean.DetailsBean;
import com.quavitia.frame.dept.dao.DetailsBeanDao;
import com.quavitia.frame.dept.dao.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

public class PandianContentAdapter extends RecyclerView.Adapter<PandianContentAdapter.ViewHolder> {

    /**
     * This list is both shown and edited. A null list gives zero rows, but every bind and dialog
     * reads it by index.
     */
    private List<DetailsBean> list;
    private Context context;
    private DetailsBeanDao dao;

    public PandianContentAdapter(Context context, List<DetailsBean> list) {
        this.context = context;
        this.list = list;
        // The DAO comes from the session that getNewSession returns during construction. Every
        // dialog save reuses it.
        dao = GreenDaoManager.getInstance().getNewSession().getDetailsBeanDao();
    }

    /**
     * Only the reference is swapped and no notify call is made, so rows keep their old contents
     * until the caller refreshes the adapter.
     */
    public void setData(ArrayList list) {
        this.list = list;
    }

    @Override
    public PandianContentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pandian, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PandianContentAdapter.ViewHolder holder, final int position) {
        holder.mTvName.setText(list.get(position).getName());
        holder.mTvBCode.setText(list.get(position).getBCode());
        holder.mTvZhangmian.setText(list.get(position).getInventory() + "");
        holder.mTvShipan.setText(list.get(position).getRecord() + "");
        // "False" with IsChange "0" shows 未盘点, and IsCheck "True" or IsChange "1" shows 已盘点. Any
        // other combination leaves the text the view already had. A null IsCheck or IsChange
        // throws here, because equals is called on it.
        if (list.get(position).getIsCheck().equals("False") && list.get(position).getIsChange().equals("0")) {
            holder.mTvCaozuo.setText("未盘点");
        } else if (list.get(position).getIsCheck().equals("True")) {
            holder.mTvCaozuo.setText("已盘点");
        } else if (list.get(position).getIsChange().equals("1")) {
            holder.mTvCaozuo.setText("已盘点");
        }

        // The listener captures this holder and this bind-time position. showIdDialog uses both to
        // read, update and redraw that one item.
        holder.mTvShipan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIdDialog(holder, position);
            }
        });
    }

    /**
     * Builds a dialog with the item's code, name and current record. A radio pair chooses which of
     * two input fields is editable, and the sure button applies the entered amount.
     */
    private void showIdDialog(final ViewHolder holder, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.styledialog_pandian, null);
        TextView mTvCode = dialogView.findViewById(R.id.tv_code);
        TextView mTvName = dialogView.findViewById(R.id.tv_name);
        TextView mTvYipandian = dialogView.findViewById(R.id.tv_yipan);
        RadioGroup rgSP = dialogView.findViewById(R.id.rg);
        final RadioButton rbAdd = dialogView.findViewById(R.id.rb_add);
        final RadioButton rbSub = dialogView.findViewById(R.id.rb_sub);
        final EditText etAdd = dialogView.findViewById(R.id.et_addshipan);
        final EditText etSub = dialogView.findViewById(R.id.et_subshipan);
        final TextView tvAdd = dialogView.findViewById(R.id.tv_add);
        final TextView tvSub = dialogView.findViewById(R.id.tv_sub);
        final ImageView ivJian = dialogView.findViewById(R.id.iv_jianhao);
        Button mBtnSure = dialogView.findViewById(R.id.btn_sure);

        mTvCode.setText("商品条码：" + list.get(position).getBCode());
        mTvName.setText(list.get(position).getName());
        mTvYipandian.setText("已盘数：" + list.get(position).getRecord());

        // The dialog opens in add mode: the add field is visible and focused, and the subtract
        // field is hidden behind its label.
        rgSP.check(R.id.rb_add);
        etAdd.setVisibility(View.VISIBLE);
        etAdd.requestFocus();
        tvAdd.setVisibility(View.GONE);
        etSub.setVisibility(View.GONE);
        tvSub.setVisibility(View.VISIBLE);

        rgSP.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_add) {
                    etAdd.setVisibility(View.VISIBLE);
                    etAdd.requestFocus();
                    tvAdd.setVisibility(View.GONE);

                    etSub.setVisibility(View.GONE);
                    // Switching modes clears the field being hidden, so an old amount does not
                    // reappear when the user switches back.
                    etSub.setText("");
                    tvSub.setVisibility(View.VISIBLE);
                    ivJian.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_sub) {
                    etSub.setVisibility(View.VISIBLE);
                    etSub.requestFocus();
                    tvSub.setVisibility(View.GONE);

                    etAdd.setVisibility(View.GONE);
                    etAdd.setText("");
                    tvAdd.setVisibility(View.VISIBLE);
                    // ivJian is shown only in subtract mode.
                    ivJian.setVisibility(View.VISIBLE);
                }
            }
        });

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editTextAdd = etAdd.getText().toString();
                String editTextSub = etSub.getText().toString();
                double sum = 0;
                // Empty input in the active field, or only part of a number such as ".", just
                // closes the dialog and leaves the record unchanged.
                try {
                    if (rbAdd.isChecked()) {
                        if ("".equals(editTextAdd) && editTextAdd.length() <= 0) {
                            dialog.dismiss();
                            return;
                        } else {
                            // Example: a record of 5 and an input of 2.5 give a sum of 7.5. Text
                            // that Double.valueOf rejects is caught below and the dialog just
                            // closes.
                            sum = list.get(position).getRecord() + Double.valueOf(editTextAdd);
                        }
                    } else {
                        if ("".equals(editTextSub) && editTextSub.length() <= 0) {
                            dialog.dismiss();
                            return;
                        } else {
                            sum = list.get(position).getRecord() - Double.valueOf(editTextSub);
                            // Example: a record of 3 minus an input of 5 gives -2, which is stored
                            // as 0.
                            if (sum < 0) {
                                sum = 0;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    dialog.dismiss();
                    return;
                }
                // The item is changed in memory before the DAO write. IsChange "1" makes the next
                // bind show 已盘点 whatever IsCheck holds.
                list.get(position).setRecord(sum);
                list.get(position).setIsChange("1");
                holder.mTvShipan.setText(sum + "");
                dao.update(list.get(position));
                // The record text is set directly above. notifyItemChanged then rebinds the row,
                // so the status label updates as well.
                notifyItemChanged(position);
                dialog.dismiss();
            }
        });

        dialog.setTitle("");
        dialog.setView(dialogView);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the five TextViews of item_pandian. ButterKnife.bind fills them through the matching
     * ViewBinding class.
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
