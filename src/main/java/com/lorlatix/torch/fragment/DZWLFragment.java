/*
 * Lets the user draw a geofence polygon on a map with a finger, store it locally and on a server,
 * and choose an enter or leave alarm for it. In initUI a gesture overlay collects screen points.
 * When the gesture ends, the points are converted to map coordinates, drawn as a red polygon,
 * written as JSON to preferences and posted by saveDate. The redraw button calls doDelete and
 * resets the drawing state, and the save button posts the chosen alarm mode through doAddAlarm.
 * addPolygonOptions redraws the stored polygon at setup and on each EventBusDto, while a location
 * listener centres the map on the first fix.
 */
package com.lorlatix.torch.fragment;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.dao.DZWLDao;
import com.lorlatix.torch.dao.dto.DZWLDto;
import com.lorlatix.torch.dto.EventBusDto;
import com.lorlatix.torch.dto.LocatPostionDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.fragment.base.BaseFragment;
import com.lorlatix.torch.utils.PositionUtil;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 电子围栏
 * 
 */
public class DZWLFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.hzwl)
	private RelativeLayout hzwl;

	@ViewInject(R.id.gestureOverlayView)
	private GestureOverlayView gestureOverlayView;
	@ViewInject(R.id.sztx)
	private RelativeLayout sztx;
	@ViewInject(R.id.txfs)
	private LinearLayout txfs;
	@ViewInject(R.id.save)
	private TextView save;

	@ViewInject(R.id.toggleRqtx)
	private ToggleButton Rqtx;

	@ViewInject(R.id.toggleCqtx)
	private ToggleButton Cqtx;

	private DZWLDao dao;
	private DZWLDto dzwlDto;
	/**
	 * Shared HTTP client used by doDelete, saveDate and doAddAlarm.
	 */
	private MyHttpCilentImpl httpImpl;
	/**
	 * 进入围栏
	 */
	public static final int inAlarm = 2;
	/**
	 * 离开围栏
	 */
	public static final int outAlarm = 1;
	/**
	 * Set by the Cqtx toggle; when true, doAddAlarm appends code '1' (same value as outAlarm).
	 * Checking Rqtx sets it back to false.
	 */
	public boolean isOutOpen;

	/**
	 * MapView
	 */
	@ViewInject(R.id.mapView)
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;

	/**
	 * Reset in onCreateView so the first fix after the view is rebuilt moves the camera again.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * 定位相关
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Scan interval in milliseconds for setScanSpan, so a fix is requested every 1000 ms.
	 */
	private int span = 1000;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "bd09ll";

	/**
	 * Screen pixels of the stroke being drawn; cleared when a gesture starts and on redraw.
	 */
	private ArrayList<Point> xyList = new ArrayList<Point>();
	/**
	 * Map coordinates converted from xyList when a gesture ends; its JSON is what
	 * addPolygonOptions reads back.
	 */
	private ArrayList<LatLng> llList = new ArrayList<LatLng>();
	/**
	 * Set by the Rqtx toggle; when true, doAddAlarm appends code '2' (same value as inAlarm).
	 * Checking Cqtx sets it back to false.
	 */
	public boolean isInOpen = false;
	public boolean hasPoint = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this reset, a recreated view would keep the old false value and never recentre
		// on the user.
		isFirstLoc = true;
		initView(inflater, R.layout.dzwl, container);
		httpImpl = new MyHttpCilentImpl(getActivity());
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
		mLocClient.start();// onStop时关闭的定位，回来时重新开启
	}

	@Override
	protected void initUI(View v) {
		dao = new DZWLDao(mActivity);
		mBaiduMap = mMapView.getMap();
		save.setOnClickListener(this);
		// 隐藏百度logo
		View child = mMapView.getChildAt(1);
		if (child != null
				&& (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}
		// 隐藏缩放控件
		mMapView.showZoomControls(false);
		// Enables the my-location layer that MyLocationListenner feeds through setMyLocationData.
		mBaiduMap.setMyLocationEnabled(true);
		mUiSettings = mBaiduMap.getUiSettings();

		// 定位初始化
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		// Options must be set before start() so the first request already uses GPS and the
		// one-second span.
		InitLocation();
		mLocClient.start();

		// Shows any fence saved earlier for this watch code as soon as the map is set up.
		addPolygonOptions();

		// Alpha 90 of 255 makes the drawn stroke roughly 35% opaque.
		gestureOverlayView.setGestureColor(Color.argb(90, 0, 221, 255));
		gestureOverlayView
				.setUncertainGestureColor(Color.argb(90, 0, 221, 255));

		gestureOverlayView
				.addOnGestureListener(new GestureOverlayView.OnGestureListener() {

					@Override
					public void onGestureStarted(
							GestureOverlayView overlayView, MotionEvent event) {
						// Each new stroke starts a new fence, so points from an earlier, discarded
						// stroke are dropped.
						xyList.clear();
						llList.clear();
					}

					@Override
					public void onGesture(GestureOverlayView overlayView,
							MotionEvent event) {
						// Point holds ints, so coordinates are truncated; for example, 120.7
						// becomes 120.
						Integer X = (int) event.getX();
						Integer Y = (int) event.getY();
						Point point = new Point(X, Y);
						xyList.add(point);

					}

					@Override
					public void onGestureEnded(
							final GestureOverlayView overlayView,
							final MotionEvent event) {
						// A polygon needs at least three points. Shorter gestures, such as taps,
						// are discarded, and the overlay stays up for another try.
						if (xyList.size() > 2) {
							for (Point point : xyList) {
								// Screen points are projected using the current camera. Scrolling
								// stays disabled until after this conversion, so every point maps
								// against the same view.
								LatLng latLng = mBaiduMap.getProjection()
										.fromScreenLocation(point);
								llList.add(latLng);
							}
							OverlayOptions ooPolygon = new PolygonOptions()
									.points(llList)
									.stroke(new Stroke(10, Color.argb(150, 255,
											0, 0)))
									.fillColor(Color.argb(150, 255, 0, 0));
							// Alpha 150 and stroke width 10 match addPolygonOptions, so a redraw
							// from preferences looks the same.
							mBaiduMap.addOverlay(ooPolygon);
							// Panning is restored and the overlay is hidden so that touches reach
							// the map again.
							mUiSettings.setScrollGesturesEnabled(true);
							gestureOverlayView.setVisibility(View.GONE);

							// The key "D" + watch code keeps one fence per watch;
							// addPolygonOptions reads it and doDelete clears it.
							String str = new Gson().toJson(llList);
							PreferenceHelper.write(mActivity, "D"
									+ MyApp.watchCode, str);
							// saveDate receives the full point list and thins it itself when there
							// are more than 50 points.
							saveDate(llList);
						} else {
							xyList.clear();
						}
					}

					@Override
					public void onGestureCancelled(
							GestureOverlayView overlayView, MotionEvent event) {

					}
				});
		gestureOverlayView
				.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {

					@Override
					public void onGesturePerformed(
							GestureOverlayView overlayView, Gesture gesture) {

					}
				});
		hzwl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (xyList.size() > 0) {
					llList.size();
				}
				// doDelete is asynchronous, so the local reset below runs at once, whatever the
				// server replies.
				doDelete();
					xyList.clear();
					llList.clear();
					mBaiduMap.clear();
					mMapView.invalidate();
					// Scrolling is locked so the map cannot move under the finger while a new
					// fence is drawn.
					mUiSettings.setScrollGesturesEnabled(false);
					gestureOverlayView.setVisibility(View.VISIBLE);
			}
		});

		sztx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows or hides the panel that holds the two alarm toggles and the save button.
				if (txfs.getVisibility() == View.VISIBLE) {
					txfs.setVisibility(View.GONE);
				} else {
					txfs.setVisibility(View.VISIBLE);
				}
			}
		});

		Rqtx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Turning one toggle on clears the other flag, but turning one off leaves the
				// other flag unchanged.
				isInOpen = arg1;
				if (arg1) {
					isOutOpen = false;
				}
			}
		});
		Cqtx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isOutOpen = arg1;
				if (arg1) {
					isInOpen = false;
				}
			}
		});
	}

	/**
	 * 删除设置
	 */
	protected void doDelete() {
		// The Data string is a list of N'...' literals: a fixed first value, then "R" + watch
		// code. For example, watch code 123 gives N'R123'.
		RequestParams params = new RequestParams();
		params.addBodyParameter("Cmd", "Proc_DelFenceFromUser");
		StringBuffer sb = new StringBuffer();
		sb.append("N'huoju'");
		sb.append(",N'" + "R" + MyApp.watchCode + "'");
		String Data = sb.toString();
		params.addBodyParameter("Data", Data);
		// The reply comes back wrapped in a call named by this Callback value and is unwrapped in
		// onSuccess.
		params.addBodyParameter("Callback", "JsonP4");
		httpImpl.post("http://203.0.113.10/JsonP.asp", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						try {
							// Keeps the text between the first '(' and the last ')', so
							// JsonP4({...}) becomes {...}. If there is no ')', substring throws
							// and the catch below handles it.
							String json = str.substring(str.indexOf("(") + 1,
									str.lastIndexOf(")"));
							Gson gson = new Gson();
							Type type = new TypeToken<LocatPostionDto>() {
							}.getType();
							LocatPostionDto dto = gson.fromJson(json, type);
							int isOk = dto.getM_isResultOk();
							// A result of 1 clears hasPoint and the stored polygon, so
							// addPolygonOptions then draws nothing.
							if (isOk == 1) {
								ToastUtils.Toast(getActivity(), "围栏删除成功");
								PreferenceHelper.setHasPoint(getActivity(), false);
								PreferenceHelper.write(mActivity, "D"
										+ MyApp.watchCode, null);
							} else {
								ToastUtils.Toast(getActivity(), "删除失败");
								// On a refusal, hasPoint stays true because the server still holds
								// the fence.
								PreferenceHelper.setHasPoint(getActivity(), true);
							}
						} catch (RuntimeException e) {
							// Parse errors only print a stack trace: no toast appears and
							// preferences are left unchanged.
							e.printStackTrace();// 回复不能解析
						}
					}
				});
	}

	/**
	 * Posts the fence with four leading literals (fixed value, "R" + watch code, '3', '0')
	 * followed by the points, formatted as "a,b;a,b;..." after conversion with bd09_To_Gps84.
	 */
	protected void saveDate(ArrayList<LatLng> llList2) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("Cmd", "Proc_AddFenceToUser");
		StringBuilder sb = new StringBuilder();
		sb.append("N'huoju'");
		sb.append(",N'" + "R" + MyApp.watchCode + "'");
		sb.append(",N'3'");
		sb.append(",N'0'");
		StringBuffer ss = new StringBuffer();
		// Above 50 points, only even indices are kept. For example, 60 points keep indices 0 to 58
		// (30 points), while 51 points loop 25 times, keep 0 to 48 and drop index 50.
		if (llList2.size() > 50) {
			// 点数过多时只取偶数下标的点
			ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
			for (int i = 0; i < llList2.size() / 2; i++) {
				latLngs.add(llList2.get((i + 1) * 2 - 2));
			}
			for (int i = 0; i < latLngs.size(); i++) {
				double dbLon = latLngs.get(i).longitude;
				double dbLat = latLngs.get(i).latitude;
				// Element 1 of the converted pair is written before element 0, and each point ends
				// with ';'.
				double[] tmp = PositionUtil.bd09_To_Gps84(dbLon, dbLat);
				String strdbLon = String.valueOf(tmp[1]);
				String strdbLat = String.valueOf(tmp[0]);
				ss.append(strdbLon + "," + strdbLat + ";");
			}
		} else {
			for (int i = 0; i < llList2.size(); i++) {
				double dbLon = llList2.get(i).longitude;
				double dbLat = llList2.get(i).latitude;
				double[] tmp = PositionUtil.bd09_To_Gps84(dbLon, dbLat);
				String strdbLon = String.valueOf(tmp[1]);
				String strdbLat = String.valueOf(tmp[0]);
				ss.append(strdbLon + "," + strdbLat + ";");
			}
		}
		String strll = ss.toString();
		// Removes the trailing ';'. The gesture handler only calls this with more than two points,
		// so strll is never empty here.
		String Latlan = strll.substring(0, strll.length() - 1);

		sb.append(",N'" + Latlan + "'");
		String Data = sb.toString();
		params.addBodyParameter("Data", Data);
		params.addBodyParameter("Field", "");
		params.addBodyParameter("Callback", "JsonP4");
		httpImpl.post("http://203.0.113.10/JsonP.asp", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						try {
							String json = str.substring(str.indexOf("(") + 1,
									str.lastIndexOf(")"));
							Gson gson = new Gson();
							Type type = new TypeToken<LocatPostionDto>() {
							}.getType();
							LocatPostionDto dto = gson.fromJson(json, type);
							int isOk = dto.getM_isResultOk();
							if (isOk == 1) {
								ToastUtils.Toast(getActivity(), "围栏添加成功");
								// Only success sets hasPoint. A refusal changes no preference, and
								// the polygon stored before this call stays in preferences.
								PreferenceHelper.setHasPoint(getActivity(), true);
							} else {
								ToastUtils.Toast(getActivity(), "添加失败");
							}
						} catch (RuntimeException e) {
							e.printStackTrace();// 回复不能解析
						}
					}
				});
	}

	/**
	 * 定位初始化
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType(tempcoor);

		// The client repeats fixes every span milliseconds until stopped in onStop.
		option.setScanSpan(span);
		mLocClient.setLocOption(option);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			doAddAlarm();
			// Hides the alarm panel once the request has been sent, before any reply arrives.
			txfs.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Data holds the fixed value, the watch code and "R" + watch code, plus '1' for leaving or '2'
	 * for entering. When neither toggle is on, no alarm code is added.
	 */
	private void doAddAlarm() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("Cmd", "Proc_AddFenceToUserCar");
		StringBuffer sb = new StringBuffer();
		sb.append("N'huoju'");
		sb.append(",N'" + MyApp.watchCode + "'");
		sb.append(",N'" + "R" + MyApp.watchCode + "'");
		if (isOutOpen) {
			sb.append(",N'1'");
		}
		if (isInOpen) {
			sb.append(",N'2'");
		}

		String Data = sb.toString();
		params.addBodyParameter("Data", Data);
		params.addBodyParameter("Field", "");
		params.addBodyParameter("Callback", "JsonP4");
		httpImpl.post("http://203.0.113.10/JsonP.asp", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						// Replies that lack the callback name are ignored without a toast.
						if (str.contains("JsonP4")) {
							try {
								String json = str.substring(str.indexOf("(") + 1,
										str.lastIndexOf(")"));
								Gson gson = new Gson();
								Type type = new TypeToken<LocatPostionDto>() {
								}.getType();
								LocatPostionDto dto = gson.fromJson(json, type);
								if (dto.getM_isResultOk() == 1) {
									ToastUtils.Toast(getActivity(), "设置成功");
								} else {
									ToastUtils.Toast(getActivity(), "设置失败");
								}
							} catch (RuntimeException e) {
								e.printStackTrace();// 回复不能解析
							}
						}
					}
				});
	}

	/**
	 * EventBus delivers each posted EventBusDto here on the main thread while the fragment is
	 * registered between onStart and onStop.
	 */
	public void onEventMainThread(EventBusDto busDto) {
		addPolygonOptions();
	}

	/**
	 * Both branches clear every overlay first, so only the stored fence is left. The stored JSON
	 * is the Gson form of the ArrayList<LatLng> written by the gesture handler.
	 */
	private void addPolygonOptions() {
		PolygonOptions options = new PolygonOptions();
		String lllist = PreferenceHelper.readString(mActivity, "D"
				+ MyApp.watchCode, null);
		if (lllist != null) {
			mBaiduMap.clear();
			Type type = new TypeToken<ArrayList<LatLng>>() {
			}.getType();
			ArrayList<LatLng> points = new Gson().fromJson(lllist, type);
			if (points != null) {
				options.points(points);
				options.fillColor(Color.argb(150, 255, 0, 0));
				options.stroke(new Stroke(10, Color.argb(150, 255, 0, 0)));

				options.visible(true);
			}
			mBaiduMap.addOverlay(options);
		} else {
			mBaiduMap.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, and stopping the client here is what onStart's
		// restart undoes.
		EventBus.getDefault().unregister(this);
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	@Override
	public void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
			// Setting the field to null makes onReceiveLocation ignore fixes that arrive after the
			// map is destroyed.
			mMapView = null;
		}
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// The marker uses the fix's accuracy radius and a fixed direction of 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix moves the camera, to two zoom levels below the maximum. Later
			// fixes move only the marker, so the map does not jump while the user draws.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						mBaiduMap.getMaxZoomLevel() - 2);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
