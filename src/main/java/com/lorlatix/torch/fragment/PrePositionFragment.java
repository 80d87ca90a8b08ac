/*
 * Shows a Baidu map with the phone's own location and the last reported position of each child
 * watch bound to the account. onStart empties childDtos and the avatar strip, then calls
 * loadChildPosition, which posts the token, parses the child list, stores it as JSON in
 * preferences, adds one PopImageView per child and calls loadPostion for each child. Each position
 * reply is JSONP-wrapped; its first record's coordinates go through PositionUtil.gps84_To_Gcj02
 * into addOverlay, which pans the map, adds a tagged marker and reverse-geocodes a tapped marker
 * into the address view. Separately, the LocationClient feeds the own-location dot and centres the
 * map on the first fix after the view is created.
 */
package com.lorlatix.torch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.AddObjectActivity;
import com.lorlatix.torch.activity.LoginActivity;
import com.lorlatix.torch.activity.MainActivity;
import com.lorlatix.torch.dto.ChildDto;
import com.lorlatix.torch.dto.LocatPostionDto;
import com.lorlatix.torch.dto.net.MyHttpCilentImpl;
import com.lorlatix.torch.fragment.base.BaseFragment;
import com.lorlatix.torch.utils.PositionUtil;
import com.lorlatix.torch.utils.PreferenceHelper;
import com.lorlatix.torch.widget.AlwaysMarqueeTextView;
import com.lorlatix.torch.widget.PopImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrePositionFragment extends BaseFragment implements View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView mTextView;
	private String childStrs;
	private ImageView zj;
	private LocationClient mLocationClient;
	private LinearLayout childphone;
	public MyHttpCilentImpl httpImpl;
	/**
	 * Recreated on every onStart and filled by loadChildPosition; the index of each child here is
	 * the index given to its PopImageView.
	 */
	public ArrayList<ChildDto> childDtos;
	private Gson gson;
	private PopImageView popImageView;
	private BitmapDescriptor bitmap;
	private AlwaysMarqueeTextView address;
	/**
	 * Set back to true in onCreateView so each new view recentres once on the first fix.
	 */
	boolean isFirstLoc = true;
	private LinearLayout back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		httpImpl = new MyHttpCilentImpl(getActivity());
		isFirstLoc = true;
		mView = initView(inflater, R.layout.preposition, container);
		return mView;
	}

	@Override
	protected void initUI(View v) {
		mMapView = (MapView) v.findViewById(R.id.map);
		childphone = (LinearLayout) v.findViewById(R.id.childphone);
		address = (AlwaysMarqueeTextView) v.findViewById(R.id.address);
		back = (LinearLayout) v.findViewById(R.id.back);
		zj = (ImageView) v.findViewById(R.id.zj);
		zj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// onStart sets this flag back to false when the fragment becomes visible again.
				MyApp.isPreProFraAdd = true;
				Intent intent = new Intent(getActivity(),
						AddObjectActivity.class);
				startActivity(intent);
			}
		});
		back.setOnClickListener(this);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// Zoom 17 is set up front; later newLatLng updates change only the centre, so this zoom is
		// kept.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(17f).build()));
		initMyLocation();
		mTextView = (TextView) v.findViewById(R.id.headtext);
		mTextView.setText("精准定位");

	}

	private void initMyLocation() {
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// mMapView is nulled in onDestroy, so fixes that arrive after teardown are dropped
				// here.
				if (location == null || mMapView == null) {
					return;
				}
				// Accuracy comes from the fix radius, while the heading is a fixed 100.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);
				// Only the first fix pans the map; later fixes just move the location dot, so the
				// user's own panning is not undone.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					float maxZoom = mBaiduMap.getMaxZoomLevel();
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
			}

		});
		// The location layer is enabled before the client starts so the first callback's data is
		// drawn.
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient.start();
	}

	// 加载儿童绑定的手表
	private void loadChildPosition() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", MyApp.TOKEN);
		httpImpl.post("http://203.0.113.1:8080/torch.api/html/child.action?method=childList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// json数据
						try {
							JSONObject object = new JSONObject(result);
							String type = object.optString("type");
							String response = object.optString("response");
							// The type field selects the case: "1" means response holds a JSON
							// array string of children, "-1" shows a no-data toast, "-2" sends the
							// user to LoginActivity and finishes the host; any other value is
							// ignored.
							if ("1".equals(type)) {
								JSONArray jsonArray = new JSONArray(response);
								for (int i = 0; i < jsonArray.length(); i++) {
									ChildDto childDto = new ChildDto();
									JSONObject object2 = jsonArray
											.getJSONObject(i);
									// getString and getInt throw JSONException on a missing key,
									// which ends the loop; children parsed before that stay in
									// childDtos, but nothing is saved or drawn for this reply.
									childDto.setName(object2.getString("name"));
									childDto.setChildId(object2
											.getInt("childId"));
									childDto.setWatchCode(object2
											.getString("watchCode"));
									childDto.setPhone(object2
											.getString("phone"));
									childDto.setPhoto(object2
											.getString("photo"));
									childDto.setTagging(object2
											.getString("tagging"));
									childDtos.add(childDto);
								}
								Gson gson = new Gson();
								String str = gson.toJson(childDtos);
								// Avatars are added only while the fragment is attached, so a
								// reply that lands after detach does not touch the layout.
								if (mActivity != null) {
									PreferenceHelper.setArrayChildDto(
											mActivity, str);// 把得到的信息写到SharedPreferences里
									for (int i = 0; i < childDtos.size(); i++) {
										if (isAdded()) {
											popImageView = new PopImageView(
													mActivity, i, childDtos.get(i));
											childphone.addView(popImageView);
										}
									}
								}
								// Position requests go out even when mActivity is null; each reply
								// is handled independently in loadPostion.
								for (int i = 0; i < childDtos.size(); i++) {
									loadPostion(childDtos.get(i));
								}
							} else if ("-1".equals(type)) {
								Toast.makeText(getActivity(), "没有数据",
										Toast.LENGTH_SHORT).show();
							} else if ("-2".equals(type)) {
								Toast.makeText(getActivity(), "您的账户在其他地方登陆",
										Toast.LENGTH_SHORT).show();
								startActivity(mActivity, LoginActivity.class);
								mActivity.finish();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	private void loadPostion(final ChildDto childDto) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("Cmd", "Proc_GetLastPosition");
		params.addBodyParameter("Data", childDto.getWatchCode());
		params.addBodyParameter("Callback", "JsonP4");
		// The watch code is sent as an N'...' literal built by toNStringLiteral, and Callback
		// names the JSONP wrapper the reply comes in.
		String url = "http://203.0.113.2/JsonP.asp?"
				+ "Cmd=Proc_GetLastPosition&Data="
				+ toNStringLiteral(childDto.getWatchCode())
				+ "&Field=&Callback=JsonP4";
		httpImpl.post(url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;
						try {
							// Keeps the text between the first "(" and the last ")", e.g.
							// JsonP4({...}) gives {...}; with no parentheses the range becomes (0,
							// -1) and substring throws, which the catch below absorbs.
							String json = result
									.substring(result.indexOf("(") + 1, result
											.lastIndexOf(")"));
							Gson gson = new Gson();
							Type type = new TypeToken<LocatPostionDto>() {
							}.getType();
							LocatPostionDto dto = gson.fromJson(json, type);
							// An empty record list leaves this child without a marker; a null list
							// throws NullPointerException, which is also caught below.
							if (dto.getM_arrRecord().isEmpty()) {
								return;// 手表还没有上报位置
							}
							// Only the first record is used: element 4 is passed as the first
							// (latitude) argument of the conversion and element 3 as the second.
							List<String> stringList = dto.getM_arrRecord().get(0);
							String code = stringList.get(0);
							String lon = stringList.get(3);
							String lat = stringList.get(4);
							// A non-numeric field makes parseDouble throw NumberFormatException,
							// which the RuntimeException catch swallows.
							double[] xy = PositionUtil.gps84_To_Gcj02(Double
									.parseDouble(lat), Double.parseDouble(lon));
							// xy[0] and xy[1] are used as latitude and longitude for the marker.
							if (xy != null && xy.length > 0) {
								double dbLat = xy[0];
								double dbLon = xy[1];
								addOverlay(dbLat, dbLon, childDto.getTagging(),
										childDto.getChildId());
							}
						} catch (RuntimeException e) {
							e.printStackTrace();// 回复不能解析，或记录不全
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});

	}

	/**
	 * Wraps the value in N'...' with each single quote doubled, then URL-encodes it as UTF-8; e.g.
	 * ab'c becomes N'ab''c' and then N%27ab%27%27c%27, and null becomes the text null through
	 * String.valueOf.
	 */
	private static String toNStringLiteral(String value) {
		String literal = "N'" + String.valueOf(value).replace("'", "''") + "'";
		try {
			return URLEncoder.encode(literal, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on Java, so this branch, which returns the unencoded
			// literal, does not run in practice.
			return literal;
		}
	}

	/**
	 * Called once per child reply; each call recentres the map, so the child whose reply arrives
	 * last ends up in view.
	 */
	protected void addOverlay(double dbLat, double dbLon,
			final String tagging, final int childId) {
		LatLng point = new LatLng(dbLat, dbLon);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.animateMapStatus(u);
		if (!tagging.equals("")) {
			// Tagging values 1001 to 1008 pick the icons hj1 to hj8; any other non-empty value
			// keeps whatever bitmap the previous call left in the field.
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
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			if (mMapView != null) {
				// The marker's z-index is set to the child's id.
				mBaiduMap.addOverlay(option).setZIndex(childId);
			}
			// Each call replaces the map's single marker listener; it works from the tapped
			// marker's own position, so one listener serves all markers.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					int now = marker.getZIndex();
					LatLng ll = marker.getPosition();
					// A new GeoCoder is made for each tap and destroyed inside its own result
					// callback once the address has been shown.
					final GeoCoder mSearch = GeoCoder.newInstance();
					mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

						@Override
						public void onGetGeoCodeResult(GeoCodeResult arg0) {

						}

						@Override
						public void onGetReverseGeoCodeResult(
								ReverseGeoCodeResult result) {
							String addres = result.getAddress();
							address.setText(addres);
							mSearch.destroy();
						}
					});
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ll));
					// Returning false leaves the map's default marker-click handling in place.
					return false;
				}
			});
			childDtos.clear();
		}
	}

	@Override
	public void onClick(View v) {
		// Back opens MainActivity and finishes the host activity rather than popping the fragment.
		Intent intent = new Intent(getActivity(), MainActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		MyApp.isPreProFraAdd = false;
		childDtos = new ArrayList<ChildDto>();
		// Old avatars are removed before reloading so that returning to this screen does not add a
		// second copy of each.
		if (childphone.getChildCount() != 0) {
			childphone.removeAllViews();
		}
		loadChildPosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView lifecycle calls are passed through because the Baidu map view needs them.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		// Location updates stop before the layer is disabled and the view destroyed; nulling
		// mMapView makes any late callback return early.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}
}
