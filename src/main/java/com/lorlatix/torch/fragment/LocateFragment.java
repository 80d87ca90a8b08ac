/*
 * Shows a map with the phone's own position and each child's last reported watch position, above a
 * grid of activity categories. onCreateView registers a receiver for the action broadcast and
 * builds the view, whose setup starts a location client. The first location fix sends the city to
 * the home-page endpoint, which fills homePageDtos for the grid adapter. LoadChilds runs during
 * setup and again on every broadcast: it rebuilds the avatar strip, caches the child list in
 * preferences and requests each child's last position. Each position response is added to
 * postionDtos and drawn as a marker; map taps and grid taps open other activities.
 */
package com.lorlatix.torch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.AddObjectActivity;
import com.lorlatix.torch.activity.ArtActivity;
import com.lorlatix.torch.activity.DanceBodyActivity;
import com.lorlatix.torch.activity.EnglishActivity;
import com.lorlatix.torch.activity.GestureVerifyActivity;
import com.lorlatix.torch.activity.HomePageActivity;
import com.lorlatix.torch.activity.LoginActivity;
import com.lorlatix.torch.activity.MainActivity;
import com.lorlatix.torch.activity.MotionActivity;
import com.lorlatix.torch.activity.MusicActivity;
import com.lorlatix.torch.activity.SesameMallActivity;
import com.lorlatix.torch.adapter.HomePageAdapter;
import com.lorlatix.torch.dto.ChildDto;
import com.lorlatix.torch.dto.HomePageDto;
import com.lorlatix.torch.dto.LocatPostionDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.fragment.base.BaseFragment;
import com.lorlatix.torch.utils.PositionUtil;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.widget.PopImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位页面
 * 
 */
public class LocateFragment extends BaseFragment {

	private MapView mMapView;
	/**
	 * Controller taken from mMapView; camera moves, the own-location layer and markers all go
	 * through it, so it must be set before initMyLocation runs.
	 */
	private BaiduMap mBaiduMap;

	boolean isFirstLoc = true;// 是否首次定位
	private LocationClient mLocationClient;

	private LinearLayout childphone;
	private PopImageView popImageView;

	/**
	 * Registered in onCreateView and unregistered in onDestroy.
	 */
	private InitReceiver initReceiver;
	/**
	 * Broadcasting this action makes the fragment reload the child list.
	 */
	public static final String action = "com.lorlatix.torch.INITVIEW";
	/**
	 * Icon reused across calls of addOverlay; a tagging code matching none of the known ones keeps
	 * the previous icon, which is null before the first match.
	 */
	private BitmapDescriptor bitmap;
	private ImageView zj, ts;
	private TextView name;

	/**
	 * 默认首次定位所有公共设施
	 */
	private boolean isFristLocation = true;
	public MyHttpCilentImpl httpImpl;
	/**
	 * The adapter holds this same list object; Load appends to it and then notifies the adapter,
	 * so assigning a new list would leave the grid showing the old one.
	 */
	public ArrayList<HomePageDto> homePageDtos;
	/**
	 * Cleared before each round of position requests; entries arrive in response order, which need
	 * not match the order of the child list.
	 */
	private ArrayList<LocatPostionDto> postionDtos = new ArrayList<LocatPostionDto>();// 各个小孩的位置
	private GridView main_GridView;

	private HomePageAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		httpImpl = new MyHttpCilentImpl(getActivity());
		homePageDtos = new ArrayList<HomePageDto>();

		// Reset so the first fix after the view is rebuilt loads the categories and recenters the
		// map again.
		isFristLocation = true;

		initReceiver = new InitReceiver();
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		IntentFilter intentFilter = new IntentFilter(action);
		((MainActivity) mActivity).registerReceiver(initReceiver, intentFilter);

		mView = initView(inflater, R.layout.locate, container);
		return mView;
	}

	/**
	 * Each broadcast re-runs the full child reload, including all position requests.
	 */
	public class InitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LoadChilds();
		}
	}

	@Override
	protected void initUI(View v) {

		mMapView = (MapView) v.findViewById(R.id.map);
		zj = (ImageView) v.findViewById(R.id.zj);
		ts = (ImageView) v.findViewById(R.id.prompt);
		zj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApp.isPreProFraAdd = true;
				Intent intent = new Intent(getActivity(),
						AddObjectActivity.class);
				startActivity(intent);
			}
		});

		mMapView.showScaleControl(false);// 关闭比例尺
		mMapView.showZoomControls(false);// 关闭缩放控件

		mBaiduMap = mMapView.getMap();
		// 设置缩放级别
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.zoom(17).build()));
		// A tap anywhere on the map opens gesture verification when it is enabled in preferences,
		// otherwise HomePageActivity; returning false from the POI handler leaves POI taps
		// unhandled.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				if(PreferenceHelper.getIsOpenGes(getActivity())) {
					Intent gesintent=new Intent(getActivity(), GestureVerifyActivity.class);
					getActivity().startActivity(gesintent);
				} else {
					Intent intent=new Intent(getActivity(), HomePageActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
		childphone = (LinearLayout) v.findViewById(R.id.childphone);

		// Must follow the mBaiduMap assignment, because it enables the location layer on that map
		// and its listener writes into it.
		initMyLocation();
		
		main_GridView = (GridView) v.findViewById(R.id.main_GridView);
		
		adapter=new HomePageAdapter(getActivity(),homePageDtos);
		main_GridView.setAdapter(adapter);
		
		main_GridView.setOnItemClickListener(new MyOnItemClickListener());
		
		// First child load; later loads come only from InitReceiver.
		LoadChilds();
	}

	/**
	 * 初始化定位
	 */
	private void initMyLocation() {
		// 定位初始化
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000
		mLocationClient.setLocOption(option);
		// With the scan span set above, this fires about once a second; every call updates the
		// location layer, but only the first runs the one-time steps.
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				point = new LatLng(location.getLatitude(), location.getLongitude());

				String city = location.getCity();
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 设置定位数据的精度信息，单位：米
						.direction(100) // 此处设置开发者获取到的方向信息，顺时针0-360
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);

				// The flag is cleared before the request so the fixes that follow, about a second
				// apart, do not send the category request again.
				if (isFristLocation) {
					isFristLocation = false;

					mBaiduMap.getMaxZoomLevel();
					
					//默认显示系统定位的点的位置
					Load(city);

					 // Centers on the phone; markers added later by addOverlay move the camera
					 // again, so the view ends on the last animation started.
					 MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
					 mBaiduMap.animateMapStatus(u);

				}

			}

		});
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient.start();
	}

	
	/**
	 * Posts the city as the address parameter and appends the returned categories to the grid
	 * list.
	 */
	private void Load(String city) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("address", city);
		httpImpl.post("http://203.0.113.10:8080/torch.api/html/agency.action?method=homePage", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String body = responseInfo.result;
				try {
					JSONObject obj = new JSONObject(body);

					// optString yields an empty string for a missing key, so a reply without type
					// changes nothing.
					String type = obj.optString("type");
					String response = obj.optString("response");

					// The response field is itself JSON text and is parsed a second time as an
					// array.
					if ("1".equals(type)) {
						
						JSONArray jsonArray = new JSONArray(response);
						// getString and getInt throw on a missing key; the catch then ends the
						// loop, keeping the items already added but skipping notifyDataSetChanged.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							HomePageDto homePageDto = new HomePageDto();
							homePageDto.setName(object.getString("name"));
							homePageDto.setAgencyTypeId(object.getInt("agencyTypeId"));
							homePageDto.setNumber(object.getInt("number"));
							homePageDto.setImg(object.getString("img"));
							homePageDtos.add(homePageDto);
						}
						
						adapter.notifyDataSetChanged();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加载小孩列表并获取小孩的定位
	 */
	private void LoadChilds() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApp.TOKEN);
		httpImpl.post(
				"http://203.0.113.10:8080/torch.api/html/child.action?method=childList",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String body = responseInfo.result;

						ArrayList<ChildDto> childDtos = new ArrayList<ChildDto>();

						// The strip is cleared before parsing, so a failed parse or a type other
						// than "1" leaves it empty.
						childphone.removeAllViews();
						try {
							JSONObject obj = new JSONObject(body);
							String type = obj.optString("type");
							String response = obj.optString("response");

							// Going by the toasts, "1" carries the list, "-1" means none and "-2"
							// means the account was logged in elsewhere; any other type only
							// leaves the strip cleared.
							if ("1".equals(type)) {
								JSONArray jsonArray = new JSONArray(response);
								for (int i = 0; i < jsonArray.length(); i++) {
									ChildDto childDto = new ChildDto();
									JSONObject object = jsonArray
											.getJSONObject(i);
									childDto.setName(object.getString("name"));
									childDto.setChildId(object
											.getInt("childId"));
									childDto.setWatchCode(object
											.getString("watchCode"));
									childDto.setPhone(object.getString("phone"));
									childDto.setPhoto(object.getString("photo"));
									childDto.setTagging(object
											.getString("tagging"));

									childDtos.add(childDto);
								}
								
								// The list is stored as Gson JSON in preferences, but only while
								// the fragment still has an activity.
								String result = new Gson().toJson(childDtos);
								if (mActivity != null) {
									PreferenceHelper.setArrayChildDto(
											mActivity, result);
									for (int i = 0; i < childDtos.size(); i++) {
										// The response is asynchronous, so views are touched only
										// while the fragment is still attached.
										if (isAdded()) {
											ts.setVisibility(View.VISIBLE);
											popImageView = new PopImageView(
													mActivity, i, ts,
													childDtos.get(i));
											childphone.addView(popImageView);
										}
									}
								}
								if (childDtos != null) {
									// Cleared once here, then each loadChildPosition response adds
									// one entry.
									postionDtos.clear();
									for (int i = 0; i < childDtos.size(); i++) {

										loadChildPosition(childDtos.get(i));
									}
								}
							} else if ("-1".equals(type)) {
								ts.setVisibility(View.GONE);
								Toast.makeText(getActivity(), "没有数据",
										Toast.LENGTH_SHORT).show();
							} else if ("-2".equals(type)) {
								Toast.makeText(getActivity(), "您的账户在其他地方登陆",
										Toast.LENGTH_SHORT).show();
								// Clears the stored token, opens login and finishes the host so
								// the user cannot return to this screen.
								PreferenceHelper.setToken(mActivity, null);
								startActivity(mActivity, LoginActivity.class);
								mActivity.finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Asks for the last position of one watch, by its watch code, and draws that position as a
	 * marker tagged with the child's tagging code.
	 */
	protected void loadChildPosition(final ChildDto childDto) {
		
		 String url = "http://203.0.113.20/JsonP.asp?Cmd=Proc_GetLastPosition&Data=N'" + childDto.getWatchCode() + "'&Field=&Callback=JsonP4";
		httpImpl.post(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String body = responseInfo.result;
				try {
					// The reply is JSONP; the text between the first "(" and the last ")" is the
					// JSON, so "JsonP4({...})" becomes "{...}". Without a ")", lastIndexOf gives
					// -1 and substring throws, which the RuntimeException catch absorbs.
					String json = body.substring(body.indexOf("(") + 1,
							body.lastIndexOf(")"));

					Gson gson = new Gson();
					Type type = new TypeToken<LocatPostionDto>() {
					}.getType();

					LocatPostionDto locatPostion = gson.fromJson(json, type);

					// Added before the record check, so children with no reported position are
					// still cached.
					postionDtos.add(locatPostion);
					if (postionDtos != null && postionDtos.size() > 0) {
					
						String posStr = new Gson().toJson(postionDtos);
						if (mActivity != null) {
							PreferenceHelper.setArrayLocatPostion(mActivity, posStr);
						}
					}

					// A null record list throws NullPointerException here, which the catch below
					// also absorbs.
					if (locatPostion.getM_arrRecord().isEmpty()) {
						return;// 手表还没有上报位置
					}
					// Only the first record is read; it needs at least 14 entries or get(13)
					// throws IndexOutOfBoundsException, caught below.
					List<String> stringList = locatPostion.getM_arrRecord().get(0);

					String first = stringList.get(0);
					String second = stringList.get(1);
					String dbLon = stringList.get(3);
					String dbLat = stringList.get(4);
					String thirteenth = stringList.get(13);

					 // Longitude and latitude are parsed from entries 3 and 4 and passed latitude
					 // first; a non-numeric entry throws NumberFormatException, caught below.
					 double[] tmp =
					 PositionUtil.gps84_To_Gcj02(Double.parseDouble(dbLat),
					 Double.parseDouble(dbLon));
					if (tmp != null && tmp.length > 0) {
						addOverlay(tmp[0], tmp[1], childDto.getTagging());
					}
				} catch (RuntimeException e) {
					e.printStackTrace();// 回复不能解析，或记录不全
				}
			}
		});
	}

	private LatLng point;

	/**
	 * The camera moves to each new marker, so with several children it ends on whichever response
	 * came last. An empty tagging moves the camera but adds no marker; codes 1001 to 1008 pick
	 * icons hj1 to hj8.
	 */
	protected void addOverlay(double dbLat, double dbLon, String tagging) {

		LatLng point1 = new LatLng(dbLat, dbLon);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point1);
		mBaiduMap.animateMapStatus(u);
		if (!tagging.equals("")) {
			if ("1001".equals(tagging)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.hj1);
			} else if ("1002".equals(tagging)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.hj2);
			} else if ("1003".equals(tagging)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.hj3);
			} else if ("1004".equals(tagging)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.hj4);
			} else if ("1005".equals(tagging)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.hj5);
			} else if ("1006".equals(tagging)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.hj6);
			} else if ("1007".equals(tagging)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.hj7);
			} else if ("1008".equals(tagging)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.hj8);
			}


			OverlayOptions option = new MarkerOptions().position(
					point1).icon(bitmap);

			// mMapView is nulled in onDestroy, so responses arriving after teardown add no marker.
			if (mMapView != null) {
				mBaiduMap.addOverlay(option);

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
		mMapView.onPause();

	}

	@Override
	public void onDestroy() {
		
		if (mLocationClient != null) {
			// Stopping the client first ends the callbacks that write location data into the map
			// destroyed below.
			mLocationClient.stop();
		}
		getActivity().unregisterReceiver(initReceiver);
		mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
			// Nulled so the check in addOverlay can tell the map is gone.
			mMapView = null;
		}

		super.onDestroy();

	}
	
	/**
	 * Maps the tapped item's agencyTypeId to an activity: 1, 3, 4, 5, 6 and 7 each open a screen,
	 * and any other id, including 2, does nothing.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long rowId) {
			
			HomePageDto homePageDto = (HomePageDto) adapter.getItem(position);
			int id = homePageDto.getAgencyTypeId();
			
			switch (id) {
			// 音乐
			case 1:
				startActivity(getActivity(), MusicActivity.class);
				break;
				// 舞蹈
			case 3:
				startActivity(getActivity(), DanceBodyActivity.class);
				break;
				// 英语
			case 4:
				startActivity(getActivity(), EnglishActivity.class);
				break;
			// 美术
			case 5:
				startActivity(getActivity(), ArtActivity.class);
				break;
			// 运动
			case 6:
				startActivity(getActivity(), MotionActivity.class);
				break;
			// 商城
			case 7:
				startActivity(getActivity(), SesameMallActivity.class);
				break;

			default:
				break;
			}
			
		}
		
	}
}
