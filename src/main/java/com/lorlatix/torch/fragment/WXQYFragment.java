/*
 * A map screen where the user draws a geofence around a watch by finger and turns enter and leave
 * alerts on or off. The map shows the device's current position and centres on the first fix.
 * While the gesture overlay is visible, the screen points of one stroke are collected and then
 * projected to map coordinates. The result is drawn as a polygon, stored in preferences under "W"
 * plus the watch code, and posted to the server. Erasing clears the map and sends a delete. The
 * toggles post alarm commands, and an EventBus event redraws whatever polygon is stored.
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
 * @ClassName: WXQYFragment 
 * @Description: 卫星区域
 */
public class WXQYFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Alarm type codes that doAddAlarm sends as the last quoted field of its Data parameter.
	 */
	public static final int outAlarm = 1;
	public static final int inAlarm = 2;
	private UiSettings mUiSettings;
	private BaiduMap mBaiduMap;
	// UI相关
	@ViewInject(R.id.toggleRqtx)
	private ToggleButton Rqtx;
	@ViewInject(R.id.toggleCqtx)
	private ToggleButton Cqtx;
	@ViewInject(R.id.gestureOverlayView)
	private GestureOverlayView gestureOverlayView;
	@ViewInject(R.id.mapView)
	private MapView mMapView;
	@ViewInject(R.id.hzwl)
	private RelativeLayout hzwl;//擦除
	@ViewInject(R.id.sztx)
	private RelativeLayout sztx;//弹出下拉菜单 
	@ViewInject(R.id.txfs)
	private LinearLayout txfs;//提醒方式
	@ViewInject(R.id.save)
	private TextView save;//保存
	/**
	 * Only the first fix after the view is created moves the camera; later fixes just update the
	 * location marker.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private MyHttpCilentImpl httpImpl;
	public boolean isOutOpen;//判断出圈开关是否打开
	
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Interval between location requests, in milliseconds, passed to setScanSpan.
	 */
	private int span=1000;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="bd09ll";//百度坐标系
	/**
	 * Screen pixels of the current stroke; cleared when a stroke starts and when the fence is
	 * erased.
	 */
	private ArrayList<Point> xyList=new ArrayList<Point>();
	/**
	 * Map coordinates projected from xyList when a stroke ends; this is the list that is drawn,
	 * stored and uploaded.
	 */
	private ArrayList<LatLng> llList=new ArrayList<LatLng>();;
	LocationClient mLocClient;
	public boolean isInOpen=false;
	
	/**
	 * 实例化视图
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resetting the flag here makes a re-created view centre on the device again.
		isFirstLoc=true;
		initView(inflater, R.layout.wxqy, container);
		httpImpl = new MyHttpCilentImpl(getActivity());
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
		// onStart relies on initUI having created mLocClient; onStop stops it, so it is restarted
		// here each time the fragment becomes visible.
		mLocClient.start();// onStop时关闭的定位，回来时重新开启
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initUI(View v) {
		mBaiduMap=mMapView.getMap();
		save.setOnClickListener(this);
		// The map view's second child is hidden only if it is an image or a zoom control.
		View child = mMapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
		    child.setVisibility(View.INVISIBLE);
		}
		mMapView.showZoomControls(false);
		mBaiduMap.setMyLocationEnabled(true);
		mUiSettings=mBaiduMap.getUiSettings();
		// 定位初始化
		mLocClient = new LocationClient(getActivity().getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		InitLocation();
		mLocClient.start();
		// Redraws a fence saved earlier for this watch, or clears the map if none is saved.
		addPolygonOptions();
		//初始化手势识别
		gestureOverlayView.setGestureColor(Color.argb(90, 0, 221, 255));
        gestureOverlayView.setUncertainGestureColor(Color.argb(90, 0, 221, 255));
        
        gestureOverlayView.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
			
			@Override
			public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
				// Each new stroke replaces the previous one, so a fence is always one continuous
				// stroke.
				xyList.clear();
				llList.clear();
			}
			
			@Override
			public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
				// A polygon needs at least three vertices; shorter strokes such as taps are
				// discarded.
				if(xyList.size()>2){
					for(Point xy:xyList){
						// The projection uses the current camera. Scrolling is turned off while
						// the overlay is shown, so the map does not move between capture and
						// conversion.
						LatLng ll=mBaiduMap.getProjection().fromScreenLocation(xy);
						llList.add(ll);        				
					} 
					OverlayOptions ooPolygon = new PolygonOptions().points(llList)
							.stroke(new Stroke(10, Color.argb(150, 255, 0, 0)))
							.fillColor(Color.argb(150, 255, 0, 0));
					mBaiduMap.addOverlay(ooPolygon);
					// Once a fence is drawn, the map becomes scrollable again and the overlay is
					// hidden. Only the erase button shows the overlay again.
					mUiSettings.setScrollGesturesEnabled(true);
					gestureOverlayView.setVisibility(View.GONE);
					//将圈好的围栏保存在本地 
					String str=new Gson().toJson(llList);
					// addPolygonOptions reads this same key to redraw the fence, for example after
					// the fragment is rebuilt.
					PreferenceHelper.write(mActivity,"W"+MyApp.watchCode,str);//将该手表绑定的学习码作为Key值保存，防止数据混乱
					saveDate(llList);
				}else{
					xyList.clear();
				}
			}
			
			@Override
			public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
				
			}

			@Override
			public void onGesture(GestureOverlayView overlay, MotionEvent event) {
				// Each move event adds only its current position; batched historical points are
				// not read, so a fast stroke yields fewer vertices.
				Integer x=(int)event.getX();
				Integer y=(int)event.getY();
				Point xy=new Point(x,y);
				xyList.add(xy);
				
			}
		});
        gestureOverlayView.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {

			@Override
			public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
				
			}
		});
        //点击擦除
        hzwl.setOnClickListener(new View.OnClickListener() {
           
			@Override
			public void onClick(View arg0) {
				//向服务器发送删除命令
				doDelete();
				// The local fence is cleared at once, whatever the server answers. Scrolling is
				// disabled and the overlay shown so the next stroke can be drawn.
				xyList.clear();
				llList.clear();
				mBaiduMap.clear();
				mMapView.invalidate();//地图重绘
				mUiSettings.setScrollGesturesEnabled(false);
				gestureOverlayView.setVisibility(View.VISIBLE);
			}
		});
        //点击设置提醒
        sztx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles the menu of alert options; the save button also hides it.
				if(txfs.getVisibility()==View.VISIBLE){
					txfs.setVisibility(View.GONE);
				}else{
					txfs.setVisibility(View.VISIBLE);
				}
			}
		});
        //点击入栏打开或关闭
		Rqtx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					// Only switching on sends a command; switching off records the state and sends
					// nothing.
					isInOpen=arg1;
					if(arg1==true){
					//发送入园提醒
						doAddAlarm(inAlarm);
					}
				}
		});
        //点击出栏打开或关闭
		Cqtx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0,boolean arg1) {
					isOutOpen=arg1;
					if(arg1==true){
					//发送离园提醒
						doAddAlarm(outAlarm);
					}
				}
		});
	}
	
	 /**
	  * 删除
	  */
	protected void doDelete() {
		RequestParams params=new RequestParams();
		// Data is a comma-separated list of N'…'-quoted values; the device is named by "C" plus
		// the watch code.
		params.addBodyParameter("Cmd", "Proc_DelFenceFromUser");
		StringBuffer sb=new StringBuffer();
		sb.append("N'huoju'");
		sb.append(",N'C"+MyApp.watchCode+"'");
		String Data=sb.toString();
		params.addBodyParameter("Data",Data);
		params.addBodyParameter("Callback", "JsonP4");
		httpImpl.post("http://203.0.113.10/JsonP.asp", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str=responseInfo.result;
				try {
					// The reply is JSONP, so the JSON between the first '(' and the last ')' is
					// taken. For "JsonP4({...})" this gives "{...}". A reply without parentheses
					// throws StringIndexOutOfBoundsException, which the RuntimeException catch
					// absorbs.
					String json=str.substring(str.indexOf("(")+1,str.lastIndexOf(")"));
					Gson gson=new Gson();
					Type type = new TypeToken<LocatPostionDto>() {}.getType();
					LocatPostionDto msg=gson.fromJson(json, type);
					int isOk=msg.getM_isResultOk();
					if(isOk==1){
						ToastUtils.Toast(getActivity(), "围栏删除成功");
						// On success the stored coordinates are removed as well, so a later
						// addPolygonOptions finds nothing and leaves the map empty.
						PreferenceHelper.setHasPoint(getActivity(), false);//删除成功后改变该值，若强制关闭后还能再次显示区域
						PreferenceHelper.write(mActivity,"W"+MyApp.watchCode,null);//将保存在缓存中的区域坐标清空
					}else{
						ToastUtils.Toast(getActivity(), "删除失败");
						PreferenceHelper.setHasPoint(getActivity(), true);//删除失败后恢复原值，强制关闭后区域不会再次显示
					}
				} catch (RuntimeException e) {
					e.printStackTrace();// 回复不能解析
				}
			}
		});
	}	
	
	/**
	 * 将触屏得到的地理坐标保存到服务器
	 */
	protected void saveDate(ArrayList<LatLng> llList) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("Cmd", "Proc_AddFenceToUser");
		StringBuilder sb =new StringBuilder();
		sb.append("N'huoju'");
		sb.append(",N'C"+MyApp.watchCode+"'");
		sb.append(",N'3'");
		sb.append(",N'0'");
		String Latlan;
		StringBuffer ss=new StringBuffer();
		// More than 50 points are thinned to the even indices, 2i for i below size/2. With 51
		// points that gives indices 0, 2, …, 48, which is 25 points, and the last point, index 50,
		// is dropped. Fifty or fewer are all kept.
		if(llList.size()>50){//坐标点超过50个时只取一半（隔一个取一个）
		    ArrayList<LatLng> latLngs=new ArrayList<LatLng>();
		    for(int i=0;i<llList.size()/2;i++ ){
			    latLngs.add(llList.get((i+1)*2-2));
		    }			
		    for(int i=0;i<latLngs.size();i++){
			    double dbLon = latLngs.get(i).longitude;//百度经度
			    double dbLat = latLngs.get(i).latitude;//百度纬度
			    // Each converted pair is written as tmp[1], then tmp[0], separated by a comma and
			    // followed by a semicolon.
			    double[] tmp =PositionUtil.bd09_To_Gps84(dbLon, dbLat);//百度转换成Gps84,该方法输入百度坐标得到gps84坐标
			    String strdbLon=String.valueOf(tmp[1]);
			    String strdbLat=String.valueOf(tmp[0]);
			    ss.append(strdbLon+","+strdbLat+";");
		   }
		}else{
			for(int i=0;i<llList.size();i++){
			    double dbLon = llList.get(i).longitude;//百度经度
			    double dbLat = llList.get(i).latitude;//百度纬度
			    double[] tmp =PositionUtil.bd09_To_Gps84(dbLon, dbLat);//百度转换成Gps84
			    String strdbLon=String.valueOf(tmp[1]);
			    String strdbLat=String.valueOf(tmp[0]);
			    ss.append(strdbLon+","+strdbLat+";");
		   }
		}
		String strll=ss.toString();
		// Removes the trailing ';'. The only caller passes more than two points, so ss is never
		// empty here.
		Latlan=strll.substring(0, strll.length()-1);
		sb.append(",N'"+Latlan+"'");
		String Data=sb.toString();
		params.addBodyParameter("Data",Data);
		params.addBodyParameter("Field","");
		params.addBodyParameter("Callback", "JsonP4");
		httpImpl.post("http://203.0.113.10/JsonP.asp", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str=responseInfo.result;
				try {
					String json=str.substring(str.indexOf("(")+1,str.lastIndexOf(")"));
					Gson gson=new Gson();
					Type type = new TypeToken<LocatPostionDto>() {}.getType();
					LocatPostionDto msg=gson.fromJson(json, type);
					int isOk=msg.getM_isResultOk();
					if(isOk==1){
						ToastUtils.Toast(getActivity(), "围栏添加成功");
						// Records that the server now holds a fence for this watch; doDelete sets
						// it back to false.
						PreferenceHelper.setHasPoint(getActivity(), true);//用于判断服务器是否存有该手表的围栏
					}else{
						ToastUtils.Toast(getActivity(), "添加失败");
					}
				} catch (RuntimeException e) {
					e.printStackTrace();// 回复不能解析
				}
			}
		});
	}
	/**
	 * 开启定位
	 */
	private void InitLocation(){
		LocationClientOption option = new LocationClientOption();
		// The returned coordinates are of the type in tempcoor, the same kind the map draws and
		// projects.
		option.setOpenGps(true);//打开GPS
		option.setAddrType("all");//返回的定位结果包含地址信息
		option.setCoorType(tempcoor);//返回的定位结果是百度经纬度
		option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
		mLocClient.setLocOption(option);
	}
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The accuracy radius comes from the fix, while the heading is a fixed 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 设置定位数据的精度信息，单位：米
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Zooms to two levels below the map's maximum, centred on the first fix.
				MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(ll, mBaiduMap.getMaxZoomLevel()-2);
				mBaiduMap.animateMapStatus(statusUpdate);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	/**
     * 点击保存后隐藏提醒方式菜单
     */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.save:
			txfs.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * 向服务器发送提醒命令
	 */
	private void doAddAlarm(int alarmType) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("Cmd", "Proc_AddFenceToUserCar");
		StringBuffer sb=new StringBuffer();
		sb.append("N'huoju'");
		// Data carries the watch code, then "C" plus the watch code, then the alarm type, for
		// example N'2' for entering.
		sb.append(",N'"+MyApp.watchCode+"'");
		sb.append(",N'C"+MyApp.watchCode+"'");
		sb.append(",N'"+alarmType+"'");
		String data=sb.toString();
		params.addBodyParameter("Data",data);
		params.addBodyParameter("Field", "");
		params.addBodyParameter("Callback", "JsonP4");
		httpImpl.post("http://203.0.113.10/JsonP.asp", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str=responseInfo.result;
				// Replies that lack the callback name are ignored without a toast.
				if(str.contains("JsonP4")){
					try {
						String json=str.substring(str.indexOf("(")+1,str.lastIndexOf(")"));
						Gson gson=new Gson();
						Type type = new TypeToken<LocatPostionDto>() {}.getType();
						LocatPostionDto msg=gson.fromJson(json, type);
						int isOk=msg.getM_isResultOk();
						if(isOk==1){
							ToastUtils.Toast(getActivity(), "设置成功");
						}else{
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
	  * EventBus calls this on the main thread for each EventBusDto posted while the fragment is
	  * registered, which is between onStart and onStop.
	  */
	 public void onEventMainThread(EventBusDto busDto) {
		addPolygonOptions();//通知更新页面
	 }
	   /**
	 	* 画出本地保存的围栏区域
	 	*/
	   private void addPolygonOptions(){
		   PolygonOptions options=new PolygonOptions();
		   // Null means no fence has been saved for this watch, or it was erased after a
		   // successful delete.
		   String lllist=PreferenceHelper.readString(mActivity, "W"+MyApp.watchCode, null);//获取区域坐标点
		   if(lllist!=null){
		      // Clears earlier overlays so the stored fence is not drawn twice.
		      mBaiduMap.clear();
			  Type type = new TypeToken<ArrayList<LatLng>>() {}.getType();
			  ArrayList<LatLng> points=new Gson().fromJson(lllist, type);
		      if(points!=null){
			      options.points(points);
			      options.fillColor(Color.argb(150, 255, 0, 0));
			      options.stroke(new Stroke(10, Color.argb(150, 255, 0, 0)));
			      options.visible(true);
		       }
		      mBaiduMap.addOverlay(options);
		   }else{
			   mBaiduMap.clear();
		   }
	   }
	/**
	 * 生命周期
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The map view needs the fragment's resume and pause forwarded to it.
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
		// Pairs with the register call in onStart, so redraw events are not delivered while the
		// fragment is stopped.
		EventBus.getDefault().unregister(this);
		// 关闭定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}
	@Override
	public void onDestroy() {
		// 在onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		if (mMapView != null) {
			mMapView.onDestroy();
			// With the field nulled, the location listener ignores any fix that arrives after the
			// map is destroyed.
			mMapView = null;
		}
		super.onDestroy();
	}
}
