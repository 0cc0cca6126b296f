/*
 * Binds PandianDetailActivity's views to its fields with ButterKnife's Utils, looking each id up
 * under a root view and casting it to the field's type, and sends clicks on six of them to the
 * activity's one onViewClicked handler. The constructor does every lookup at once. unbind undoes
 * it by nulling the activity's fields and removing the listeners, and works only once per binding.
 * Every lookup is a required one, so a layout missing any of these ids makes the constructor throw
 * rather than leave a field null.
 */
package com.quavitia.frame.dept.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavitia.frame.dept.R;

public class PandianDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is caught.
   */
  private PandianDetailActivity target;

  /**
   * The clickable views are kept here, apart from the activity's fields, because unbind clears
   * those fields before it removes the listeners and still needs these references.
   */
  private View ivBackView;

  private View btnSearchView;

  private View tvBarcodeView;

  private View tvAccQtyView;

  private View tvRealQtyView;

  private View tvCheckView;

  @UiThread
  public PandianDetailActivity_ViewBinding(PandianDetailActivity target) {
    // The window's decor view is the search root, so call this after setContentView; before it,
    // the ids are not in the tree and the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PandianDetailActivity_ViewBinding(final PandianDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description text only goes into the exception raised when the id is missing, naming both
    // the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that comes before the main thread has handled the
    // previous one; p0 is the tapped view, which onViewClicked can tell apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step and are not kept here, since
    // unbind only has to null the field.
    target.mShopInfo = Utils.findRequiredViewAsType(source, R.id.shop_info, "field 'mShopInfo'", TextView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", LinearLayout.class);
    target.mSearchCommoditiesEdt = Utils.findRequiredViewAsType(source, R.id.search_commodities_edt, "field 'mSearchCommoditiesEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = Utils.castView(view, R.id.btn_search, "field 'mBtnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Barcode, "field 'mTvBarcode' and method 'onViewClicked'");
    target.mTvBarcode = Utils.castView(view, R.id.tv_Barcode, "field 'mTvBarcode'", TextView.class);
    tvBarcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_AccQty, "field 'mTvAccQty' and method 'onViewClicked'");
    target.mTvAccQty = Utils.castView(view, R.id.tv_AccQty, "field 'mTvAccQty'", TextView.class);
    tvAccQtyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_RealQty, "field 'mTvRealQty' and method 'onViewClicked'");
    target.mTvRealQty = Utils.castView(view, R.id.tv_RealQty, "field 'mTvRealQty'", TextView.class);
    tvRealQtyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Check, "field 'mTvCheck' and method 'onViewClicked'");
    target.mTvCheck = Utils.castView(view, R.id.tv_Check, "field 'mTvCheck'", TextView.class);
    tvCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mInventoryListContent = Utils.findRequiredViewAsType(source, R.id.inventory_list_content, "field 'mInventoryListContent'", LinearLayout.class);
    target.mRlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'mRlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PandianDetailActivity target = this.target;
    // A second unbind fails here instead of reaching the listener views below, which the first
    // call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mShopInfo = null;
    target.mTopBar = null;
    target.mSearchCommoditiesEdt = null;
    target.mBtnSearch = null;
    target.mTvBarcode = null;
    target.mTvAccQty = null;
    target.mTvRealQty = null;
    target.mTvCheck = null;
    target.mInventoryListContent = null;
    target.mRlv = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, each of which
    // captures the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    tvBarcodeView.setOnClickListener(null);
    tvBarcodeView = null;
    tvAccQtyView.setOnClickListener(null);
    tvAccQtyView = null;
    tvRealQtyView.setOnClickListener(null);
    tvRealQtyView = null;
    tvCheckView.setOnClickListener(null);
    tvCheckView = null;
  }
}
