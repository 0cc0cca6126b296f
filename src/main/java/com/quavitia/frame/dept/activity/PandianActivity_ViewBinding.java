/*
 * Binds PandianActivity's views to its fields, wires three clickable views to its onViewClicked
 * handlers, and undoes both in unbind. The two-argument constructor looks each id up under source,
 * casts it to the field's type and keeps the clickable views in private fields. unbind needs those
 * fields to clear the listeners, and it may run only once.
 */
package com.quavitia.frame.dept.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.widget.NoScrollViewPager;

public class PandianActivity_ViewBinding implements Unbinder {
  private PandianActivity target;

  private View ivBackView;

  private View inventoryWeeklyView;

  private View inventoriedWeeklyView;

  @UiThread
  public PandianActivity_ViewBinding(PandianActivity target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PandianActivity_ViewBinding(final PandianActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws from findRequiredView, which names the field and the method in its
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener lets one click through and drops others until the main loop
    // re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back view calls the no-argument onViewClicked, unlike the two weekly views, which
        // pass the clicked view.
        target.onViewClicked();
      }
    });
    target.mTvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'mTvShop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.inventory_weekly, "field 'mInventoryWeekly' and method 'onViewClicked'");
    target.mInventoryWeekly = Utils.castView(view, R.id.inventory_weekly, "field 'mInventoryWeekly'", TextView.class);
    inventoryWeeklyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inventoried_weekly, "field 'mInventoriedWeekly' and method 'onViewClicked'");
    target.mInventoriedWeekly = Utils.castView(view, R.id.inventoried_weekly, "field 'mInventoriedWeekly'", TextView.class);
    inventoriedWeeklyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only stored in the target; no copy is kept here.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", NoScrollViewPager.class);
    target.mInventoryOperation = Utils.findRequiredViewAsType(source, R.id.inventory_operation, "field 'mInventoryOperation'", LinearLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mSwip = Utils.findRequiredViewAsType(source, R.id.swip, "field 'mSwip'", SwipeRefreshLayout.class);
    target.mLlNull = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'mLlNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PandianActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvShop = null;
    target.mInventoryWeekly = null;
    target.mInventoriedWeekly = null;
    target.mViewpager = null;
    target.mInventoryOperation = null;
    target.mLlError = null;
    target.mSwip = null;
    target.mLlNull = null;

    // Clearing the listeners lets go of the handlers, which hold the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    inventoryWeeklyView.setOnClickListener(null);
    inventoryWeeklyView = null;
    inventoriedWeeklyView.setOnClickListener(null);
    inventoriedWeeklyView = null;
  }
}
