/*
 * Connects SecondLoginActivity's annotated view fields and its onViewClicked handler to the
 * inflated layout. The constructor looks up each id, casts it to the field's type, and gives the
 * two clickable views debounced listeners that forward to onViewClicked. unbind reverses all of
 * this and can run only once.
 */
package com.quavitia.frame.dept.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavitia.frame.dept.R;

public class SecondLoginActivity_ViewBinding implements Unbinder {
  private SecondLoginActivity target;

  /**
   * Kept so unbind can detach the listener later.
   */
  private View secondloginTvBackView;

  private View secondloginBtnQueryView;

  @UiThread
  public SecondLoginActivity_ViewBinding(SecondLoginActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondLoginActivity_ViewBinding(final SecondLoginActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils throws if the id is missing, using the description string to name the
    // field and method in the message.
    view = Utils.findRequiredView(source, R.id.secondlogin_tv_back, "field 'mSecondloginTvBack' and method 'onViewClicked'");
    target.mSecondloginTvBack = Utils.castView(view, R.id.secondlogin_tv_back, "field 'mSecondloginTvBack'", FrameLayout.class);
    secondloginTvBackView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap does not send two queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSecondloginEdtShopid = Utils.findRequiredViewAsType(source, R.id.secondlogin_edt_shopid, "field 'mSecondloginEdtShopid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.secondlogin_btn_query, "field 'mSecondloginBtnQuery' and method 'onViewClicked'");
    target.mSecondloginBtnQuery = Utils.castView(view, R.id.secondlogin_btn_query, "field 'mSecondloginBtnQuery'", Button.class);
    secondloginBtnQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSecondloginLv = Utils.findRequiredViewAsType(source, R.id.secondlogin_lv, "field 'mSecondloginLv'", ListView.class);
    target.mSecondloginLlNoInfo = Utils.findRequiredViewAsType(source, R.id.secondlogin_ll_no_info, "field 'mSecondloginLlNoInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondLoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSecondloginTvBack = null;
    target.mSecondloginEdtShopid = null;
    target.mSecondloginBtnQuery = null;
    target.mSecondloginLv = null;
    target.mSecondloginLlNoInfo = null;

    // Detaching the listeners ends their references to the activity through target.
    secondloginTvBackView.setOnClickListener(null);
    secondloginTvBackView = null;
    secondloginBtnQueryView.setOnClickListener(null);
    secondloginBtnQueryView = null;
  }
}
