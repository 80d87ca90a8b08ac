/*
 * Shows a Baidu map centred once on the phone's live location and, when the user picks a day in
 * the date dialog, draws every stored child's track for that day as markers. Picking a date clears
 * the map and starts one MyStread per ChildDto read from preferences. Each thread fetches a JSONP
 * track over HTTP and posts it to myHandler, which passes it to doResolve on the main thread.
 * doResolve turns each record into a call to addOverlay. Tapping a marker reverse-geocodes its
 * position into an info window, and tapping the map hides it.
 */
package com.lorlatix.torch.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.MainActivity;
import com.lorlatix.torch.dto.ChildDto;
import com.lorlatix.torch.dto.LocatPostionDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.fragment.base.BaseFragment;
import com.lorlatix.torch.utils.PositionUtil;
import com.lorlatix.torch.utils.PreferenceHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 历史轨迹
 */
@SuppressLint("SimpleDateFormat")
public class HistoryTrackFragment extends BaseFragment implements
		View.OnClickListener {

	public static final String TAG = "HistoryTrackFragment";
	public MyHttpCilentImpl httpImpl;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LatLng point;// 标记

	private BitmapDescriptor bitmap;// 设置标注图片
	private LocationClient mLocationClient;
	/**
	 * Reset to true in onCreateView so that each newly created view recentres on the first
	 * location fix only.
	 */
	private boolean isFirstLoc = true;// 是否是第一次加载
	private TextView mTextView;
	private LinearLayout back;
	private TextView dateTime;
	private ArrayList<LocatPostionDto> postionDtos;
	/**
	 * year, month and day hold the chosen day, with month zero-based as in Calendar and
	 * DatePickerDialog, so 0 is shown as 1.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Shared formatter used by doResolve to turn record times into marker titles.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Gson gson;
	private String childStrs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		httpImpl = new MyHttpCilentImpl(getActivity());
		// Set again here because the fragment instance can outlive its view, and a recreated view
		// must recentre once more.
		isFirstLoc = true;
		mView = initView(inflater, R.layout.historytrack, container);
		return mView;
	}

	@Override
	protected void initUI(View v) {
		mMapView = (MapView) v.findViewById(R.id.map);
		mBaiduMap = mMapView.getMap();
		// Starts at zoom 17 before any location fix arrives; the first fix later only moves the
		// centre.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(17).build()));
		mTextView = (TextView) v.findViewById(R.id.headtext);
		dateTime = (TextView) v.findViewById(R.id.dateTime);
		back = (LinearLayout) v.findViewById(R.id.back);
		// The back layout is the only view that uses this fragment's onClick.
		back.setOnClickListener(this);
		// 初始化事件
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Shows today's date at start; no track is loaded until the user picks a date.
		dateTime.setText(new StringBuilder().append(year).append("-")
				.append((month + 1)).append("-").append(day));
		initMyLocation();
		dateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							/**
							 * params：view：该事件关联的组件 params：myyear：当前选择的年
							 * params：monthOfYear:当前选择的月
							 * params：dayOfMonth：当前选择的日
							 */

							@Override
							public void onDateSet(DatePicker view,
									int myyear, int monthOfYear, int dayOfMonth) {
								// 修改year、month、day的变量值
								year = myyear;
								month = monthOfYear;
								day = dayOfMonth;
								// 更新日期
								updateDate();
							}

							// 选择日期后，更新日期显示并加载当天轨迹
							private void updateDate() {
								dateTime.setText(new StringBuilder()
										.append(year).append("-")
										.append(month + 1).append("-")
										.append(day));
								// The text has no zero padding, for example "2024-3-5" style;
								// SimpleDateFormat's default lenient parsing still reads
								// single-digit fields.
								String date = dateTime.getText().toString();
								StringBuffer starBuffer = new StringBuffer();
								starBuffer.append(date + " 00:00:00");
								String star = starBuffer.toString();
								StringBuffer endBuffer = new StringBuffer();
								endBuffer.append(date + " 23:59:59");
								String end = endBuffer.toString();
								long star1 = 0;
								long end1 = 0;
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								try {
									long starmillionSeconds = sdf.parse(star)
											.getTime();
									long endmillionSeconds = sdf.parse(end)
											.getTime();
									// Converts to seconds in the device time zone; the end bound
									// is always 86399 seconds after the start (23:59:59 minus
									// 00:00:00).
									star1 = starmillionSeconds / 1000;
									end1 = endmillionSeconds / 1000;
									// Also stored in MyApp fields; if parsing fails both values
									// stay 0 and the fetch still runs with 0 and 0.
									MyApp.startime = star1;
									MyApp.endtime = end1;
								} catch (ParseException e1) {
									e1.printStackTrace();
								}
								// 加载手表的历史轨迹
								ArrayList<ChildDto> childDtos = getChilDtos();
								// Clearing happens before the threads start, so markers from the
								// previous day are gone before new ones are posted back.
								mBaiduMap.clear();//清除上一次标记的点
								if (childDtos != null) {
									// One thread per child; results arrive in any order, and each
									// child's markers are layered by its childId as the z-index.
									for (int i = 0; i < childDtos.size(); i++) {
										new MyStread(star1, end1,
												childDtos.get(i)).start();
									}
								}
							}
						}, year, month, day).show();
			}
		});
	}

	/**
	 * Reads the JSON child list from preferences and returns null when none is stored, which makes
	 * updateDate skip fetching.
	 */
	private ArrayList<ChildDto> getChilDtos() {
		childStrs = PreferenceHelper.getArrayChildDto(getActivity());
		ArrayList<ChildDto> childDtos = null;
		if (childStrs != null) {
			gson = new Gson();
			Type type = new TypeToken<ArrayList<ChildDto>>() {
			}.getType();
			childDtos = gson.fromJson(childStrs, type);
		}
		return childDtos;
	}

	/**
	 * 手机实时定位
	 */
	private void initMyLocation() {
		// 定位初始化
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext());
		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		option.setAddrType("all");
		// Requests bd09ll coordinates so that the fixes match the Baidu map's coordinate system.
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// After onDestroy sets mMapView to null, late fixes are ignored here.
				if (location == null || mMapView == null) {
					return;
				}
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {// 第一次加载导入
					isFirstLoc = false;

					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());

					mBaiduMap.getMaxZoomLevel();
					// 设置中心点
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			}
		});
		// The location layer must be enabled for setMyLocationData to draw the phone's position.
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient.start();
	}

	/**
	 * 解析轨迹结果（JSONP），每条记录取时间(2)、经度(3)、纬度(4)并打标
	 */
	public void doResolve(String result,String tagging,String childId) {

		try {
			// Strips the JSONP wrapper, keeping the text between the first "(" and the last ")",
			// for example "JsonP5({...})" becomes "{...}"; a reply without brackets throws and is
			// caught below.
			String json = result.substring(result.indexOf("(") + 1, result.lastIndexOf(")"));
			Gson gson = new Gson();
			Type type = new TypeToken<LocatPostionDto>() {
			}.getType();
			LocatPostionDto postionDto = gson.fromJson(json, type);
			List<List<String>> arrayList = postionDto.getM_arrRecord();
			if (arrayList.size() > 0) {
				for (int i = 0; i < arrayList.size(); i++) {
						List<String> stringList = arrayList.get(i);
						String s = stringList.get(0);
						// Record fields are positional: index 2 is a Unix time in seconds, index 3
						// longitude and index 4 latitude.
						String time = stringList.get(2);
						// Seconds become milliseconds, for example 1000 becomes 1000000 ms, before
						// formatting with the shared sdf.
						Date date = new Date(Long.valueOf(time) * 1000);
						String timelong = sdf.format(date);
						String dbLon = stringList.get(3);
						String dbLat = stringList.get(4);
						// The converter takes latitude first, and its result is read back as
						// tmp[0] latitude and tmp[1] longitude.
						double[] tmp = PositionUtil.gps84_To_Gcj02(Double.parseDouble(dbLat), Double.parseDouble(dbLon));
						if (tmp != null && tmp.length > 0) {
							addOverlay(tmp[0], tmp[1],tagging,childId,timelong);
						}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();// 回复不能解析
		}
	}

	/**
	 * 添加覆盖物
	 * 
	 * @param dbLat
	 *            纬度
	 * @param dbLon
	 *            经度
	 */
	protected void addOverlay(double dbLat, double dbLon,String tagging,String childId,String timelong) {
		LatLng point = new LatLng(dbLat, dbLon);
		// 构建Marker图标
		if (!tagging.equals("")) {
			if ("1001".equals(tagging)) {
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.hj1);
			} else if ("1002".equals(tagging)) {
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.hj2);
			} else if ("1003".equals(tagging)) {
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.hj3);
			} else if ("1004".equals(tagging)) {
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.hj4);
			} else if ("1005".equals(tagging)) {
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.hj5);
			} else if ("1006".equals(tagging)) {
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.hj6);
			} else if ("1007".equals(tagging)) {
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.hj7);
			} else if ("1008".equals(tagging)) {
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.hj8);
			}
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap).title(timelong);
			// 在地图上添加Marker，并显示
			if (mMapView != null) {
				// The z-index comes from childId, so Integer.valueOf throws for non-numeric ids,
				// and doResolve catches that.
				mBaiduMap.addOverlay(option).setZIndex(Integer.valueOf(childId));
			}
			// 设置地图点击事件监听
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

				@Override
				public boolean onMapPoiClick(MapPoi poi) {
					return false;
				}

				@Override
				public void onMapClick(LatLng latLng) {
					mBaiduMap.hideInfoWindow();
				}
			});
			// 设置Marker点击事件监听
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker mark) {
					mark.getZIndex();
					final LatLng ll = mark.getPosition();
					final String time = mark.getTitle();// 每个标记显示自己的时间
					// 声明为地理编码检索实例
					final GeoCoder mSearch = GeoCoder.newInstance();
					// 设置反地理编码位置坐标
					ReverseGeoCodeOption op = new ReverseGeoCodeOption();
					op.location(ll);
					// 设置地理编码检索监听者
					mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
						@Override
						public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
							// 获取反向地理编码结果
							String addres = result.getAddress();
							TextView location = new TextView(getActivity());
							location.setBackgroundResource(R.drawable.textback2);
							location.setPadding(30, 10, 30, 20);
							location.setText(time+":"+addres);
							// The info window sits at the marker's position with a vertical offset
							// of 0.
							InfoWindow infoWindow = new InfoWindow(location, ll, 0);
							mBaiduMap.showInfoWindow(infoWindow);
							mSearch.destroy();
						}
						@Override
						public void onGetGeoCodeResult(GeoCodeResult result) {

						}
					});
					// The search is asynchronous; the window appears when
					// onGetReverseGeoCodeResult runs.
					mSearch.reverseGeoCode(op);
					// Returning false leaves the map's default marker-click handling in place.
					return false;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Leaves this screen by starting MainActivity and finishing the hosting activity.
		Intent intent = new Intent(getActivity(), MainActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView must receive the fragment's lifecycle calls to pause and resume its rendering.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			// Location updates are stopped before the map is destroyed, and mMapView is nulled
			// afterwards so the null checks elsewhere skip map work.
			mLocationClient.stop();
		}
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}

	/**
	 * Fetches one child's track for the chosen window off the main thread and reports the body
	 * through myHandler.
	 */
	public class MyStread extends Thread {

		private long StarmillionSeconds;
		private long EndmillionSeconds;
		private ChildDto childdto;

		public MyStread(long starmillionSeconds, long endmillionSeconds,ChildDto childDto) {
			StarmillionSeconds = starmillionSeconds;
			EndmillionSeconds = endmillionSeconds;
			childdto = childDto;
		}

		@Override
		public void run() {
			 super.run();
			 // Builds the Data argument as four N'...' quoted values: the watch code with single
			 // quotes doubled, the start and end seconds, and a fixed 5.
			 String watchcode = "N'"+ String.valueOf(childdto.getWatchCode()).replace("'", "''")+"'";
			 String starTime = ",N'"+StarmillionSeconds+"'";
			 String endTime = ",N'"+EndmillionSeconds+"'";
			 String unix = ",N'"+5+"'";
			 String Data = watchcode+starTime+endTime+unix;
			HttpClient httpClient = new DefaultHttpClient();
			try {
				String url = "http://203.0.113.10/JsonP.asp?Cmd=Proc_GetTrack"
				+ "&Data=" + URLEncoder.encode(Data, "UTF-8") + "&Field=&Callback=JsonP5";
				HttpGet httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				// Only a non-null body with status 200 is posted; other replies and IO errors post
				// nothing, so that child simply gets no markers.
				if (httpEntity != null
						&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(httpEntity);
					Message msg = myHandler.obtainMessage();
					// Packs the body, tagging and childId into one string joined by "%", which
					// handleMessage splits back into three parts.
					msg.obj =result+"%"+childdto.getTagging()+"%"+childdto.getChildId();
					myHandler.sendMessage(msg);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The connection manager is shut down whether the request succeeded or failed.
				httpClient.getConnectionManager().shutdown();
			}

		}
	}

	/**
	 * Created on the thread that creates the fragment, so handleMessage and the map updates in
	 * doResolve run on that thread's looper.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String [] res = ((String) msg.obj).split("%");
			doResolve(res[0], res[1],res[2]);
		}
	};

}
