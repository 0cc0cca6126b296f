/*
 * Second login step: shows the stores or terminals the signed-in user may enter and opens the main
 * screen for the one picked. initData reads the stored credentials and requests the list with an
 * empty keyword. Typing a store code and pressing search, or the query button, calls
 * queryFunction, which repeats the request with that code. Every response is parsed with Gson into
 * mlist, which feeds the adapter. Item clicks read mlist by position, so the list and the adapter
 * must come from the same response. Picking an item saves its codes to SpUtils and replaces this
 * screen with IndexActivity.
 */
package com.quavitia.frame.dept.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.action.UserAction;
import com.quavitia.frame.dept.adapter.SecondLoginAdapter;
import com.quavitia.frame.dept.bean.LoginListBean;
import com.quavitia.frame.dept.network.VolleyHttpCallback;
import com.quavitia.frame.dept.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondLoginActivity extends BaseActivity {

    /**
     * Values copied from SpUtils in initData and passed unchanged to every list request.
     */
    private int mUserId;
    private String mSendTime;
    private String mSign;
    private String mUsername;
    private String mPassword;
    private String mMd5Password;
    private String mKeyWord;
    /**
     * Only read in initData, where a value of 0 selects the branch that prompts the user and
     * reports request failures.
     */
    private int mTerminalId;
    @BindView(R.id.secondlogin_tv_back)
    FrameLayout mSecondloginTvBack;
    @BindView(R.id.secondlogin_edt_shopid)
    EditText mSecondloginEdtShopid;
    @BindView(R.id.secondlogin_btn_query)
    Button mSecondloginBtnQuery;
    @BindView(R.id.secondlogin_lv)
    ListView mSecondloginLv;
    @BindView(R.id.secondlogin_ll_no_info)
    LinearLayout mSecondloginLlNoInfo;

    /**
     * Holds the most recently parsed response. Each response replaces it, and item clicks index
     * into it, so a click uses whatever list arrived last.
     */
    private List<LoginListBean> mlist = new ArrayList<>();
    private SecondLoginAdapter mSecondLoginAdapter;
    private boolean isSale = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏，需在setContentView之前调用
        setContentView(R.layout.activity_secondlogin);
        initView();
        initData();
        initListener();
    }

    /**
     * Convenience launcher, so callers do not build the Intent themselves.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SecondLoginActivity.class);
        activity.startActivity(intent);
    }

    protected void initView() {
        // The ButterKnife bind must run before any @BindView field is used, and the adapter is
        // attached here before any data arrives.
        ButterKnife.bind(this);
        mSecondLoginAdapter = new SecondLoginAdapter(this);
        mSecondloginLv.setAdapter(mSecondLoginAdapter);
    }

    protected void initData() {
        // "UserId" must already be stored as a decimal number. The empty-string default would make
        // Integer.valueOf throw NumberFormatException and stop onCreate.
        mUserId = Integer.valueOf(SpUtils.getString(SecondLoginActivity.this, "UserId", ""));
        mSendTime = SpUtils.getString(SecondLoginActivity.this, "SendTime", "");

        mSign = SpUtils.getString(SecondLoginActivity.this, "Sign", "");

        mUsername = SpUtils.getString(SecondLoginActivity.this, "UserName", "");
        mPassword = SpUtils.getString(SecondLoginActivity.this, "PassWord", "");
        mMd5Password = SpUtils.getString(SecondLoginActivity.this, "md5Password", "");

        // Both branches send the same empty-keyword request and apply the same display rule. They
        // differ in the prompt toast, in showing failures, and in how isSale is set.
        if (mTerminalId == 0) {
            Toast.makeText(this, "请输入你需要进入的门店代码", Toast.LENGTH_SHORT).show();
            mKeyWord = "";
            UserAction.getInstance().getLoginListReturnInfo(SecondLoginActivity.this, String.valueOf(mUserId),
                    mSendTime, mSign, mKeyWord, new VolleyHttpCallback(this) {
                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(SecondLoginActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            // The response body must be a JSON array of LoginListBean. Gson
                            // returns null for an empty body, which takes the no-info path below.
                            mlist = gson.fromJson(response, new TypeToken<List<LoginListBean>>() {
                            }.getType());
                            // Only a list of 1 to 5 entries is displayed. For example, 6 entries
                            // show the no-info panel, while mlist still holds all 6.
                            if (mlist != null && mlist.size() > 0 && mlist.size()<=5) {
                                mSecondloginLv.setVisibility(View.VISIBLE);
                                mSecondloginLlNoInfo.setVisibility(View.GONE);
                                mSecondLoginAdapter.setData(mlist);
                                mSecondLoginAdapter.notifyDataSetChanged();
                            } else {
                                mSecondloginLv.setVisibility(View.GONE);
                                mSecondloginLlNoInfo.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            // This is set right after the request is sent, not when the response arrives.
            isSale = true;

        } else {
            isSale = false;
            mKeyWord = "";
            UserAction.getInstance().getLoginListReturnInfo(SecondLoginActivity.this, String.valueOf(mUserId),
                    mSendTime, mSign, mKeyWord, new VolleyHttpCallback(this) {
                        @Override
                        public void onFailure(String error) {
                        }

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            // Same parsing and display rule as the first branch, but a failure is
                            // ignored silently.
                            mlist = gson.fromJson(response, new TypeToken<List<LoginListBean>>() {
                            }.getType());
                            if (mlist != null && mlist.size() > 0 && mlist.size()<=5) {
                                mSecondloginLv.setVisibility(View.VISIBLE);
                                mSecondloginLlNoInfo.setVisibility(View.GONE);
                                mSecondLoginAdapter.setData(mlist);
                                mSecondLoginAdapter.notifyDataSetChanged();
                            } else {
                                mSecondloginLv.setVisibility(View.GONE);
                                mSecondloginLlNoInfo.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
        // The position is used directly as an index into mlist. This matches the adapter only
        // while the adapter was last given this same list.
        mSecondloginLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpUtils.putString(SecondLoginActivity.this, "terminalCode", mlist.get(position).getTerminalCode());
                SpUtils.putString(SecondLoginActivity.this, "terminalName", mlist.get(position).getTerminalName());
                SpUtils.putString(SecondLoginActivity.this, "PlatFormCode", mlist.get(position).getPlatFormCode());
                // Saving this flag together with the terminal codes lets a later start skip this
                // step. The codes are also passed as extras to IndexActivity.
                SpUtils.putBoolean(SecondLoginActivity.this, "autoLoginFlag", true);
                Intent intent = new Intent(SecondLoginActivity.this, IndexActivity.class);
                intent.putExtra("TerminalCode", mlist.get(position).getTerminalCode());
                intent.putExtra("TerminalName", mlist.get(position).getTerminalName());
                startActivity(intent);
                // finish removes this screen, so Back from IndexActivity does not return here.
                finish();
            }
        });

    }

    protected void initListener() {
        // Only the keyboard's search action triggers a query. Other editor actions are ignored.
        mSecondloginEdtShopid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        queryFunction();

                        break;
                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs after the query.
                return false;
            }
        });
    }

    /**
     * Both ids route here through the binding class's click listeners.
     */
    @OnClick({R.id.secondlogin_tv_back, R.id.secondlogin_btn_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.secondlogin_tv_back:
                finish();
                break;
            case R.id.secondlogin_btn_query:
                queryFunction();
                break;
        }
    }

    private void queryFunction() {
        // The null test on toString cannot catch anything, so only the length test decides. Input
        // of spaces alone passes it and is sent as an empty keyword after trim.
        if (mSecondloginEdtShopid.getText().toString() == null || mSecondloginEdtShopid.getText().length() == 0) {
            Toast.makeText(this, "请输入门店代码", Toast.LENGTH_SHORT).show();
        } else {
            // The trimmed text becomes mKeyWord, and the saved credentials are reused unchanged.
            mKeyWord = mSecondloginEdtShopid.getText().toString().trim();
            UserAction.getInstance().getLoginListReturnInfo(SecondLoginActivity.this, String.valueOf(mUserId),
                    mSendTime, mSign, mKeyWord, new VolleyHttpCallback(this) {
                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(SecondLoginActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            mlist = gson.fromJson(response, new TypeToken<List<LoginListBean>>() {
                            }.getType());
                            // Unlike the first load, any non-null result is shown here, whether
                            // empty or longer than five. A null result hides the list, whose
                            // entries mlist no longer holds, behind the no-info panel.
                            if (mlist != null) {
                                mSecondloginLv.setVisibility(View.VISIBLE);
                                mSecondloginLlNoInfo.setVisibility(View.GONE);
                                mSecondLoginAdapter.setData(mlist);
                                mSecondLoginAdapter.notifyDataSetChanged();
                            } else {
                                mSecondloginLv.setVisibility(View.GONE);
                                mSecondloginLlNoInfo.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }
}
