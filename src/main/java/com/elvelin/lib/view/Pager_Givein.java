/*
 * Builds a page for transferring leftover data, SMS and call minutes to another number. Its
 * sliders and amount fields start disabled. They are enabled only when requestFinished gets a
 * successful response for the ID_info request. That response stores the account totals, works out
 * what can still be given, and sets the slider limits and labels through setData. Each resource
 * has a SeekBar and an EditText kept in step, and the outgoing send_* strings are updated when a
 * slider is released or a field loses focus. The button checks the input and hands a
 * Givein_send_info to the host Context, and a successful ID_givein response finishes the host
 * GiveInAct.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.act.GiveInAct;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.bean.Givein_send_info;
import com.elvelin.lib.protocol.MyBussinessOverviewRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;

public class Pager_Givein extends PagerBase {
	private View view;
	TextView tv_data,tv_sms,tv_call;
	EditText et_data,et_sms,et_call,et_phonenum;
	Button givein_btn;
	/**
	 * Transferable remainders (total minus used), filled in by requestFinished. They stay 0 until
	 * a successful overview arrives, and they bound what each slider and field accepts.
	 */
	int data_able,sms_able,call_able;
	SeekBar bar_call,bar_data,bar_sms;
	/**
	 * Request ID of the account overview; requestFinished compares it with ThreadID to tell that
	 * response apart from the ID_givein one.
	 */
	private int ID_info ;
	
	Context context;
	
	 private String number = "";
	    private double balance = 0;
	    private double spending = 0;
	    private int flow_total = 0;
	    private int flow_used = 0;
	    private int talktime_total = 0;
	    private int talktime_used = 0;
	    private int sms_total = 0;
	    private int sms_used = 0;
	    private int wlan_total = 0;
	    private int wlan_used = 0;
	    String prodId = "";
	    /**
	     * Amounts put into the outgoing request, held as decimal strings. "0" means none of that
	     * kind, and the button refuses to send when all three are "0".
	     */
	    String send_call = "0";
	    String send_sms = "0";
	    String send_data = "0";
	    /**
	     * Target number for the request; only the focus listener fills it, when et_phonenum
	     * changes focus.
	     */
	    String send_number = "" ;
	    /**
	     * Callback the host Context implements; btnClick receives the assembled request when every
	     * check passes.
	     */
	    public interface GiveInBtnInterface{
	    	void btnClick(Givein_send_info info);
	    }
	    GiveInBtnInterface btnInterface ;
	    private int ID_givein ;
	    View scrollView ;
	/**
	 * findview must run before initView, because initView uses every view that findview looks up.
	 */
	public Pager_Givein(Context context,int ID_memberInfo,int id_givein) {
		view = View.inflate(context, R.layout.lib_pager_givein, null);
		ID_info = ID_memberInfo;
		this.context = context ;
		this.ID_givein = id_givein ;
		// Throws ClassCastException if the Context does not implement GiveInBtnInterface.
		this.btnInterface = (GiveInBtnInterface) context ;
		findview();
		initView();
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void requestDate() {
		
	}

	@Override
	public void requestFinished(int ThreadID, HttpResultBeanBase httpResultBeanBase) {
		// Responses are routed by request ID; a response whose ID is neither ID_info nor ID_givein
		// is ignored.
		if(ID_info == ThreadID){
			 if(httpResultBeanBase.getCode() == HttpResultBeanBase.CODE_200){
					MyBussinessOverviewRun.MyBussinessOverviewResultBean beanb = (MyBussinessOverviewRun.MyBussinessOverviewResultBean) httpResultBeanBase;
					bar_call.setEnabled(true);
					bar_data.setEnabled(true);
					bar_sms.setEnabled(true);
					et_call.setEnabled(true);
					et_data.setEnabled(true);
					et_sms.setEnabled(true);

					MyBussinessOverviewRun.MyBussinessOverviewResultBean.Data d = beanb.getData();
		                number = d.getNumber();
		                prodId = d.getProdId();
		                balance = d.getBalance();
		                spending = d.getSpending();
		                // The cast to int truncates the flow values, so 12.7 becomes 12.
		                flow_total = (int) d.getFlow_total();
		                flow_used = (int) d.getFlow_used();
		                talktime_total = d.getTalktime_total();
		                talktime_used = d.getTalktime_used();
		                sms_total = d.getSms_total();
		                sms_used = d.getSms_used();
		                wlan_total = d.getWlan_total();
		                wlan_used = d.getWlan_used();
		                // Example: flow_total 500 and flow_used 120 give data_able 380, which
		                // setData then uses as bar_data's maximum.
		                data_able = flow_total - flow_used;
		                sms_able = sms_total - sms_used;
		                call_able = talktime_total - talktime_used;
		                setData();
		                
			}else{
				// A failed overview disables the controls again, so no amount can be picked
				// against unknown limits.
				bar_call.setEnabled(false);
				bar_data.setEnabled(false);
				bar_sms.setEnabled(false);
				et_call.setEnabled(false);
				et_data.setEnabled(false);
				et_sms.setEnabled(false);
			}
		}else if(ID_givein == ThreadID){
			// Finishing casts the context to GiveInAct, so any other host throws here.
			if(httpResultBeanBase.isCODE_200()){
				((GiveInAct)context).finish();
			}
		}
	}

	@Override
	public void getDataErr(String Err) {
		
	}

	private void findview() {		
		scrollView = view.findViewById(R.id.lib_activity_givein);
		tv_data = (TextView) view.findViewById(R.id.lib_givein_tv_data);
		tv_sms = (TextView) view.findViewById(R.id.lib_givein_tv_sms);
		tv_call = (TextView) view.findViewById(R.id.lib_givein_tv_call);
		
		et_call = (EditText) view.findViewById(R.id.lib_pager_givein_et_call);
		et_data = (EditText) view.findViewById(R.id.lib_pager_givein_et_data);
		et_sms = (EditText) view.findViewById(R.id.lib_pager_givein_et_sms);
		et_phonenum = (EditText) view.findViewById(R.id.lib_pager_givein_et_phonenum);
		
		givein_btn = (Button) view.findViewById(R.id.lib_pager_givein_btn);
		
		bar_sms = (SeekBar) view.findViewById(R.id.lib_pager_givein_bar_sms);
		bar_data = (SeekBar) view.findViewById(R.id.lib_pager_givein_bar_data);
		bar_call = (SeekBar) view.findViewById(R.id.lib_pager_givein_bar_call);
	}

	private void initView() {
		bar_sms.setProgress(0);
		bar_data.setProgress(0);
		bar_call.setProgress(0);
		
		givein_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taking focus onto the button pulls it off the field being edited. That runs the
				// focus listener, which commits the field into send_* before the checks below read
				// them.
				givein_btn.setFocusable(true);
				givein_btn.setFocusableInTouchMode(true);
				givein_btn.requestFocusFromTouch();
				
				// Checks run in order: own number, then all amounts zero, then number format. The
				// first check that fails shows a toast, focuses the matching field and stops.
				String temp = et_phonenum.getText().toString().trim();
				if(temp.equals(DataInstance.getInstance().getDisplay_name())){
					Toast.makeText(context, "被转赠的号码不能是本机号码", Toast.LENGTH_LONG).show();
					et_phonenum.requestFocus();
					return;
				}
				
				if(send_call.equals("0") && send_data.equals("0") && send_sms.equals("0")){
					Toast.makeText(context, "被转资源不能全为空", Toast.LENGTH_LONG).show();
					et_call.requestFocus();
					return;
				}
				
				// Accepts exactly 11 digits starting with 1709. For example, 17091234567 passes,
				// while 1709123456 (10 digits) fails.
				if(!temp.matches("^1709[0-9]{7}$")){
					Toast.makeText(context, "请输入正确1709号码", Toast.LENGTH_LONG).show();
					et_phonenum.requestFocus();
					return ;
				}
				
				Givein_send_info info = new Givein_send_info();
				
				// Send_info is an inner class, so it is built through the info instance that will
				// hold it.
				info.setSend_info(info. new Send_info(prodId, send_call, send_sms, send_data, send_number));
				
				btnInterface.btnClick(info);
			}
		});
		
		bar_sms.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Slider progress is saved into send_sms only when the finger lifts, and only if
				// it lies in 0..sms_able.
				if(sms_able >= seekBar.getProgress() && seekBar.getProgress() >= 0 )
					send_sms = seekBar.getProgress()+"";
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Runs for user drags and for programmatic setProgress alike, so the field always
				// shows the slider value.
				et_sms.setText(progress+"");
			}
		});
		bar_data.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(data_able >= seekBar.getProgress() && seekBar.getProgress() >= 0)
				send_data = seekBar.getProgress()+"";

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				et_data.setText(progress+"");
			}
		});
		bar_call.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(call_able >= seekBar.getProgress() && seekBar.getProgress() >= 0)
				send_call = seekBar.getProgress()+"";
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				et_call.setText(progress+"");
			}
		});
		// One shared listener serves all four fields and branches on which view changed focus.
		MyfocusableChager fc = new MyfocusableChager();
		et_sms.setOnFocusChangeListener(fc);
		et_data.setOnFocusChangeListener(fc);
		et_call.setOnFocusChangeListener(fc);
		et_phonenum.setOnFocusChangeListener(fc);
		
		
		et_sms.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text resets the slider to 0. A number above sms_able leaves the slider
				// unchanged and shows the limit in a toast.
				String temp = et_sms.getText().toString().trim();
				if(!temp.equals("")){
					int progress = Integer.parseInt(et_sms.getText().toString());
					if( progress <= sms_able)
						bar_sms.setProgress(progress);
					else
						Toast.makeText(context, "最大可转赠短信为"+sms_able+"条", Toast.LENGTH_LONG).show();
				}else{
					bar_sms.setProgress(0);
				}
				// Puts the cursor back at the end after the text changes, including when the
				// slider rewrites it.
				et_sms.setSelection(et_sms.getText().toString().length());
			}
		});
		
		et_data.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = et_data.getText().toString().trim();
				if(!temp.equals("")){
					int progress = Integer.parseInt(et_data.getText().toString());
					if( progress <= data_able)
						bar_data.setProgress(progress);
					else
						Toast.makeText(context, "最大可转赠流量为"+data_able+"M", Toast.LENGTH_LONG).show();
				}else{
					bar_data.setProgress(0);
				}
				et_data.setSelection(et_data.getText().toString().length());
			}
		});
		
		et_call.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = et_call.getText().toString().trim();
				if(!temp.equals("")){
					int progress = Integer.parseInt(et_call.getText().toString());
					if( progress <= call_able)
						bar_call.setProgress(progress);
					else
						Toast.makeText(context, "最大可转赠语音为"+call_able+"分钟", Toast.LENGTH_LONG).show();
				}else{
					bar_call.setProgress(0);
				}
				et_call.setSelection(et_call.getText().toString().length());
			}
		});
		
		// Touching the scroll area takes focus, so the focused field commits through the focus
		// listener, and the soft keyboard is hidden. Returning false lets the touch still scroll.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.setFocusable(true);
				scrollView.setFocusableInTouchMode(true);
				scrollView.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false ;
			}
		});
		
		
		//让剩余这添加信息再加载出来
		bar_call.setEnabled(false);
		bar_data.setEnabled(false);
		bar_sms.setEnabled(false);
		et_call.setEnabled(false);
		et_data.setEnabled(false);
		et_sms.setEnabled(false);
	}

	/**
	 * Slider maxima equal the remainders computed in requestFinished, so dragging cannot go past
	 * them. The labels show the same numbers in coloured HTML.
	 */
	private void setData() {
		 bar_data.setMax(flow_total - flow_used);
		 bar_call.setMax(talktime_total - talktime_used);
	     bar_sms.setMax(sms_total - sms_used);
		 tv_data.setText(Html.fromHtml("数据流量可转赠<font color='#F18D00'>" + data_able + "</font>M"));
	     tv_sms.setText(Html.fromHtml("短信可转赠<font color='#F18D00'>" + sms_able + "</font>条"));
	     tv_call.setText(Html.fromHtml("通话语音可转赠<font color='#F18D00'>" + call_able + "</font>分钟"));

	}
	
	/**
	 * Checks a typed amount whenever focus changes. A value above the limit resets the field, the
	 * slider and send_* to 0; otherwise send_* takes the value. For example, with call_able 100,
	 * typing 150 gives "0" and typing 40 gives "40".
	 */
	class  MyfocusableChager implements  View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(v.equals(et_call)){
				String text = ((EditText)v).getText().toString().trim();
				// Empty text counts as 0, so clearing a field sends nothing of that kind.
				int temp = text.equals("") ? 0 : Integer.parseInt(text);
				if(temp > call_able){
					((EditText)v).setText("0");
					bar_call.setProgress(0);
					send_call = "0";
				}
				else
					send_call = temp+"";
			}else if(v.equals(et_data)){
				String text = ((EditText)v).getText().toString().trim();
				int temp = text.equals("") ? 0 : Integer.parseInt(text);
				if(temp > data_able){
					((EditText)v).setText("0");
					bar_data.setProgress(0);
					send_data = "0";
				}
				else
					send_data = temp+"";
			}else if(v.equals(et_sms)){
				String text = ((EditText)v).getText().toString().trim();
				int temp = text.equals("") ? 0 : Integer.parseInt(text);
				if(temp > sms_able){
					((EditText)v).setText("0");
					bar_sms.setProgress(0);
					send_sms = "0";
				}
				else
					send_sms = temp+"";
			}else if(v.equals(et_phonenum)){
				send_number = et_phonenum.getText().toString().trim();
			}
		}
		
	}
}
