/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): keeps the map's status, the phone's
 * location layer and the overlays it is given, and hands a tap on the map to its listener. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private MapStatus status = new MapStatus(null, 12);
	private OnMapClickListener mapClickListener;
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public float getMaxZoomLevel() {
		return 21;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** a tap on the map view: the point tapped is taken to be the map's centre */
	void click() {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(status.target);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlays.add(overlay);
		return overlay;
	}

	/** what the map shows, in the order it was added */
	public List<Overlay> getOverlays() {
		return overlays;
	}
}
