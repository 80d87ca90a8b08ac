/* Stand-in for the Baidu map SDK (a map renderer, not served by a registry): keeps the map's status, the phone's
 * location layer and the overlays it is given, shows an info window's view on the map view, and hands a tap on the
 * map or on a marker to its listener; its projection turns a point of the map view into a place. */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private MapStatus status = new MapStatus(null, 12);
	private final MapView view;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private View infoWindow;
	private MyLocationData locationData;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** the projection of the map view as it now stands */
	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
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

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** a tap on a marker (the stand-in draws none, so whoever drives the screen says which) */
	public void clickMarker(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	/** shows the window's view on the map view, in place of the one shown before */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window.view;
		view.addView(infoWindow);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow);
			infoWindow = null;
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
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

	/** removes the overlays and the info window */
	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	/** what the map shows, in the order it was added */
	public List<Overlay> getOverlays() {
		return overlays;
	}
}
