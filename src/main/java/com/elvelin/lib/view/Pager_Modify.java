/*
 * Builds the plan-change page: it loads the user's current and next-month plan amounts, lets the
 * user pick a new plan from a popup list, and hands the chosen plan to the hosting context. Server
 * replies arrive through requestFinished and are routed by request ID either to afterHttp_info,
 * which fills the page and enables the picker, or to afterHttp_modify, which reports the outcome.
 * Picking a fixed plan copies its amounts and price. Picking the custom plan shows three inputs;
 * their focus-loss handler validates each amount and reprices it through disCount. The data, call,
 * sms, amount and discount fields are the shared state that the submit button packs into the
 * request.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.act.ModifyAct;
import com.elvelin.lib.bean.Modify_Request_Bean;
import com.elvelin.lib.bean.Modify_Request_Bean.Meal_info;
import com.elvelin.lib.protocol.ModifyCurrentRun.ModifyCurrentRunBean;
import com.elvelin.lib.protocol.ModifyCurrentRun.ModifyCurrentRunBean.item;
import com.elvelin.lib.protocol.ModifyCurrentRun.ModifyCurrentRunBean.offer;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.Arith;
import com.elvelin.lib.utils.DisplayUtil;
import com.elvelin.lib.utils.LogUtils;

import java.util.ArrayList;

public class Pager_Modify extends PagerBase implements OnClickListener{

	private View view;

	private TextView tv1;
	View hr;
	private TextView tv_comboname;//所选套餐的名称
	View modify_spinner;//选择套餐

	private TextView tv_nextcombomodify;//下月套餐设定
	private TextView tv_aftermodify;//即将生效的套餐
	private TextView tv_discount;//优惠信息
	private TextView tv_amount;//返回金额信息

	EditText et_data;//当为自由定制 要输入套餐内容 即通话 流量 信息
	EditText et_call;
	EditText et_sms;
	private Context context;

	ResreshView resreshView;

	/**
	 * Per-unit prices for the custom plan: disCount multiplies the entered data, sms and call
	 * amounts by these to get the undiscounted price.
	 */
	private double price_data = 0.2;
	private double price_sms = 0.1;
	private double price_call = 0.15;

	/**
	 * Fixed monthly charge that disCount adds after any discount; with zero usage the total equals
	 * this charge, which is why setData starts the custom plan at amount "10".
	 */
	private double price_card = 10;

	/**
	 * Lower bounds of the discount tiers, compared with the undiscounted price: at least 20 gives
	 * 0.9, at least 70 gives 0.85, at least 190 gives 0.8; below 20 nothing is taken off.
	 */
	private int discount_9 = 20;
	private int discount_85 = 70;
	private int discount_8 = 190;
	/**
	 * Request IDs that requestFinished matches to tell the plan-info reply from the change reply.
	 */
	private int ID_current;
	private int ID_modify;
	/**
	 * Meal code that setData treats as the custom plan.
	 */
	private String offerid_ZYDZ = "100028";

	/**
	 * Plans offered in the picker; afterHttp_info replaces this list, and the popup's adapter
	 * reads the field directly.
	 */
	private ArrayList<offer> offers2change = new ArrayList<offer>();

	RelativeLayout rl_data;
	RelativeLayout rl_call;
	RelativeLayout  rl_sms;
	
	/**
	 * Amounts of the plan being chosen, held as strings; call stays null until a plan is picked,
	 * which the submit button checks. amount and discount hold the price that is shown and sent.
	 */
	String call;
	String sms;
	String data;
	String amount;
	String base;
	String discount;
	
	private PopupWindow popupWindow;
	Button button; // 变更套餐
	/**
	 * Code of the picked plan, plus the expiry date and IDs copied from the info reply, all sent
	 * with the change request.
	 */
	String meal_code = "";
	String eXPDATE;
	String offerId = "";
	String prodId  = "";
	View modify_scrollview;
	
	String current_call;
	String current_data;
	String current_sms;
	
	/**
	 * Next-month amounts from the info reply; submit refuses a choice equal to them.
	 */
	String exp_call;
	String exp_data ;
	String exp_sms;
	
	/**
	 * The context must implement ResreshView, which receives the subtitle text and the finished
	 * request; otherwise the cast below fails. current and modify are the request IDs for the two
	 * replies.
	 */
	public Pager_Modify(Context context,int current , int modify){
		this.ID_current = current;
		this.ID_modify = modify;

		this.context = context;
		view = View.inflate(context, R.layout.lib_pager_modify, null);
		resreshView = (ResreshView) context;
		findView();
		initView();
	}

	private void findView(){
		tv1 = (TextView) view.findViewById(R.id.lib_pager_modify_tv1);
		hr = view.findViewById(R.id.lib_pager_modify_hr);
		tv_comboname = (TextView) view.findViewById(R.id.lib_pager_modify_tv_comboname);
		modify_spinner = view.findViewById(R.id.lib_pager_modify_spinner);
		tv_nextcombomodify = (TextView) view.findViewById(R.id.lib_pager_modify_tv_nextcombo);
		tv_aftermodify = (TextView) view.findViewById(R.id.lib_pager_modify_tv_aftermodify);
		tv_discount = (TextView) view.findViewById(R.id.lib_pager_modify_tv_discount);
		tv_amount = (TextView) view.findViewById(R.id.lib_pager_modify_tv_amount);

		et_data = (EditText) view.findViewById(R.id.lib_pager_modify_et_data);
		et_call = (EditText) view.findViewById(R.id.lib_pager_modify_et_call);
		et_sms = (EditText) view.findViewById(R.id.lib_pager_modify_et_sms);
		
		rl_data = (RelativeLayout) view.findViewById(R.id.lib_pager_modify_et_parent_data);
		rl_call = (RelativeLayout) view.findViewById(R.id.lib_pager_modify_et_parent_call);
		rl_sms = (RelativeLayout) view.findViewById(R.id.lib_pager_modify_et_parent_sms);
		
		button = (Button) view.findViewById(R.id.lib_pager_modify_btn);
		modify_scrollview = view.findViewById(R.id.lib_pager_modify_scrollview);

		button.setOnClickListener(this);
	}

	@Override
	public View getView() {



		return view;
	}

	@Override
	public void requestDate() {



	}

	@Override
	public void requestFinished(int threadID, HttpResultBeanBase httpResultBeanBase) {
		// Replies carrying any other request ID are ignored.
		if(ID_current == threadID){
			afterHttp_info(httpResultBeanBase);
		}else if(ID_modify == threadID){
			afterHttp_modify(httpResultBeanBase);
		}
	}

	@Override
	public void getDataErr(String message) {



	}

	private void initView(){
		// 初始化副标题
		showText(false);
		// 初始化输入框
		showEditText(false);

		// SPINNER
		modify_spinner.setOnClickListener(this);
		// Stays disabled until afterHttp_info has loaded the plans to choose from.
		modify_spinner.setEnabled(false);

		MyFocListener listener = new MyFocListener();
		et_call.setOnFocusChangeListener(listener);
		et_data.setOnFocusChangeListener(listener);
		et_sms.setOnFocusChangeListener(listener);

		// Touching the scroll area hides the keyboard and pulls focus off any amount input, which
		// fires that input's focus-loss handling and commits the typed amount; returning false
		// lets the touch still scroll.
		modify_scrollview.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
				//隐藏软键盘 
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				//让ScrollView获取焦点
				v.requestFocus();
				return false;
			}
		});
	}

	/**
	 * One instance serves all three inputs; the value each input accepts on losing focus goes to
	 * the page's field of the same name, and the page's three fields price the plan.
	 */
	class MyFocListener implements OnFocusChangeListener{
		/**
		 * Last value each input accepted; these outlive a new plan pick, while setData resets only
		 * the page's own fields.
		 */
		String data = "0";
		String call = "0";
		String sms = "0";

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText et = (EditText) v;
			if(et.equals(et_data)){
				// Gaining focus only highlights the frame; validation happens when focus is lost.
				if(hasFocus){
					rl_data.setBackgroundResource(R.drawable.lib_shape_rim_foc);
				}else{
					String s = et.getText().toString();
					// Empty or non-digit text counts as 0 and the input is cleared, e.g. "12a" or
					// "-5" gives 0.
					if(s.equals("") || !s.matches("^[0-9]+$")){
						data = "0";
						et.setText("");
					}else{
						// Leading zeros are stripped, e.g. "0050" becomes "50" and "00" becomes "0".
						data = s.replaceFirst("^0+(?=\\d)", "");
						// More than four digits after stripping, e.g. "12345", is rejected as 0
						// with a toast, so the amount stays within 0 to 9999 and parseInt in
						// disCount cannot overflow.
						if(data.length()>4){
							data = "0";
							Toast.makeText(context, "只能输入0--9999之间的数字" , Toast.LENGTH_LONG).show();
						}
						et.setText(data);
					}
					// The page's field, not this listener's, is what disCount and the submit
					// button read.
					Pager_Modify.this.data = data;
					rl_data.setBackgroundResource(R.drawable.lib_shape_rim_nor);
				}


			}else if(et.equals(et_sms)){
				if(hasFocus){
					rl_sms.setBackgroundResource(R.drawable.lib_shape_rim_foc);
				}else{
					String s = et.getText().toString();
					if(s.equals("") || !s.matches("^[0-9]+$")){
						sms = "0";
						et.setText("");
					}else{
						sms = s.replaceFirst("^0+(?=\\d)", "");
						if(sms.length()>4){
							sms = "0";
							Toast.makeText(context, "只能输入0--9999之间的数字" , Toast.LENGTH_LONG).show();
						}
						et.setText(sms);
					}
					Pager_Modify.this.sms = sms;
					rl_sms.setBackgroundResource(R.drawable.lib_shape_rim_nor);
				}

			}else if(et.equals(et_call)){
				if(hasFocus){
					rl_call.setBackgroundResource(R.drawable.lib_shape_rim_foc);
				}else{
					String s = et.getText().toString();
					if(s.equals("") || !s.matches("^[0-9]+$")){
						call = "0";
						et.setText("");
					}else{
						call = s.replaceFirst("^0+(?=\\d)", "");
						if(call.length()>4){
							call = "0";
							Toast.makeText(context, "只能输入0--9999之间的数字" , Toast.LENGTH_LONG).show();
						}
						et.setText(call);
					}
					Pager_Modify.this.call = call;
					rl_call.setBackgroundResource(R.drawable.lib_shape_rim_nor);
				}

			}else{
				// Views other than the three inputs skip the repricing.
				return;
			}
			// 优惠等刷新
			disCount(Pager_Modify.this.data, Pager_Modify.this.call, Pager_Modify.this.sms);
			// Repricing and this summary also run when an input gains focus; they recompute from
			// the page fields unchanged.
			tv_aftermodify.setText(getHtmlString(Pager_Modify.this.data, Pager_Modify.this.sms, Pager_Modify.this.call));
		}
	}



	/**
	 * Arguments come in data, sms, call order, but the text lists data, call, sms; the values are
	 * placed into the markup as given.
	 */
	private Spanned getHtmlString(String data, String sms, String call){
		String all = "<font color='#F18D00'>变更后的套餐：</font>"
				+"<font color='#F18D00'>"+data+"M</font>月流量"
				+" + <font color='#F18D00'>"+call+"分钟</font>通话"
				+" + <font color='#F18D00'>"+sms+"条</font>短信";
		return Html.fromHtml(all);
	}

	/**
	 * Treats the reply as a ModifyCurrentRunBean without checking its code; the subtitle first
	 * gets the plan name and is then overwritten below with the amount summary.
	 */
	private void afterHttp_info(HttpResultBeanBase obj){
		// 套餐
		String data = "";
		String sms = "";
		String call = "";
		// 下月套餐
		String exp_data = "";
		String exp_sms = "";
		String exp_call = "";

		// 那吧套餐信息设置进去
		ModifyCurrentRunBean bean = (ModifyCurrentRunBean) obj;
		// 在副标题设置当前套餐
		resreshView.refesh(bean.getData().getOfferName());
		eXPDATE = 	bean.getData().getExpDate();
		bean.getData().getOfferName();
		bean.getData().getOfferId();
		
		prodId = bean.getData().getProdId();
		offerId = bean.getData().getOfferId();
		this.offers2change = bean.getData().getOffers2change();
		// Items are matched by name; unknown names are ignored, and a repeated name keeps its last
		// value.
		for (item i : bean.getData().getItems()) {
			if(i.getName().equals("data")){
				data = i.getData();
			}else if(i.getName().equals("call")){
				call = i.getData();
			}else if(i.getName().equals("sms")){
				sms = i.getData();
			}else if(i.getName().equals("exp_data")){
				exp_data = i.getData();
			}else if(i.getName().equals("exp_call")){
				exp_call = i.getData();
			}else if(i.getName().equals("exp_sms")){
				exp_sms = i.getData();
			}
		}

		// A missing next-month amount falls back to the current one, e.g. with no exp_sms item and
		// sms "100", next month shows 100.
		if(exp_sms.equals("")){
			exp_sms = sms;
		}
		if(exp_data.equals("")){
			exp_data = data;
		}
		if(exp_call.equals("")){
			exp_call = call;
		}

		this.exp_sms = exp_sms;
		this.exp_call =exp_call;
		this.exp_data = exp_data;
		
		this.current_call = call;
		this.current_data = data;
		this.current_sms = sms;
		// 刷新标题
		resreshView.refesh(" "+data+"M+"+call+"分"+"+"+sms+"条 ");
		tv_nextcombomodify.setText("下月套餐：【"+exp_data+"M"+"+"+exp_call+"分钟"+"+"+exp_sms+"条】");
		// The plans are known now, so the picker can open.
		modify_spinner.setEnabled(true);

	}

	/**
	 * Showing also blanks the three inputs, but it does not reset the values held by MyFocListener
	 * or by the page fields.
	 */
	private void showEditText(boolean isShow){
		if(isShow){
			hr.setVisibility(View.VISIBLE);
			tv1.setVisibility(View.VISIBLE);
			rl_data.setVisibility(View.VISIBLE);
			rl_call.setVisibility(View.VISIBLE);
			rl_sms.setVisibility(View.VISIBLE);
			et_data.setText("");
			et_call.setText("");
			et_sms.setText("");
		}else{
			hr.setVisibility(View.GONE);
			tv1.setVisibility(View.GONE);
			rl_data.setVisibility(View.GONE);
			rl_call.setVisibility(View.GONE);
			rl_sms.setVisibility(View.GONE);
		}
	}

	private void showText(boolean isShow){
		if(isShow){
			tv_aftermodify.setVisibility(View.VISIBLE);

		}else{
			tv_aftermodify.setVisibility(View.GONE);

		}
	}

	private void afterHttp_modify(HttpResultBeanBase obj){
		// On success the context is cast to ModifyAct and finished, so the host must be that
		// activity.
		if(obj.getCode() == HttpResultBeanBase.CODE_200){
			Toast.makeText(context, "变更套餐成功", Toast.LENGTH_LONG).show();
			((ModifyAct)context).finish(); // 关闭当前的activity
		}else {
			Toast.makeText(context, "变更套餐失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Implemented by the hosting context: refesh sets the subtitle text, and modifyCombo takes the
	 * built change request and is responsible for sending it.
	 */
	public interface ResreshView{
		public void refesh(String content);
		public void modifyCombo(Modify_Request_Bean bean);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// An amount input keeps the focus when a button is tapped: losing it here takes its amount in
		modify_scrollview.clearFocus();
		if(id == R.id.lib_pager_modify_spinner){
			initPopu();
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}else if(id == R.id.lib_pager_modify_btn){
			// call is set only by setData or the inputs, so null means no plan has been picked. A
			// choice equal to the next-month plan (not the current plan) is refused.
			if(call == null){
				// 还没有选择套餐
				Toast.makeText(context, "请选择套餐", Toast.LENGTH_LONG).show();
			}else if(call.equals(exp_call) && sms.equals(exp_sms) && data.equals(exp_data)){ 
				// 当前套餐和将要生效的套餐相同
				Toast.makeText(context, "变更套餐不能是当前套餐", Toast.LENGTH_LONG).show();
			}else{
				// The request carries the priced amounts plus the expiry date, plan code and IDs
				// from the info reply.
				Modify_Request_Bean bean = new Modify_Request_Bean();
				Meal_info meal_info = bean.new Meal_info();
				meal_info.setMeal_cost(amount);
				meal_info.setMeal_call(call);
				meal_info.setMeal_data(data);
				meal_info.setExpDate(eXPDATE);
				meal_info.setMeal_code(meal_code);
				meal_info.setMeal_sms(sms);
				meal_info.setProdId(prodId);
				meal_info.setOfferId(offerId);

				bean.setMeal_info(meal_info);
				resreshView.modifyCombo(bean);
			}
			
		}
	}

	private void initPopu(){
		// Built once on the first open and reused on later opens.
		if(popupWindow == null){
			// 设置一个listview
			final ListView list = new ListView(context);
			// List width is the screen width minus 50dp.
			LayoutParams params = new LayoutParams(DisplayUtil.getDisplayWidth(context)-DisplayUtil.dip2px(context, 50), LayoutParams.WRAP_CONTENT);
			list.setLayoutParams(params);

			TextView tvhead = new TextView(context);
			tvhead.setText("套餐选择：");
			tvhead.setTextSize(16);
			tvhead.getPaint().setFakeBoldText(true);
			tvhead.setBackgroundColor(context.getResources().getColor(R.color.lib_white_less));
			tvhead.setGravity(Gravity.CENTER);
			tvhead.setTextColor(context.getResources().getColor(R.color.lib_myasd_black));
			tvhead.setPadding(DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10));

			// The header is not selectable, and getItemAtPosition in the click handler accounts
			// for it, so click positions map onto offers.
			list.addHeaderView(tvhead, null, false);
			list.setFastScrollEnabled(true);

			BaseAdapter adapter = new BaseAdapter() {

				@Override
				public View getView(int arg0, View arg1, ViewGroup arg2) {
					TextView tv = new TextView(context);
					tv.setTextSize(14);
					offer o = (offer) getItem(arg0);
					tv.setText(o.getMeal_name());
					tv.setBackgroundColor(context.getResources().getColor(R.color.lib_white));
					tv.setTextColor(context.getResources().getColor(R.color.lib_myasd_black));
					tv.setPadding(DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 10));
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
					return offers2change.get(arg0);
				}

				@Override
				public int getCount() {
					return offers2change.size();
				}
			};
			list.setAdapter(adapter);
			list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					offer o = (offer) arg0.getItemAtPosition(arg2);
					tv_comboname.setText(o.getMeal_name());
					setData(o);//设置不同套餐的不同信息
					Pager_Modify.this.meal_code = o.getMeal_code();
					
					popupWindow.dismiss();
				}
			});

			list.setDivider(context.getResources().getDrawable(R.drawable.lib_shape_line));

			// 设置listview的透明背景
			// 包围listview的linearlayout
			LinearLayout ll = new LinearLayout(context);

			// Full-screen backdrop: black at alpha 120 of 255 behind the list, with the list
			// placed 130dp from the top.
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			ll.setPadding(0, DisplayUtil.dip2px(context, 130), 0, 0);
			ll.addView(list);
			ll.setBackgroundColor(Color.BLACK);
			ll.getBackground().setAlpha(120);

			// The Back key closes the popup; returning false leaves the event to other handlers.
			ll.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					LogUtils.i("back__shijian");
					if(keyCode == KeyEvent.KEYCODE_BACK){
						popupWindow.dismiss();
					}
					return false;
				}
			});

			// The backdrop and the popup are made focusable so that the key listener receives the
			// Back key.
			ll.setFocusable(true);
			ll.setFocusableInTouchMode(true);
			popupWindow = new PopupWindow(ll, DisplayUtil.getDisplayWidth(context), DisplayUtil.getDisplayHeight(context));
			popupWindow.setFocusable(true);

			// Taps on the backdrop outside the list close the popup.
			ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});

		}

	}

	/**
	 * Fixed plans take their amounts and price from the offer and hide the inputs. The custom plan
	 * starts at zero amounts with the 10 base charge and shows the inputs, which disCount then
	 * prices.
	 */
	private void setData(offer o){
		if(o.getMeal_code().equals(offerid_ZYDZ)){
			// 自由定制
			call = "0";
			sms = "0";
			data = "0";
			amount = "10";
			base = "0";
			showEditText(true);
		}else{
			call = o.getMeal_call();
			sms = o.getMeal_sms();
			data = o.getMeal_data();
			amount = o.getMeal_cost();
			discount =o.getMeal_discount();
			showEditText(false);
		}
		tv_amount.setText(amount+"元");
		tv_discount.setText(discount+"元");

		tv_aftermodify.setText(getHtmlString(data, sms, call));
		showText(true);
	}

	/**
	 * The amounts are whole numbers of at most four digits, as the inputs enforce. Example: data
	 * 100, call 100 and sms 0 cost 20 + 15 = 35, which falls in the 20–70 tier; 0.9 gives 31.5, so
	 * the discount is 3.5 and the total is 10 + 31.5 = 41.5.
	 */
	private void disCount(String data,String call,String sms){

		// 套餐的金额
		int d = Integer.parseInt(data);
		int s = Integer.parseInt(sms);
		int c = Integer.parseInt(call);
		// 未打折全价格
		double count = Arith.mul(d, price_data) + Arith.mul(s, price_sms) + Arith.mul(c, price_call);
		// 是否有折扣
		double real_count = count;
		// Tiers are tested on the undiscounted price, e.g. 500M of data alone costs 100, which
		// takes 0.85 and gives 85.
		if(discount_85>count && count>= discount_9){
			real_count = Arith.mul(count, 0.9);
		}else if(discount_8 > count && count >= discount_85){
			real_count = Arith.mul(count, 0.85);
		}else if(count >= discount_8){
			real_count = Arith.mul(count, 0.8);
		}
		// 减免的金额
		double discount = Arith.round(Arith.sub(count, real_count), 2);
		// base holds the discounted usage price without the monthly charge.
		base = real_count+"";
		// 月租总费用
		double coast = Arith.round(Arith.add(price_card, real_count), 2);

		amount = coast+"";
		// 再更新
		tv_amount.setText(coast+"元");
		// A zero discount, e.g. a price under 20, shows 无 and does not write the discount field.
		if(discount == 0d){

			tv_discount.setText("无");

		}else{
			this.discount = discount+"";
			tv_discount.setText(discount+"元");
		}
	}
}
