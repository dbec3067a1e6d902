/*
 * Shows service stations as markers on a Baidu map and lets the user save stations as favourites.
 * It works in one of two modes, chosen by the static hxMap.MapType: a browse mode centred on a
 * fixed point, and a single-station mode that opens on one StationPosition passed in the launching
 * intent. Each time a map move or zoom finishes, updatView clears every overlay and redraws
 * markers from the station list for the integer zoom level, keeping only those inside the visible
 * bounds. Tapping a marker fills a shared popup view and shows it as an InfoWindow. Tapping that
 * window reveals a detail panel whose favourite button stores the selected station's text. When
 * the activity is destroyed, the favourites are handed back through a callback held by hxMap.
 */
package com.valravex.hxMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.gaoyuanzs.myZhongshan.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StationActivity extends Activity implements View.OnClickListener {

	private static final String LOG_TAG = "hxMap";

	/**
	 * A marker whose "icoTypeKey" equals this value is drawn with the single-station icon, and
	 * tapping it opens the popup. Any other value gets the grouped icon, and tapping it zooms in
	 * instead.
	 */
	private static final String icoTypeKey_1 = "1";
	private static final String icoTypeKey_2 = "2";

	private Context context;
	int mScreenWidth;
	/**
	 * One station list per zoom level from 10 to 20, each entry a JSONObject with "id", "lat",
	 * "lng", "name", "address", "phone", "site_type" and "icoTypeKey". These fields hold
	 * references to the lists owned by hxMap, so the lists are shared and not copied.
	 */
	ArrayList<JSONObject> Stationlevel10Map;
	ArrayList<JSONObject> Stationlevel11Map;
	ArrayList<JSONObject> Stationlevel12Map;
	ArrayList<JSONObject> Stationlevel13Map;
	ArrayList<JSONObject> Stationlevel14Map;
	ArrayList<JSONObject> Stationlevel15Map;
	ArrayList<JSONObject> Stationlevel16Map;
	ArrayList<JSONObject> Stationlevel17Map;
	ArrayList<JSONObject> Stationlevel18Map;
	ArrayList<JSONObject> Stationlevel19Map;
	ArrayList<JSONObject> Stationlevel20Map;
	/**
	 * Vertical container holding popupView and the tail image. It is turned into a bitmap each
	 * time an InfoWindow is built, so its text views must be filled before that happens.
	 */
	private LinearLayout popupLinear = null;
	private View popupView = null;
	private TextView nameTV;
	private TextView addressTV;
	private TextView phoneTV;
	/**
	 * Station texts saved with the favourite button. Duplicates are caught only by exact string
	 * equality with infoID.
	 */
	private ArrayList<String> favs = new ArrayList<String>();
	/**
	 * JSON-like text of the currently selected station, built from the marker bundle with unquoted
	 * keys and quoted string values. The favourite button copies it into favs.
	 */
	private String infoID = "";
	private LinearLayout infoLayout;
	private TextView infoName;
	private TextView infoDetail;
	private Button infoFav;
	private Button infoClose;
	private InfoWindow mInfoWindow;
	private InfoWindow.OnInfoWindowClickListener listener = null;
	/**
	 * Set only in single-station mode, from the "point" intent extra. It stays null otherwise, and
	 * initBaiduMap reads it only in that mode's branch.
	 */
	private StationPosition point;
	private boolean isNavShow = true;
	
	BitmapDescriptor mCurrentMarker;
	/**
	 * Cleared by the first location fix, and only in browse mode, so the map recentres on the user
	 * just once.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	MapView mMapView = null;
	/**
	 * The last tapped marker, or the marker added in single-station mode. updatView reads its
	 * extra info to decide which redrawn marker should get the popup back.
	 */
	Marker mMarker;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	Button requestLocButton;
	NavigationBar nb;
	private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode;
	private UiSettings mUiSettings = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * True while a station popup should survive redraws. A type-1 marker tap and single-station
	 * startup set it. A map tap that hides the InfoWindow clears it.
	 */
	boolean isClickMarker = false;
	/**
	 * Integer zoom level of the most recent redraw.
	 */
	private int currentZoom = 0;
	
	private static final int TVWIDTH = 500;
	
	RadioGroup.OnCheckedChangeListener radioButtonListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent extra must be read before initBaiduMap runs, because that method builds the
		// single-station marker from point.
		if(hxMap.MapType == hxMap.SINGLE_STATION_MAP){
			point = (StationPosition) getIntent().getSerializableExtra("point");
		}
		context = this;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // The pixel width is passed to the navigation bar. outMetrics, read above, sizes the
        // popup.
        mScreenWidth = dm.widthPixels;
		
		try {
			Stationlevel10Map = hxMap.Stationlevel10Map;
			Stationlevel11Map = hxMap.Stationlevel11Map;
			Stationlevel12Map = hxMap.Stationlevel12Map;
			Stationlevel13Map = hxMap.Stationlevel13Map;
			Stationlevel14Map = hxMap.Stationlevel14Map;
			Stationlevel15Map = hxMap.Stationlevel15Map;
			Stationlevel16Map = hxMap.Stationlevel16Map;
			Stationlevel17Map = hxMap.Stationlevel17Map;
			Stationlevel18Map = hxMap.Stationlevel18Map;
			Stationlevel19Map = hxMap.Stationlevel19Map;
			Stationlevel20Map = hxMap.Stationlevel19Map;
		} catch (Exception e) {
		}
		
		// The Baidu SDK has to be initialised before setContentView inflates the layout, because
		// initBaiduMap looks up a MapView in that layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.mylayout);

		
    	popupLinear = new LinearLayout(context);
        popupLinear.setOrientation(LinearLayout.VERTICAL);
        
        popupView = LayoutInflater.from(context).inflate(R.layout.station_popup_content, null);
        popupView.setBackgroundResource(R.drawable.infoborder);
        nameTV = (TextView)popupView.findViewById(R.id.name);
        addressTV = (TextView)popupView.findViewById(R.id.address);
        phoneTV = (TextView)popupView.findViewById(R.id.tel);
        
        ImageView dialogStyle = new ImageView(context);
        dialogStyle.setImageDrawable(context.getResources().getDrawable(R.drawable.iw_tail));
        
        // Popup content and tail share one set of params: 65% of the screen width, for example 702
        // px on a 1080 px screen, 100 px from the left, with a -2 px top margin so each child
        // overlaps the one above it slightly.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (outMetrics.widthPixels * 0.65),LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin=-2;
        lp.leftMargin = 100;
        popupLinear.addView(popupView, lp);
        popupLinear.addView(dialogStyle,lp);
      
        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        infoLayout.setBackgroundResource(R.drawable.infoborder);
        infoName = (TextView)infoLayout.findViewById(R.id.infoName);
        infoDetail = (TextView)infoLayout.findViewById(R.id.infoDetail);
        infoFav = (Button)infoLayout.findViewById(R.id.InfoFav);
        infoClose = (Button)infoLayout.findViewById(R.id.InfoClose);
        
        // Adds the current infoID to favs unless an identical string is already there, and shows a
        // toast either way. Nothing is written out until onDestroy.
        infoFav.setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if(!favs.contains(infoID)){
        			favs.add(infoID);
        			Toast.makeText(context, "收藏成功", 200).show();
        		}else{
        			Toast.makeText(context, "已收藏过了", 200).show();
        		}
        	}
        });
        
        // Hides only the detail panel. The map InfoWindow stays open until the map itself is
        // tapped.
        infoClose.setOnClickListener( new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if(infoLayout.getVisibility() == View.VISIBLE){
        			infoLayout.setVisibility(View.INVISIBLE);
        		}
        	}
        });
        // The panel starts hidden and is shown only from the InfoWindow click listener.
        infoLayout.setVisibility(View.INVISIBLE);
               
		initBaiduMap();
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back closes the activity directly. Every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            finish();  
            return false;  
        } else {  
            return super.onKeyDown(keyCode, event);  
        }  
    }
	
	private void initBaiduMap() {
		
		mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setBuildingsEnabled(false);
        // Registering the status-change listener here means every finished pan or zoom, including
        // the animations started below, ends in updatView.
        mBaiduMap.setOnMapClickListener(onClickListener);
        mBaiduMap.setOnMapStatusChangeListener(onStatusChangeListener);
        mBaiduMap.setOnMapLoadedCallback(MapLoadedCallback);
        
        // Tapping the InfoWindow reveals the detail panel. The panel already holds the station
        // text set when the popup was filled.
        listener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
            	if(infoLayout.getVisibility() == View.INVISIBLE){
            		infoLayout.setVisibility(View.VISIBLE);
            	}
            }
        };
        // Every marker this class adds carries an extraInfo bundle, and the lookups below rely on
        // it. The handler returns true to consume the tap.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				mMarker = marker;
				Bundle bundle = marker.getExtraInfo();
				// Type-1 station: the popup, the panel and infoID are filled from the bundle, the
				// InfoWindow opens 40 px above the marker, and the map centres on it.
				if(icoTypeKey_1.equals(bundle.getString("icoTypeKey"))){
					isClickMarker = true;
					nameTV.setText(bundle.getString("name"));
					addressTV.setText(bundle.getString("address"));
					phoneTV.setText(bundle.getString("phone"));
					infoName.setText(bundle.getString("name"));
					infoDetail.setText("地址："+bundle.getString("address"));
					// For example, id "7", lat 22.5f, lng 113.25f and name "A" give {id : 7,lat :
					// 22.5,lng : 113.25,name : "A",address : "…",phone : "…",site_type : "…"}.
					infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
							+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
							+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
					
					LatLng ll = marker.getPosition();
					mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40, listener);
					mBaiduMap.showInfoWindow(mInfoWindow);

					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		            mBaiduMap.animateMapStatus(u,500);
		            mBaiduMap.setMapStatus(u);
				}else{
		        	float zoomLevel = marker.getZIndex();
					LatLng ll = marker.getPosition();
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,zoomLevel+1);
		            mBaiduMap.animateMapStatus(u,500);
		            mBaiduMap.setMapStatus(u);
				}
			
				return true;
			}
		});
        
        requestLocButton = (Button)findViewById(R.id.location);
        // 地图初始化
        mUiSettings = mBaiduMap.getUiSettings();
        requestLocButton.setBackgroundResource(R.drawable.baidu_location);
        requestLocButton.setOnClickListener(this);
        mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		
		//导航栏创建
		nb = (NavigationBar) findViewById(R.id.detailNavBar);
		nb.setLeftBarButton("");
		nb.setBarTitle("站点地图");
		nb.setScreenWidth(mScreenWidth);
		NavigationBar.NavigationBarListener nbl = new NavigationBar.NavigationBarListener(){
			@Override
			public void OnNavigationButtonClick(int which) {
				if(which==0){
					finish();
				}
			}
		};
		nb.setNavigationBarListener(nbl);	
		
		// The my-location layer uses NORMAL mode, so it shows the user's position without moving
		// the map.
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                		mCurrentMode, true, mCurrentMarker));
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        
		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.station_single);
	
		// 地图初始化		
		if(hxMap.MapType == hxMap.STATION_MAP){
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(22.527293, 113.349505), 17);
			mBaiduMap.animateMapStatus(u,500);	
		}else if (hxMap.MapType == hxMap.SINGLE_STATION_MAP) {
			LatLng llA = new LatLng(point.getLat(), point.getLng());

			Bundle extraInfo = new Bundle();
			extraInfo.putString("id", point.getId());
			extraInfo.putFloat("lat", point.getLat());
			extraInfo.putFloat("lng", point.getLng());
			extraInfo.putString("icoTypeKey", icoTypeKey_1);
			extraInfo.putString("name", point.getName());
			extraInfo.putString("address", point.getAddress());
			extraInfo.putString("phone", point.getPhone());
			extraInfo.putString("site_type", point.getSiteType());

			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(10).draggable(true)
					.extraInfo(extraInfo);

			mMarker = (Marker) mBaiduMap.addOverlay(ooA);

			nameTV.setText(point.getName());
			addressTV.setText(point.getAddress());
			phoneTV.setText(point.getPhone());
			infoName.setText(point.getName());
			infoDetail.setText("地址：" + point.getAddress());
			infoID = point.toJsonString();
			// The popup opens at once, and isClickMarker is set so the zoom-19 redraw reopens it.
			// The redraw clears this marker, and the station comes back only if its id appears in
			// Stationlevel19Map.
			mInfoWindow = new InfoWindow(
					BitmapDescriptorFactory.fromView(popupLinear), llA, -40,
					listener);
			mBaiduMap.showInfoWindow(mInfoWindow);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(llA, 19);
			mBaiduMap.animateMapStatus(u, 500);
			isClickMarker = true;
		}
		
	}
		
	/**
	 * The first tap hides the detail panel if it is showing. Otherwise the tap closes the
	 * InfoWindow and clears isClickMarker, so later redraws no longer reopen it.
	 */
	BaiduMap.OnMapClickListener onClickListener = new BaiduMap.OnMapClickListener() {
        public void onMapClick(LatLng point) {
        	if(infoLayout.getVisibility() == View.VISIBLE){
        		infoLayout.setVisibility(View.INVISIBLE);
        	}else{
        		isClickMarker = false;
                mBaiduMap.hideInfoWindow();
        	}        	
        }
        // Returning true consumes taps on the map's own points of interest.
        public boolean onMapPoiClick(MapPoi poi) {
            return true;
        }
    };
    
    BaiduMap.OnMapStatusChangeListener onStatusChangeListener = new BaiduMap.OnMapStatusChangeListener(){
    	public void onMapStatusChangeStart(MapStatus status){
    		
    	}
    	public void onMapStatusChange(MapStatus status){
    		
    	}
    	// Only the end of a move triggers a redraw. A parse error is printed and ends that redraw
    	// early, so markers added before the failing entry stay on the map.
    	public void onMapStatusChangeFinish(MapStatus status){
    		try {
    			updatView(status);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

    	}
    };
	
    /**
     * The compass is switched on only after the map has loaded.
     */
    BaiduMap.OnMapLoadedCallback MapLoadedCallback = new BaiduMap.OnMapLoadedCallback(){
        @Override
        public void onMapLoaded() {
            // 显示指南针
            mUiSettings.setCompassEnabled(true);
        }
    };
	
	@SuppressLint("NewApi")
	private void updatView(MapStatus status) throws NumberFormatException, JSONException{
		int mapLevel = (int)status.zoom;
		if(currentZoom != mapLevel){
			currentZoom = mapLevel;
		}
		
		LatLngBounds bound = status.bound;
		// Both icons are created again on every redraw: bdA for type-1 stations and bdB for all
		// others.
		BitmapDescriptor bdA = BitmapDescriptorFactory
				.fromResource(R.drawable.station_single);
		BitmapDescriptor bdB = BitmapDescriptorFactory
				.fromResource(R.drawable.station);
		switch (mapLevel) {
		case 10:
			// clear() removes every overlay, including the single-station marker, before this
			// level's markers are added.
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel10Map) {
				// Coordinates are read as strings and parsed, so a non-numeric value throws
				// NumberFormatException out of updatView.
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				
				// The bundle is built for every entry, but a marker is added only when its
				// position lies inside the visible area.
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(10).draggable(true)
	                            .extraInfo(extraInfo);
						// When a popup is active, the redrawn marker whose id matches the selected
						// marker gets the popup back. The text comes from the old marker's bundle
						// and the position from this entry.
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(10).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		// Levels 11 to 20 repeat level 10 with their own list and zIndex.
		case 11:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel11Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(11).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){								
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(11).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		case 12:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel12Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(12).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(12).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}				
			}
			break;
		case 13:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel13Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(13).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(13).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		case 14:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel14Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(14).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(14).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}

			break;
		case 15:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel15Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(15).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(15).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		case 16:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel16Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(16).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(16).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		case 17:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel17Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(17).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){								
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(17).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		case 18:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel18Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(18).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){							
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(18).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		case 19:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel19Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(19).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(19).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		// Level 20 walks Stationlevel20Map, the reference taken from hxMap in onCreate.
		case 20:
			mBaiduMap.clear();
			for (JSONObject entry : Stationlevel20Map) {
				LatLng llA = new LatLng(
						new Float(entry.getString("lat")).floatValue(),
						new Float(entry.getString("lng")).floatValue());
				Bundle extraInfo = new Bundle();
				setPiontInfo(entry, extraInfo);
				if(bound.contains(llA)){
					OverlayOptions ooA;
					if(icoTypeKey_1.equals(entry.getString("icoTypeKey"))){
						ooA = new MarkerOptions().position(llA).icon(bdA)
	                            .zIndex(20).draggable(true)
	                            .extraInfo(extraInfo);
						if(isClickMarker){
							Bundle bundle = mMarker.getExtraInfo();
							if(bundle.getString("id").equals(entry.getString("id"))){
								
								nameTV.setText(bundle.getString("name"));
								addressTV.setText(bundle.getString("address"));
								phoneTV.setText(bundle.getString("phone"));
								infoName.setText(bundle.getString("name"));
								infoDetail.setText("地址："+bundle.getString("address"));
								infoID = "{id : "+bundle.getString("id")+",lat : "+bundle.getFloat("lat")+",lng : "+bundle.getFloat("lng")
										+",name : \""+bundle.getString("name")+"\",address : \""+bundle.getString("address")+"\",phone : \""
										+bundle.getString("phone")+"\",site_type : \"" + bundle.getString("site_type") +"\"}";
								
								mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
								mBaiduMap.showInfoWindow(mInfoWindow);
								
							}
						}
					}else{
						ooA = new MarkerOptions().position(llA).icon(bdB)
								.zIndex(20).draggable(true)
	                            .extraInfo(extraInfo);
					}
					mBaiduMap.addOverlay(ooA);
				}
			}
			break;
		// Zoom levels without a station list show no markers at all.
		default:
			mBaiduMap.clear();
			break;
		}	
	}
	
	/**
	 * Copies one station entry into a marker bundle, using defaults for anything it cannot read.
	 * Reads stop at the first missing key, so every later field keeps its default. For example, a
	 * missing "phone" leaves both phone and site_type as "无", while earlier fields keep their read
	 * values.
	 */
	public void setPiontInfo(JSONObject dataOut, Bundle dataIn) {
		String id = "-1";
		String name = "服务站点";
		String address = "无";
		String icoTypeKey = icoTypeKey_1;
		String phone = "无";
		String type = "无";
		float lat = 0;
		float lng = 0;

		try {
			id = dataOut.getString("id");
			// getDouble also accepts numeric strings, so string-typed "lat" and "lng" values are
			// read here too.
			lat = (float) dataOut.getDouble("lat");
			lng = (float) dataOut.getDouble("lng");
			name = dataOut.getString("name");
			address = dataOut.getString("address");
			icoTypeKey = dataOut.getString("icoTypeKey");
			phone = dataOut.getString("phone");
			type = dataOut.getString("site_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dataIn.putString("id", id);
		dataIn.putString("name", name);
		dataIn.putString("address", address);
		dataIn.putString("icoTypeKey", icoTypeKey);
		dataIn.putString("phone", phone);
		dataIn.putString("site_type", type);
		
		dataIn.putFloat("lat", lat);
		dataIn.putFloat("lng", lng);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive the activity's lifecycle calls to pause and resume its
		// rendering.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the map is destroyed. mMapView is then nulled, so the
		// location listener ignores any fix that still arrives.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		// Favourites are reported only if at least one was saved. The "from" value and the
		// callback depend on the map mode, and "value" carries the favs list.
		if (favs.size() > 0) {
			JSONObject message = new JSONObject();
			if (hxMap.MapType == hxMap.STATION_MAP) {
				try {
					message.put("type", "favourite");
					message.put("from", "stationMap");
					message.put("value", favs);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				hxMap.stationCallback.success(message);
			}else{
				try {
					message.put("type", "favourite");
					message.put("from", "singleStationMap");
					message.put("value", favs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hxMap.singleStationCallback.success(message);
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Cancels pending requests tagged "bike" in the application's shared request queue when
		// the screen leaves view.
		hxMapApplication.getHttpQueue().cancelAll("bike");
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		// The location button centres on the last known fix, or on a fixed point when there is
		// none. Zoom is left unchanged.
		BDLocation location = mLocClient.getLastKnownLocation();
		if(location != null){
			LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	        mBaiduMap.animateMapStatus(u,500);
		}else{
			LatLng ll = new LatLng(22.519348,113.393436);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
	        mBaiduMap.animateMapStatus(u,500);
		}
	}
	/**
	 * Receives fixes from mLocClient, about once a second.
	 */
	public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy comes from the fix radius. Direction is always 0, so the location icon
            // never rotates.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only browse mode recentres on the first fix. In single-station mode isFirstLoc stays
            // true, and the map stays on the station.
            if (isFirstLoc) {
            	if (hxMap.MapType == hxMap.STATION_MAP) {
            		isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u, 500);
				}
            		
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
   
}
