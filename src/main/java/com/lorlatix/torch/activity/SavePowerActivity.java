/*
 * Lets the user edit a child's power-saving settings: an interval of 3, 10, 20 or 30, a mode held
 * as "0", "1" or "2", and an on/off sleep period with start and end times. init loads any stored
 * SavePowerDto for the childId extra into the widgets and into the fields time, DWMS, start_Time,
 * end_Time and isOpen, then attaches listeners that keep those fields in step with the widgets.
 * Saving sends one sleep request (open or close), then the mode request, both through doPost, and
 * closes the screen at once. Each reply whose nAction is "1" writes the fields to the local table
 * through dbPost.
 */
package com.lorlatix.torch.activity;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.lorlatix.torch.dao.SavePowerDao;
import com.lorlatix.torch.dao.dto.SavePowerDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 節電設定
 * 
 */
public class SavePowerActivity extends BaseActivity {

	@ViewInject(R.id.group)
	RadioGroup group;

	@ViewInject(R.id.back)
	LinearLayout back;
	
	@ViewInject(R.id.save)
	TextView save;

	@ViewInject(R.id.check)
	CheckBox check;

	@ViewInject(R.id.checktwo)
	CheckBox checktwo;

	@ViewInject(R.id.checkthree)
	CheckBox checkthree;

	@ViewInject(R.id.startTime)
	TextView startTime;

	@ViewInject(R.id.endTime)
	TextView endTime;

	@ViewInject(R.id.three)
	RadioButton three;

	@ViewInject(R.id.ten)
	RadioButton ten;

	@ViewInject(R.id.twenty)
	RadioButton twenty;

	@ViewInject(R.id.thirty)
	RadioButton thirty;

	@ViewInject(R.id.toggle)
	ToggleButton toggle;

	/**
	 * Shared by both time pickers: seeded with the current hour and minute in init and overwritten
	 * by each pick, so the next dialog opens at the last time chosen in either picker.
	 */
	private int mHour;
	private int mMinute;
	/**
	 * Interval value sent and stored; the group listener sets it to "3", "10", "20" or "30", and a
	 * loaded record replaces it.
	 */
	private String time = "20";

	private SavePowerDao powerDao;
	/**
	 * Set from the "childId" extra, or -1 when the extra is absent; it keys the DAO lookups in
	 * init and dbPost.
	 */
	private int childId;

	/**
	 * Mode code sent after DWMS in doSave and stored as DWFS: "2", "1" or "0" for check, checktwo
	 * and checkthree.
	 */
	private String DWMS = "1";
	/**
	 * Copied from the time views when a record loads, and again on save with the period on; with
	 * the period off they keep their loaded values, or null if none, and dbPost stores whatever
	 * they hold.
	 */
	private String start_Time;
	private String end_Time;
	/**
	 * Mirrors the toggle; it chooses the open or close sleep request on save and the "on"/"off"
	 * value in dbPost.
	 */
	public boolean isOpen;
	public MyHttpCilentImpl httpImpl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		httpImpl = new MyHttpCilentImpl(this);
		this.setContentView(R.layout.sdms);
	}

	@Override
	@SuppressLint("NewApi")
	protected void init() {
		// With no extra, childId stays -1, nothing loads and the fields keep their defaults ("20",
		// "1", period off).
		childId = getIntent().getIntExtra("childId", -1);
		powerDao = new SavePowerDao(this);
		if (childId != -1) {
			SavePowerDto powerDto = powerDao.querySaveId(childId);
			if (powerDto != null) {
				// Listeners are attached only after this block, so these setChecked calls leave
				// time and DWMS untouched; the fields are copied from the record directly instead.
				if ("3".equals(powerDto.getTimeType())) {
					three.setChecked(true);
				} else if ("10".equals(powerDto.getTimeType())) {
					ten.setChecked(true);
				} else if ("20".equals(powerDto.getTimeType())) {
					twenty.setChecked(true);
				} else if ("30".equals(powerDto.getTimeType())) {
					thirty.setChecked(true);
				}
				time = powerDto.getTimeType();
				if ("2".equals(powerDto.getDWFS())) {
					check.setChecked(true);
				} else if ("1".equals(powerDto.getDWFS())) {
					checktwo.setChecked(true);
				} else {
					checkthree.setChecked(true);
				}
				DWMS = powerDto.getDWFS();
				startTime.setText(powerDto.getStartTime());
				endTime.setText(powerDto.getEndTime());

				start_Time = startTime.getText().toString();
				end_Time = endTime.getText().toString();

				if ("on".equals(powerDto.getIsOpen())) {
					toggle.setChecked(true);
					isOpen = true;
				} else {
					toggle.setChecked(false);
					isOpen = false;
				}
			} else {
				// A child with no stored record starts with the 30 interval and the "1" mode.
				thirty.setChecked(true);
				checktwo.setChecked(true);
				time = "30";
			}
		}
		// The three boxes act as one choice: checking one sets DWMS and unchecks the other two,
		// whose listeners then see isChecked false and do nothing. Unchecking a box by hand leaves
		// DWMS at its last value.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					DWMS = "2";
					checktwo.setChecked(false);
					checkthree.setChecked(false);
				}
			}
		});
		checktwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					DWMS = "1";
					check.setChecked(false);
					checkthree.setChecked(false);
				}
			}
		});
		checkthree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					DWMS = "0";
					checktwo.setChecked(false);
					check.setChecked(false);
				}
			}
		});

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Ids other than the four buttons leave time unchanged.
				switch (checkedId) {
				case R.id.three:
					time = "3";
					break;
				case R.id.ten:
					time = "10";
					break;
				case R.id.twenty:
					time = "20";
					break;
				case R.id.thirty:
					time = "30";
					break;
				default:
					break;
				}
			}
		});

		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog dialog = new TimePickerDialog(
						SavePowerActivity.this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								// Zero-pads both parts into HH:mm, so hour 7 and minute 5 become
								// "07:05", the form the save handler parses.
								mHour = hourOfDay;
								mMinute = minute;
								String nHour = "";
								if (mHour < 10) {
									nHour = "0" + mHour;
								} else {
									nHour = "" + mHour;
								}
								String nMinute = "";
								if (mMinute < 10) {
									nMinute = "0" + mMinute;
								} else {
									nMinute = "" + mMinute;
								}

								// This local only names the label text; the field of the same name
								// is not touched.
								String time = nHour + ":" + nMinute;
								startTime.setText(time);
							}

						}, mHour, mMinute, true);
				dialog.show();
			}
		});
		endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog dialog = new TimePickerDialog(
						SavePowerActivity.this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								String nHour = "";
								if (mHour < 10) {
									nHour = "0" + mHour;
								} else {
									nHour = "" + mHour;
								}
								String nMinute = "";
								if (mMinute < 10) {
									nMinute = "0" + mMinute;
								} else {
									nMinute = "" + mMinute;
								}

								String time = nHour + ":" + nMinute;
								endTime.setText(time);
							}
						}, mHour, mMinute, true);
				dialog.show();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Times are checked only with the period on; an off period goes straight to the
				// close request.
				if (isOpen) {
					start_Time = startTime.getText().toString();
					end_Time = endTime.getText().toString();

					// times are picked and shown in 24-hour form
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					long millionSecondsStart;
					try {
						millionSecondsStart = sdf.parse(start_Time).getTime();
						long millionSecondsEnd = sdf.parse(end_Time).getTime();
						// Both times parse onto the same day, so a period crossing midnight is
						// refused: start "22:00" lies 15.5 hours after end "06:30". Equal times
						// pass.
						if (millionSecondsStart > millionSecondsEnd) {
							ToastUtils.Toast(
									SavePowerActivity.this,
									"结束时间不可低于开始时间");
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
						// An empty or unparseable label, as when no time has been picked, throws
						// ParseException and stops the save with a prompt.
						ToastUtils.Toast(SavePowerActivity.this, "请选择睡眠时段");
						return;
					}

					doOpenSleep(start_Time,end_Time);

				} else {
					doCloseSleep();
				}
				
				// The mode request goes out in addition to the sleep request, so each save makes
				// two posts; finish runs right away, and the replies reach doPost's callbacks
				// after the screen has closed.
				doSave();
				SavePowerActivity.this.finish();
			}
		});
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isOpen = isChecked;
			}
		});
	}

	/**
	 * 数据库操作
	 */
	protected void dbPost() {
		// Builds a fresh DTO from the current fields, not from the widgets.
		SavePowerDto powerDto = new SavePowerDto();
		powerDto.setChildId(childId);
		powerDto.setDWFS(DWMS);
		powerDto.setTimeType(time);
		powerDto.setStartTime(start_Time);
		powerDto.setEndTime(end_Time);
		if (isOpen) {
			powerDto.setIsOpen("on");
		} else {
			powerDto.setIsOpen("off");
		}
		// Updates when a row already exists for childId, otherwise inserts; each successful reply
		// calls this method, so one save may run it twice.
		if (powerDao.querySaveId(childId)!= null) {
			powerDao.updateSavePower(powerDto);
		} else {
			powerDao.insetSavePower(powerDto);
		}
	}

	
	protected void doSave() {
		// For example, watch code W, mode "1" and interval "30" give "...?User&W&DWMS&1&30".
		String url = "http://203.0.113.10:90/768?User&" + MyApp.watchCode
				+ "&DWMS&" + DWMS + "&" + time;
		doPost(url);
	}

	public void doPost(String url) {
		httpImpl.post(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(
					com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				try {
					JSONObject json = new JSONObject(str);
					// optString returns "" for a missing key, so a reply without nAction counts as
					// a failure and only "1" stores the settings. A body that is not JSON is only
					// logged, with no toast.
					String nAction = json.optString("nAction");
					if ("1".equals(nAction)) {
						dbPost();
						Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void doOpenSleep(String start_Time, String end_Time) {
		String url = "http://203.0.113.10:90/768?User&" + MyApp.watchCode
				+ "&SMSJ&" + start_Time + "%" + "25" + end_Time;
		doPost(url);
	}

	protected void doCloseSleep() {
		String url = "http://203.0.113.10:90/768?User&" + MyApp.watchCode
				+ "&SMSJ&0.0%250.0";
		doPost(url);
	}

	@OnClick(R.id.back)
	public void onClick(View view) {
		finish();
	}

}
