/*
 * Drives a ViewPager from a fixed list of views that are already built. A view is added to the
 * container when its page is needed and removed when the pager drops it. Each page's key object is
 * the view itself, which is why isViewFromObject compares by identity.
 */
package com.quavitia.frame.dept.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given views, in list order.
 */
public class ViewPageAdapter extends PagerAdapter {

    private List<View> viewList;

    public ViewPageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
