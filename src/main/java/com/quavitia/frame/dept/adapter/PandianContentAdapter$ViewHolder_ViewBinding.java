/*
 * Fills and clears the five TextView fields of PandianContentAdapter.ViewHolder. The constructor
 * finds each view by resource id in the item view and stores it on the holder. unbind later sets
 * those fields to null, so the holder stops referencing the views.
 */
package com.quavitia.frame.dept.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavitia.frame.dept.R;

public class PandianContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PandianContentAdapter.ViewHolder target;

  @UiThread
  public PandianContentAdapter$ViewHolder_ViewBinding(PandianContentAdapter.ViewHolder target,
      View source) {
    // target is kept so that unbind can find the holder again. It also marks whether this binding
    // is still active.
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in its message, if the id is
    // missing from the layout or the view is not a TextView.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvBCode = Utils.findRequiredViewAsType(source, R.id.tv_BCode, "field 'mTvBCode'", TextView.class);
    target.mTvZhangmian = Utils.findRequiredViewAsType(source, R.id.tv_zhangmian, "field 'mTvZhangmian'", TextView.class);
    target.mTvShipan = Utils.findRequiredViewAsType(source, R.id.tv_shipan, "field 'mTvShipan'", TextView.class);
    target.mTvCaozuo = Utils.findRequiredViewAsType(source, R.id.tv_caozuo, "field 'mTvCaozuo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PandianContentAdapter.ViewHolder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvBCode = null;
    target.mTvZhangmian = null;
    target.mTvShipan = null;
    target.mTvCaozuo = null;
  }
}
