/*
 * Drives a page where the user enters a phone number, picks one of two effective-time options from
 * a popup, and reviews entries from a query result, each row with its own delete button. The
 * Context passed to the constructor must implement FuKaGuanLiInterface; adding and deleting are
 * both handed to it rather than done here. requestFinished accepts only the ID_FUKA_GUANLI_QUERY
 * result, keeps its bean and puts its data into list as the single element, then upView fills the
 * time fields and builds a fresh MyAdapter. A delete button opens a MyTipDialog whose right button
 * passes that row's number and effective date to fuKaDelete.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.act.ThreadID;
import com.elvelin.lib.protocol.FuKaGuanLiQueryRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.DisplayUtil;
import com.elvelin.lib.utils.LogUtils;
import com.elvelin.lib.utils.RegexUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pager_FuKa_GuanLi extends PagerBase implements View.OnClickListener {

	private EditText mFuKaPhoneNumEditText;
	private Button mFuKaFangShiButton;
	private TextView mFuKaShengXiaoText;
	private TextView mFuKaShiXiaoText;
	private Button mFuKaTianJiaButton;
	private ListViewForScrollView mFuKaItemGroup;
	private View FuKaview;
	private PopupWindow popupWindow;
	private Context context;

	private MyAdapter myAdapter;
	/**
	 * Holds at most one element, the data of the latest query result; MyAdapter and upView read
	 * only index 0.
	 */
	private List<FuKaGuanLiQueryRun.FuKaGuanLiQueryBean.Data> list = new ArrayList<FuKaGuanLiQueryRun.FuKaGuanLiQueryBean.Data>();

	/**
	 * Latest query result; showInfo reads row data from it, and the popup copies its expiry date.
	 */
	private FuKaGuanLiQueryRun.FuKaGuanLiQueryBean bean;
	private FuKaGuanLiInterface fuKaGuanLiInterface;
	/**
	 * Set when a deletion is confirmed, to the position of the row whose delete button was
	 * pressed.
	 */
	private int deletePosition;

	public Pager_FuKa_GuanLi(Context context) {
		FuKaview = View.inflate(context, R.layout.lib_pager_fuka_guanli, null);
		this.context = context;
		// The cast throws ClassCastException unless the Context implements FuKaGuanLiInterface.
		fuKaGuanLiInterface = (FuKaGuanLiInterface) context;// 副卡添加、删除的接口
		findView();
	}

	private void findView() {
		mFuKaPhoneNumEditText = (EditText) FuKaview
				.findViewById(R.id.lib_fuka_guanli_edittext_num);
		mFuKaFangShiButton = (Button) FuKaview
				.findViewById(R.id.lib_fuka_guanli_shengxiao_fangshi_btn);
		mFuKaFangShiButton.setOnClickListener(this);
		mFuKaShengXiaoText = (TextView) FuKaview
				.findViewById(R.id.lib_fuka_guanli_shengxiao_time);
		mFuKaShiXiaoText = (TextView) FuKaview
				.findViewById(R.id.lib_fuka_guanli_shixiao_time);
		mFuKaTianJiaButton = (Button) FuKaview
				.findViewById(R.id.lib_fuka_guanli_tianjia_fuka_btn);
		mFuKaTianJiaButton.setOnClickListener(this);
		mFuKaItemGroup = (ListViewForScrollView) FuKaview
				.findViewById(R.id.lib_fuka_guanli_num_group);
	}

	@Override
	public View getView() {
		return FuKaview;
	}

	public interface FuKaGuanLiInterface {
		public void fuKaAdd(String number, String effDate);

		public void fuKaDelete(String number, String effDate);
	}
	
	@Override
	public void requestDate() {
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lib_fuka_guanli_shengxiao_fangshi_btn) {
			// The popup is built on the first click and reused afterwards, so its options and
			// listeners are created once.
			if (popupWindow == null) {
				ListView list = new ListView(context);

				// The list is the screen width less 50 dp, which leaves a margin inside the
				// full-screen popup.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						DisplayUtil.getDisplayWidth(context)
								- DisplayUtil.dip2px(context, 50),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				list.setLayoutParams(params);

				TextView tvhead = new TextView(context);
				tvhead.setText("生效方式：");
				tvhead.setTextSize(16f);
				tvhead.getPaint().setFakeBoldText(true);
				tvhead.setBackgroundColor(context.getResources().getColor(
						R.color.lib_white_less));
				tvhead.setGravity(Gravity.CENTER);
				tvhead.setTextColor(context.getResources().getColor(
						R.color.lib_myasd_black));
				tvhead.setPadding(DisplayUtil.dip2px(context, 10),
						DisplayUtil.dip2px(context, 10),
						DisplayUtil.dip2px(context, 10),
						DisplayUtil.dip2px(context, 10));
				// Added as a non-selectable header, so the header takes list position 0 and the
				// two options sit at positions 1 and 2.
				list.addHeaderView(tvhead, null, false);
				list.setFastScrollEnabled(true);

				// 下拉框的文案
				final String[] NeiRong = { "立即生效", "下月生效" };

				list.setAdapter(new BaseAdapter() {
					@Override
					public View getView(int arg0, View arg1, ViewGroup arg2) {
						TextView tv = new TextView(context);
						tv.setTextSize(14f);
						tv.setText(NeiRong[arg0]);
						tv.setBackgroundColor(context.getResources().getColor(
								R.color.lib_white));
						tv.setTextColor(context.getResources().getColor(
								R.color.lib_myasd_black));
						tv.setPadding(DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10),
								DisplayUtil.dip2px(context, 10));
						tv.setSingleLine();
						tv.setGravity(Gravity.CENTER);
						return tv;
					}

					@Override
					public long getItemId(int arg0) {
						return arg0;
					}

					@Override
					public Object getItem(int arg0) {
						return NeiRong[arg0];
					}

					@Override
					public int getCount() {
						return NeiRong.length;
					}
				});
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						mFuKaFangShiButton
								.setText((String) arg0.getItemAtPosition(arg2));
						// getItemAtPosition accounts for the header, so tapping position 1 yields
						// NeiRong[0] and the effective time becomes initDate(1); position 2 gives
						// initDate(2).
						if (arg0.getItemAtPosition(arg2).equals("立即生效")) {
							mFuKaShengXiaoText.setText(initDate(1));
						} else if (arg0.getItemAtPosition(arg2)
								.equals("下月生效")) {
							mFuKaShengXiaoText.setText(initDate(2));
						}
						
						// bean is set only by requestFinished; before a query result arrives the
						// expiry time stays as it is.
						if (bean != null) {
							mFuKaShiXiaoText.setText(bean.getData().getExp_date());
						}
						
						popupWindow.dismiss();
					}

				});

				list.setDivider(context.getResources().getDrawable(
						R.drawable.lib_shape_line));

				LinearLayout ll = new LinearLayout(context);
				ll.setGravity(Gravity.CENTER_HORIZONTAL);
				ll.setPadding(0, DisplayUtil.dip2px(context, 130), 0, 0);
				ll.addView(list);
				ll.setBackgroundColor(Color.BLACK);
				// The black background at alpha 120 of 255 dims the screen behind the list;
				// tapping this dimmed area dismisses the popup through the listener set below.
				ll.getBackground().setAlpha(120);

				popupWindow = new PopupWindow(ll,
						DisplayUtil.getDisplayWidth(context),
						DisplayUtil.getDisplayHeight(context));
				popupWindow.setFocusable(true);

				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});
			}

			// Shown centred over the page on every click, whether the popup was just built or is
			// being reused.
			popupWindow.showAtLocation(FuKaview, Gravity.CENTER, 0, 0);
		} else if (id == R.id.lib_fuka_guanli_tianjia_fuka_btn) {// 添加副卡按钮
			LogUtils.e("点击了添加副卡号码按钮");
			// getEditPhone returns false for empty input or a malformed number.
			if (getEditPhone()) {
				// The effective time sent is whatever mFuKaShengXiaoText shows: the value from
				// upView or the last popup choice, or the layout text if neither has run.
				fuKaGuanLiInterface.fuKaAdd(mFuKaPhoneNumEditText.getText()
						.toString().trim(), mFuKaShengXiaoText.getText()
						.toString().trim());
			} else {
				Toast.makeText(context, "请输入有效的手机号码", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Returns a year-month-day hour:minute:second string with no zero padding, e.g. hour 9, minute
	 * 5 and second 3 become 9:5:3. Type 1 uses the current moment, type 2 the same time one month
	 * on, and any other type leaves month as 0.
	 */
	private String initDate(int type) {
		int year, month = 0, date, hour, minute, second;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		if (type == 1) {
			month = c.get(Calendar.MONTH) + 1;
		} else if (type == 2) {
			// Calendar.MONTH is 0-based, so the first +1 gives the calendar month and the second
			// gives next month; from December this is 13, which rolls over to January of the next
			// year.
			month = c.get(Calendar.MONTH) + 1 + 1;
			if (month > 12) {
				month = 1;
				year++;
			}
			// The same day next month, or its last day when it is shorter (31 January gives 28 or
			// 29 February).
			c.add(Calendar.MONTH, 1);
		}
		date = c.get(Calendar.DATE);// 获得几号
		hour = c.get(Calendar.HOUR_OF_DAY);// 获得小时
		minute = c.get(Calendar.MINUTE);// 获得分钟
		second = c.get(Calendar.SECOND);// 获得秒
		return year + "-" + month + "-" + date + " " + hour + ":" + minute
				+ ":" + second;

	}

	/**
	 * 验证输入的手机号码有效性。
	 * 
	 * @return
	 */
	private boolean getEditPhone() {
		boolean isSucceed = true;
		// Trimmed so that leading or trailing spaces neither fail the checks nor reach fuKaAdd,
		// which trims the same text again.
		String phoneNum = mFuKaPhoneNumEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			isSucceed = false;
		} else if (!RegexUtils.isMobileNO(phoneNum)) {
			// RegexUtils' format: isMobileNO below refuses the 170 numbers that this page adds
			isSucceed = false;
		}
		return isSucceed;
	}

	/**
	 * 对手机号的正则验证。
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits that start with 13 and any digit, with 15 and any digit but 4,
		// or with 180 or 185 to 189; a number starting 154 or 181 does not match.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 更新数据
	private void upView() {
		LogUtils.d("更新UI");
		// Each new result resets the effective time to the current moment, replacing any popup
		// choice.
		mFuKaShengXiaoText.setText(initDate(1));
		// Shows the latest result, the only one that requestFinished keeps in list.
		mFuKaShiXiaoText.setText(list.get(0).getExp_date());

		// A new adapter is created for every result rather than notifying the old one.
		myAdapter = new MyAdapter(list);
		mFuKaItemGroup.setAdapter(myAdapter);
	}

	@Override
	public void requestFinished(int threadID, HttpResultBeanBase beanBase) {
		// Results for other thread ids, or a null bean, leave the page unchanged.
		if (threadID == ThreadID.ID_FUKA_GUANLI_QUERY && beanBase != null) {
			bean = (FuKaGuanLiQueryRun.FuKaGuanLiQueryBean) beanBase;
			
			list.clear();
			list.add(bean.getData());

			upView();
		}

	}

	/**
	 * Renders the family_list entries of list's first element, one row each showing the number,
	 * the effective and expiry dates, and a delete button.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<FuKaGuanLiQueryRun.FuKaGuanLiQueryBean.Data> lDatas;

		public MyAdapter(List<FuKaGuanLiQueryRun.FuKaGuanLiQueryBean.Data> mDatas) {
			this.lDatas = mDatas;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns 0 rows when the result has no family list.
			return lDatas.get(0).getFamily_list() != null ? lDatas.get(0).getFamily_list()
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Like getView, this assumes list holds its element and that its family_list is
			// non-null.
			return lDatas.get(0).getFamily_list().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The ListView reuses rows, so the texts and the delete listener are set on every call
			// to match the current position.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.lib_pager_fuka_guanli_item, parent, false);
			}

			TextView mFuKaItemChengYuanNumText = ViewHolder.get(convertView,
					R.id.lib_fukaguanli_item_chenyuan_num);
			TextView mFuKaItemShengXiaoTimeText = ViewHolder.get(convertView,
					R.id.lib_fukaguanli_item_shengxiao_time);
			TextView mFuKaItemShiXiaoTimeText = ViewHolder.get(convertView,
					R.id.lib_fukaguanli_item_shixiao_time);
			Button mFuKaItemDeleteButton = ViewHolder.get(convertView,
					R.id.lib_fukaguanli_item_delete_btn);

			FuKaGuanLiQueryRun.FuKaGuanLiQueryBean.Item item = lDatas
					.get(0).getFamily_list().get(position);
			mFuKaItemChengYuanNumText.setText(item.getFamily_number());
			mFuKaItemShengXiaoTimeText.setText(item.getEff_date());
			mFuKaItemShiXiaoTimeText.setText(item.getExp_date());

			mFuKaItemDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showInfo(position);
				}
			});

			return convertView;
		}

	}

	/**
	 * Opens a confirmation dialog for the row at position. Nothing is removed locally: the right
	 * button only passes that row's number and effective date to fuKaDelete, and the left button
	 * just closes the dialog.
	 */
	private void showInfo(final int position) {
		MyTipDialog dialog = new MyTipDialog(context,
				R.string.lib_exit_dialog_title,
				R.string.lib_fuka_guanli_delete_fuka_num,
				R.string.lib_exit_dialog_left, R.string.lib_exit_dialog_right);

		dialog.setOnClickListener(new MyTipDialog.OnDialogButtonClickListener() {

			@Override
			public void onRightButtonClick() {
				// Row data is read from bean, the same result whose family_list MyAdapter shows,
				// so position indexes the same entry.
				deletePosition = position;
				fuKaGuanLiInterface.fuKaDelete(
						bean.getData().getFamily_list().get(deletePosition).getFamily_number(),
						bean.getData().getFamily_list().get(deletePosition).getEff_date());
			}

			@Override
			public void onLeftButtonClick() {

			}
		});

		dialog.show();
	}

	@Override
	public void getDataErr(String msg) {
		
		
	}
}
