/*
 * Edits up to five quiet-time ranges for one child, each a start and end time with an on/off
 * toggle. init fills the fields from the QuiteTimeDao row when a childId is given, and tapping any
 * time field opens a 24-hour picker that writes the chosen time back as HH:mm. Save builds one
 * request holding the enabled ranges and posts it through httpImpl; only when the reply's nAction
 * is "1" does dbPost store all five ranges locally and the screen close. The back arrow closes the
 * screen without saving.
 */
package com.lorlatix.torch.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.dao.QuiteTimeDao;
import com.lorlatix.torch.dao.dto.QuiteTimeDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class QuiteTimeActivity extends BaseActivity {

	@ViewInject(R.id.save)
	TextView save;
	@ViewInject(R.id.back)
	LinearLayout back;

	/**
	 * Last time picked in any dialog, used as the starting time of the next dialog; both start at
	 * 0, so the first picker opens at 00:00.
	 */
	private int mHour;
	private int mMinute;
	@ViewInject(R.id.startTimeOne)
	TextView startTimeOne;
	@ViewInject(R.id.endTimeOne)
	TextView endTimeOne;
	@ViewInject(R.id.startTimeTwo)
	TextView startTimeTwo;
	@ViewInject(R.id.endTimeTwo)
	TextView endTimeTwo;
	@ViewInject(R.id.startTimeThree)
	TextView startTimeThree;
	@ViewInject(R.id.endTimeThree)
	TextView endTimeThree;
	@ViewInject(R.id.startTimeFour)
	TextView startTimeFour;
	@ViewInject(R.id.endTimeFour)
	TextView endTimeFour;
	@ViewInject(R.id.startTimeFive)
	TextView startTimeFive;
	@ViewInject(R.id.endTimeFive)
	TextView endTimeFive;

	@ViewInject(R.id.toggleOne)
	ToggleButton toggleOne;
	@ViewInject(R.id.toggleTwo)
	ToggleButton toggleTwo;
	@ViewInject(R.id.toggleThree)
	ToggleButton toggleThree;
	@ViewInject(R.id.toggleFour)
	ToggleButton toggleFour;
	@ViewInject(R.id.toggleFive)
	ToggleButton toggleFive;

	private QuiteTimeDao timeDao;
	private int childId;

	public MyHttpCilentImpl httpImpl;
	/**
	 * Per-range start and end text captured by doSave; empty strings for ranges whose toggle is
	 * off.
	 */
	private String start_TimeOne;
	private String end_TimeOne;
	private String start_TimeTwo;
	private String end_TimeTwo;
	private String start_TimeThree;
	private String end_TimeThree;
	private String start_TimeFour;
	private String end_TimeFour;
	private String start_TimeFive;
	private String end_TimeFive;
	/**
	 * Request segments built by doSave, one per range, each either start%25end or empty.
	 */
	String timeOne;
	String timeTwo;
	String timeThree;
	String timeFour;
	String timeFive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jysd);
	}

	@Override
	protected void init() {
		// -1 when the Intent has no childId extra; the lookup below is then skipped, leaving the
		// layout's default text and toggle states.
		childId = getIntent().getIntExtra("childId", -1);
		timeDao = new QuiteTimeDao(this);
		if(childId!=-1){
			QuiteTimeDto timeDto = timeDao.queryQuiteId(childId);
			if (timeDto != null) {
				startTimeOne.setText(timeDto.getStartTimeOne());
				endTimeOne.setText(timeDto.getEndTimeOne());
				// Only the exact value "on" checks the toggle; null or any other value leaves it
				// unchecked.
				toggleOne.setChecked("on".equals(timeDto.getIsOpenOne()));
				startTimeTwo.setText(timeDto.getStartTimeTwo());
				endTimeTwo.setText(timeDto.getEndTimeTwo());
				toggleTwo.setChecked("on".equals(timeDto.getIsOpenTwo()));
				startTimeThree.setText(timeDto.getStartTimeThree());
				endTimeThree.setText(timeDto.getEndTimeThree());
				toggleThree.setChecked("on".equals(timeDto.getIsOpenThree()));
				startTimeFour.setText(timeDto.getStartTimeFour());
				endTimeFour.setText(timeDto.getEndTimeFour());
				toggleFour.setChecked("on".equals(timeDto.getIsOpenFour()));
				startTimeFive.setText(timeDto.getStartTimeFive());
				endTimeFive.setText(timeDto.getEndTimeFive());
				toggleFive.setChecked("on".equals(timeDto.getIsOpenFive()));
			}
		}
		
		httpImpl = new MyHttpCilentImpl(this);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSave();
			}
		});
	}
	
	/**
	 * Stores the current text and toggle state of all five ranges, disabled ones included,
	 * updating the childId row when it exists and inserting otherwise. Called from the save
	 * callback only after the server accepts the ranges.
	 */
	protected void dbPost() {
		QuiteTimeDto timeDto = new QuiteTimeDto();
		timeDto.setChildId(childId);;
        timeDto.setStartTimeOne(startTimeOne.getText().toString());
        timeDto.setEndTimeOne(endTimeOne.getText().toString());
        timeDto.setIsOpenOne(toggleOne.isChecked()?"on":"off");
        timeDto.setStartTimeTwo(startTimeTwo.getText().toString());
        timeDto.setEndTimeTwo(endTimeTwo.getText().toString());
        timeDto.setIsOpenTwo(toggleTwo.isChecked()?"on":"off");
        timeDto.setStartTimeThree(startTimeThree.getText().toString());
        timeDto.setEndTimeThree(endTimeThree.getText().toString());
        timeDto.setIsOpenThree(toggleThree.isChecked()?"on":"off");
        timeDto.setStartTimeFour(startTimeFour.getText().toString());
        timeDto.setEndTimeFour(endTimeFour.getText().toString());
        timeDto.setIsOpenFour(toggleFour.isChecked()?"on":"off");
        timeDto.setStartTimeFive(startTimeFive.getText().toString());
        timeDto.setEndTimeFive(endTimeFive.getText().toString());
        timeDto.setIsOpenFive(toggleFive.isChecked()?"on":"off");
        if(timeDao.queryQuiteId(childId)!= null){
        	timeDao.updateQuiteTime(timeDto);
        }else{
        	timeDao.insetQuiteTime(timeDto);
        }
	}

	@OnClick({ R.id.startTimeOne, R.id.endTimeOne, R.id.endTimeTwo,
			R.id.startTimeTwo, R.id.startTimeThree, R.id.endTimeThree,
			R.id.startTimeFour, R.id.endTimeFour, R.id.startTimeFive,
			R.id.endTimeFive })
	public void OnClick(final View v) {
		// v is final so the listener can tell which field opened the dialog; the last argument
		// selects 24-hour mode, so hourOfDay runs from 0 to 23.
		TimePickerDialog dialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker arg0, int hourOfDay,
							int minute) {
						mHour = hourOfDay;
						mMinute = minute;
						String nHour = "";
						String nMinute = "";
						// Pads each part to two digits: hour 7 and minute 5 give "07:05", while 13
						// and 45 give "13:45".
						if (mHour < 10) {
							nHour = "0" + mHour;
						} else {
							nHour = "" + mHour;
						}

						if (mMinute < 10) {
							nMinute = "0" + mMinute;
						} else {
							nMinute = "" + mMinute;
						}
						String time = nHour + ":" + nMinute;

						// Writes the time only into the field that was tapped; any other id
						// changes nothing.
						if (v.getId() == R.id.startTimeOne) {

							startTimeOne.setText(time);
						} else if (v.getId() == R.id.endTimeOne) {

							endTimeOne.setText(time);
						} else if (v.getId() == R.id.endTimeTwo) {

							endTimeTwo.setText(time);
						} else if (v.getId() == R.id.startTimeTwo) {

							startTimeTwo.setText(time);
						} else if (v.getId() == R.id.startTimeThree) {

							startTimeThree.setText(time);
						} else if (v.getId() == R.id.endTimeThree) {

							endTimeThree.setText(time);
						} else if (v.getId() == R.id.startTimeFour) {

							startTimeFour.setText(time);
						} else if (v.getId() == R.id.endTimeFour) {

							endTimeFour.setText(time);
						} else if (v.getId() == R.id.startTimeFive) {

							startTimeFive.setText(time);
						} else if (v.getId() == R.id.endTimeFive) {

							endTimeFive.setText(time);
						}

					}
				}, mHour, mMinute, true);

		dialog.show();
	}

	/**
	 * Each enabled range contributes its start and end joined by %25, the percent-encoded form of
	 * %; a disabled range contributes an empty segment so every range keeps its position in the
	 * request.
	 */
	protected void doSave() {
		if (toggleOne.isChecked()) {
			start_TimeOne = startTimeOne.getText().toString();
			end_TimeOne = endTimeOne.getText().toString();
			timeOne = start_TimeOne + "%25" + end_TimeOne;
		} else{
			start_TimeOne = "";
			end_TimeOne = "";
			timeOne = "";
		}
		if (toggleTwo.isChecked()) {
			start_TimeTwo = startTimeTwo.getText().toString();
			end_TimeTwo = endTimeTwo.getText().toString();
			timeTwo = start_TimeTwo + "%25" + end_TimeTwo;
		} else{
			start_TimeTwo = "";
			end_TimeTwo = "";
			timeTwo = "";
		}
		if (toggleThree.isChecked()) {
			start_TimeThree = startTimeThree.getText().toString();
			end_TimeThree = endTimeThree.getText().toString();
			timeThree = start_TimeThree + "%25" + end_TimeThree;
		} else{
			start_TimeThree = "";
			end_TimeThree = "";
			timeThree = "";
		}
		if (toggleFour.isChecked()) {
			start_TimeFour = startTimeFour.getText().toString();
			end_TimeFour = endTimeFour.getText().toString();
			timeFour = start_TimeFour + "%25" + end_TimeFour;
		} else{
			start_TimeFour = "";
			end_TimeFour = "";
			timeFour = "";
		}
		if (toggleFive.isChecked()) {
			start_TimeFive = startTimeFive.getText().toString();
			end_TimeFive = endTimeFive.getText().toString();
			timeFive = start_TimeFive + "%25" + end_TimeFive;
		} else{
			start_TimeFive = "";
			end_TimeFive = "";
			timeFive = "";
		}

		// Example: with only range one enabled from 22:00 to 07:00, the tail from JYSD on is
		// JYSD&22:00%2507:00&&&&, five segments with the last four empty.
		final String url = "http://203.0.113.10:90/768?User&" + MyApp.watchCode + "&JYSD"
				+ "&" + timeOne + "&" + timeTwo + "&" + timeThree + "&"
				+ timeFour + "&" + timeFive;

		// A transport failure is ignored: no toast, no local save, and the screen stays open.
		httpImpl.post(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {

				String result = info.result;

				try {
					JSONObject rootJo = new JSONObject(result);

					String nAction = rootJo.optString("nAction");

					// The local row is written only after the server reports nAction "1", so a
					// rejected save leaves the stored ranges unchanged; an unparsable reply is
					// printed and shows nothing.
					if ("1".equals(nAction)) {
                        dbPost();
						Toast.makeText(QuiteTimeActivity.this, "保存成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(QuiteTimeActivity.this, "保存失败",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Bound to the main thread it is created on; message 1 shows the success toast, 0 the failure
	 * toast, other values nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(QuiteTimeActivity.this.context, "保存失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(QuiteTimeActivity.this.context, "保存成功",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Reports through handler so it can run off the main thread: nAction "1" sends 1, a missing or
	 * other value sends 0, and unparsable JSON is dropped silently.
	 */
	public void doResolve(String result) {
		String json = result.toString();

		try {
			JSONObject rootJo = new JSONObject(json);

			String nAction = rootJo.optString("nAction");

			if ("1".equals(nAction)) {
				handler.sendEmptyMessage(1);
			} else {

				handler.sendEmptyMessage(0);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * One-shot GET on url; only a non-null body with status 200 is passed to doResolve, and
	 * protocol or I/O errors are printed.
	 */
	public class MyStread extends Thread {

		public String url;

		public MyStread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			super.run();

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					int responseCode = httpResponse.getStatusLine()
							.getStatusCode();
					if (responseCode == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(httpEntity);
						doResolve(result);

					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Closes the screen without calling dbPost or doSave, so edits since the last successful save
	 * are discarded.
	 */
	@OnClick(R.id.back)
	public void onClick(View v) {
		finish();
	}

}
