/*
 * Shows the detail rows of one stock-taking record for the current terminal in a scrolling list,
 * lets the user jump to a row by typing or scanning a code, and re-sorts the list from the column
 * headers. onCreate runs initView, which binds the views, reads the record number from the intent
 * and attaches the adapter, and then initData, which fetches every row in one GetInventoryDetail
 * request. All loads fill the single data list that the adapter was built with. The search path
 * only reads that list, while each header click asks the server for a new order and replaces its
 * contents. Four boolean flags remember which direction each column was last sorted in.
 */
package com.quavitia.frame.dept.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.adapter.PandianDetailAdapter;
import com.quavitia.frame.dept.bean.DetailsBean;
import com.quavitia.frame.dept.bean.PandianContentBean;
import com.quavitia.frame.dept.utils.DateUtil;
import com.quavitia.frame.dept.utils.WebServiceUtils_1;
import com.quavitia.frame.dept.webservice.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class PandianDetailActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.shop_info)
    TextView mShopInfo;
    @BindView(R.id.topBar)
    LinearLayout mTopBar;
    @BindView(R.id.search_commodities_edt)
    EditText mSearchCommoditiesEdt;
    @BindView(R.id.btn_search)
    Button mBtnSearch;
    @BindView(R.id.tv_Barcode)
    TextView mTvBarcode;
    @BindView(R.id.tv_AccQty)
    TextView mTvAccQty;
    @BindView(R.id.tv_RealQty)
    TextView mTvRealQty;
    @BindView(R.id.tv_Check)
    TextView mTvCheck;
    @BindView(R.id.inventory_list_content)
    LinearLayout mInventoryListContent;
    @BindView(R.id.rlv)
    RecyclerView mRlv;
    /**
     * The one list handed to the adapter in initView; every load changes this instance in place
     * rather than assigning a new list, so the adapter keeps the same object.
     */
    private List<DetailsBean> data = new ArrayList<>();
    private PandianDetailAdapter adapter;
    /**
     * Record number from the "STONo" intent extra, pasted as text into every request's JSON body;
     * without the extra it becomes the text null there.
     */
    private String STONo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, so these two lines cannot
        // swap.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pandian_detail);
        // initView must come first: initData reads STONo and its callback notifies the adapter,
        // and both are set up in initView.
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        // Until bind runs, every @BindView field is null, so no view field may be touched above
        // this line.
        ButterKnife.bind(this);

        STONo = getIntent().getStringExtra("STONo");

        adapter = new PandianDetailAdapter(this, data);

        // Header text is the inherited terminal code in brackets followed by the terminal name,
        // e.g. code 0012 and name East gives "[0012]East".
        mShopInfo.setText("[" + mTerminalCode + "]" + mTerminalName);

        mRlv.setAdapter(adapter);
        // A RecyclerView lays out no rows until it has a layout manager.
        mRlv.setLayoutManager(new LinearLayoutManager(this));

        // Lets the Enter key of a keyboard or scanner start the same search as the search button.
        mSearchCommoditiesEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//only react to key down, key up would trigger again
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Consuming the four arrow keys keeps focus from leaving the field, so
                            // a following scan still lands here.
                            return true;
                        case KeyEvent.KEYCODE_ENTER:

                            Log.d("InventoryInfoContent", "回车了");
                            search(mSearchCommoditiesEdt.getText().toString());

                            return true;
                        default:
                            // Every other key is left to the EditText, so typing works normally.
                            return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * First load, sent with no OrderStr, so rows arrive in the server's default order.
     */
    protected void initData() {
        // The JSON asks for PageSize 100000 with PageIndex 1, so the whole record comes back as
        // one page and later searches can scan it locally.
        WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
            @Override
            public void onNext(PandianContentBean pandianContentBean) {
                // Appends without clearing, which relies on this running once from onCreate while
                // data is still empty.
                data.addAll(pandianContentBean.getResponseData().getDetails());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String returnCode, String msg) {

            }

            @Override
            public void onError(String returnCode, String msg) {
                // A failed load only shows the server message, and the list stays empty.
                Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1}"), true, "正在请求", this);
    }

    protected void initListener() {

    }

    /**
     * Checks the typed code, finds the first row whose barcode or code equals it, and scrolls to
     * that row. It is reached from both the Enter key and the search button.
     */
    private void search(String code) {
        // A string of only spaces is not empty here, but it fails the digit check below.
        if ("".equals(code)) {
            Toast.makeText(this, "请输入商品代码", Toast.LENGTH_SHORT).show();
            return;
        }
        // matches needs the whole string to be 6 to 13 digits: "12345" (5 digits) and "12A456"
        // fail, and a 13-digit string passes.
        if (code.matches("[0-9]{6,13}")) {
        } else {
            // Bad input is cleared silently, unlike empty input, which keeps the field and shows a
            // prompt.
            mSearchCommoditiesEdt.setText("");
            return;
        }
        // The scan runs on the main thread, like the sort reloads that refill the list, and the
        // result is handled there too. A row without a barcode or code is passed over; any other
        // exception thrown while scanning reaches onError and is only logged.
        Observable.just(code)
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String code) {
                        // -1 means no row matched; onNext checks for this exact value.
                        int position = -1;
                        for (int i = 0; i < data.size(); i++) {
                            // Both codes are tried on each row before moving on, so the lowest
                            // index that matches either one wins. If row 2 matches by code and row
                            // 5 by barcode, the result is 2.
                            if (code.equals(data.get(i).getBCode())) {
                                position = i;
                                break;
                            }
                            if (code.equals(data.get(i).getCode())) {
                                position = i;
                                break;
                            }
                        }
                        return position;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("InventoryInfoContent", e.toString());
                    }

                    @Override
                    public void onNext(Integer i) {
                        // When nothing matches, the text stays in the field so it can be
                        // corrected.
                        if (i == -1) {
                            Toast.makeText(PandianDetailActivity.this, "没有该商品", Toast.LENGTH_SHORT).show();
                        } else {
                            // A hit scrolls the row into view and clears the field, ready for the
                            // next scan.
                            mRlv.scrollToPosition(i);
                            mSearchCommoditiesEdt.setText("");
                        }
                    }
                });
    }

    /**
     * Each flag records the direction of its column's last successful sort. false means the next
     * click asks for Desc, and true means Asc.
     */
    boolean isBarcode = false;
    boolean isAccQty = false;
    boolean isRealQty = false;
    /**
     * The flags are independent: sorting by another column leaves these values alone, so each
     * column keeps its own alternation.
     */
    boolean isCheck = false;

    /**
     * Handles back, search and the four sortable headers. Every header case sends the same request
     * as initData with an OrderStr added.
     */
    @OnClick({R.id.iv_back, R.id.btn_search, R.id.tv_Barcode, R.id.tv_AccQty, R.id.tv_RealQty, R.id.tv_Check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Closes the screen without saving anything.
                finish();
                break;
            case R.id.btn_search:
                // Same search path as the Enter key in initView.
                search(mSearchCommoditiesEdt.getText().toString());
                break;
            case R.id.tv_Barcode:
                // Trace: the first tap finds isBarcode false and asks for "Barcode Desc ", success
                // sets it true, and the second tap then asks for "Barcode Asc ".
                if (isBarcode) {
                    // Ascending branch, sent with OrderStr "Barcode Asc " (trailing space
                    // included).
                    WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                        @Override
                        public void onNext(PandianContentBean pandianContentBean) {
                            // The flag flips only inside onNext, so a failed request leaves it
                            // unchanged and the next tap retries the same direction.
                            isBarcode = false;
                            // Clearing first stops the new rows from being added after the old
                            // ones.
                            data.clear();
                            data.addAll(pandianContentBean.getResponseData().getDetails());
                            adapter.notifyDataSetChanged();
                            // After a re-sort the list goes back to the top, even if a search had
                            // scrolled it down.
                            mRlv.scrollToPosition(0);
                        }

                        @Override
                        public void onLogin(String returnCode, String msg) {

                        }

                        @Override
                        public void onError(String returnCode, String msg) {
                            // On failure the old rows and their order stay on screen.
                            Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                            , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1,\"OrderStr\":\"Barcode Asc \"}"), true, "正在请求", this);
                } else {
                    // Descending branch, sent with OrderStr "Barcode Desc "; success marks the
                    // barcode column as sorted descending.
                    WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                        @Override
                        public void onNext(PandianContentBean pandianContentBean) {
                            isBarcode = true;
                            data.clear();
                            data.addAll(pandianContentBean.getResponseData().getDetails());
                            adapter.notifyDataSetChanged();
                            mRlv.scrollToPosition(0);
                        }

                        @Override
                        public void onLogin(String returnCode, String msg) {

                        }

                        @Override
                        public void onError(String returnCode, String msg) {
                            Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                            , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1,\"OrderStr\":\"Barcode Desc \"}"), true, "正在请求", this);
                }
                break;
            // Sorts by AccQty with the same toggle and reload steps as the barcode header, driven
            // by isAccQty.
            case R.id.tv_AccQty:
                if (isAccQty) {
                    WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                        @Override
                        public void onNext(PandianContentBean pandianContentBean) {
                            // Reset here so the next AccQty tap asks for Desc again.
                            isAccQty = false;
                            data.clear();
                            data.addAll(pandianContentBean.getResponseData().getDetails());
                            adapter.notifyDataSetChanged();
                            mRlv.scrollToPosition(0);
                        }

                        @Override
                        public void onLogin(String returnCode, String msg) {

                        }

                        @Override
                        public void onError(String returnCode, String msg) {
                            Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                            , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1,\"OrderStr\":\"AccQty Asc \"}"), true, "正在请求", this);
                } else {
                    // Descending AccQty request; isAccQty becomes true only once rows arrive.
                    WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                        @Override
                        public void onNext(PandianContentBean pandianContentBean) {
                            isAccQty = true;
                            data.clear();
                            data.addAll(pandianContentBean.getResponseData().getDetails());
                            adapter.notifyDataSetChanged();
                            mRlv.scrollToPosition(0);
                        }

                        @Override
                        public void onLogin(String returnCode, String msg) {

                        }

                        @Override
                        public void onError(String returnCode, String msg) {
                            Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                            , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1,\"OrderStr\":\"AccQty Desc \"}"), true, "正在请求", this);
                }
                break;
            // Sorts by RealQty with the same toggle, using isRealQty.
            case R.id.tv_RealQty:
                if (isRealQty) {
                    WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                        @Override
                        public void onNext(PandianContentBean pandianContentBean) {
                            // Success of the ascending RealQty load, so the next tap switches to
                            // Desc.
                            isRealQty = false;
                            data.clear();
                            data.addAll(pandianContentBean.getResponseData().getDetails());
                            adapter.notifyDataSetChanged();
                            mRlv.scrollToPosition(0);
                        }

                        @Override
                        public void onLogin(String returnCode, String msg) {

                        }

                        @Override
                        public void onError(String returnCode, String msg) {
                            Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                            , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1,\"OrderStr\":\"RealQty Asc \"}"), true, "正在请求", this);
                } else {
                    // Descending RealQty request, taken while isRealQty is false.
                    WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                        @Override
                        public void onNext(PandianContentBean pandianContentBean) {
                            isRealQty = true;
                            data.clear();
                            data.addAll(pandianContentBean.getResponseData().getDetails());
                            adapter.notifyDataSetChanged();
                            mRlv.scrollToPosition(0);
                        }

                        @Override
                        public void onLogin(String returnCode, String msg) {

                        }

                        @Override
                        public void onError(String returnCode, String msg) {
                            Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                            , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1,\"OrderStr\":\"RealQty Desc \"}"), true, "正在请求", this);
                }
                break;
            // Sorts by the IsCheck field with the same toggle, using isCheck.
            case R.id.tv_Check:
                if (isCheck) {
                    WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                        @Override
                        public void onNext(PandianContentBean pandianContentBean) {
                            // Success of the ascending IsCheck load, so the next tap asks for
                            // Desc.
                            isCheck = false;
                            data.clear();
                            data.addAll(pandianContentBean.getResponseData().getDetails());
                            adapter.notifyDataSetChanged();
                            mRlv.scrollToPosition(0);
                        }

                        @Override
                        public void onLogin(String returnCode, String msg) {

                        }

                        @Override
                        public void onError(String returnCode, String msg) {
                            Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                            , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1,\"OrderStr\":\"IsCheck Asc \"}"), true, "正在请求", this);
                } else {
                    // Descending IsCheck request. Like every branch above, it clears data and
                    // refills it only after the server answers.
                    WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                        @Override
                        public void onNext(PandianContentBean pandianContentBean) {
                            isCheck = true;
                            data.clear();
                            data.addAll(pandianContentBean.getResponseData().getDetails());
                            adapter.notifyDataSetChanged();
                            mRlv.scrollToPosition(0);
                        }

                        @Override
                        public void onLogin(String returnCode, String msg) {

                        }

                        @Override
                        public void onError(String returnCode, String msg) {
                            Toast.makeText(PandianDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }, PandianContentBean.class, new ServiceRequest("InventoryService", "GetInventoryDetail", mPlatFormCode, mTerminalCode
                            , DateUtil.stringDateUtil(), mUserId, "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"PageSize\":100000,\"PageIndex\":1,\"OrderStr\":\"IsCheck Desc \"}"), true, "正在请求", this);
                }
                break;
        }
    }


}
