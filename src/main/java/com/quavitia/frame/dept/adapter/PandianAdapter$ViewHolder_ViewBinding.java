/*
 * View binding for the list row holder. The constructor finds four TextViews by id in the row view
 * and stores them in the holder's fields; unbind clears those fields and refuses a second call.
 */
package com.quavitia.frame.dept.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavitia.frame.dept.R;

public class PandianAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PandianAdapter.ViewHolder target;

  @UiThread
  public PandianAdapter$ViewHolder_ViewBinding(PandianAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // field name goes into that error message.
    target.mTvDanhao = Utils.findRequiredViewAsType(source, R.id.tv_danhao, "field 'mTvDanhao'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvZhuangtai = Utils.findRequiredViewAsType(source, R.id.tv_zhuangtai, "field 'mTvZhuangtai'", TextView.class);
    target.mTvCaozuo = Utils.findRequiredViewAsType(source, R.id.tv_caozuo, "field 'mTvCaozuo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PandianAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDanhao = null;
    target.mTvTime = null;
    target.mTvZhuangtai = null;
    target.mTvCaozuo = null;
  }
}
