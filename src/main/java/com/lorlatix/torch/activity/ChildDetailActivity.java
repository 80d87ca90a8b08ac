/*
 * Shows and edits one child's record. The id passed in the launching Intent is used to fetch the
 * details, which then fill the form. The save button checks the input, posts the edited fields and
 * broadcasts when the server reports success. The eight tag image views act as a single-choice
 * group, and the current choice lives in the tagging field, set either by the fetched record or by
 * a click. A gallery image that the user picks is cropped, shown in the photo view and kept as a
 * Base64 string in fileStr, which the save request sends as the photo.
 */
package com.lorlatix.torch.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lorlatix.torch.dto.net.AdapterCallBack;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.dto.response.ChildDetailResponse;
import com.lorlatix.torch.utils.ImageLoaderUtil;
import com.lorlatix.torch.utils.ImageUtils;
import com.lorlatix.torch.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildDetailActivity extends BaseActivity {
    /**
     * File-system path of the cropped image, read from the MediaStore DATA column in
     * onActivityResult; it stays null until a crop result with a readable path arrives.
     */
    private String picturePath;
    /**
     * The view fields below are filled by xUtils view injection from the layout ids named in each
     * annotation, and they stay null until that injection runs.
     */
    @ViewInject(R.id.photo)
    private ImageView photo;
    @ViewInject(R.id.name)
    private EditText name;
    @ViewInject(R.id.gender)
    private Spinner gender;
    @ViewInject(R.id.birth)
    private TextView birth;
    @ViewInject(R.id.height)
    private EditText height;
    /**
     * The tag views one to eight map in order to the codes 1001 to 1008; the view named sever
     * holds the seventh place and code 1007.
     */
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
    @ViewInject(R.id.watchCode)
    private EditText watchCode;
    @ViewInject(R.id.parentphone)
    private EditText parentphone;
    @ViewInject(R.id.phone)
    private EditText phone;
    @ViewInject(R.id.weight)
    private EditText weight;
    /**
     * Created in init and used both for the detail fetch and for the save post, so it must exist
     * before queryChildDetail is called.
     */
    public MyHttpCilentImpl httpImpl;// 网络处理
    @ViewInject(R.id.headtext)
    private TextView headtext;
    @ViewInject(R.id.save)
    private TextView save;
    @ViewInject(R.id.back)
    private LinearLayout back;
    /**
     * Read from the "childID" extra and sent back unchanged as the childId body parameter on save;
     * when the extra is missing, no fetch is made.
     */
    private String childId;
    /**
     * Date chosen in the picker, with month kept 0-based as Calendar and DatePicker use it; all
     * three are reset to today each time the picker opens.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Trimmed copies of the input, used only by the save checks in onClick; doSave reads the
     * fields again without trimming.
     */
    private String nameStr;
    private String phoneStr;
    private String watchCodeStr;
    /**
     * Broadcast with action com.lorlatix.torch.INITVIEW, built once in init and sent only after a
     * save that the server accepts.
     */
    private Intent intent;
    /**
     * Last record received from the server; it stays null until the fetch succeeds.
     */
    private ChildDetailDto childDetailDto;
    /**
     * Current tag code from 1001 to 1008, set by setValue or by a tag click; while it is null,
     * doSave sends 1001.
     */
    private String tagging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tjdx);
    }

    @Override
    protected void init() {
        // httpImpl is created first because queryChildDetail, called a few lines below, uses it at
        // once.
        httpImpl = new MyHttpCilentImpl(this);
        intent = new Intent("com.lorlatix.torch.INITVIEW");

        headtext.setText("修改对象");
        childId = getIntent().getStringExtra("childID");
        // The loading dialog opens before the request and is closed by both the success and the
        // failure callback in queryChildDetail.
        showDialg(this, "正在加载请稍候");
        if (childId != null) {
            queryChildDetail(childId);
        }
        //性别
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, R.layout.simple_spinner_item);
        // The spinner lists R.array.gender in resource order, and setValue selects by position 0
        // or 1, so the order of that array decides which entry each record maps to.
        String[] genders = getResources().getStringArray(R.array.gender);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (int i = 0; i < genders.length; i++) {
            adapter.add(genders[i]);
        }
        gender.setAdapter(adapter);
    }

    private void queryChildDetail(String childId) {
        // Fetches the record asynchronously and casts the result to ChildDetailResponse before
        // filling the form; on failure only the dialog is closed, so the form keeps its empty
        // defaults.
        httpImpl.queryChildDetail(childId, new AdapterCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                dismissDialog();
                ChildDetailResponse childDetailResponse = (ChildDetailResponse) o;
                childDetailDto = childDetailResponse.getResponse();
                setValue(childDetailDto);
            }

            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
                dismissDialog();
            }
        });
    }

    /**
     * Copies each field of the fetched record into its view and restores the tag highlight; it
     * runs only from the fetch success callback.
     */
    protected void setValue(ChildDetailDto childDetailDto) {
        // The record's photo field holds a relative path, which is appended to the fixed server
        // base to form the image URL.
        ImageLoaderUtil.showImageView(this, photo, "http://203.0.113.10:8080/torch.api/"
                + childDetailDto.getPhoto());
        name.setText(childDetailDto.getName());
        // Concatenating with "" turns whatever the getter returns into its text form, whether it
        // is a number or an object.
        height.setText(childDetailDto.getHeight() + "");
        weight.setText(childDetailDto.getWeight() + "");
        birth.setText(childDetailDto.getBirth());
        // Only the exact string 男 selects position 0; any other value, including null, selects
        // position 1.
        if ("男".equals(childDetailDto.getGender())) {
            gender.setSelection(0);
        } else {
            gender.setSelection(1);
        }
        birth.setText(childDetailDto.getBirth());
        watchCode.setText(childDetailDto.getWatchCode());
        parentphone.setText(childDetailDto.getParent());
        phone.setText(childDetailDto.getPhone());
        tagging = childDetailDto.getTagging();
        // A matching code highlights one view with texttimeback and clears the other seven; any
        // other value, including null, leaves every background as it was.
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

    @OnClick({R.id.back, R.id.photo, R.id.save, R.id.one, R.id.two, R.id.three,
            R.id.four, R.id.five, R.id.six, R.id.sever, R.id.eight, R.id.birth})
    public void onClick(View v) {
        // A single handler serves back, photo, save, birth and the eight tag views, dispatching on
        // the clicked view id.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.photo:
                // Opens the image picker; the chosen image comes back through onActivityResult.
                ImageUtils.PhotoPicker.openLocalImage(ChildDetailActivity.this);
                break;
            case R.id.save:
                // The checks run in order and the first failure shows a toast and stops the save.
                // For example, the ten-digit phone 1380013800 fails the length check, while any
                // phone of 11 or more characters passes it.
                nameStr = name.getText().toString().trim();
                phoneStr = phone.getText().toString().trim();
                watchCodeStr = watchCode.getText().toString().trim();
                if (nameStr.equals("")) {
                    ToastUtils.Toast(ChildDetailActivity.this, "名字不能为空");
                } else if (phoneStr.equals("")) {
                    ToastUtils.Toast(ChildDetailActivity.this, "手表号码不能为空");
                } else if (phoneStr.length() < 11) {
                    ToastUtils.Toast(ChildDetailActivity.this, "请输入11位数号码");
                } else if (watchCodeStr.equals("")) {
                    ToastUtils.Toast(ChildDetailActivity.this, "IMEI不能为空");
                } else if (watchCodeStr.length() < 15) {
                    ToastUtils.Toast(ChildDetailActivity.this, "请输入15位数IMEI号码");
                } else {
                    // The saving dialog is closed by either callback of the post made in doSave.
                    showDialg(this, "正在保存，请稍候");
                    doSave();
                }
                break;
            case R.id.one:
                // Each tag case highlights the clicked view, stores its code and clears the other
                // seven, so only the last tag clicked is sent on save.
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
            case R.id.birth:
                // Tapping the birth text opens the date picker, which writes the chosen date back
                // into it.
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
            default:
                break;
        }
    }

    private void showDataDialog() {
        // The picker opens on today's date rather than on the date already shown in birth.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);// 0-11
        day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int myyear,
                                          int monthOfYear, int dayOfMonth) {
                        year = myyear;
                        month = monthOfYear;
                        day = dayOfMonth;
                        // Adds 1 to the 0-based month and does no zero padding, so month index 2
                        // with day 5 is written as month 3 and day 5, giving text such as
                        // YYYY-3-5.
                        birth.setText(new StringBuilder().append(year).append("-")
                                .append(month + 1).append("-").append(day));
                    }
                }, year, month, day);
        dialog.show();
    }

    /**
     * 保存更改
     */
    private void doSave() {
        // Builds the update form from the current view contents plus the session token from
        // MyApp.TOKEN and the childId received at launch.
        String token = MyApp.TOKEN;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("childId", childId);
        params.addBodyParameter("name", name.getText().toString());
        // Sends the spinner's selected string itself, not its position.
        params.addBodyParameter("gender", (String) gender.getSelectedItem());
        params.addBodyParameter("birth", birth.getText().toString());
        params.addBodyParameter("height", height.getText().toString());
        params.addBodyParameter("weight", weight.getText().toString());
        // fileStr is null unless a cropped image was chosen during this visit.
        params.addBodyParameter("photo", fileStr);
        params.addBodyParameter("phone", phone.getText().toString());
        params.addBodyParameter("watchCode", watchCode.getText().toString());
        params.addBodyParameter("tagging", tagging == null ? "1001" : tagging);
        // Posts to the updateChild method under the same server base that setValue uses for
        // photos.
        httpImpl.post("http://203.0.113.10:8080/torch.api/"
                + "html/child.action?method=updateChild", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dismissDialog();
                        Toast.makeText(ChildDetailActivity.this,
                                "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        dismissDialog();
                        // The body is parsed as JSON, and only a "type" value of "1" counts as
                        // success; it then broadcasts, shows a toast and closes the screen.
                        String str = arg0.result;
                        try {
                            JSONObject responseJSONObject = new JSONObject(str);
                            String type = responseJSONObject.optString("type");
                            if ("1".equals(type)) {
                                sendBroadcast(intent);
                                Toast.makeText(ChildDetailActivity.this,
                                        "信息保存成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ChildDetailActivity.this,
                                        "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ChildDetailActivity.this,
                                    "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Base64 text of the cropped image, set in onActivityResult and sent as the photo parameter by
     * doSave.
     */
    private String fileStr;

    /**
     * Encodes a bitmap as PNG and then as Base64, returning null when the bitmap is null or an
     * IOException occurs.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes after close.
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks, so the result is multi-line
                // for any but very small images.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored entirely, and super.onActivityResult is reached
        // only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 5002 carries the picked image's content Uri, which is handed to the
                // cropper; that crop's result is then handled under 5003.
                case 5002:
                    if (data != null && data.getData() != null) {
                        ImageUtils.PhotoPicker.cropImage(this, data.getData());
                    }
                    break;
                case 5003:
                    // Request 5003 reads the file path of the crop output from MediaStore, shows
                    // it in the photo view and stores its Base64 text for the next save.
                    if (ImageUtils.PhotoPicker.cropImageUri != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(
                                ImageUtils.PhotoPicker.cropImageUri, filePathColumn,
                                null, null, null);
                        // getColumnIndexOrThrow throws when the DATA column is missing, so a
                        // provider without that column ends the handling here.
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        cursor.moveToFirst();
                        picturePath = cursor.getString(columnIndex);
                        // A null path leaves the photo view and fileStr as they were, so the save
                        // keeps any earlier photo value.
                        if (picturePath != null) {
                            ImageLoaderUtil.showImageView(this, photo, picturePath);
                            fileStr = ImageUtils.getBase64FromPath(this, picturePath);
                        }
                        cursor.close();
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes any open loading or saving dialog on back press, then lets the base class handle
        // the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives the clicked item view the texttimeback background; unlike the tag clicks in onClick,
     * it neither clears other items nor changes tagging.
     */
    class MyGridViewOnClicker implements
            android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            view.setBackgroundResource(R.drawable.texttimeback);
        }
    }

}
