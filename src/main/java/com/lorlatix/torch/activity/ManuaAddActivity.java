/*
 * Edits a child's profile (name, gender, birth date, height, weight, photo, watch phone number,
 * IMEI and one of eight tag icons) and either posts it to the server or keeps it as a local draft.
 * init fills the gender spinner, restores the draft stored as JSON under the "childDetail"
 * preference, then lays an optional "result" intent extra over the IMEI field. Save validates the
 * text fields, shows a progress dialog and posts the form through httpImpl; on success it
 * broadcasts an INITVIEW intent and closes. Back asks whether to keep the draft. Picking a photo
 * takes two activity results, pick then crop, which set the path kept in the draft and the Base64
 * text that is uploaded.
 */
package com.lorlatix.torch.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore.MediaColumns;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.dto.ChildDetailDto;
import com.lorlatix.torch.utils.ImageLoaderUtil;
import com.lorlatix.torch.utils.ImageUtils;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ManuaAddActivity extends BaseActivity {
	@ViewInject(R.id.name)
	private EditText name;
	@ViewInject(R.id.gender)
	private Spinner gender;
	@ViewInject(R.id.birth)
	private TextView birth;
	@ViewInject(R.id.height)
	private EditText height;
	@ViewInject(R.id.weight)
	private EditText weight;
	@ViewInject(R.id.photo)
	private ImageView photo;
	@ViewInject(R.id.one)
	private ImageView one;
	@ViewInject(R.id.two)
	private ImageView two;
	@ViewInject(R.id.three)
	private ImageView three;
	@ViewInject(R.id.four)
	private ImageView four;
	@ViewInject(R.id.five)
	private ImageView five;
	@ViewInject(R.id.six)
	private ImageView six;
	@ViewInject(R.id.sever)
	private ImageView sever;
	@ViewInject(R.id.eight)
	private ImageView eight;
	@ViewInject(R.id.phone)
	private EditText phone;
	@ViewInject(R.id.watchCode)
	private EditText watchCode;
	@ViewInject(R.id.parentphone)
	private EditText parentphone;
	@ViewInject(R.id.save)
	private TextView save;
	@ViewInject(R.id.back)
	private LinearLayout back;
	/**
	 * Code of the selected tag icon, "1001" for one through "1008" for eight. It starts at "1001",
	 * is replaced by the draft's value or by a tap on an icon, and goes out with both the draft
	 * and the upload.
	 */
	private String tagging = "1001";
	private Gson gson;
	private String nameStr;
	/**
	 * Base64 text of the chosen photo, made from picturePath by ImageUtils.getBase64FromPath. It
	 * is the photo field of the upload and stays null until a photo is restored or cropped.
	 */
	private String fileStr;
	private String phoneStr;
	private String watchCodeStr;
	/**
	 * File path of the photo. It is saved into the draft so init can decode the image again on the
	 * next visit.
	 */
	private String picturePath;
	/**
	 * Built once here in init and reused as the broadcast sent after the server accepts the child.
	 */
	private Intent intent;
	/**
	 * Only the birthday dialog uses these; month keeps Calendar's zero-based numbering.
	 */
	private int year, month, day;// 选择的年月日

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tjdx);
	}

	@Override
	protected void init() {
		gson = new Gson();
		intent = new Intent("com.lorlatix.torch.INITVIEW");
		 // Optional text from the launching intent. It is applied to the IMEI field after the
		 // draft is restored, so it overrides the draft's IMEI.
		 String  result = getIntent().getStringExtra("result");
		// The spinner's entries and their order come from R.array.gender, and that order decides
		// which entry indexes 0 and 1 below select.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item);
		String[] genders = getResources().getStringArray(R.array.gender);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < genders.length; i++) {
			adapter.add(genders[i]);
		}
		gender.setAdapter(adapter);
		// A draft exists only after save() has written one. A null read skips the whole restore
		// and leaves the form blank.
		String strTemp = PreferenceHelper.readString(this, "childDetail");
		if (strTemp != null) {
			Type type = new TypeToken<ArrayList<ChildDetailDto>>() {
			}.getType();
			// save() writes the draft as a one-element list, so only element 0 is read. An empty
			// or null list leaves the form blank.
			ArrayList<ChildDetailDto> arrayList = gson.fromJson(strTemp, type);
			if (arrayList != null && arrayList.size() > 0) {
				ChildDetailDto childDetailDto = arrayList.get(0);
				String pathName = childDetailDto.getPhoto();
				// Decodes the stored file straight into the view and re-encodes it to Base64, so a
				// later server save still carries the photo without picking it again.
				if (pathName != null) {// 显示头像
					Bitmap bmap = BitmapFactory.decodeFile(pathName);
					photo.setImageBitmap(bmap);
					picturePath = pathName;
					fileStr = ImageUtils.getBase64FromPath(this, pathName);
				}
				name.setText(childDetailDto.getName());
				birth.setText(childDetailDto.getBirth());
				// Selects index 0 when the stored gender equals this literal and index 1
				// otherwise, so a null gender also selects the second entry.
				if ("男".equals(childDetailDto.getGender())) {
					gender.setSelection(0);
				} else {
					gender.setSelection(1);
				}
				height.setText(childDetailDto.getHeight() + "");
				weight.setText(childDetailDto.getWeight() + "");
				phone.setText(childDetailDto.getPhone());
				watchCode.setText(childDetailDto.getWatchCode());

				// Exactly one of the eight icons gets the texttimeback background to match the
				// restored code. A null code or one outside "1001"–"1008" leaves all eight
				// backgrounds untouched.
				tagging = childDetailDto.getTagging();// 标记
				
				if ("1001".equals(tagging)) {
					one.setBackgroundResource(R.drawable.texttimeback);
					two.setBackground(null);
					three.setBackground(null);
					four.setBackground(null);
					five.setBackground(null);
					six.setBackground(null);
					sever.setBackground(null);
					eight.setBackground(null);
				} else if ("1002".equals(tagging)) {
					one.setBackground(null);
					two.setBackgroundResource(R.drawable.texttimeback);
					three.setBackground(null);
					four.setBackground(null);
					five.setBackground(null);
					six.setBackground(null);
					sever.setBackground(null);
					eight.setBackground(null);
				} else if ("1003".equals(tagging)) {
					one.setBackground(null);
					two.setBackground(null);
					three.setBackgroundResource(R.drawable.texttimeback);
					four.setBackground(null);
					five.setBackground(null);
					six.setBackground(null);
					sever.setBackground(null);
					eight.setBackground(null);
				} else if ("1004".equals(tagging)) {
					one.setBackground(null);
					two.setBackground(null);
					three.setBackground(null);
					four.setBackgroundResource(R.drawable.texttimeback);
					five.setBackground(null);
					six.setBackground(null);
					sever.setBackground(null);
					eight.setBackground(null);
				} else if ("1005".equals(tagging)) {
					one.setBackground(null);
					two.setBackground(null);
					three.setBackground(null);
					four.setBackground(null);
					five.setBackgroundResource(R.drawable.texttimeback);
					six.setBackground(null);
					sever.setBackground(null);
					eight.setBackground(null);
				} else if ("1006".equals(tagging)) {
					one.setBackground(null);
					two.setBackground(null);
					three.setBackground(null);
					four.setBackground(null);
					five.setBackground(null);
					six.setBackgroundResource(R.drawable.texttimeback);
					sever.setBackground(null);
					eight.setBackground(null);
				} else if ("1007".equals(tagging)) {
					one.setBackground(null);
					two.setBackground(null);
					three.setBackground(null);
					four.setBackground(null);
					five.setBackground(null);
					six.setBackground(null);
					sever.setBackgroundResource(R.drawable.texttimeback);
					eight.setBackground(null);
				} else if ("1008".equals(tagging)) {
					one.setBackground(null);
					two.setBackground(null);
					three.setBackground(null);
					four.setBackground(null);
					five.setBackground(null);
					six.setBackground(null);
					sever.setBackground(null);
					eight.setBackgroundResource(R.drawable.texttimeback);
				}
			}
		}
		// Runs after the draft restore, so a passed-in value wins over the saved IMEI.
		if (result != null) {
			watchCode.setText(result);
		}
		// The parent number always comes from MyApp.User and never from the draft; neither save()
		// nor doSave() reads this field.
		parentphone.setText(MyApp.User);// 父母的手机号码

	}

	/**
	 * Each id listed here is handled by a case in the switch below. An id added to this list
	 * without a matching case does nothing.
	 */
	@OnClick({ R.id.back, R.id.photo, R.id.sever, R.id.eight, R.id.birth, R.id.five, R.id.three, R.id.four, R.id.six, R.id.one, R.id.two, R.id.save })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回退出
			// Leaving always goes through the keep-draft prompt rather than finishing directly.
			showIsSaveDialog();
			break;
		case R.id.photo:// 选择头像
			// The picked image comes back to onActivityResult with request code 5002.
			ImageUtils.PhotoPicker.openLocalImage(this);
			break;
		case R.id.save:// 保存信息
			nameStr = name.getText().toString().trim();
			phoneStr = phone.getText().toString().trim();
			watchCodeStr = watchCode.getText().toString().trim();
			// Checks run in order and stop at the first failure, each with its own toast. For
			// example, a 10-digit phone with a blank IMEI reports the phone length, not the IMEI.
			// The length checks are minimums only: longer input passes, and no check confirms the
			// text is digits.
			if (nameStr.equals("")) {
				ToastUtils.Toast(this, "名字不能为空");
			} else if (phoneStr.equals("")) {
				ToastUtils.Toast(this, "手表号码不能为空");
			} else if (phoneStr.length() < 11) {
				ToastUtils.Toast(this, "请输入11位数号码");
			} else if (watchCodeStr.equals("")) {
				ToastUtils.Toast(this, "IMEI不能为空");
			} else if (watchCodeStr.length() < 15) {
				ToastUtils.Toast(this, "请输入15位数IMEI号码");
			} else {
				// Both HTTP callbacks dismiss this progress dialog, and so does the back key in
				// onKeyDown.
				showDialg(this, "正在保存，请稍候");
				doSave();
			}
			break;
		// Each icon case sets its own background, clears the other seven and records its code, so
		// exactly one icon stays highlighted; sever maps to "1007" and eight to "1008".
		case R.id.one:
			one.setBackgroundResource(R.drawable.texttimeback);
			tagging = "1001";
			two.setBackground(null);
			three.setBackground(null);
			four.setBackground(null);
			five.setBackground(null);
			six.setBackground(null);
			sever.setBackground(null);
			eight.setBackground(null);
			break;
		case R.id.two:
			one.setBackground(null);
			two.setBackgroundResource(R.drawable.texttimeback);
			tagging = "1002";
			three.setBackground(null);
			four.setBackground(null);
			five.setBackground(null);
			six.setBackground(null);
			sever.setBackground(null);
			eight.setBackground(null);
			break;
		case R.id.three:
			one.setBackground(null);
			two.setBackground(null);
			three.setBackgroundResource(R.drawable.texttimeback);
			tagging = "1003";
			four.setBackground(null);
			five.setBackground(null);
			six.setBackground(null);
			sever.setBackground(null);
			eight.setBackground(null);
			break;
		case R.id.four:
			one.setBackground(null);
			two.setBackground(null);
			three.setBackground(null);
			four.setBackgroundResource(R.drawable.texttimeback);
			tagging = "1004";
			five.setBackground(null);
			six.setBackground(null);
			sever.setBackground(null);
			eight.setBackground(null);

			break;
		case R.id.five:
			one.setBackground(null);
			two.setBackground(null);
			three.setBackground(null);
			four.setBackground(null);
			five.setBackgroundResource(R.drawable.texttimeback);
			tagging = "1005";
			six.setBackground(null);
			sever.setBackground(null);
			eight.setBackground(null);
			break;
		case R.id.six:
			one.setBackground(null);
			two.setBackground(null);
			three.setBackground(null);
			four.setBackground(null);
			five.setBackground(null);
			six.setBackgroundResource(R.drawable.texttimeback);
			tagging = "1006";
			sever.setBackground(null);
			eight.setBackground(null);
			break;
		case R.id.eight:
			one.setBackground(null);
			two.setBackground(null);
			three.setBackground(null);
			four.setBackground(null);
			five.setBackground(null);
			six.setBackground(null);
			sever.setBackground(null);
			eight.setBackgroundResource(R.drawable.texttimeback);
			tagging = "1008";
			break;
		case R.id.birth:// 生日
			showDataDialog();
			break;
		case R.id.sever:
			one.setBackground(null);
			two.setBackground(null);
			three.setBackground(null);
			four.setBackground(null);
			five.setBackground(null);
			six.setBackground(null);
			sever.setBackgroundResource(R.drawable.texttimeback);
			tagging = "1007";
			eight.setBackground(null);
			break;
		}
	}

	/* 对话框选择生日 */
	private void showDataDialog() {

		// Each opening starts the picker at today's date, not at the date already shown in birth.
		final Calendar c = Calendar.getInstance();// 当前日期
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
				year = myyear;
				month = monthOfYear;
				day = dayOfMonth;
				// Calendar months are zero-based, hence the +1. Day 5 of the third month arrives
				// as monthOfYear 2 and shows as year-3-5, with no zero padding.
				birth.setText(year + "-" + (month + 1) + "-" + day); // 更新日期显示
			}
		}, year, month, day);
		dialog.show();
	}

	private void showIsSaveDialog() {

		// The negative button, labelled yes, calls save() to keep the form as a local draft. The
		// positive button, labelled no, discards the draft. Both paths end by finishing the
		// activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("是否保存").setNegativeButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				save();
			}
		}).setPositiveButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs before finish so that init does not restore the discarded form next time.
				PreferenceHelper.write(ManuaAddActivity.this, "childDetail", null);// 移除
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Stores the current form locally, with no server call, as a one-element JSON list under
	 * "childDetail", which is the shape init reads back. It keeps the photo's file path, not its
	 * Base64 text.
	 */
	protected void save() {
		ChildDetailDto childDetailDto = new ChildDetailDto();
		childDetailDto.setPhoto(picturePath);// 头像
		childDetailDto.setName(name.getText().toString());// 姓名
		childDetailDto.setGender((String) gender.getSelectedItem()); // 性别
		childDetailDto.setBirth(birth.getText().toString());// 生日
		childDetailDto.setPhone(phone.getText().toString()); // 手表号码
		// A blank height or weight is skipped, leaving that DTO field unset.
		if (!height.getText().toString().equals("")) {
			childDetailDto.setHeight(Integer.valueOf(height.getText().toString()));// 身高
		}
		if (!weight.getText().toString().equals("")) {
			childDetailDto.setWeight(Integer.valueOf(weight.getText().toString())); // 体重
		}
		childDetailDto.setWatchCode(watchCode.getText().toString()); // IMEI
		childDetailDto.setTagging(tagging);
		ArrayList<ChildDetailDto> arrayList = new ArrayList<ChildDetailDto>();
		arrayList.add(childDetailDto);
		String strTemp = gson.toJson(arrayList);

		PreferenceHelper.write(this, "childDetail", strTemp);
		finish();
	}

	/* 保存到服务器 */
	private void doSave() {
		// Reads the fields again instead of using the trimmed copies checked in onClick, so values
		// go out exactly as typed.
		String token = MyApp.TOKEN;
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("name", name.getText().toString());
		params.addBodyParameter("gender", (String) gender.getSelectedItem());
		params.addBodyParameter("birth", birth.getText().toString());
		params.addBodyParameter("height", height.getText().toString());
		params.addBodyParameter("weight", weight.getText().toString());
		// fileStr is null unless a photo was restored from the draft or cropped.
		params.addBodyParameter("photo", fileStr);
		params.addBodyParameter("phone", phone.getText().toString());
		params.addBodyParameter("watchCode", watchCode.getText().toString());
		// tagging is null after restoring a draft that has no code; in that case "1001" is sent.
		params.addBodyParameter("tagging", tagging != null ? tagging : "1001");

		httpImpl.post("http://203.0.113.10:8080/torch.api/html/child.action?method=addChild", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// Any transport failure closes the dialog and keeps the form open so the user can
				// retry.
				dismissDialog();
				Toast.makeText(ManuaAddActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissDialog();
				String str = responseInfo.result;
				try {
					JSONObject js = new JSONObject(str);
					// optString returns "" for a missing key, so a reply without a type closes the
					// dialog, shows no toast and keeps the screen open. A type of "0" shows the
					// rejection toast and also stays.
					String type = js.optString("type");
					if ("1".equals(type)) {
						Toast.makeText(ManuaAddActivity.this, "信息保存成功", Toast.LENGTH_SHORT).show();
						// Receivers of the INITVIEW action are notified before this screen closes;
						// the local draft is not touched.
						sendBroadcast(intent);
						finish();
					} else if ("0".equals(type)) {
						Toast.makeText(ManuaAddActivity.this, "添加SN号已添加或不能超过3个小孩", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, and super.onActivityResult runs only for OK
		// results.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// First step: the picked image is handed to the cropper, whose result is handled under
			// 5003 below.
			case 5002:// 选择本地图片
				if (data != null && data.getData() != null)
					ImageUtils.PhotoPicker.cropImage(this, data.getData());
				break;
			case 5003:// 裁剪完成
				// The crop output URI is held in a static on ImageUtils.PhotoPicker. Querying its
				// MediaStore DATA column turns it into a file path.
				if (ImageUtils.PhotoPicker.cropImageUri != null) {
					String[] filePathColumn = { MediaColumns.DATA };
					Cursor cursor = getContentResolver().query(ImageUtils.PhotoPicker.cropImageUri, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					// This path feeds both the draft, through picturePath, and the upload, through
					// fileStr re-encoded from the file.
					picturePath = cursor.getString(columnIndex);
					if (picturePath != null) {// 显示头像
						ImageLoaderUtil.showImageView(this, photo, picturePath);
						fileStr = ImageUtils.getBase64FromPath(this, picturePath);
					}
					cursor.close();
				}
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Encodes a bitmap as PNG bytes and returns them as Base64 text. It returns null for a null
	 * bitmap or after an IOException. The quality value 100 has no effect on PNG, and
	 * Base64.DEFAULT breaks long output into lines.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

				// Closing a ByteArrayOutputStream keeps its buffer, so toByteArray still works
				// after this.
				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down action of the back key closes the progress dialog. The event is then
		// passed on so normal back handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dismissDialog();
		}
		return super.onKeyDown(keyCode, event);
	}
}
