/*
 * Call-forwarding page with one number field and two buttons. Both buttons read the trimmed field.
 * If it is not empty, they pass it to the host Context's callbakKai or callbakGuan; otherwise they
 * show a toast. The host must implement myBtn, and the network callbacks do nothing.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvelin.lib.R;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.LogUtils;
import com.elvelin.lib.utils.MaxLengthWatcher;

/**
 * 呼叫转移页面
 *
 */
public class Pager_HuJiao_ZhuanYi extends PagerBase implements
		View.OnClickListener {
	private View view;
	private Context context;
	private Button huZhuanBtnKaiTong;
	private Button huZhuanBtnGuanBi;
	private String phoneNum;
	private EditText huZhuanEdit ;

	
	public Pager_HuJiao_ZhuanYi(Context context) {
		this.context = context;
		// Throws ClassCastException if the Context does not implement myBtn.
		this.btn = (myBtn) context;
		view = View.inflate(context, R.layout.lib_pager_hujiao_zhuanyi, null);
		findView();
	}

	private void findView() {
		huZhuanBtnKaiTong = (Button) view.findViewById(R.id.lib_hujiaozhuanyi_kaitong);
		huZhuanBtnKaiTong.setOnClickListener(this);		
		huZhuanBtnGuanBi = (Button) view.findViewById(R.id.lib_hujiaozhuanyi_guanbi);
		huZhuanBtnGuanBi.setOnClickListener(this);
		huZhuanEdit = (EditText) view.findViewById(R.id.lib_hujiaozhuanyi_edit_text);
		huZhuanEdit.addTextChangedListener(new MaxLengthWatcher(12, huZhuanEdit));
	}
	
	/**
	 * Stores the trimmed text in phoneNum as a side effect. Only emptiness is checked, so any
	 * non-empty text passes, including letters.
	 */
	private boolean getEditPhone(){
		phoneNum = huZhuanEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(phoneNum)){
			return true;
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		// Both branches repeat the same check; only the callback differs.
		int id = v.getId();
		if (id == R.id.lib_hujiaozhuanyi_kaitong) {
			LogUtils.d("点击了开通呼叫转移按钮");
			if(getEditPhone()){
				btn.callbakKai(phoneNum);
			}
			else{
				Toast.makeText(context, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.lib_hujiaozhuanyi_guanbi) {
			LogUtils.d("点击了关闭呼叫转移按钮");
			if(getEditPhone()){
				btn.callbakGuan(phoneNum);
			}
			else{
				Toast.makeText(context, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
			}
		}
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
	}

	@Override
	public void getDataErr(String Err) {
	}

	/**
	 * Host callbacks for the two buttons; each receives the non-empty number from the field.
	 */
	public interface myBtn {
		public void callbakKai(String phoneNum);
		public void callbakGuan(String phoneNum);
	}

	private myBtn btn;
}
