/*
 * Shows the personal-center screen: a header for the logged-in or logged-out state and a grid of
 * service tiles. initList fills list with indices into the parallel images and names arrays,
 * choosing them by login type, number prefix and the canUse preference written by LoginAct.
 * MyAdapter turns each index into an icon and a label, and the click listener switches on that
 * index, not on the grid position, to open the matching activity. onResume refreshes both the
 * header and the grid, so changes made on other screens show on return, and logout broadcasts
 * clear the stored credentials.
 */
package com.elvelin.lib.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelin.lib.R;
import com.elvelin.lib.base.HttpLoginMyActBase;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.LogUtils;
import com.elvelin.lib.utils.MyApplet;
import com.elvelin.lib.view.GridViewForScrollView;

import java.util.ArrayList;

/**
 * 个人中心
 * 
 */
public class MainAct extends HttpLoginMyActBase implements OnClickListener {
	private View notLoginLayout;
	private View alreadyLoginLayout;
	private TextView phoneNumberTextView;
	private Intent intent;
	private GridViewForScrollView gridView;
	MyAdapter adapter;
	/**
	 * Indices into images and names in display order; both arrays are read at the same index, so
	 * they must keep the same order and length (13).
	 */
	private ArrayList<Integer> list;
	// 图片数组
	private final int[] images = { R.drawable.lib_myasd_iv_shouhuodizhi_foc,
			R.drawable.lib_myasd_iv_quanbudizhi_foc,
			R.drawable.lib_myasd_iv_shoujichongzhi_foc,
			R.drawable.lib_myasd_iv_yueyuliang_foc,
			R.drawable.lib_myasd_iv_chongzhilishi_foc,
			R.drawable.lib_myasd_iv_lishizhangdan_foc,
			R.drawable.lib_myasd_iv_taocanbiangeng_foc,
			R.drawable.lib_myasd_iv_tingkaiji_foc,
			R.drawable.lib_myasd_iv_fukaguanli_foc,
			R.drawable.lib_myasd_iv_hujiaozhuanyi_foc,
			R.drawable.lib_myasd_iv_zhuanzengyewu_foc,
			R.drawable.lib_myasd_iv_zhuanzengchaxun_foc,
			R.drawable.lib_myasd_iv_yingyongxiazai_foc, };

	// 文字数组
	private final String[] names = { "收货地址", "全部订单", "手机充值", "余额余量",
			"充值历史", "历史账单", "套餐变更", "停开机", "副卡管理", "呼叫转移", "转赠业务", "转赠历史",
			"应用下载", };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNav();
		// DataInstance is initialised before initList reads its login state.
		LogUtils.customTagPrefix = "ASD";
		MyApplet.initContext(getApplicationContext());
		DataInstance.getInstance().InitDataInstance();
		addViewFillInRoot(R.layout.lib_activity_my_asd);
		// initList runs before initView, so adapter is still null and no notify happens; initView
		// then binds the grid to the filled list.
		initList();// 初始化集合
		findView();
		initView();
	}

	/**
	 * 初始化集合中的数据
	 */
	private void initList() {
		// A new list replaces the old one on each call; the adapter reads the field every time, so
		// notifying it is enough for the grid to see the new items.
		list = new ArrayList<Integer>();

		if (DataInstance.getInstance().isMobileLogin()) {// 手机登陆
			// 副卡字段
			String canUse = getSharedPreferences("canUse", MODE_PRIVATE).getString(
					"canUse", "1");
			// canUse defaults to "1" when LoginAct never stored it. A mobile login whose prefix is
			// neither 1709 nor 1700 matches no branch and leaves the grid empty.
			if (DataInstance.getInstance().numBegin().equals("1709")) {// 如果使用的是1709号码登录

				for (int i = 0; i < images.length; i++) {

					// Worked result: with canUse "1" the list becomes 2,3,4,5,6,7,10,11 (8 tiles);
					// with "0" it becomes 2 through 11 (10 tiles); any other value adds nothing.
					if (canUse.equals("1")) {// 主卡
						if (i == 0 || i == 1 || i == 8 || i == 9 || i == 12) {
							// 收货地址
							// 全部订单
							// 副卡管理
							// 呼叫转移
							// 应用下载
							continue;
						}
						list.add(i);
					} else if (canUse.equals("0")) {// 副卡
						if (i == 0 || i == 1 || i == 12) {
							// 收货地址
							// 全部订单
							// 应用下载
							continue;
						}
						list.add(i);
					}
				}

			} else if (DataInstance.getInstance().numBegin().equals("1700")) {// 如果使用的是1700号码登录

				// For 1700 numbers only indices 2 through 7 remain (6 tiles).
				for (int i = 0; i < images.length; i++) {
					if (i == 0 || i == 1 || i == 8 || i == 9 || i == 10
							|| i == 11 || i == 12) {
						// 收货地址
						// 全部订单
						// 副卡管理
						// 呼叫转移
						// 转赠业务
						// 转赠历史
						// 应用下载
						continue;
					}
					list.add(i);
				}
			}
		} else {// 邮箱登陆
			// Email logins get the same indices, 2 through 7, as 1700 numbers. No branch ever adds
			// 0, 1 or 12, which is why the click switch has no cases for them.
			for (int i = 0; i < images.length; i++) {
				if (i == 0 || i == 1 || i == 8 || i == 9 || i == 10
						|| i == 11 || i == 12) {
					continue;
				}
				list.add(i);
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void findView() {
		notLoginLayout = findViewById(R.id.lib_not_login_layout);
		alreadyLoginLayout = findViewById(R.id.lib_already_login_layout);
		phoneNumberTextView = (TextView) findViewById(R.id.lib_phone_number);
		gridView = (GridViewForScrollView) findViewById(R.id.lib_myasd_gridview);
	}

	private void initView() {
		findViewById(R.id.lib_setting).setOnClickListener(this);
		findViewById(R.id.lib_login).setOnClickListener(this);
		findViewById(R.id.lib_setting).setOnClickListener(this);
		// A transparent selector hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		phoneNumberTextView.getPaint().setFakeBoldText(true);
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the list entry, which is the index into images and
				// names, so the cases below stay correct however many tiles were filtered out.
				int name = (Integer) parent.getItemAtPosition(position);
				switch (name) {
				case 2:

					// Recharge goes through startActivityWithLogin with the ASD account type,
					// while the other tiles check DataInstance themselves and show a toast when
					// not logged in.
					startActivityWithLogin(MyBusinessChargeAct.class,
							LoginTypeEnum.EnASDAccount);
					break;
				case 3:

					if (DataInstance.getInstance().isMobileLogin()) {// 余额余量
						intent = new Intent(MainAct.this, YuEYuLiangAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						showToast("请先登录后再尝试此操作");
					}
					break;
				case 4:

					if (DataInstance.getInstance().isMobileLogin()) {
						// 先判断是1709还是1700
						String numBegin = DataInstance.getInstance()
								.numBegin();
						// Charge history has a separate screen for each prefix; a mobile login
						// with any other prefix gets a toast.
						if (numBegin != null && numBegin.equals("1709")) {
							intent = new Intent(MainAct.this,
									ChargeHistoryAct_1709.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else if (numBegin != null && numBegin.equals("1700")) {
							intent = new Intent(MainAct.this,
									ChargeHistoryAct_1700.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else {
							showToast("请先使用手机号登录后再尝试此操作");
						}
					} else {
						showToast("请先登录后再尝试此操作");
					}

					break;
				case 5:

					if (DataInstance.getInstance().isMobileLogin()) {
						intent = new Intent(MainAct.this, MyBillAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						showToast("请先登录后再尝试此操作");
					}
					break;
				case 6:

					if (DataInstance.getInstance().isMobileLogin()) {
						intent = new Intent(MainAct.this, ModifyAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						showToast("请先登录后再尝试此操作");
					}
					break;
				case 7:

					if (DataInstance.getInstance().isMobileLogin()) {
						intent = new Intent(MainAct.this, StopOpenAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						showToast("请先登录后再尝试此操作");
					}
					break;
				case 8:

					// Tiles 8 to 11 need a mobile login whose number starts with 1709.
					if (DataInstance.getInstance().isMobileLogin()
							&& DataInstance.getInstance().numBegin()
									.equals("1709")) {
						// 副卡管理
						intent = new Intent(MainAct.this, FuKaGuanLiAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						showToast("请先使用1709号码登录");
					}
					break;
				case 9:

					if (DataInstance.getInstance().isMobileLogin()
							&& DataInstance.getInstance().numBegin()
									.equals("1709")) {
						// 呼叫转移
						intent = new Intent(MainAct.this,
								HuJiaoZhuanYiAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						showToast("请先使用1709号码登录");
					}
					break;
				case 10:

					if (DataInstance.getInstance().isMobileLogin()
							&& DataInstance.getInstance().numBegin()
									.equals("1709")) {
						// 转赠业务
						intent = new Intent(MainAct.this, GiveInAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						showToast("请先使用1709号码登录");
					}
					break;
				case 11:

					if (DataInstance.getInstance().isMobileLogin()
							&& DataInstance.getInstance().numBegin()
									.equals("1709")) {
						// 转增历史
						intent = new Intent(MainAct.this,
								GiveIn_HostoryAct.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						showToast("请先使用1709号码登录");
					}

					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.lib_setting) {// 设置
			final Intent intent = new Intent(this, SettingAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (viewId == R.id.lib_login) {// 登入
			startLoginAct(LoginTypeEnum.EnASDAccount);
		}

	}

	@Override
	protected void onActivityLoginOkResult(Intent data) {
		// After a successful login the header is refreshed at once and ACTION_LOGIN is broadcast
		// to other listeners.
		super.onActivityLoginOkResult(data);
		showLoginState();
		// 登录成功后发送一条广播
		Intent i = new Intent(ACTION_LOGIN);
		sendBroadcast(i);
	}

	private void showLoginState() {
		// 根据登录状态切换显示
		boolean isLogin = DataInstance.getInstance().isAsdLogin();
		if (isLogin) {
			notLoginLayout.setVisibility(View.GONE);
			alreadyLoginLayout.setVisibility(View.VISIBLE);
			phoneNumberTextView
					.setText(DataInstance.getInstance().getDisplay_name());
		} else {
			notLoginLayout.setVisibility(View.VISIBLE);
			alreadyLoginLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onBroadcastReceiverListener(Context context, Intent intent) {
		// 登出广播（修改或重置密码后、设置中退出登录）：清除保存的凭证
		if (ACTION_LOGOUT.equals(intent.getAction())) {
			// MiMaChongZhiAct sends ACTION_LOGOUT after a successful reset; both stored
			// credentials are overwritten here.
			DataInstance.getInstance().setMyAsdCredential("");
			DataInstance.getInstance().setMobileCredential("");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header is updated first, then the tile list, since the login state may have changed
		// while another screen was in front.
		showLoginState();
		initList();
	}

	@Override
	public void onHttpResult(int threadid, HttpResultBeanBase bean) {

	}

	@Override
	protected void onRefresh() {

	}

	/**
	 * Item values are tile indices, and getItemId is just the position.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {

			class Holder {
				ImageView iv;
				TextView tv;
			}

			// Only newly inflated views get a Holder; recycled views reuse the one stored in their
			// tag, so the child lookups run once per view.
			if (contentView == null) {
				contentView = View
						.inflate(MainAct.this, R.layout.lib_myasd_gridview_item,
								null);
				Holder holder = new Holder();
				holder.iv = (ImageView) contentView
						.findViewById(R.id.lib_myasd_gridview_item_iv);
				holder.tv = (TextView) contentView
						.findViewById(R.id.lib_myasd_gridview_item_tv);
				contentView.setTag(holder);
			}
			Holder holder = (Holder) contentView.getTag();
			// The item's index selects both the icon and the label; for example, index 9 shows the
			// call-transfer icon and "呼叫转移".
			holder.iv.setBackgroundResource(images[(Integer) getItem(position)]);
			holder.tv.setText(names[(Integer) getItem(position)]);
			return contentView;
		}
	}
}
