/*
 * Edits up to eight name and phone-number pairs for one child, identified by the intent's
 * "childId" extra. init prefills the fields from the local FamNumDao record, if there is one, and
 * wires the save and clear buttons. doSave validates the numbers and sends all eight pairs in the
 * query string of one request. Only after the server answers with nAction "1" does it update or
 * insert the local record and close. Because of this, the local database follows what the server
 * accepted rather than what was typed.
 */
package com.lorlatix.torch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.dao.FamNumDao;
import com.lorlatix.torch.dao.dto.FamNumDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FamNumActivity extends BaseActivity {
	
	public MyHttpCilentImpl httpImpl;// http请求
	/**
	 * Holds -1 when the intent has no "childId" extra; then nothing is prefilled, and -1 is what a
	 * save stores.
	 */
	private int childId;
	/**
	 * Rebuilt by both doSave and the clear button; the save callback uses its own captured
	 * reference instead.
	 */
	private FamNumDto NumDto;
	@ViewInject(R.id.back)
	LinearLayout back;
	@ViewInject(R.id.save)
	TextView save;
	@ViewInject(R.id.qButton)
	Button qButton;
	@ViewInject(R.id.one)
	EditText one;
	@ViewInject(R.id.familyNameOne)
	EditText familyNameOne;
	@ViewInject(R.id.two)
	EditText two;
	@ViewInject(R.id.familyNameTwo)
	EditText familyNameTwo;
	@ViewInject(R.id.three)
	EditText three;
	@ViewInject(R.id.familyNameThree)
	EditText familyNameThree;
	@ViewInject(R.id.four)
	EditText four;
	@ViewInject(R.id.familyNameFour)
	EditText familyNameFour;
	@ViewInject(R.id.five)
	EditText five;
	@ViewInject(R.id.familyNameFive)
	EditText familyNameFive;
	@ViewInject(R.id.six)
	EditText six;
	@ViewInject(R.id.familyNameSix)
	EditText familyNameSix;
	@ViewInject(R.id.seven)
	EditText seven;
	@ViewInject(R.id.familyNameSeven)
	EditText familyNameSeven;
	@ViewInject(R.id.eight)
	EditText eight;
	@ViewInject(R.id.familyNameEight)
	EditText familyNameEight;
	//数据库连接
	public FamNumDao numDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpImpl = new MyHttpCilentImpl(this);// 初始化http请求对象
		setContentView(R.layout.qqhmset);
		

	}
	/**
	 * Trimmed field values from the most recent doSave call.
	 */
	private String One;
	private String FamilyNameOne;
	private String Two;
	private String FamilyNameTwo;
	private String Three;
	private String FamilyNameThree;
	private String Four;
	private String FamilyNameFour;
	private String Five;
	private String FamilyNameFive;
	private String Six;
	private String FamilyNameSix;
	private String Seven;
	private String FamilyNameSeven;
	private String Eight;
	private String FamilyNameEight;
	@Override
	protected void init() {
		childId = getIntent().getIntExtra("childId", -1);
		numDao = new FamNumDao(this);
		if(childId != -1){			
			// Fills all sixteen fields only when a local record exists for this child.
			FamNumDto numDto = numDao.queryFamId(childId);
			if(numDto != null){
				one.setText(numDto.getNumberOne());
				familyNameOne.setText(numDto.getFamilyOne());
				two.setText(numDto.getNumberTwo());
				familyNameTwo.setText(numDto.getFamilyTwo());
				three.setText(numDto.getNumberThree());
				familyNameThree.setText(numDto.getFamilyThree());
				four.setText(numDto.getNumberFour());
				familyNameFour.setText(numDto.getFamilyFour());
				five.setText(numDto.getNumberFive());
				familyNameFive.setText(numDto.getFamilyFive());
				six.setText(numDto.getNumberSix());
				familyNameSix.setText(numDto.getFamilySix());
				seven.setText(numDto.getNumberSeven()); 
				familyNameSeven.setText(numDto.getFamilySeven());
				eight.setText(numDto.getNumberEight());
				familyNameEight.setText(numDto.getFamilyEight());				
				
			}
		}
		
		// 保存
		save.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				doSave();
				
			}
		});
		qButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Only empties the screen; the stored record and the server keep their pairs until
				// the user saves.
				NumDto = new FamNumDto();
				one.setText("");
				familyNameOne.setText("");
				two.setText("");
				familyNameTwo.setText("");
				three.setText("");
				familyNameThree.setText("");
				four.setText("");
				familyNameFour.setText("");
				five.setText("");
				familyNameFive.setText("");
				six.setText("");
				familyNameSix.setText("");
				seven.setText("");
				familyNameSeven.setText("");
				eight.setText("");
				familyNameEight.setText("");
							
			}
		});
	}
	
	/**
	 * Reads and trims all sixteen fields, rejects short numbers, builds the DTO and the request
	 * URL, then posts it.
	 */
	protected void doSave() {
		NumDto = new FamNumDto();
		
		One = one.getText().toString().trim();
		
		FamilyNameOne = familyNameOne.getText().toString().trim();
		Two = two.getText().toString().trim();
		
		FamilyNameTwo = familyNameTwo.getText().toString().trim();
		Three = three.getText().toString().trim();
		
		FamilyNameThree = familyNameThree.getText().toString().trim();
		Four = four.getText().toString().trim();
		
		FamilyNameFour = familyNameFour.getText().toString().trim();
		Five = five.getText().toString().trim();

		FamilyNameFive = familyNameFive.getText().toString().trim();
		Six = six.getText().toString().trim();
		
		FamilyNameSix = familyNameSix.getText().toString().trim();
		Seven = seven.getText().toString().trim();

		FamilyNameSeven = familyNameSeven.getText().toString().trim();
		Eight = eight.getText().toString().trim();
		
		FamilyNameEight = familyNameEight.getText().toString().trim();
		
		// An empty number is allowed, but a non-empty one must have at least 11 characters. For
		// example "1234567890" (10 characters) stops the save with a toast, while 12 characters
		// pass. The first failing slot returns before anything is sent.
		if(!One.equals("")&&One.length()<11){ToastUtils.Toast(FamNumActivity.this, "请输入11数号码");return;}
		
		if(!Two.equals("")&&Two.length()<11){ToastUtils.Toast(FamNumActivity.this, "请输入11数号码");return;}
		
		if(!Three.equals("")&&Three.length()<11){ToastUtils.Toast(FamNumActivity.this, "请输入11数号码");return;}
		
		if(!Four.equals("")&&Four.length()<11){ToastUtils.Toast(FamNumActivity.this, "请输入11数号码");return;}

		if(!Five.equals("")&&Five.length()<11){ToastUtils.Toast(FamNumActivity.this, "请输入11数号码");return;}
	
		if(!Six.equals("")&&Six.length()<11){ToastUtils.Toast(FamNumActivity.this, "请输入11数号码");return;}
	
		if(!Seven.equals("")&&Seven.length()<11){ToastUtils.Toast(FamNumActivity.this, "请输入11数号码");return;}

		if(!Eight.equals("")&&Eight.length()<11){ToastUtils.Toast(FamNumActivity.this, "请输入11数号码");return;}

		NumDto.setChildId(childId);
		NumDto.setNumberOne(One);
		NumDto.setFamilyOne(FamilyNameOne);
		NumDto.setNumberTwo(Two);
		NumDto.setFamilyTwo(FamilyNameTwo);
		NumDto.setNumberThree(Three);
		NumDto.setFamilyThree(FamilyNameThree);
		NumDto.setNumberFour(Four);
		NumDto.setFamilyFour(FamilyNameFour);
		NumDto.setNumberFive(Five);
		NumDto.setFamilyFive(FamilyNameFive);
		NumDto.setNumberSix(Six);
		NumDto.setFamilySix(FamilyNameSix);
		NumDto.setNumberSeven(Seven);
		NumDto.setFamilySeven(FamilyNameSeven);
		NumDto.setNumberEight(Eight);
		NumDto.setFamilyEight(FamilyNameEight);
		
		
		// 将亲人名称、%、亲人号码拼接后按utf-8编码
        String OneFam = FamilyNameOne+"%"+One;              
        String TwoFam = FamilyNameTwo+"%"+Two;
        String ThreeFam = FamilyNameThree+"%"+Three;
        String FourFam = FamilyNameFour+"%"+Four;
        String FiveFam = FamilyNameFive+"%"+Five;
        String SixFam = FamilyNameSix+"%"+Six;
        String SevenFam = FamilyNameSeven+"%"+Seven;
        String EightFam = FamilyNameEight+"%"+Eight;
        
        
        // Each slot becomes name, a literal %, then number, so an empty pair still yields "%". The
        // slot order here fixes the order in the URL.
        String[] strList = new String[]{OneFam,TwoFam,ThreeFam,FourFam,FiveFam,SixFam,SevenFam,EightFam};
        
        String[] strcoder = new String[8];
        try {
			// URL encoding turns the separator % into %25, so "Ann" with "12345678901" becomes
			// "Ann%2512345678901" and an empty pair becomes "%25".
			for (int i = 0; i < strList.length; i++) {					
				strcoder[i] = URLEncoder.encode(strList[i], "utf-8");
 			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
        
        // Always joins exactly eight encoded values with &, so the server receives eight
        // positional entries even when slots are empty.
        String urlcode = strcoder[0]+"&"+strcoder[1]+"&"+strcoder[2]+"&"+strcoder[3]+"&"+strcoder[4]+"&"+strcoder[5]+"&"+strcoder[6]+"&"+strcoder[7];
        
        // All data travels in the query string; this post carries no body parameters.
        String url = "http://203.0.113.20:90/768?User&"+MyApp.watchCode+"&PHB&"+urlcode;	        
        // Captured so that pressing clear while the request is pending cannot change the record
        // that is saved locally.
        final FamNumDto sent = NumDto;
        
        httpImpl.post(url, new RequestCallBack<String>() {

			// A network failure does nothing here: no toast, and the form stays open.
			@Override
			public void onFailure(HttpException exception, String msg) {				

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				String str = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(str);
					String nAction = obj.optString("nAction");
					// nAction "1" counts as success: the local record is updated if one exists for
					// childId, otherwise inserted, and then the screen closes. Any other value
					// shows a failure toast, and a reply that is not JSON is only logged.
					if ("1".equals(nAction)) {
						if(numDao.queryFamId(childId) != null){
							numDao.updateFamNum(sent);
						}else{
							numDao.insetFamNum(sent);
						}
						Toast.makeText(FamNumActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(FamNumActivity.this, "保存失败", Toast.LENGTH_SHORT).show();						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}           	
        });
	}
	
	@OnClick(R.id.back)
	public void onClick(View v) {
		finish();
	}
}
