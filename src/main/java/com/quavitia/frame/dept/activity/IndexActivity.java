/*
 * Home screen that shows the current terminal as "[code]name" from the launching intent and opens
 * PandianActivity. ButterKnife binds the views in initView before initData writes the label, so
 * that call order in onCreate must be kept. A result for request code 1 replaces the terminal and
 * refreshes the label.
 */
package com.quavitia.frame.dept.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavitia.frame.dept.R;

public class IndexActivity extends BaseActivity {
    @BindView(R.id.Index_activity_toor_menu)
    FrameLayout mIndexActivityToorMenu;
    @BindView(R.id.Index_activity_grey_shopname)
    TextView mIndexActivityGreyShopname;
    @BindView(R.id.iv_pandian)
    ImageView mIvPandian;
    @BindView(R.id.ll_pandian)
    LinearLayout mLlPandian;
    /**
     * These hide BaseActivity's fields of the same names, so here the values come from the intent
     * extras rather than shared preferences.
     */
    private String mTerminalName;
    private String mTerminalCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index);
        initView();
        initData();
        initListener();
    }

    protected void initView() {

        ButterKnife.bind(this);
    }


    protected void initData() {
        mTerminalName = getIntent().getStringExtra("TerminalName");
        mTerminalCode = getIntent().getStringExtra("TerminalCode");
        // A missing extra is null and is concatenated as the text "null". For code A01 and name
        // Shop, the label reads [A01]Shop.
        mIndexActivityGreyShopname.setText("[" + mTerminalCode + "]" + mTerminalName);
    }


    protected void initListener() {

    }

    @OnClick({R.id.Index_activity_toor_menu, R.id.ll_pandian})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.Index_activity_toor_menu:
                // The menu area closes this screen instead of opening a menu.
                finish();
                break;

            case R.id.ll_pandian:
                Intent intent = new Intent(IndexActivity.this, PandianActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Only a successful result for request 1 updates the terminal; the super call
                // above has already handled the base class's own permission request code.
                if (resultCode == RESULT_OK) {
                    mTerminalName = data.getStringExtra("data_terminalName");
                    mTerminalCode = data.getStringExtra("data_terminalCode");
                    mIndexActivityGreyShopname.setText("[" + mTerminalCode + "]" + mTerminalName);

                }

                break;
            default:
        }
    }
}
