/*
 * Shows inventory records fetched from a web service on two swipe-free pages: records dated today
 * on the first page and all others on the second. initView must run first, because it binds the
 * views, inflates both pages and attaches a RecyclerView and adapter to each of two shared lists,
 * and the request callback in initData relies on all of these. initData sends the request and
 * sorts the returned records into those lists in place, then notifies both adapters. The two tab
 * labels and a page-change listener switch pages, recolor the labels and toggle each page's empty
 * placeholder. Swipe-to-refresh resets the page index to 1 and repeats the request.
 */
package com.quavitia.frame.dept.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.adapter.PandianAdapter;
import com.quavitia.frame.dept.adapter.ViewPageAdapter;
import com.quavitia.frame.dept.bean.PandianListBean;
import com.quavitia.frame.dept.utils.DateUtil;
import com.quavitia.frame.dept.utils.WebServiceUtils_1;
import com.quavitia.frame.dept.webservice.ServiceRequest;
import com.quavitia.frame.dept.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PandianActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_shop)
    TextView mTvShop;
    @BindView(R.id.inventory_weekly)
    TextView mInventoryWeekly;
    @BindView(R.id.inventoried_weekly)
    TextView mInventoriedWeekly;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewpager;
    @BindView(R.id.inventory_operation)
    LinearLayout mInventoryOperation;
    @BindView(R.id.ll_error)
    LinearLayout mLlError;
    @BindView(R.id.swip)
    SwipeRefreshLayout mSwip;
    @BindView(R.id.ll_null)
    LinearLayout mLlNull;

    /**
     * These placeholders sit inside the inflated pages rather than the activity layout, so
     * initView looks them up with findViewById instead of ButterKnife.
     */
    LinearLayout mNullToday;
    LinearLayout mNullOlder;

    private RecyclerView rlvToday;
    private RecyclerView rlvOlder;
    private PandianAdapter adapter;
    private PandianAdapter lastadapter;
    /**
     * Backs the today adapter and is also read by onPageSelected; the adapter keeps this same
     * instance, so it is cleared and refilled in place and never reassigned.
     */
    private List<PandianListBean.ResponseDataBean.InventoryBean> data = new ArrayList<>();
    /**
     * Holds every record whose date is not today and backs the second page's adapter, with the
     * same in-place rule as data.
     */
    private List<PandianListBean.ResponseDataBean.InventoryBean> lastdata = new ArrayList<>();
    View todayPage;
    View olderPage;
    ViewPageAdapter mViewPageAdapter;

    /**
     * Sent as PageIndex in the request JSON; when it is 1 both lists are cleared before new
     * records are appended, otherwise records accumulate.
     */
    private int PageIndex = 1;

    private List<View> viewlist = new ArrayList();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, otherwise the framework
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pandian);
        // The order matters: initData's callback touches the recycler views, adapters and
        // placeholders that initView creates.
        initView();
        initData();
        initListener();
    }

    protected void initData() {
        // The request body is a hand-built JSON string with SCode set to the terminal code,
        // PageSize fixed at 50 and the current PageIndex; the callback below runs when the
        // response arrives.
        WebServiceUtils_1.getInstance().getWebServiceRequest(new WebServiceUtils_1.WebServiceOnNextListener<PandianListBean>() {
                                                               @Override
                                                               public void onNext(PandianListBean pandianListBean) {
                                                                   // A successful response undoes what onError did,
                                                                   // showing both lists again and hiding the error
                                                                   // layout.
                                                                   rlvToday.setVisibility(View.VISIBLE);
                                                                   rlvOlder.setVisibility(View.VISIBLE);
                                                                   mLlError.setVisibility(View.GONE);
                                                                   // A null inventory list skips all list handling and
                                                                   // shows the response's own message instead.
                                                                   if (pandianListBean.getResponseData().getInventory() != null) {
                                                                       if (pandianListBean.getResponseData().getInventory().size() == 0) {
                                                                           Toast.makeText(PandianActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                                                                           // An empty response only reveals the older page's
                                                                           // placeholder immediately; the today placeholder is
                                                                           // handled after sorting below.
                                                                           if (mViewpager.getCurrentItem() == 1) {
                                                                               mNullOlder.setVisibility(View.VISIBLE);
                                                                           }

                                                                       } else {
                                                                           Toast.makeText(PandianActivity.this, pandianListBean.getResponseMsg(), Toast.LENGTH_SHORT).show();
                                                                       }


                                                                       // On the first page both lists are emptied, so a
                                                                       // refresh replaces the records instead of
                                                                       // duplicating them.
                                                                       if (PageIndex == 1) {
                                                                           data.clear();
                                                                           lastdata.clear();
                                                                       }

                                                                       // Items dated today go to the first page, older ones to the second
                                                                       for (int i = 0; i < pandianListBean.getResponseData().getInventory().size(); i++) {
                                                                           // The comparison uses the device's current time, so
                                                                           // the split depends on the device clock; a record
                                                                           // stamped just before midnight yesterday lands in
                                                                           // lastdata.
                                                                           if (DateUtil.isSameDay(new Date(), DateUtil.parseDate(pandianListBean.getResponseData().getInventory().get(i).getDateTime())))
                                                                               data.add(pandianListBean.getResponseData().getInventory().get(i));
                                                                           else
                                                                               lastdata.add(pandianListBean.getResponseData().getInventory().get(i));

                                                                       }

                                                                       // Each empty placeholder is shown only for the page
                                                                       // currently visible; onPageSelected sets it when the
                                                                       // user switches, based on the list sizes at that
                                                                       // moment.
                                                                       if (data.size() == 0 && mViewpager.getCurrentItem() == 0) {
                                                                           mNullToday.setVisibility(View.VISIBLE);
                                                                       } else {
                                                                           rlvToday.setVisibility(View.VISIBLE);
                                                                           mNullToday.setVisibility(View.GONE);
                                                                       }
                                                                       if (lastdata.size() == 0 && mViewpager.getCurrentItem() == 1) {
                                                                           mNullOlder.setVisibility(View.VISIBLE);
                                                                       } else {
                                                                           mNullOlder.setVisibility(View.GONE);
                                                                       }
                                                                       // Both adapters are notified because one response
                                                                       // can add records to either list.
                                                                       adapter.notifyDataSetChanged();
                                                                       lastadapter.notifyDataSetChanged();
                                                                       // The refresh spinner is stopped on every outcome
                                                                       // (success, null inventory and error), so it never
                                                                       // stays spinning after a response.
                                                                       mSwip.setRefreshing(false);
                                                                   } else {
                                                                       Toast.makeText(PandianActivity.this, pandianListBean.getResponseData().getMsg(), Toast.LENGTH_SHORT).show();
                                                                       mSwip.setRefreshing(false);
                                                                   }
                                                               }

                                                               @Override
                                                               public void onError(String code, String message) {
                                                                   // On failure both lists are hidden and the error
                                                                   // layout is shown; the lists keep whatever they held
                                                                   // before.
                                                                   rlvToday.setVisibility(View.GONE);
                                                                   rlvOlder.setVisibility(View.GONE);
                                                                   mLlError.setVisibility(View.VISIBLE);
                                                                   Toast.makeText(PandianActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                   mSwip.setRefreshing(false);
                                                               }

                                                               // Login callbacks are ignored, and the spinner is
                                                               // not stopped on this path.
                                                               @Override
                                                               public void onLogin(String code, String message) {

                                                               }
                                                           }, PandianListBean.class, new ServiceRequest("InventoryService", "GetInventoryData",
                        mPlatFormCode, mTerminalCode, DateUtil.stringDateUtil(), mUserId,
                        "{\"SCode\":\"" + mTerminalCode + "\",\"PageSize\":50,\"PageIndex\":" + PageIndex + "}"),
                true, "正在请求", this);


        // Registered again on every initData call; this replaces the earlier listener rather than
        // adding a second one.
        mSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page, which also clears both lists when
                // the response arrives.
                PageIndex = 1;
                initData();
            }
        });

    }

    protected void initListener() {

    }

    /**
     * Builds the two-page pager and its lists, and fills the shop label from the terminal code and
     * name fields used by this class.
     */
    protected void initView() {
        // Binding must happen first, because every @BindView field below is null until then.
        ButterKnife.bind(this);

        LayoutInflater lf = LayoutInflater.from(this);
        // Pages are inflated with no parent, so the pager adapter owns attaching them.
        todayPage = lf.inflate(R.layout.viewpagerweekly, null);
        olderPage = lf.inflate(R.layout.viewpagerweeklyinvebtoried, null);

        // Insertion order fixes page indexes: 0 is today and 1 is older, matching the
        // getCurrentItem checks in initData.
        viewlist.add(todayPage);
        viewlist.add(olderPage);
        mViewPageAdapter = new ViewPageAdapter(viewlist);
        mViewpager.setAdapter(mViewPageAdapter);
        mViewpager.setCurrentItem(0);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each switch, the placeholder for the newly shown page follows the current
                // list size, so an empty list shows its placeholder.
                if (position == 0) {
                    if (data.size() != 0)
                        mNullToday.setVisibility(View.GONE);
                    else
                        mNullToday.setVisibility(View.VISIBLE);
                    // The selected page's label gets #E81818 and the other label gets #000000.
                    mInventoriedWeekly.setTextColor(Color.parseColor("#000000"));
                    mInventoryWeekly.setTextColor(Color.parseColor("#E81818"));

                } else {
                    if (lastdata.size() != 0)
                        mNullOlder.setVisibility(View.GONE);
                    else
                        mNullOlder.setVisibility(View.VISIBLE);
                    mInventoriedWeekly.setTextColor(Color.parseColor("#E81818"));
                    mInventoryWeekly.setTextColor(Color.parseColor("#000000"));

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The recycler views live inside the inflated pages, so they are looked up there, not in
        // the activity layout.
        rlvToday = todayPage.findViewById(R.id.recycler_view_inventory_list_weekly);
        rlvOlder = olderPage.findViewById(R.id.recycler_view_inventoried_list_weekly);

        // Both pages use the same ll_null id; searching within each page keeps the two
        // placeholders apart, and both differ from the activity-level mLlNull.
        mNullToday = todayPage.findViewById(R.id.ll_null);
        mNullOlder = olderPage.findViewById(R.id.ll_null);

        // Each adapter wraps one of the shared lists, so later changes to data and lastdata appear
        // after notifyDataSetChanged.
        adapter = new PandianAdapter(data, this);
        lastadapter = new PandianAdapter(lastdata, this);
        rlvToday.setAdapter(adapter);
        rlvToday.setLayoutManager(new LinearLayoutManager(this));
        rlvOlder.setAdapter(lastadapter);
        rlvOlder.setLayoutManager(new LinearLayoutManager(this));
        // The shop label reads as the terminal code in square brackets followed by the terminal
        // name, for example [S01]Main.
        mTvShop.setText("[" + mTerminalCode + "]" + mTerminalName);

    }


    /**
     * The two labels act as tabs; setCurrentItem fires onPageSelected when the page actually
     * changes, and that handler updates the colors and placeholders.
     */
    @OnClick({R.id.inventory_weekly, R.id.inventoried_weekly})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.inventory_weekly:

                mViewpager.setCurrentItem(0);
                break;
            case R.id.inventoried_weekly:

                mViewpager.setCurrentItem(1);
                break;
        }
    }

    /**
     * The back icon closes the activity.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
