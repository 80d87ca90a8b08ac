/*
 * Base activity that shows monthly pages in a ViewPager, one page per month counting back from the
 * current one, with six month tabs and an animated cursor under the selected tab. onCreate builds
 * the month list and empty result slots, lets the subclass fill viewlist, binds and wires the
 * views, and then places the cursor. Subclasses call requestData for a page, and the reply comes
 * back in onHttpResult, where the request id minus PAGERID picks the page. A page is fetched only
 * while its slot in beanlist is still null. The header shows today's date and the day range of the
 * selected month.
 */
package com.elvelin.lib.base;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvelin.lib.R;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.protocolbase.QuickRunObjectBase;
import com.elvelin.lib.utils.DisplayUtil;
import com.elvelin.lib.view.PagerBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class ViewPageBaseAct extends HttpMyActBase implements View.OnClickListener {

    private ImageView cursor;
    private CheckBox checkBox_more_infos;
    private RelativeLayout business_rl_moreinfo;
    protected TextView phone_num;
    protected TextView name;
    protected TextView start_date;
    protected TextView end_date;
    private ViewPager mPager;

    private LinearLayout linearlayout_moreinfo;
    private LinearLayout all_date_view;
    private RelativeLayout cursor_linearlayout;

    private LinearLayout viewpager_parent;

    /**
     * Six tab layouts in pager order; in each, child 0 is the month TextView and child 1 is the
     * year TextView.
     */
    protected ArrayList<LinearLayout> textList;
    /**
     * Filled by the subclass in initViewList; an entry's index is both its pager position and its
     * offset from PAGERID.
     */
    protected ArrayList<PagerBase> viewlist;
    /**
     * "year-month" strings with no zero padding, newest first, so index 0 is the current month.
     */
    protected ArrayList<String> dateList;
    /**
     * One slot per month, null until a successful reply arrives; a non-null slot stops requestData
     * from fetching again.
     */
    protected ArrayList<HttpResultBeanBase> beanlist;

    protected View loading;

    /**
     * pAGERID is the base request id, and page i uses PAGERID + i; passing false for isViewPager
     * hides the date tabs and the cursor row.
     */
    public ViewPageBaseAct(int pAGERID, boolean isViewPager) {
        super();
        PAGERID = pAGERID;
        this.isViewPager = isViewPager;
    }

    /**
     * Field initializers run before the constructor body, so the values passed to the constructor
     * replace this default and the one on isViewPager.
     */
    protected int PAGERID = 0;

    /**
     * Kept equal to the six tabs and the six cases in onClick.
     */
    private int MONTH_COUNT = 6;

    private Calendar calendar;
    private String nowDate = "";
    /**
     * Formats today's date, and also parses strings such as "2024年3月1日", because when parsing, the
     * 年/月 separators let a one-digit month match MM.
     */
    private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月dd日");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addViewFillInRoot(R.layout.lib_activity_myasd_base);
        // initData must run first, because initView reads dateList and calendar; initViewList runs
        // next so the subclass sees the lists already created.
        initData();
        initViewList();
        findView();
        initView();
        InitImageView();

    }

    private void findView() {
        cursor = (ImageView) findViewById(R.id.lib_myasd_cursor);
        checkBox_more_infos = (CheckBox) findViewById(R.id.lib_myasd_cb_more);
        business_rl_moreinfo = (RelativeLayout) findViewById(R.id.lib_myasd_rl_head_num);
        mPager = (ViewPager) findViewById(R.id.lib_myasd_viewpager);
        linearlayout_moreinfo = (LinearLayout) findViewById(R.id.lib_myasd_linearlayout_moreinfo);

        phone_num = (TextView) findViewById(R.id.lib_myasd_tv_phonenum);
        name = (TextView) findViewById(R.id.lib_myasd_tv_name);
        start_date = (TextView) findViewById(R.id.lib_myasd_tv_start_date);
        end_date = (TextView) findViewById(R.id.lib_myasd_tv_end_date);
        all_date_view = (LinearLayout) findViewById(R.id.lib_myasd_date);
        cursor_linearlayout = (RelativeLayout) findViewById(R.id.lib_myasd_linearlayout);
        loading = findViewById(R.id.lib_myasd_loading);
        viewpager_parent = (LinearLayout) findViewById(R.id.lib_myasd_viewpager_parent);
    }

    private void initView() {
        if (isViewPager) {
            all_date_view.setVisibility(View.VISIBLE);
            cursor_linearlayout.setVisibility(View.VISIBLE);
        } else {
            all_date_view.setVisibility(View.GONE);
            cursor_linearlayout.setVisibility(View.GONE);
        }
        textList = new ArrayList<LinearLayout>();
        textList.add((LinearLayout) this.findViewById(R.id.lib_myasd_date_tab1));
        textList.add((LinearLayout) this.findViewById(R.id.lib_myasd_date_tab2));
        textList.add((LinearLayout) this.findViewById(R.id.lib_myasd_date_tab3));
        textList.add((LinearLayout) this.findViewById(R.id.lib_myasd_date_tab4));
        textList.add((LinearLayout) this.findViewById(R.id.lib_myasd_date_tab5));
        textList.add((LinearLayout) this.findViewById(R.id.lib_myasd_date_tab6));

        // The pager starts on page 0, so the first tab begins highlighted.
        setTextColor(textList.get(0), R.color.lib_myasd_orange);

        for (int i = 0; i < textList.size(); i++) {
            textList.get(i).setOnClickListener(this);
            // For "2024-3", s[0] is "2024" and s[1] is "3", which shows as "3月" over "2024".
            String[] s = dateList.get(i).split("-");
            setTextValue(textList.get(i), s[1], s[0]);
        }

        business_rl_moreinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the header row flips the checkbox, and the checkbox listener below shows
                // or hides the extra-info panel.
                if (checkBox_more_infos.isChecked()) {
                    checkBox_more_infos.setChecked(false);
                } else {
                    checkBox_more_infos.setChecked(true);
                }
            }
        });
        mPager.setAdapter(new MyPagerAdapter());
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);

        phone_num.setText(DataInstance.getInstance().getDisplay_name());
        name.setText("客户姓名：" + DataInstance.getInstance().getUserName());
        nowDate = dateformat.format(calendar.getTime());
        start_date.setText("查询日期：" + nowDate);
        // Turns today's text into a month-to-date range: for the 15th of March, "…03月15日" becomes
        // "…03月1日-15日".
        end_date.setText("起止日期：" + nowDate.replace("月", "月1日-"));

        checkBox_more_infos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linearlayout_moreinfo.setVisibility(View.VISIBLE);
                } else {
                    linearlayout_moreinfo.setVisibility(View.GONE);
                }
            }
        });
        // Page 0 is reported to the subclass directly, without waiting for a page-change event.
        currIndex = 0;
        pagerSelected(0);
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Copies iv_offset at the moment this listener is created in initView.
         */
        int iv_offset_in = iv_offset;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each tab slot is tv_width wide, so the cursor slides between the old and new slots;
            // with tv_width 160, moving from tab 1 to tab 3 goes from 160 to 480 past the offset.
            TranslateAnimation animation = new TranslateAnimation(iv_offset_in + tv_width * currIndex, iv_offset_in + tv_width
                    * position, 0, 0);

            setTextColor(textList.get(position), R.color.lib_myasd_orange);
            setTextColor(textList.get(currIndex), R.color.lib_myasd_black);

            currIndex = position;
            // The animation does not move the view itself, so fill-after keeps the cursor drawn at
            // the new tab.
            animation.setFillAfter(true);
            animation.setDuration(300);

            pagerSelected(position);
            cursor.startAnimation(animation);
            // The current month ends today. For an older month, "2024-2" becomes "2024年2月1日",
            // which is parsed into the shared calendar so getActualMaximum gives its last day (29
            // here). If parsing fails, the previous range text stays.
            if (position == 0) {
                end_date.setText("起止日期：" + nowDate.replace("月", "月1日-"));
            } else {
                String ss = dateList.get(position).replace("-", "年") + "月1日";
                try {
                    calendar.setTime(dateformat.parse(ss));
                    end_date.setText("起止日期：" + ss + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + "日");

                } catch (ParseException e) {
                }

            }

        }

    }

    /**
     * Index of the selected page; the listener reads it to un-highlight the old tab and to start
     * the animation from there.
     */
    private int currIndex = 0;
    private int iv_width = 0;
    private int iv_offset = 0;
    private int tv_width = 0;

    private void InitImageView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // the drawable's width: the cursor has no size of its own before its first layout
        iv_width = cursor.getDrawable().getIntrinsicWidth();
        // The tab row is the screen width minus 40dp, split into six slots; /12 is half a slot, so
        // the drawable is centred under tab 0, plus 2px. For 1080px at density 3: (1080-120)/12 -
        // 20/2 + 2 = 72.
        iv_offset = (screenW - DisplayUtil.dip2px(getApplicationContext(), 40)) / 12 - iv_width / 2 + 2;

        tv_width = (screenW - DisplayUtil.dip2px(getApplicationContext(), 40)) / 6;
        Matrix matrix = new Matrix();
        // Shifts the drawable inside the ImageView to the first tab's position.
        matrix.postTranslate(iv_offset, 0);
        cursor.setImageMatrix(matrix);

    }

    private void initData() {
        viewlist = new ArrayList<PagerBase>();
        dateList = new ArrayList<String>();
        beanlist = new ArrayList<HttpResultBeanBase>();
        // Pre-filled with nulls so onHttpResult can set() by index and so null can mean "not
        // loaded".
        for (int i = 0; i < MONTH_COUNT; i++) {
            beanlist.add(null);
        }

        calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        // From June on, all six months fall in this year, for example 8 down to 3. Earlier in the
        // year, February gives "Y-2" and "Y-1", then 12, 11, 10 and 9 of the year before.
        if (month >= MONTH_COUNT) {
            for (int i = 0; i < MONTH_COUNT; i++) {
                dateList.add(year + "-" + (month--));
            }
            return;
        } else {
            int temp = month;
            for (int i = 0; i < month; i++) {
                dateList.add(year + "-" + (temp--));
            }
            for (int i = 0; i < MONTH_COUNT - month; i++) {
                dateList.add((year - 1) + "-" + (12 - i));
            }
        }
    }

    @Override
    public void onHttpResult(int id, HttpResultBeanBase obj) {
        hideLoading();
        loading.setVisibility(View.GONE);
        // The id must lie in PAGERID to PAGERID+5, or set() throws. A reply that is not CODE_200
        // leaves the slot null, so the page is requested again later, but the loading view is
        // hidden either way.
        int i = id - PAGERID;
        if (obj.isCODE_200()) {
            beanlist.set(i, obj);
            viewlist.get(i).requestFinished(id, obj);
        }

    }

    protected abstract void initViewList();

    protected abstract void pagerSelected(int position);

    /**
     * Each page's own view is used as its key, so isViewFromObject is a plain identity check.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewlist.get(position).getView());
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewlist.get(position).getView(), 0);
            return viewlist.get(position).getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // setCurrentItem fires onPageSelected, which does the highlighting and the cursor move.
        if (viewId == R.id.lib_myasd_date_tab1) {
            mPager.setCurrentItem(0);
        } else if (viewId == R.id.lib_myasd_date_tab2) {
            mPager.setCurrentItem(1);
        } else if (viewId == R.id.lib_myasd_date_tab3) {
            mPager.setCurrentItem(2);
        } else if (viewId == R.id.lib_myasd_date_tab4) {
            mPager.setCurrentItem(3);
        } else if (viewId == R.id.lib_myasd_date_tab5) {
            mPager.setCurrentItem(4);
        } else if (viewId == R.id.lib_myasd_date_tab6) {
            mPager.setCurrentItem(5);
        }
    }

    private void setTextValue(LinearLayout ll, String month, String year) {
        ((TextView) ll.getChildAt(0)).setText(month + "月");
        ((TextView) ll.getChildAt(1)).setText(year);
    }

    private void setTextColor(LinearLayout ll, int color) {
        ((TextView) ll.getChildAt(0)).setTextColor(getResources().getColor(color));
        ((TextView) ll.getChildAt(1)).setTextColor(getResources().getColor(color));
    }

    private boolean isViewPager = true;

    boolean isMobileLogin() {
        return DataInstance.getInstance().isMobileLogin();
    }

    protected void requestData(int position, QuickRunObjectBase bean) {
        // Uses the default id PAGERID + position, which onHttpResult maps back to the same page.
        requestData(position, bean, PAGERID + position);
    }

    protected void requestData(int position, QuickRunObjectBase bean, int threadid) {
        // Skipped once the page has a stored result. Otherwise the page's requestDate is called,
        // and called again for a mobile login, which also sends the HTTP request when bean is
        // non-null.
        if (beanlist.get(position) == null) {
            loading.setVisibility(View.VISIBLE);
            viewlist.get(position).requestDate();
            if (isMobileLogin()) {
                viewlist.get(position).requestDate();
                if (bean != null)
                    quickHttpRequestWithOutLoading(threadid, bean);
            }
        } else {
            loading.setVisibility(View.GONE);
        }
    }

    protected void addViewInViewPagerParent(View view, int index) {
        // Lets subclasses insert views beside the pager in its parent layout.
        viewpager_parent.addView(view, index);
    }

}
