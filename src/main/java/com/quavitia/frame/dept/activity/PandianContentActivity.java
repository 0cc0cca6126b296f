/*
 * Runs one inventory count sheet. It restores or downloads the sheet's detail rows, lets the user
 * change each row's counted quantity, uploads the differences and then ends the count on the
 * server. All rows live in one list that backs the RecyclerView adapter, and the same rows sit in
 * a local GreenDao table, so edits, sorts and uploads act on both. SharedPreferences record which
 * sheet and shop the table holds and which device number was registered for each sheet. At
 * start-up those entries decide whether to restore, clear, register or download. Server calls go
 * through WebServiceUtils_1 with a JSON body built by string concatenation, and a reply flag of
 * "1" is treated as success.
 */
package com.quavitia.frame.dept.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.adapter.PandianContentAdapter;
import com.quavitia.frame.dept.bean.DetailsBean;
import com.quavitia.frame.dept.bean.PandianContentBean;
import com.quavitia.frame.dept.bean.PandianSubmit;
import com.quavitia.frame.dept.bean.PandianZhuce;
import com.quavitia.frame.dept.dao.DetailsBeanDao;
import com.quavitia.frame.dept.dao.GreenDaoManager;
import com.quavitia.frame.dept.internet.ProgressSubscriber;
import com.quavitia.frame.dept.internet.SubscriberOnNextListener;
import com.quavitia.frame.dept.scan.CaptureActivity;
import com.quavitia.frame.dept.utils.DateUtil;
import com.quavitia.frame.dept.utils.MaxUtils;
import com.quavitia.frame.dept.utils.WebServiceUtils_1;
import com.quavitia.frame.dept.webservice.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The platform code, terminal code, terminal name and user id used in every request and in the
 * header text are fields inherited from BaseActivity, not declared here.
 */
public class PandianContentActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.shop_info)
    TextView mShopInfo;
    @BindView(R.id.topBar)
    LinearLayout mTopBar;
    @BindView(R.id.inventory_list_content)
    LinearLayout mInventoryListContent;
    @BindView(R.id.rlv)
    RecyclerView mRlv;
    @BindView(R.id.tv_Barcode)
    TextView mTvBarcode;
    @BindView(R.id.tv_AccQty)
    TextView mTvAccQty;
    @BindView(R.id.tv_RealQty)
    TextView mTvRealQty;
    @BindView(R.id.tv_IsCheck)
    TextView mTvIsCheck;
    @BindView(R.id.search_commodities_edt)
    EditText mSearchCommoditiesEdt;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.finish)
    Button mFinish;
    /**
     * Opened from a new session in initView. Every read and write of detail rows, including
     * sorting and restore, goes through this DAO.
     */
    private DetailsBeanDao dao;
    /**
     * The same list instance is given to the adapter and is only cleared and refilled, never
     * reassigned, so each notify call shows its current contents. Check is the quantity last
     * agreed with the server and Record is the quantity counted here; they start equal and an
     * upload makes them equal again.
     */
    private List<DetailsBean> data = new ArrayList<>();
    private PandianContentAdapter adapter;

    /**
     * Each flag sets the direction of the next click on its column header. When it is false, the
     * next click sorts descending and sets it true; when it is true, the next click sorts
     * ascending and clears it. The four flags are independent, so each column keeps its own last
     * direction when the user switches columns.
     */
    boolean isBarcode = false;
    boolean isAccQty = false;
    boolean isRealQty = false;
    boolean isCheck = false;
    /**
     * Sheet number from the launching intent. It is sent in every request body, stored as the
     * "STONo" preference value, and used as the preference key under which this sheet's device
     * number is saved.
     */
    private String STONo;
    /**
     * Holds "STONo" and "ShopCode" for the sheet whose rows are in the table, plus one entry per
     * sheet number holding the device number registered for it. A clear removes all of them
     * together.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Device number sent as RFNo in registration, upload and end requests. It is set either by a
     * successful registration or by reading it back from preferences, and stays null until one of
     * those happens.
     */
    private String deviceName;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pandian_content);
        // initView binds the views with ButterKnife and starts loading, so it has to come after
        // setContentView; initData and initListener are empty here.
        initView();
        initData();
        initListener();
    }

    /**
     * Fetches the sheet's detail rows and seeds the local table. It is reached only after a device
     * number is known, either from preferences or from a registration just accepted. It asks for
     * page 1 with a page size of 100000, so the whole sheet is expected in one reply.
     */
    public void downloadSheet() {
        WebServiceUtils_1.getInstance().getWebServiceRequest(
                new WebServiceUtils_1.WebServiceOnNextListener<PandianContentBean>() {
                    @Override
                    public void onNext(PandianContentBean pandianContentBean) {
                        // The sheet and shop are written to preferences only on a successful
                        // reply. This is what lets the next start of the same sheet restore from
                        // the table instead of downloading again.
                        editor.putString("STONo", STONo);
                        editor.putString("ShopCode", mTerminalCode);
                        editor.commit();
                        // Rows are appended, not replaced. Every path into this method starts with
                        // an empty list, because no restore has run before it.
                        data.addAll(pandianContentBean.getResponseData().getDetails());
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        //起始数量与已盘数量一致
                                        for (int i = 0; i < data.size(); i++) {
                                            // Record starts equal to Check and IsChange at "0".
                                            // This way getChange finds no difference in any row
                                            // until the user edits it.
                                            data.get(i).setRecord(data.get(i).getCheck());
                                            data.get(i).setIsChange("0");
                                        }
                                        // The chain sets no scheduler, so this map runs at once on
                                        // the calling thread. insertInTx writes all rows in one
                                        // transaction before the adapter is refreshed.
                                        dao.insertInTx(data);
                                        return true;
                                    }
                                })
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        // One full refresh is enough because the adapter reads the
                                        // same list that was just filled.
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, PandianContentActivity.this, true));
                    }

                    @Override
                    public void onLogin(String code, String message) {

                    }

                    @Override
                    public void onError(String code, String message) {
                        // On a failed download only the message is shown. The list stays empty,
                        // and preferences are not written, so the next start goes through
                        // loadGoods again.
                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                },
                PandianContentBean.class,
                new ServiceRequest("InventoryService", "GetInventoryDetail",
                        mPlatFormCode, mTerminalCode,
                        DateUtil.stringDateUtil(),
                        mUserId,
                        "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo +"\",\"PageSize\":100000,\"PageIndex\":1}"), true, "正在请求", this);
    }

    protected void initListener() {

    }

    /**
     * Sets up the views, the DAO and the adapter, then chooses how the rows are loaded from the
     * cached preferences. If both cached keys are empty, it downloads fresh. If either key is set
     * and both match this sheet and shop, it restores from the table. If either key is set but
     * they don't both match, it asks whether to wipe the old data.
     */
    protected void initView() {
        ButterKnife.bind(this);
        STONo = getIntent().getStringExtra("STONo");
        // This must run before any code that reads or writes the cache or device number, because
        // sp and editor are used from here on.
        sp = getSharedPreferences("caihua", Context.MODE_PRIVATE);
        editor = sp.edit();
        mShopInfo.setText("  [" + mTerminalCode + "]" + mTerminalName);
        dao = GreenDaoManager.getInstance().getNewSession().getDetailsBeanDao();
        adapter = new PandianContentAdapter(this, data);
        mRlv.setAdapter(adapter);
        mRlv.setLayoutManager(new LinearLayoutManager(this));
        //是否有缓存
        if(!"".equals(sp.getString("STONo", "")) || !"".equals(sp.getString("ShopCode", ""))){
            //商店是否相同
            if(STONo.equals(sp.getString("STONo", "")) && mTerminalCode.equals(sp.getString("ShopCode", ""))){
                // Same sheet and same shop: rows come back from the table instead of the server,
                // so edits not yet uploaded are kept. With no scheduler set, loadAll finishes
                // before the lines below run.
                Observable
                        .just(false)
                        .map(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                data.addAll(dao.loadAll());
                                return true;
                            }
                        })
                        .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                            @Override
                            public void onNext(Boolean aBoolean) {
                                Toast.makeText(PandianContentActivity.this,"恢复数据成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String code, String message) {
                                Toast.makeText(PandianContentActivity.this,message, Toast.LENGTH_SHORT).show();

                            }
                        }, this, true));
                // The device number saved for this sheet is read back, so a restored sheet never
                // asks for registration again.
                deviceName = sp.getString(STONo,"");
                mShopInfo.setText("[" +mTerminalCode+ "]" + mTerminalName);
                // Notified after the synchronous reload so the adapter shows the restored rows.
                adapter.notifyDataSetChanged();
            }else{
                // The table holds another sheet's or shop's rows. Confirming wipes them and loads
                // this sheet as if new. Cancelling closes the screen, so old rows are never mixed
                // with a new sheet.
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage("是否清除上一次的盘点数据？");
                dialog.setTitle("提示");
                View  dialogView = LayoutInflater.from(this).inflate(R.layout.styledialog,null);
                Button btnSure = dialogView.findViewById(R.id.btn_sure);
                Button  btnCancel = dialogView.findViewById(R.id.btn_cancel);
                dialog.setView(dialogView);
                dialog.show();
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The table is emptied before loadGoods, so the download inserts into an
                        // empty table.
                        dao.deleteAll();
                        // clear drops every key, including device numbers saved for other sheets.
                        // loadGoods then finds no number for this sheet and asks for registration.
                        editor.clear();
                        editor.apply();
                        editor.commit();
                        loadGoods();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        }else{
            loadGoods();
        }
    }

    protected void initData() {

    }

    /**
     * The device number is stored under the sheet number itself. If none is stored for this sheet,
     * registration comes first and its success path calls downloadSheet. Otherwise the saved
     * number is used and the rows are downloaded directly.
     */
    private void loadGoods() {
        if("".equals(sp.getString(STONo,""))){
            regDevice();
        }else{
            deviceName = sp.getString(STONo,"");
            downloadSheet();
        }
    }

    /**
     * Shows a registration dialog that back presses and outside taps can't dismiss, so the user
     * either registers or cancels, and cancelling closes the screen. Bad input, a rejection and a
     * failed request each dismiss or drop the current dialog and call this method again, which
     * shows a new one. There is no retry limit.
     */
    private void regDevice() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.styledialog_zhuce,null);
        dialog.setTitle("注册盘点枪号");
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        final EditText etDanhao = dialogView.findViewById(R.id.et_danhao);
        Button btnSure = dialogView.findViewById(R.id.btn_sure);
        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
        // A numeric keyboard still allows values such as "0", "007" or "100", so the range check
        // below is still needed.
        etDanhao.setInputType(InputType.TYPE_CLASS_NUMBER);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact strings "1" to "99" are accepted, because the loop compares the
                // input with each String.valueOf(i + 1). For example, "7" matches at i = 6, while
                // "07", "0", "100" and an empty field match nothing.
                boolean right = false;
                String inputNum = String.valueOf(etDanhao.getText());
                for(int i = 0;i < 99;i++){
                    if(inputNum.equals(String.valueOf(i+1))){
                        right = true;
                    }
                }
                if(right){
                    dialog.dismiss();
                    // Stored in the field before the request so that the request body carries it.
                    // It is written to preferences only when the server accepts it.
                    deviceName = etDanhao.getText().toString();
                    // The body sends the sheet number, the chosen device number and this device's
                    // MAC address as given by MaxUtils.
                    WebServiceUtils_1.getInstance().getWebServiceRequest(
                            new WebServiceUtils_1.WebServiceOnNextListener<PandianZhuce>() {
                                @Override
                                public void onNext(PandianZhuce pandianZhuce) {
                                    // On flag "1" the number is saved under the sheet key, so
                                    // later starts of this sheet skip registration, and then the
                                    // rows are downloaded.
                                    if(pandianZhuce.getResponseData().getFlag().equals("1")){
                                        Toast.makeText(PandianContentActivity.this,"注册成功",Toast.LENGTH_SHORT).show();
                                        editor.putString(STONo, deviceName);
                                        editor.commit();
                                        downloadSheet();
                                    }else{
                                        Toast.makeText(PandianContentActivity.this,pandianZhuce.getResponseData().getMsg(),Toast.LENGTH_SHORT).show();
                                        // On any other flag the server's message is shown and a
                                        // new registration dialog opens. deviceName keeps the
                                        // rejected value until the next attempt overwrites it.
                                        regDevice();
                                    }
                                }

                                @Override
                                public void onLogin(String code, String message) {

                                }

                                @Override
                                public void onError(String code, String message) {
                                    Toast.makeText(PandianContentActivity.this,message,Toast.LENGTH_SHORT).show();
                                    // A failed request asks again, as a rejection does.
                                    regDevice();
                                }
                            },
                            PandianZhuce.class,
                            new ServiceRequest("InventoryService", "CheckDeviceRegister",
                                    mPlatFormCode, mTerminalCode,
                                    DateUtil.stringDateUtil(),
                                    mUserId,
                                    "{\"STONo\":\"" + STONo +"\",\"RFNo\":\"" + deviceName + "\",\"MacAddr\":\""+ MaxUtils.getAdresseMAC(PandianContentActivity.this)+ "\"}"),
                            true, "正在请求", PandianContentActivity.this);
                }else{
                    dialog.dismiss();
                    Toast.makeText(PandianContentActivity.this,"枪号仅支持数字1-99",Toast.LENGTH_SHORT).show();
                    regDevice();
                }


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without registering; nothing is written to preferences.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @OnClick({R.id.iv_back, R.id.btn_search, R.id.btn_saomiao, R.id.tv_Barcode, R.id.tv_AccQty, R.id.tv_RealQty, R.id.tv_IsCheck, R.id.btn_submit, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon goes through onBackPressed, so it gets the same exit confirmation
                // as the system back key.
                onBackPressed();
                break;
            case R.id.finish:
                // Ending the count sends OverInventory with the shop, sheet and device number
                // after the user confirms. Flag "1" shows a notice whose button returns to
                // PandianActivity and closes this screen. Any other flag shows the server's
                // message and offers ForcedEndInventory with the same body.
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage("请确认数据已上传，结束盘点后将不能再次提交数据，是否继续？");
                dialog.setTitle("提示");
                View dialogView = LayoutInflater.from(this).inflate(R.layout.styledialog,null);
                Button btnSure = dialogView.findViewById(R.id.btn_sure);
                Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                dialog.setView(dialogView);
                dialog.show();
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WebServiceUtils_1.getInstance().getWebServiceRequest(
                                new WebServiceUtils_1.WebServiceOnNextListener<PandianSubmit>() {
                                    @Override
                                    public void onNext(PandianSubmit pandianSubmit) {
                                        if(pandianSubmit.getResponseData().getFlag().equals("1")){
                                            AlertDialog dialog = new AlertDialog.Builder(PandianContentActivity.this).create();
                                            dialog.setMessage("已结束盘点，请到云平台查看并审核盘点单");
                                            dialog.setTitle("提示");
                                            View dialogView = LayoutInflater.from(PandianContentActivity.this).inflate(R.layout.styledialog,null);
                                            Button btnSure = dialogView.findViewById(R.id.btn_sure);
                                            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                                            // With Cancel hidden, the only button on this notice
                                            // is the one that returns to PandianActivity.
                                            btnCancel.setVisibility(View.INVISIBLE);
                                            dialog.setView(dialogView);
                                            dialog.show();
                                            btnSure.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    Intent intent= new Intent(PandianContentActivity.this,PandianActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                        }else {
                                            AlertDialog dialog = new AlertDialog.Builder(PandianContentActivity.this).create();
                                            dialog.setMessage(pandianSubmit.getResponseData().getMsg() + "\n是否强制结束？");
                                            dialog.setTitle("提示");
                                            View dialogView = LayoutInflater.from(PandianContentActivity.this).inflate(R.layout.styledialog,null);
                                            Button btnSure = dialogView.findViewById(R.id.btn_sure);
                                            Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                                            dialog.setView(dialogView);
                                            dialog.show();
                                            btnSure.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    // Forced end request. Flag "1" leads to the same
                                                    // notice as a normal end. Any other flag only shows
                                                    // the message, and the count stays open on this
                                                    // screen.
                                                    WebServiceUtils_1.getInstance().getWebServiceRequest(
                                                            new WebServiceUtils_1.WebServiceOnNextListener<PandianSubmit>() {
                                                                @Override
                                                                public void onNext(PandianSubmit pandianSubmit) {
                                                                    if(pandianSubmit.getResponseData().getFlag().equals("1")){
                                                                        AlertDialog dialog = new AlertDialog.Builder(PandianContentActivity.this).create();
                                                                        dialog.setMessage("已结束盘点，请到云平台查看并审核盘点单");
                                                                        dialog.setTitle("提示");
                                                                        View dialogView = LayoutInflater.from(PandianContentActivity.this).inflate(R.layout.styledialog,null);
                                                                        Button btnSure = dialogView.findViewById(R.id.btn_sure);
                                                                        Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                                                                        btnCancel.setVisibility(View.INVISIBLE);
                                                                        dialog.setView(dialogView);
                                                                        dialog.show();
                                                                        btnSure.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                dialog.dismiss();
                                                                                Intent intent= new Intent(PandianContentActivity.this,PandianActivity.class);
                                                                                startActivity(intent);
                                                                                finish();
                                                                            }
                                                                        });
                                                                    }else {
                                                                        Toast.makeText(PandianContentActivity.this, pandianSubmit.getResponseData().getMsg(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onLogin(String code, String message) {

                                                                }

                                                                @Override
                                                                public void onError(String code, String message) {
                                                                    Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                }
                                                            },
                                                            PandianSubmit.class,
                                                            new ServiceRequest("InventoryService", "ForcedEndInventory",
                                                                    mPlatFormCode, mTerminalCode,
                                                                    DateUtil.stringDateUtil(),
                                                                    mUserId,
                                                                    "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo +"\",\"RFNo\":\"" + deviceName+"\"}"), true, "正在请求", PandianContentActivity.this);

                                                }
                                            });
                                            // Declining a forced end keeps the count open and
                                            // sends nothing.
                                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onLogin(String code, String message) {

                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                },
                                PandianSubmit.class,
                                new ServiceRequest("InventoryService", "OverInventory",
                                        mPlatFormCode, mTerminalCode,
                                        DateUtil.stringDateUtil(),
                                        mUserId,
                                        "{\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"RFNo\":\""+ deviceName+"\"}"), true, "正在请求", PandianContentActivity.this);
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.btn_search:
                // Typed text takes the same search path as a scanned code returned in
                // onActivityResult.
                search(mSearchCommoditiesEdt.getText().toString());
                break;
            case R.id.btn_saomiao:
                // The scanner is started for a result with request code 1. The result handler
                // checks only the result code, not this request code.
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("from_where", "pandian");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_Barcode:
                // Sorting is ignored while the list is scrolling. The list contents are cleared
                // and refilled during the re-sort, on the main thread that lays the list out.
                if (mRlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each sort reloads all rows from the table with an ORDER BY instead of
                    // sorting the list in memory. On the first click isBarcode is false, so the
                    // rows come back in descending BCode order and the flag becomes true; the next
                    // click gives ascending order. Rows whose BCode is null are left out of the
                    // list until a later reload that doesn't filter on that column.
                    if (isBarcode) {
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        // The list is emptied before the query and the adapter is
                                        // only notified in onNext, so both happen in the same
                                        // main-thread pass.
                                        data.clear();
                                        Query<DetailsBean> query = dao.queryBuilder()
                                                .where(DetailsBeanDao.Properties.BCode.isNotNull())
                                                .orderAsc(DetailsBeanDao.Properties.BCode)
                                                .build();
                                        data.addAll(query.list());
                                        isBarcode = false;
                                        return true;
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        adapter.notifyDataSetChanged();
                                        // Scrolls back to the top because the old scroll position
                                        // no longer matches the new order.
                                        mRlv.scrollToPosition(0);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, this, true));
                    } else {
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        data.clear();
                                        Query<DetailsBean> query = dao.queryBuilder()
                                                .where(DetailsBeanDao.Properties.BCode.isNotNull())
                                                .orderDesc(DetailsBeanDao.Properties.BCode)
                                                .build();
                                        data.addAll(query.list());
                                        isBarcode = true;
                                        return true;
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        adapter.notifyDataSetChanged();
                                        mRlv.scrollToPosition(0);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, this, true));
                    }
                }
                break;
            case R.id.tv_AccQty:
                if (mRlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Same descending-then-ascending toggle, on the Inventory column. Rows with a
                    // null Inventory are left out of the list.
                    if (isAccQty) {
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        data.clear();
                                        Query<DetailsBean> query = dao.queryBuilder()
                                                .where(DetailsBeanDao.Properties.Inventory.isNotNull())
                                                .orderAsc(DetailsBeanDao.Properties.Inventory)
                                                .build();
                                        data.addAll(query.list());
                                        isAccQty = false;
                                        return true;
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        adapter.notifyDataSetChanged();
                                        mRlv.scrollToPosition(0);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, this, true));
                    } else {
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        data.clear();
                                        Query<DetailsBean> query = dao.queryBuilder()
                                                .where(DetailsBeanDao.Properties.Inventory.isNotNull())
                                                .orderDesc(DetailsBeanDao.Properties.Inventory)
                                                .build();
                                        data.addAll(query.list());
                                        isAccQty = true;
                                        return true;
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        adapter.notifyDataSetChanged();
                                        mRlv.scrollToPosition(0);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, this, true));
                    }
                }
                break;
            case R.id.tv_RealQty:
                if (mRlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Same toggle on Record, the counted quantity. Edits are written with
                    // dao.update as they are made, so the reload shows current counts.
                    if (isRealQty) {
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        data.clear();
                                        Query<DetailsBean> query = dao.queryBuilder()
                                                .where(DetailsBeanDao.Properties.Record.isNotNull())
                                                .orderAsc(DetailsBeanDao.Properties.Record)
                                                .build();
                                        data.addAll(query.list());
                                        isRealQty = false;
                                        return true;
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        adapter.notifyDataSetChanged();
                                        mRlv.scrollToPosition(0);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, this, true));
                    } else {
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        data.clear();
                                        Query<DetailsBean> query = dao.queryBuilder()
                                                .where(DetailsBeanDao.Properties.Record.isNotNull())
                                                .orderDesc(DetailsBeanDao.Properties.Record)
                                                .build();
                                        data.addAll(query.list());
                                        isRealQty = true;
                                        return true;
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        adapter.notifyDataSetChanged();
                                        mRlv.scrollToPosition(0);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, this, true));
                    }
                }
                break;
            case R.id.tv_IsCheck:
                if (mRlv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Same toggle on IsChange, which holds "0" or "1". A descending sort puts
                    // edited rows first and an ascending sort puts them last.
                    if (isCheck) {
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        data.clear();
                                        Query<DetailsBean> query = dao.queryBuilder()
                                                .where(DetailsBeanDao.Properties.IsChange.isNotNull())
                                                .orderAsc(DetailsBeanDao.Properties.IsChange)
                                                .build();
                                        data.addAll(query.list());
                                        isCheck = false;
                                        return true;
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        adapter.notifyDataSetChanged();
                                        mRlv.scrollToPosition(0);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, this, true));
                    } else {
                        Observable
                                .just(false)
                                .map(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        data.clear();
                                        Query<DetailsBean> query = dao.queryBuilder()
                                                .where(DetailsBeanDao.Properties.IsChange.isNotNull())
                                                .orderDesc(DetailsBeanDao.Properties.IsChange)
                                                .build();
                                        data.addAll(query.list());
                                        isCheck = true;
                                        return true;
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        adapter.notifyDataSetChanged();
                                        mRlv.scrollToPosition(0);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }, this, true));
                    }
                }
                break;
            case R.id.btn_submit:
                // The upload confirmation can't be cancelled by back or an outside tap, so only
                // its two buttons close it.
                AlertDialog uploadDialog = new AlertDialog.Builder(this).create();
                uploadDialog.setMessage("是否确定上传数据");
                uploadDialog.setTitle("提示");
                View  uploadDialogView = LayoutInflater.from(this).inflate(R.layout.styledialog,null);
                Button btnUploadSure = uploadDialogView.findViewById(R.id.btn_sure);
                Button btnUploadCancel = uploadDialogView.findViewById(R.id.btn_cancel);
                uploadDialog.setView(uploadDialogView);
                uploadDialog.setCancelable(false);
                uploadDialog.show();
                btnUploadSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadDialog.dismiss();
                        // getChange returns this empty-details form when no row qualifies. For
                        // device "7", shop A and sheet N, that is
                        // {"RFNo":"7","SCode":"A","STONo":"N","Details":[]}. In that case only a
                        // toast is shown and nothing is sent.
                        if(getChange().equals("{\"RFNo\":\"" + deviceName + "\",\"SCode\":\"" + mTerminalCode +"\",\"STONo\":\""+ STONo + "\",\"Details\":[]}")){
                            Toast.makeText(PandianContentActivity.this, "无盘点数据，请盘点完成后再上传\n" +
                                    "之前数据已上传，请勿重复上传", Toast.LENGTH_SHORT).show();
                        }else {
                            // The request body is getChange() built a second time, from the same
                            // rows the check above used.
                            WebServiceUtils_1.getInstance().getWebServiceRequest(
                                    new WebServiceUtils_1.WebServiceOnNextListener<PandianSubmit>() {
                                        @Override
                                        public void onNext(PandianSubmit pandianSubmit) {
                                            if (pandianSubmit.getResponseData().getFlag().equals("1")) {
                                                Toast.makeText(PandianContentActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                                Observable
                                                        .just(false)
                                                        .map(new Func1<Boolean, Boolean>() {
                                                            @Override
                                                            public Boolean call(Boolean aBoolean) {
                                                                for (int i = 0; i < data.size(); i++) {

                                                                    // After a successful upload, Check is set to Record
                                                                    // for each row that differed or was edited, so those
                                                                    // rows no longer show a difference against the
                                                                    // server's quantity.
                                                                    if(data.get(i).getRecord() != data.get(i).getCheck() || data.get(i).getIsChange().equals("1")){
                                                                        data.get(i).setCheck(data.get(i).getRecord());
                                                                    }
                                                                }
                                                                // updateInTx writes the new Check values to the
                                                                // table in one transaction, so a later restore
                                                                // starts from the uploaded state.
                                                                dao.updateInTx(data);
                                                                return true;
                                                            }
                                                        })
                                                        .subscribe(new ProgressSubscriber<Boolean>(new SubscriberOnNextListener<Boolean>() {

                                                            @Override
                                                            public void onNext(Boolean aBoolean) {
                                                                adapter.notifyDataSetChanged();
                                                            }

                                                            @Override
                                                            public void onError(String code, String message) {
                                                                Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                                            }
                                                        }, PandianContentActivity.this, true));
                                            } else if(pandianSubmit.getResponseData().getFlag().equals("0")){
                                                Toast.makeText(PandianContentActivity.this, pandianSubmit.getResponseData().getMsg(), Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void onLogin(String code, String message) {

                                        }

                                        @Override
                                        public void onError(String code, String message) {
                                            Toast.makeText(PandianContentActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    PandianSubmit.class,
                                    new ServiceRequest("InventoryService", "SubmitInventory",
                                            mPlatFormCode, mTerminalCode,
                                            DateUtil.stringDateUtil(),
                                            mUserId,
                                            getChange()),
                                    true, "正在请求", PandianContentActivity.this);
                        }

                    }
                });
                btnUploadCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadDialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * An empty input shows a prompt. Input that isn't 6 to 13 digits is cleared without a message,
     * so "12345" and "12a456" are dropped while "123456" is searched. A valid input is matched
     * against each row in list order, comparing BCode first and then Code, and the first row that
     * matches either field wins.
     */
    private void search(String code){
        if (!"".equals(code)) {
            if (code.matches("[0-9]{6,13}")) {
                Observable
                        .just(code)
                        .map(new Func1<String, Integer>() {
                            @Override
                            public Integer call(String code) {
                                // -1 is the no-match marker passed on to onNext. With no scheduler
                                // change the scan runs on the main thread, against the list in its
                                // current order.
                                int position = -1;
                                for (int i = 0; i < data.size(); i++) {
                                    if (code.equals(data.get(i).getBCode())) {
                                        position = i;
                                        break;
                                    } else if (code.equals(data.get(i).getCode())) {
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
                            public void onNext(Integer position) {
                                // No match clears the field and tells the user. A match opens the
                                // edit dialog for that row and scrolls to it.
                                if (position == -1) {
                                    Toast.makeText(PandianContentActivity.this, "没有该商品", Toast.LENGTH_SHORT).show();
                                    mSearchCommoditiesEdt.setText("");
                                } else {
                                    // The position is an index into the current list, which
                                    // follows the last sort. The dialog, the scroll and the later
                                    // notifyItemChanged all use this same index.
                                    showIdDialog(position);
                                    mRlv.scrollToPosition(position);
                                    mSearchCommoditiesEdt.setText("");
                                }
                            }
                        });
            } else{
                mSearchCommoditiesEdt.setText("");
            }


        } else {
            Toast.makeText(PandianContentActivity.this, "请输入商品代码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a dialog that changes the counted quantity, Record, of the row at the given position,
     * either by adding to it or by subtracting from it. Confirming with a number saves the row at
     * once, both to the list and to the table.
     */
    private void showIdDialog(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.styledialog_pandian, null);
        TextView tvCode = dialogView.findViewById(R.id.tv_code);
        TextView tvName = dialogView.findViewById(R.id.tv_name);
        TextView tvYipanNum = dialogView.findViewById(R.id.tv_yipan);
        final RadioGroup rg = dialogView.findViewById(R.id.rg);
        final RadioButton rbAdd = dialogView.findViewById(R.id.rb_add);
        RadioButton rbSub = dialogView.findViewById(R.id.rb_sub);
        final EditText etAdd = dialogView.findViewById(R.id.et_addshipan);
        final EditText etSub = dialogView.findViewById(R.id.et_subshipan);
        final TextView tvAdd = dialogView.findViewById(R.id.tv_add);
        final TextView tvSub = dialogView.findViewById(R.id.tv_sub);
        final ImageView ivSub = dialogView.findViewById(R.id.iv_jianhao);
        Button btnSure = dialogView.findViewById(R.id.btn_sure);
        tvCode.setText("商品条码：" + data.get(position).getBCode());
        tvName.setText(data.get(position).getName());
        tvYipanNum.setText("已盘数：" + data.get(position).getRecord());
        // Add mode is the default: its field is shown and focused, while the subtract field is
        // hidden behind its text label.
        rg.check(R.id.rb_add);
        etAdd.setVisibility(View.VISIBLE);
        etAdd.requestFocus();
        tvAdd.setVisibility(View.GONE);
        etSub.setVisibility(View.GONE);
        tvSub.setVisibility(View.VISIBLE);
        dialog.setTitle("");
        dialog.setView(dialogView);
        dialog.show();
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Switching modes shows and focuses the chosen field and empties the other one, so
                // a value typed before the switch is not left behind in the hidden field.
                if (checkedId == R.id.rb_add) {
                    etAdd.setVisibility(View.VISIBLE);
                    etAdd.requestFocus();
                    tvAdd.setVisibility(View.GONE);
                    etSub.setVisibility(View.GONE);
                    etSub.setText("");
                    tvSub.setVisibility(View.VISIBLE);
                    ivSub.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_sub) {
                    etSub.setVisibility(View.VISIBLE);
                    etSub.requestFocus();
                    tvSub.setVisibility(View.GONE);
                    etAdd.setVisibility(View.GONE);
                    etAdd.setText("");
                    tvAdd.setVisibility(View.VISIBLE);
                    ivSub.setVisibility(View.VISIBLE);
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read, but only the one for the checked mode feeds the result.
                String inputAddNum = etAdd.getText().toString();
                String inputSubNum = etSub.getText().toString();
                double num;
                try {
                    if (rbAdd.isChecked()) {
                        if (!"".equals(inputAddNum) || inputAddNum.length() > 0) {
                            // Add mode example: a Record of 5 and an input of 2.5 give 7.5.
                            num = data.get(position).getRecord() + Double.valueOf(inputAddNum);
                        } else {
                            dialog.dismiss();
                            return;
                        }
                    } else {
                        if (!"".equals(inputSubNum) || inputSubNum.length() > 0) {
                            num = data.get(position).getRecord() - Double.valueOf(inputSubNum);
                            // Subtraction stops at zero. A Record of 5 minus an input of 8 gives
                            // 0, not -3.
                            if (num < 0) {
                                num = 0.00d;
                            }
                        } else {
                            dialog.dismiss();
                            return;
                        }
                    }
                } catch (NumberFormatException e) {
                    // Only part of a number, such as ".", is taken like an empty field.
                    dialog.dismiss();
                    return;
                }
                // Record is set only after the mode checks above, so an empty or partial entry
                // never changes it.
                data.get(position).setRecord(num);
                // Setting IsChange to "1" marks the row as edited. getChange relies on it to send
                // rows counted down to zero, and the IsChange sort groups these rows. dao.update
                // keeps both changes for a later restore.
                data.get(position).setIsChange("1");
                dao.update(data.get(position));
                adapter.notifyItemChanged(position);
                // The search field is cleared only after a confirmed edit or through the early
                // returns above. A dialog closed any other way leaves the field as search already
                // set it.
                mSearchCommoditiesEdt.setText("");
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the upload body. A row is included when Record differs from Check, or when both are
     * zero and IsChange is "1". The && binds tighter than the ||. Each entry's Check value is
     * Record minus Check: Record 12 with Check 10 sends 2, and Record 3 with Check 5 sends -2. An
     * edited row whose count ends up equal to a nonzero Check is left out.
     */
    private String getChange() {
        String detailSheet = "";
        StringBuilder detailSheets = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {

            if (data.get(i).getRecord() != data.get(i).getCheck() || data.get(i).getRecord() == 0.0 && data.get(i).getCheck() == 0.0 && data.get(i).getIsChange().equals("1")) {

                detailSheets.append("{\"Code\":\"" + data.get(i).getCode() + "\",\"Check\":\"" + (data.get(i).getRecord() - data.get(i).getCheck()) + "\"},");
            }

        }
        if (!"".equals(detailSheets.toString())) {
            // Removes the comma left after the last entry. When no row qualifies this step is
            // skipped and the array stays empty.
            detailSheet = detailSheets.toString().substring(0, detailSheets.toString().length() - 1);
        }
        // The submit button compares against this exact layout to detect that there is nothing to
        // send, so the key order and spacing here must match that check.
        return "{\"RFNo\":\"" + deviceName + "\",\"SCode\":\"" + mTerminalCode + "\",\"STONo\":\"" + STONo + "\",\"Details\":[" + detailSheet + "]}";

    }

    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage("请确认数据已上传成功\n是否退出?");
        dialog.setTitle("提示");
        View  dialogView = LayoutInflater.from(this).inflate(R.layout.styledialog,null);
        Button btnSure = dialogView.findViewById(R.id.btn_sure);
        Button  btnCancel = dialogView.findViewById(R.id.btn_cancel);
        dialog.setView(dialogView);
        dialog.show();
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent= new Intent(PandianContentActivity.this,PandianActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here data is the returned Intent, which hides the list field. Only result code 2 is
        // handled, for any request code, and the "code" extra is passed to search, where it goes
        // through the same checks as typed text.
        if (resultCode == 2) {
            search(data.getStringExtra("code"));
        }
    }
}
