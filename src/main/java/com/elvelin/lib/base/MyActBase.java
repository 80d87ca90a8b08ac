/*
 * An Activity base that builds every screen from one fixed layout with title, content, bottom and
 * loading areas, and offers helpers that inflate resources into those areas. onCreate must run
 * before any helper, since all of them use the groups it looks up. A receiver is registered in
 * onCreate for the action list taken from IBroadcastAction and unregistered in onDestroy. On
 * ACTION_EXIT it finishes the activity, and it passes any other action to
 * onBroadcastReceiverListener for subclasses. The nav builders keep the latest bar's views in
 * shared fields, and a counter lets nested showLoading and hideLoading calls share one loading
 * view.
 */
package com.elvelin.lib.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.utils.ParamsCheckUtils;
import com.elvelin.lib.utils.StaticReflectUtils;

import java.util.List;

public class MyActBase extends Activity implements IBroadcastAction {
    /**
     * 标题栏布局组
     */
    private ViewGroup mTitleGroup = null;
    /**
     * 内容根布局组
     */
    protected ViewGroup mRootViewGroup = null;
    /**
     * 底部栏布局组
     */
    private ViewGroup mBottomGroup = null;
    /**
     * 布局填充工具
     */
    private LayoutInflater mInflater = null;
    /**
     * 加载进度框
     */
    private View mLoading = null;
    /**
     * 加载计数
     */
    private int mLoadingCount = 0;
    /**
     * 内容布局根布局
     */
    private View liRoot = null;

    /**
     * 广播注册对象
     */
    private final BroadcastReceiver broadCastRev = new BroadcastReceiver() {
        // Each instance has its own receiver, so one exit broadcast finishes every instance that
        // is still registered. Other actions go to the subclass hook.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_EXIT)) {
                ((Activity) context).finish();
            } else {
                MyActBase.this.onBroadcastReceiverListener(context, intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregisterReceiver call in onDestroy, so the receiver
        // lives exactly as long as the activity.
        registerReceiver();

        // This has to come before setContentView, because Android rejects window feature requests
        // made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏

        // An activity embedded in a parent activity gets its inflater from the parent, so inflated
        // views use the parent's context.
        mInflater = (LayoutInflater) (getParent() != null ? getParent() : this)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.lib_form_base);

        // These lookups into lib_form_base give the groups every later helper writes to. Calling a
        // helper before onCreate reaches this point would use null groups.
        mRootViewGroup = (ViewGroup) findViewById(R.id.lib_my_form_base_context);
        mTitleGroup = (ViewGroup) findViewById(R.id.lib_my_form_base_title);
        mBottomGroup = (ViewGroup) findViewById(R.id.lib_my_form_base_bottom);
        mLoading = findViewById(R.id.lib_my_form_base_loading);

    }

    /**
     * 注册广播接收
     */
    private void registerReceiver() {
        List<String> ls = StaticReflectUtils.getActionList(IBroadcastAction.class);
        IntentFilter intentFilter = new IntentFilter();
        for (String action : ls) {
            intentFilter.addAction(action);
        }
        // From Android 13, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching
        // this receiver. Earlier versions have no such flag and use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadCastRev, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadCastRev, intentFilter);
        }
    }

    /**
     * 添加到根布局
     *
     * @param v View
     */
    protected final void addViewFillInRoot(View v) {
        mRootViewGroup.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 添加到根布局
     *
     * @param nRes 资源ID
     */
    protected final void addViewFillInRoot(int nRes) {
        // Only views inflated from a resource id are remembered in liRoot. hideRootView and
        // showRootView therefore act on the last resource-inflated view, not on views added
        // directly.
        liRoot = getLayoutInflater(nRes);
        addViewFillInRoot(liRoot);
    }

    /**
     * 替换根布局
     *
     * @param v View
     */
    protected final void replaceFillInRoot(View v) {
        mRootViewGroup.removeAllViews();
        addViewFillInRoot(v);
    }

    /**
     * 替换根布局
     *
     * @param nRes 资源ID
     */
    protected final void replaceFillInRoot(int nRes) {
        mRootViewGroup.removeAllViews();
        addViewFillInRoot(nRes);
    }

    /**
     * For a ViewGroup, each child is set INVISIBLE instead of the group itself. Children keep
     * their layout space while the container stays visible.
     */
    protected void hideRootView() {
        if (liRoot != null) {
            if (liRoot instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) liRoot;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    vg.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            } else {
                liRoot.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void showRootView() {
        if (liRoot != null) {
            if (liRoot instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) liRoot;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    vg.getChildAt(i).setVisibility(View.VISIBLE);
                }
            } else {
                liRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加标题栏布局
     *
     * @param v View
     */
    protected final void addTitleView(View v) {
        // A null view hides the title area. Otherwise earlier title views are removed first, so
        // the title area holds at most one view.
        if (v != null) {
            showNav();
            mTitleGroup.removeAllViews();
            mTitleGroup.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            hideNav();
        }
    }

    /**
     * 添加标题栏布局
     *
     * @param nRes 资源ID
     */
    protected final void addTitleView(int nRes) {
        View v = getLayoutInflater(nRes);
        addTitleView(v);
    }

    /**
     * 添加底部栏布局
     *
     * @param nRes 资源ID
     */
    protected final void addBottomView(int nRes) {
        View v = getLayoutInflater(nRes);
        addBottomView(v);
    }

    /**
     * 添加底部栏布局
     *
     * @param v View
     */
    protected final void addBottomView(View v) {
        // Unlike addTitleView, this does not clear old views, so repeated calls stack views in the
        // bottom area. A null view hides the area.
        if (v != null) {
            mBottomGroup.setVisibility(View.VISIBLE);
            mBottomGroup.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        } else {
            mBottomGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏标题栏
     */
    protected final void hideNav() {
        mTitleGroup.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏
     */
    protected final void showNav() {
        mTitleGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部栏
     */
    protected final void hideBottom() {
        mBottomGroup.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy balances the registration in onCreate.
        unregisterReceiver(broadCastRev);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Both orientation branches are empty, so the override only forwards to super and
            // ignores any exception from it.
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
        } catch (Exception ex) {
        }
    }

    /**
     * 广播接收监听 重写此方法来处理退出以外的广播事件
     *
     * @param context Context
     * @param intent  Intent
     */
    protected void onBroadcastReceiverListener(Context context, Intent intent) {

    }

    /**
     * 获取资源View
     *
     * @param nRes 资源ID
     * @return View
     */
    protected final View getLayoutInflater(int nRes) {
        // With a null root, the resource's own root layout params are dropped. The add helpers
        // supply MATCH_PARENT params instead.
        return mInflater.inflate(nRes, null);
    }

    /**
     * 获取资源字符串
     *
     * @param nResTxt 资源ID
     * @return String
     */
    private final String getResString(int nResTxt) {
        String t = "";
        // Ids of zero or below, such as -1, yield an empty string. The nav builders treat that as
        // no text and hide the matching view.
        if (nResTxt > 0) {
            t = this.getResources().getString(nResTxt);
        }
        return t;
    }

    /**
     * These fields are overwritten by each nav builder and always refer to the views of the bar
     * inflated last.
     */
    private View vNavBack = null;
    private View title = null;
    private View vNavNormal = null;

    /**
     * A minimal bar with only a title. Tapping the back layout runs onBackListener, and the right
     * button is hidden.
     */
    protected final void addTextNav(String title) {
        View v = getLayoutInflater(R.layout.lib_nav_title_txtbtn);
        addTitleView(v);
        this.vNavBack = v.findViewById(R.id.lib_nav_back_btn);
        this.title = v.findViewById(R.id.lib_nav_text);
        this.vNavNormal = v.findViewById(R.id.lib_nav_btn);
        ((TextView) this.title).setText(title);
        v.findViewById(R.id.lib_nav_back_btn_layout).setOnClickListener(onBackListener);
        this.vNavNormal.setVisibility(View.GONE);
    }

    /**
     * 　添加导航栏
     *
     * @param rightBtnListener 右按钮监听
     * @param title            标题
     * @param nResBtnBg        按钮背景，-1 表示透明
     */
    protected final void addTextNav(OnClickListener navBack, OnClickListener rightBtnListener,
                                    String title, int nResRightBtnText, int nResBtnBg) {
        View v = getLayoutInflater(R.layout.lib_nav_title_txtbtn);
        addTitleView(v);
        this.vNavBack = v.findViewById(R.id.lib_nav_back_btn);
        this.title = v.findViewById(R.id.lib_nav_text);
        this.vNavNormal = v.findViewById(R.id.lib_nav_btn);

        // An empty title hides the title view instead of showing blank text.
        if (ParamsCheckUtils.isNull(title)) {
            this.title.setVisibility(View.GONE);
        } else {
            ((TextView) this.title).setText(title);
        }

        // The right button's text doubles as its switch. If nResRightBtnText gives no text, the
        // button is hidden and the background arguments are ignored.
        String normal = getResString(nResRightBtnText);
        if (ParamsCheckUtils.isNull(normal)) {
            this.vNavNormal.setVisibility(View.GONE);
        } else {
            this.vNavNormal.setVisibility(View.VISIBLE);
            ((TextView) this.vNavNormal).setText(normal);
            // -1 selects a transparent background. Any other value is used as a drawable resource.
            if (nResBtnBg != -1) {
                this.vNavNormal.setBackgroundResource(nResBtnBg);
                // The grey selector gets dark opaque text (0xFF333333) so the label stays readable
                // on it.
                if (nResBtnBg == R.drawable.lib_grey_selector)
                    ((TextView) this.vNavNormal).setTextColor(0xFF333333);
            } else
                this.vNavNormal.setBackgroundColor(getResources().getColor(R.color.lib_transparency));
            // This check runs only when the right button is shown. A null navBack then makes the
            // back button INVISIBLE, which keeps its space so the title does not shift.
            if (navBack == null) this.vNavBack.setVisibility(View.INVISIBLE);
        }
        // Taps on the title and on the back button both run navBack.
        this.title.setOnClickListener(navBack);
        this.vNavBack.setOnClickListener(navBack);
        this.vNavNormal.setOnClickListener(rightBtnListener);

    }

    /**
     * 　添加导航栏
     *
     * @param rightBtnListener 右按钮监听
     */
    protected final void addTextNav(OnClickListener navBack, OnClickListener rightBtnListener, int nResTitle, int nResRightBtnText) {
        String title = getResString(nResTitle);
        // Without an explicit background, the orange rounded selector is used.
        addTextNav(navBack, rightBtnListener, title, nResRightBtnText, R.drawable.lib_rounded_orange_selector);
    }

    /**
     * 　添加导航栏
     *
     * @param rightBtnListener 右按钮监听
     */
    protected final void addTextNav(OnClickListener rightBtnListener, String title, int nResRightBtnText) {
        // With no back listener given, the bar uses onBackListener, which hides the keyboard and
        // finishes.
        addTextNav(onBackListener, rightBtnListener, title, nResRightBtnText, R.drawable.lib_rounded_orange_selector);
    }

    /**
     * 　添加导航栏
     *
     * @param rightBtnListener 右按钮监听
     * @param nResBtnBg        按钮背景
     */
    protected final void addTextNav(OnClickListener rightBtnListener, int nResTitle, int nResRightBtnText, int nResBtnBg) {
        String title = getResString(nResTitle);
        addTextNav(onBackListener, rightBtnListener, title, nResRightBtnText, nResBtnBg);
    }


    /**
     * 　添加导航栏
     *
     * @param rightBtnListener 右按钮监听
     */
    protected final void addTextNav(OnClickListener rightBtnListener, int nResTitle, int nResRightBtnText) {
        addTextNav(rightBtnListener, nResTitle, nResRightBtnText, R.drawable.lib_rounded_orange_selector);
    }

    /**
     * 　添加导航栏
     *
     * @param rightBtnListener 右按钮监听
     * @param nResRightBtnImg  右按钮图片
     */
    protected final void addImgNav(OnClickListener navBack, OnClickListener rightBtnListener, int nResTitle, int nResRightBtnImg) {
        // Unlike addTextNav, this bar always shows the right image button and does not hide the
        // back button. The back listener is attached to the surrounding layout.
        View v = getLayoutInflater(R.layout.lib_nav_title_imgbtn);
        addTitleView(v);
        this.vNavBack = v.findViewById(R.id.lib_nav_back_btn);
        this.title = v.findViewById(R.id.lib_nav_text);
        this.vNavNormal = v.findViewById(R.id.lib_nav_btn);

        String title = getResString(nResTitle);
        if (ParamsCheckUtils.isNull(title)) {
            this.title.setVisibility(View.GONE);
        } else {
            ((TextView) this.title).setText(title);
        }
        ((ImageView) this.vNavNormal).setImageResource(nResRightBtnImg);
        v.findViewById(R.id.lib_nav_back_btn_layout).setOnClickListener(navBack);
        this.vNavNormal.setOnClickListener(rightBtnListener);

    }

    /**
     * 　添加导航栏
     *
     * @param rightBtnListener 右按钮监听
     * @param nResRightBtnImg  右按钮图片
     */
    protected final void addImgNav(OnClickListener rightBtnListener, int nResTitle, int nResRightBtnImg) {
        addImgNav(onBackListener, rightBtnListener, nResTitle, nResRightBtnImg);
    }

    /**
     * The keyboard is hidden while the window and its token still exist, then the activity
     * finishes.
     */
    protected final OnClickListener onBackListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideInputSoft();
            finish();
        }
    };

    /**
     * 显示Toast
     *
     * @param text String
     */
    protected final void showToast(String text) {
        Toast.makeText(MyActBase.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast
     *
     * @param nRes 资源ID
     */
    protected final void showToast(int nRes) {
        // Ids of zero or below show a toast with empty text.
        String t = "";
        if (nRes > 0) {
            t = this.getResources().getString(nRes);
        }
        showToast(t);
    }

    /**
     * 显示加载框
     */
    protected final void showLoading() {
        // Each show adds one to the counter, and the view is hidden only when the counter reaches
        // zero. For example, two shows followed by one hide leave the count at 1 and the view
        // visible, and a second hide takes it to 0 and hides it.
        mLoadingCount++;
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载框
     */
    protected final void hideLoading() {
        hideLoading(false);
    }

    /**
     * 隐藏加载框
     *
     * @param bForceHide 是否强制隐藏
     */
    protected final void hideLoading(boolean bForceHide) {
        mLoadingCount--;
        // A forced hide resets the counter to zero, so the view hides whatever the count was.
        if (bForceHide) mLoadingCount = 0;
        if (mLoadingCount <= 0) mLoading.setVisibility(View.GONE);
    }

    /**
     * 发送离开App广播
     */
    protected final void exit() {
        Intent exitIntent = new Intent(ACTION_EXIT);
        // Limiting the broadcast to this package matches the not-exported receiver, so only this
        // app's activities receive it.
        exitIntent.setPackage(getPackageName());
        sendBroadcast(exitIntent);
    }

    /**
     * 隐藏软键盘
     */
    protected final void hideInputSoft() {
        try {
            InputMethodManager im = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            // Hides the keyboard of this window while an editor is active (a toggle would show it
            // when it is already hidden). Any exception is ignored.
            if (im.isActive()) {
                // The decor view's token belongs to the whole window, so this works whichever view
                // has focus.
                im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 显示软键盘
     */
    protected final void showInputSoft() {
        try {
            InputMethodManager im = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            // Shows the keyboard for the focused editor.
            if (im.isActive()) {
                // The keyboard is attached to whichever view has focus. Any exception, for example
                // with no focused view, is ignored.
                im.showSoftInput(getCurrentFocus(), 0);
            }
        } catch (Exception ex) {
        }
    }
}
