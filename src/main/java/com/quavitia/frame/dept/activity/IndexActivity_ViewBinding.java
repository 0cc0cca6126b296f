/*
 * Attaches IndexActivity's views to its fields and its click handler, and undoes that in unbind.
 * The constructor looks each id up under the source view and stores the views in the target's
 * fields. It keeps the two clickable views here so that unbind can later remove their listeners.
 * unbind must run once, after binding.
 */
package com.quavitia.frame.dept.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavitia.frame.dept.R;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  private View indexActivityToorMenuView;

  private View llPandianView;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // Without an explicit root, ids are searched for in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(final IndexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id; the description text names the field
    // and the method in that message.
    view = Utils.findRequiredView(source, R.id.Index_activity_toor_menu, "field 'mIndexActivityToorMenu' and method 'onViewClicked'");
    target.mIndexActivityToorMenu = Utils.castView(view, R.id.Index_activity_toor_menu, "field 'mIndexActivityToorMenu'", FrameLayout.class);
    indexActivityToorMenuView = view;
    // DebouncingOnClickListener lets one click through and drops others until the main loop
    // re-enables it; both clickable views go to the same onViewClicked(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIndexActivityGreyShopname = Utils.findRequiredViewAsType(source, R.id.Index_activity_grey_shopname, "field 'mIndexActivityGreyShopname'", TextView.class);
    target.mIvPandian = Utils.findRequiredViewAsType(source, R.id.iv_pandian, "field 'mIvPandian'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pandian, "field 'mLlPandian' and method 'onViewClicked'");
    target.mLlPandian = Utils.castView(view, R.id.ll_pandian, "field 'mLlPandian'", LinearLayout.class);
    llPandianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexActivityToorMenu = null;
    target.mIndexActivityGreyShopname = null;
    target.mIvPandian = null;
    target.mLlPandian = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity.
    indexActivityToorMenuView.setOnClickListener(null);
    indexActivityToorMenuView = null;
    llPandianView.setOnClickListener(null);
    llPandianView = null;
  }
}
