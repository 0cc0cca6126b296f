/*
 * Bottom navigation bar of up to four tabs that drives a WebView: each tab is bound to a NavBean
 * parsed from JSON, and clicking a tab loads that bean's URL. Construction inflates the layout
 * with all four tabs hidden and applies the XML attributes. update then reveals tabs, sorts the
 * beans and stores them in navBeanMap by tab view id. loadUrl is the shared path for clicks,
 * update and setWebView: it highlights the tab's text and icon, loads the URL and records the tab
 * in selected. update and setWebView may come in either order, since loadUrl does nothing until
 * both the WebView and the map exist.
 */
package com.quavitia.frame.dept.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavitia.frame.dept.R;
import com.quavitia.frame.dept.app.AppManager;
import com.quavitia.frame.dept.myj.NavBean;
import com.quavitia.frame.dept.utils.FastJsonUtils;
import com.quavitia.frame.dept.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four tabs are addressed everywhere by the view ids R.id.page1 to page4; setNavName and
 * setIcon ignore any other value.
 */
public final class CustomNavBar extends LinearLayout implements View.OnClickListener {

    public static final String TAG = CustomNavBar.class.getSimpleName();
    /**
     * Called by onClick after the tab's URL load has been attempted, with one method per tab.
     */
    public interface OnPageClick{
        void page1(View view);
        void page2(View view);
        void page3(View view);
        void page4(View view);
    }

    /**
     * Passed to Utils.Dp2Px in onMeasure to fix the bar's height.
     */
    private static final int DEFAULT_BAR_HEIGHT = 50;
    /**
     * Singleton whose back flag loadUrl sets on every call.
     */
    private AppManager manager = AppManager.getInstance();
    private WebView mWebView;
    /**
     * Becomes true once loadUrl has loaded a URL, after which setWebView no longer loads tab 1
     * itself.
     */
    private boolean isInit=false;
    private boolean isInitNav=false;

    private OnPageClick mOnPageClick;

    private TextView mPage1Text;
    private TextView mPage2Text;
    private TextView mPage3Text;
    private TextView mPage4Text;
    private View mPage1;
    private View mPage2;
    private View mPage3;
    private View mPage4;
    private ImageView mPage1Icon;
    private ImageView mPage2Icon;
    private ImageView mPage3Icon;
    private ImageView mPage4Icon;

    /**
     * Label size in sp, applied to all four labels by updateTextView.
     */
    private float mTextSize = 12.0f;
    /**
     * Field initializers run after the LinearLayout constructor and before initView, so
     * getResources is already usable here.
     */
    private int mNormalColor = color(R.color.black);
    private int mSelectedColor = color(R.color.colorPrimary);
    /**
     * View id of the highlighted tab; 0 until the first successful loadUrl, and
     * updateSelectImageView reads 0 as tab 1.
     */
    private int selected;

    /**
     * Beans keyed by tab view id. The map is null until the first update and is never cleared, so
     * a tab keeps its old bean if a later list is shorter.
     */
    private Map<Integer, NavBean> navBeanMap;

    public CustomNavBar(Context context) {
        this(context, null);
    }

    public CustomNavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CustomNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before the attribute loop, because setNavName and setIcon write into
        // the views it looks up.
        initView();
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomNavBar, defStyleAttr, 0);
        for (int i = 0; i < ta.getIndexCount(); i ++) {
            int attr = ta.getIndex(i);
            // 按R.styleable.CustomNavBar中的属性下标处理
            switch (attr) {
                case R.styleable.CustomNavBar_navName1:
                    setNavName(R.id.page1, ta.getString(attr));
                    break;
                case R.styleable.CustomNavBar_navName2:
                    setNavName(R.id.page2, ta.getString(attr));
                    break;
                case R.styleable.CustomNavBar_navName3:
                    setNavName(R.id.page3, ta.getString(attr));
                    break;
                case R.styleable.CustomNavBar_navName4:
                    setNavName(R.id.page4, ta.getString(attr));
                    break;
                case R.styleable.CustomNavBar_navIcon1:
                    setIcon(R.id.page1, ta.getDrawable(attr));
                    break;
                case R.styleable.CustomNavBar_navIcon2:
                    setIcon(R.id.page2, ta.getDrawable(attr));
                    break;
                case R.styleable.CustomNavBar_navIcon3:
                    setIcon(R.id.page3, ta.getDrawable(attr));
                    break;
                case R.styleable.CustomNavBar_navIcon4:
                    setIcon(R.id.page4, ta.getDrawable(attr));
                    break;
                case R.styleable.CustomNavBar_navTextSize:
                    // getDimensionPixelSize returns pixels (the fallback of 12 too), while
                    // setTextSize takes sp, so the value is divided by the scaled density.
                    setTextSize(ta.getDimensionPixelSize(attr, 12) / getResources().getDisplayMetrics().scaledDensity);
                    break;
                case R.styleable.CustomNavBar_navTextColor:
                    // navTextColor sets the normal (unselected) text color, and setTextColor
                    // repaints all four labels with it.
                    setTextColor(ta.getColor(attr, mSelectedColor));
                    break;
                case R.styleable.CustomNavBar_navSelectedColor:
                    // Only stored: labels pick up this color at the next selection, not now.
                    mSelectedColor = ta.getColor(attr, mNormalColor);
                    break;
                default:
                    break;
            }
        }
        // Returns the TypedArray to the shared pool, so ta must not be used after this line.
        ta.recycle();
    }

    private void initView (){
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's children directly to the bar.
        View view = inflater.inflate(R.layout.custom_nav_bar, this);

        mPage1 = view.findViewById(R.id.page1);
        mPage2 = view.findViewById(R.id.page2);
        mPage3 = view.findViewById(R.id.page3);
        mPage4 = view.findViewById(R.id.page4);

        // Tabs stay hidden until update reveals as many as it has beans for.
        mPage1.setVisibility(GONE);
        mPage2.setVisibility(GONE);
        mPage3.setVisibility(GONE);
        mPage4.setVisibility(GONE);

        //底边栏只需要监听底边栏的点击事件, 其他一律不管
        view.findViewById(R.id.page1).setOnClickListener(this);
        view.findViewById(R.id.page2).setOnClickListener(this);
        view.findViewById(R.id.page3).setOnClickListener(this);
        view.findViewById(R.id.page4).setOnClickListener(this);

        mPage1Text = view.findViewById(R.id.page1Text);
        mPage2Text = view.findViewById(R.id.page2Text);
        mPage3Text = view.findViewById(R.id.page3Text);
        mPage4Text = view.findViewById(R.id.page4Text);

        mPage1Icon = view.findViewById(R.id.page1Icon);
        mPage2Icon = view.findViewById(R.id.page2Icon);
        mPage3Icon = view.findViewById(R.id.page3Icon);
        mPage4Icon = view.findViewById(R.id.page4Icon);

        //修复Icon高度, 保证每个Icon的高度一致
        fixImageViewHeight();
    }

    /**
     * Kept in its own method so the API 16 call sits behind TargetApi; it is only reached when
     * SDK_INT is at least JELLY_BEAN.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                                                 ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * Sizes all four icons once, after the first layout pass, when measured heights exist.
     */
    private void fixImageViewHeight() {

        mPage1Text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private int count = 0;
            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call, so the body runs once; count
                // guards it as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    removeOnGlobalLayoutListener(mPage1Text.getViewTreeObserver(), this);
                else
                    mPage1Text.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (count == 0)
                {
                    final int measuredHeight = getMeasuredHeight();
                    final int textMeasuredHeight = mPage1Text.getMeasuredHeight();

                    // Half the space left over by the label. Example: a bar measured at 100 px
                    // with a 32 px label gives (100 - 32) / 2 = 34 px.
                    int iconHeight = measuredHeight - textMeasuredHeight;
                    iconHeight = iconHeight / 2;

                    // One LayoutParams object is set on all four icons, so they share it and a
                    // later change to its fields affects every icon.
                    LayoutParams params = (LinearLayout.LayoutParams) mPage1Icon.getLayoutParams();
                    params.height = iconHeight;

                    mPage1Icon.setLayoutParams(params);
                    mPage2Icon.setLayoutParams(params);
                    mPage3Icon.setLayoutParams(params);
                    mPage4Icon.setLayoutParams(params);

                    count++;
                }
            }
        });


    }

    /**
     * Resolves a color resource with no theme.
     */
    private int color(int resId) {
        return ResourcesCompat.getColor(getResources(), resId, null);
    }

    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        updateTextView();
    }



    /**
     * Sets the unselected color and repaints the labels with no tab highlighted.
     */
    public void setTextColor(int color) {
        mNormalColor = color;
        updateTextView();
    }

    /**
     * Applies the size to every label and the selected color to the label whose tab id equals
     * select; any other value, such as 0, leaves every label in the normal color.
     */
    private void updateTextView(int select) {
        mPage1Text.setTextSize(mTextSize);
        mPage1Text.setTextColor(select == R.id.page1 ? mSelectedColor : mNormalColor);

        mPage2Text.setTextSize(mTextSize);
        mPage2Text.setTextColor(select == R.id.page2 ? mSelectedColor : mNormalColor);

        mPage3Text.setTextSize(mTextSize);
        mPage3Text.setTextColor(select == R.id.page3 ? mSelectedColor : mNormalColor);

        mPage4Text.setTextSize(mTextSize);
        mPage4Text.setTextColor(select == R.id.page4 ? mSelectedColor : mNormalColor);

    }

    /**
     * Clears the text highlight. setTextSize, setTextColor and setNavName all go through here, so
     * each drops the current highlight until the next selection.
     */
    private void updateTextView() {
        updateTextView(0);
    }

    private void updateImageView(int select){
        if(select!=R.id.page1&&select!=R.id.page2&&select!=R.id.page3&&select!=R.id.page4){
            select=R.id.page1;
        }
        setIcon(R.id.page1,select==R.id.page1?navBeanMap.get(select).getImg():navBeanMap.get(select).getDisImg());
        setIcon(R.id.page2,select==R.id.page2?navBeanMap.get(select).getImg():navBeanMap.get(select).getDisImg());
        setIcon(R.id.page3,select==R.id.page3?navBeanMap.get(select).getImg():navBeanMap.get(select).getDisImg());
        setIcon(R.id.page4,select==R.id.page4?navBeanMap.get(select).getImg():navBeanMap.get(select).getDisImg());
    }

    /**
     * Swaps icons: the previous tab gets its bean's disabled image and the new tab its normal
     * image. An invalid previous id, such as the initial 0 in selected, is read as tab 1. So the
     * first loadUrl(page1) sets tab 1's disabled image and then its normal one, leaving it
     * highlighted. Both ids need beans in navBeanMap.
     */
    private void updateSelectImageView(int pre_select,int c_select){
        if(pre_select!=R.id.page1&&pre_select!=R.id.page2&&pre_select!=R.id.page3&&pre_select!=R.id.page4){
            pre_select=R.id.page1;
        }
        setIcon(pre_select,navBeanMap.get(pre_select).getDisImg());
        setIcon(c_select,navBeanMap.get(c_select).getImg());

    }


    private void updateImageView(){
        updateImageView(0);

    }

    /**
     * Highlights one tab's label and icon without touching selected or the WebView.
     */
    private void select(int select){
        updateTextView(select);
        // selected still holds the previous page here. loadUrl and fixSelect update it after this
        // call.
        updateSelectImageView(selected,select);
    }





    public void setNavName(int pageId, String navName) {
        switch (pageId) {
            case R.id.page1:
                mPage1Text.setText(navName);
                break;
            case R.id.page2:
                mPage2Text.setText(navName);
                break;
            case R.id.page3:
                mPage3Text.setText(navName);
                break;
            case R.id.page4:
                mPage4Text.setText(navName);
                break;
            default:
                break;
        }
        updateTextView();
    }


    /**
     * A null bitmap is ignored, leaving the current icon in place.
     */
    public void setIcon(int pageId, Bitmap bitmap) {
        if (null == bitmap)
            return;
        switch (pageId) {
            case R.id.page1:
                mPage1Icon.setImageBitmap(bitmap);
                break;
            case R.id.page2:
                mPage2Icon.setImageBitmap(bitmap);
                break;
            case R.id.page3:
                mPage3Icon.setImageBitmap(bitmap);
                break;
            case R.id.page4:
                mPage4Icon.setImageBitmap(bitmap);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the Bitmap overload, a null drawable is passed on and clears the icon.
     */
    public void setIcon(int pageId, Drawable drawable) {
        switch (pageId) {
            case R.id.page1:
                mPage1Icon.setImageDrawable(drawable);
                break;
            case R.id.page2:
                mPage2Icon.setImageDrawable(drawable);
                break;
            case R.id.page3:
                mPage3Icon.setImageDrawable(drawable);
                break;
            case R.id.page4:
                mPage4Icon.setImageDrawable(drawable);
                break;
            default:
                break;
        }
    }

    /**
     * Recycles the bitmaps behind the icons' BitmapDrawables; afterward the icons must not be
     * drawn with those bitmaps again, since Android cannot draw a recycled bitmap. System.gc only
     * requests a collection.
     */
    public void recycle () {
        if (null != mPage1Icon.getDrawable() && mPage1Icon.getDrawable() instanceof BitmapDrawable)
            ((BitmapDrawable)mPage1Icon.getDrawable()).getBitmap().recycle();

        if (null != mPage2Icon.getDrawable() && mPage2Icon.getDrawable() instanceof BitmapDrawable)
            ((BitmapDrawable)mPage2Icon.getDrawable()).getBitmap().recycle();

        if (null != mPage3Icon.getDrawable() && mPage3Icon.getDrawable() instanceof BitmapDrawable)
            ((BitmapDrawable)mPage3Icon.getDrawable()).getBitmap().recycle();

        if (null != mPage4Icon.getDrawable() && mPage4Icon.getDrawable() instanceof BitmapDrawable)
            ((BitmapDrawable)mPage4Icon.getDrawable()).getBitmap().recycle();

        System.gc();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded: the bar is always measured EXACTLY at Utils.Dp2Px
        // of DEFAULT_BAR_HEIGHT, and fixImageViewHeight reads that height through
        // getMeasuredHeight.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Utils.Dp2Px(getContext(), DEFAULT_BAR_HEIGHT), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnPageClick(OnPageClick onPageClick) {
        this.mOnPageClick = onPageClick;
    }

    /**
     * If update has already filled navBeanMap, this loads tab 1. If not, loadUrl does nothing
     * here, and update loads tab 1 once the beans arrive. After isInit is set, a replacement
     * WebView keeps its page.
     */
    public void setWebView(WebView webView) {
        this.mWebView = webView;
        if(!isInit){
            loadUrl(R.id.page1);
        }
    }

    @Override
    public void onClick(View v) {
        //底边栏只需要监听底边栏的点击事件, 其他一律不管
        loadUrl(v.getId());
        // Listeners run after loadUrl, so selected already holds the clicked tab if it had a bean.
        // They fire even when the tab had no bean and no URL was loaded.
        if(null != mOnPageClick) {
            switch (v.getId()) {
                case R.id.page1:
                    mOnPageClick.page1(v);
                    Log.d("CCC", "首页被点击");
                    break;
                case R.id.page2:
                    mOnPageClick.page2(v);
                    Log.d("CCC", "寻呼被点击");
                    break;

                case R.id.page3:
                    mOnPageClick.page3(v);
                    Log.d("CCC", "通讯录被点击");
                    break;

                case R.id.page4:
                    mOnPageClick.page4(v);
                    Log.d("CCC", "我的被点击");
                    break;
                default:break;
            }
        }


    }

    /**
     * Parses a JSON array of beans, reveals and fills tabs, and loads tab 1; an empty list changes
     * nothing beyond creating the map.
     */
    public void update(String infoJson){

        if(navBeanMap==null) {
            navBeanMap = new HashMap<>();
        }
        List<NavBean> navBeanList = FastJsonUtils.getObjectsList(infoJson, NavBean.class);
        // Any size from 1 makes pages visible, at most the first four. Pages that are already
        // visible are never hidden again.
        if(navBeanList.size()==1){
            mPage1.setVisibility(VISIBLE);
        }
        if(navBeanList.size()==2){
            mPage1.setVisibility(VISIBLE);
            mPage2.setVisibility(VISIBLE);

        }
        if(navBeanList.size()==3){
            mPage1.setVisibility(VISIBLE);
            mPage2.setVisibility(VISIBLE);
            mPage3.setVisibility(VISIBLE);
        }
        if(navBeanList.size()>=4){
            mPage1.setVisibility(VISIBLE);
            mPage2.setVisibility(VISIBLE);
            mPage3.setVisibility(VISIBLE);
            mPage4.setVisibility(VISIBLE);
        }
        if(!navBeanList.isEmpty()){
            //按sort排序, sort相同时按id排序
                Collections.sort(navBeanList, new Comparator<NavBean>() {
                    // Ascending sort, with ties broken by ascending id. Example: (sort 2, id 5),
                    // (sort 1, id 9), (sort 1, id 3) become (1, 3), (1, 9), (2, 5).
                    @Override
                    public int compare(NavBean o1, NavBean o2) {
                        if (o1.getSort() == o2.getSort())
                            return o1.getId() <= o2.getId() ? -1 : 1;
                        else
                            return o1.getSort() <= o2.getSort() ? -1 : 1;
                    }
                });

            // Sorted beans fill the tabs in order; from the fifth bean on, index still counts up
            // but nothing is stored. Each tab starts with its disabled image, and loadUrl below
            // swaps in the normal image for tab 1.
            int[] pageIds={R.id.page1,R.id.page2,R.id.page3,R.id.page4};
            int index=0;
            for (NavBean navBean:navBeanList){
                    if(index<pageIds.length){
                        setIcon(pageIds[index],navBean.getDisImg());
                        setNavName(pageIds[index],navBean.getNavName());
                        navBeanMap.put(pageIds[index],navBean);
                    }
                    index++;
            }
            // Does nothing yet if setWebView has not been called; setWebView then loads tab 1
            // later.
            loadUrl(R.id.page1);
            isInitNav=true;
        }

    }

    /**
     * The guard needs a WebView and a bean for the tab; without both, only the back flag is set.
     */
    private void loadUrl(int select){
        manager.setIsBackfirst(true);
        if(mWebView!=null&&navBeanMap!=null&&navBeanMap.containsKey(select)){
            select(select);
            String url=navBeanMap.get(select).getNavUrl();
            Log.d("gobackdata",select + "--------------" + url);
            Log.println(Log.ASSERT,"CustomNavBar",url);
                Log.d("WebView", "LoadUrl=>" + url );
                mWebView.loadUrl(url );
            // Stops setWebView from reloading tab 1 later.
            isInit=true;
            selected = select;
        }
    }

    /**
     * Only the highlight changes here: no URL is loaded. selected follows the highlighted page, so
     * the next selection resets its icon. A page whose URL equals url is highlighted.
     */
    public void fixSelect(String url){
        // Every tab is checked. If several share the URL, each is highlighted in turn in HashMap
        // key order and the last one stays highlighted. update must have run first, since the map
        // is null before it.
        for (int select : navBeanMap.keySet()){
            if(navBeanMap.get(select).getNavUrl().equals(url)){
                select(select);
                selected = select;
            }
        }

    }

    /**
     * URL of tab 1's bean, or an empty string when tab 1 has no bean.
     */
    public String indexUrl(){
        return navBeanMap.containsKey(R.id.page1)?navBeanMap.get(R.id.page1).getNavUrl():"";
    }


}
