/*
 * Fills a list widget with rows built from a List of LoginListBean, drawing each row with the
 * platform's one-line text layout. setData only swaps the list reference and does not notify the
 * widget, so the caller must call notifyDataSetChanged for the change to show.
 */
package com.quavitia.frame.dept.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavitia.frame.dept.bean.LoginListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's stores, one "[code]name" row each.
 */
public class SecondLoginAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 before setData; setData(null) would make getCount throw.
     */
    private List<LoginListBean> data = new ArrayList<>();

    public SecondLoginAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LoginListBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is also the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        LoginListBean bean = data.get(position);
        ((TextView) convertView).setText("[" + bean.getTerminalCode() + "]" + bean.getTerminalName());
        return convertView;
    }
}
