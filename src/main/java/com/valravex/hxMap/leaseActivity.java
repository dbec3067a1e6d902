/*
 * Shows rental listings on a Baidu map and redraws the markers each time a pan or zoom ends.
 * onCreate takes per-zoom lists of listing JSON objects from hxMap and builds the popup views.
 * initBaiduMap then wires the map, marker and location listeners. updatView truncates the zoom to
 * an integer, clears the map and draws only that level's entries that lie inside the visible
 * bounds. The marker click listener and updatView share mMarker and isClickMarker, so an open info
 * window is rebuilt after each redraw. hxMap.MapType chooses between the area view and a single
 * listing passed in the launching intent.
 */
package com.valravex.hxMap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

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

/**
 * The activity is also the click listener of the locate button, so its onClick below serves only
 * that button and no other view.
 */
public class leaseActivity extends Activity implements View.OnClickListener{

	private static final String LOG_TAG = "hxMap";
	
	private boolean isNavShow = true;
	/**
	 * Vertical container that holds the popup content and the tail image below it. It is never
	 * attached to the window: BitmapDescriptorFactory.fromView renders it into a new bitmap each
	 * time an info window is built.
	 */
	private LinearLayout popupLinear=null;
	private View popupView=null;
	/**
	 * Ids of listings added through the panel's InfoFav button. The contains() check keeps each id
	 * in the list at most once.
	 */
	private ArrayList<String> favs = new ArrayList<String>();
	/**
	 * Id of the listing whose details fill the popup and the panel. It starts empty and is set by
	 * a type-1 marker click, by single-listing setup and when updatView reopens the selected
	 * listing.
	 */
	private String infoID = "";
	private Context context;

	/**
	 * These text views sit inside popupView. They must be written before each fromView call,
	 * because the info-window bitmap captures their text at that moment.
	 */
	private TextView description,innerIntroduction,location;
	Button requestLocButton;
	private Button infoClose;
	/**
	 * Panel from the activity layout with the listing name, its location text and two buttons. It
	 * is hidden at start and is hidden again by the close button or a map tap.
	 */
	private LinearLayout infoLayout;
	private TextView infoName,infoDetail;
	private Button infoDet;
	/**
	 * Listing handed over by the launching intent. It is only assigned in SINGLE_LEASE_MAP mode
	 * and keeps its default null in any other mode.
	 */
	private LeasePosition point;
	/**
	 * Replaced by a new InfoWindow each time a popup opens; the map shows one info window at a
	 * time through showInfoWindow.
	 */
	private InfoWindow mInfoWindow = null;
	private InfoWindow.OnInfoWindowClickListener listener = null;
	
	BitmapDescriptor mCurrentMarker;
	NavigationBar nb;
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Receives every location fix requested in initBaiduMap; the inner class needs the activity's
	 * map fields.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Lets the first fix in area mode re-center the camera once. Later fixes only move the
	 * location dot.
	 */
	boolean isFirstLoc = true;

	MapView mMapView = null;
	BaiduMap mBaiduMap;
	private UiSettings mUiSettings = null; 
	RadioGroup.OnCheckedChangeListener radioButtonListener;
    /**
     * Last marker the user tapped, or the marker added in single mode. updatView compares the id
     * in its extra info with each entry to find the selected listing again after a redraw.
     */
    Marker mMarker;
    /**
     * True while a type-1 popup should survive redraws. It is set by type-1 marker clicks and by
     * single-listing setup, and cleared by a map tap made while the panel is hidden.
     */
    boolean isClickMarker = false;
	
	/**
	 * An icoTypeKey equal to "1" marks a single listing. Any other value is drawn with the group
	 * icon and zooms in when tapped.
	 */
	static final private String icoTypeKey_1 = "1";
	static final private String icoTypeKey_2 = "2";
	
    /**
     * Integer zoom seen by the last updatView call, used only for the change log; 0 until the
     * first redraw.
     */
    private int currentZoom = 0;
    
	/**
	 * One list of listing JSON objects per integer zoom level, 10 through 20, taken by reference
	 * from hxMap. updatView reads lat, lng, id, icoTypeKey, description, innerIntroduction,
	 * houseDetail and location from each object.
	 */
	ArrayList<JSONObject> Leaselevel10Map,Leaselevel11Map,Leaselevel12Map,Leaselevel13Map,Leaselevel14Map,Leaselevel15Map,
						Leaselevel16Map,Leaselevel17Map,Leaselevel18Map,Leaselevel19Map,Leaselevel20Map;

	  /**
	   * Builds the popup views and the panel first, then calls initBaiduMap. The order matters
	   * because the marker and single-listing code in initBaiduMap writes to the text views found
	   * here.
	   */
	  @Override  
	  protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  	    
	    context = this; 
		// Screen metrics are read first because the popup tail is sized as a fraction of the
		// screen width.
		WindowManager wm = (WindowManager) context
				 .getSystemService(Context.WINDOW_SERVICE);     
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

	    
	    // The lists are copied as references only. Any exception here, such as size() on a null
	    // list, is logged and startup continues with the fields already assigned.
	    try
	    {

	    	Leaselevel10Map = hxMap.Leaselevel10Map;
			Leaselevel11Map = hxMap.Leaselevel11Map;
			Leaselevel12Map = hxMap.Leaselevel12Map;
			Leaselevel13Map = hxMap.Leaselevel13Map;
			Leaselevel14Map = hxMap.Leaselevel14Map;
			Leaselevel15Map = hxMap.Leaselevel15Map;
			Leaselevel16Map = hxMap.Leaselevel16Map;
			Leaselevel17Map = hxMap.Leaselevel17Map;
			Leaselevel18Map = hxMap.Leaselevel18Map;
			Leaselevel19Map = hxMap.Leaselevel19Map;
			Leaselevel20Map = hxMap.Leaselevel19Map;

			// The size logs show how many entries each zoom level received from hxMap.
			Log.i(LOG_TAG," leaseActivity map10 length :" + Leaselevel10Map.size());
		    Log.i(LOG_TAG," leaseActivity map11 length :" + Leaselevel11Map.size());
		    Log.i(LOG_TAG," leaseActivity map12 length :" + Leaselevel12Map.size());
		    Log.i(LOG_TAG," leaseActivity map13 length :" + Leaselevel13Map.size());
		    Log.i(LOG_TAG," leaseActivity map14 length :" + Leaselevel14Map.size());
		    Log.i(LOG_TAG," leaseActivity map15 length :" + Leaselevel15Map.size());
		    Log.i(LOG_TAG," leaseActivity map16 length :" + Leaselevel16Map.size());
		    Log.i(LOG_TAG," leaseActivity map17 length :" + Leaselevel17Map.size());
		    Log.i(LOG_TAG," leaseActivity map18 length :" + Leaselevel18Map.size());
		    Log.i(LOG_TAG," leaseActivity map19 length :" + Leaselevel19Map.size());

		}catch(Exception e){
			Log.i(LOG_TAG, "catch : " + e);    			
		}


		
		// The Baidu SDK has to be initialized with the application context before setContentView
		// inflates the layout that contains the MapView.
		SDKInitializer.initialize(getApplicationContext());
	    setContentView(R.layout.mylayout); 


	    
	    // Only single-listing mode reads the "point" extra. It must hold a serialized
	    // LeasePosition for the cast to succeed, and later code dereferences it.
	    if(hxMap.MapType == hxMap.SINGLE_LEASE_MAP){
	    	Intent intent = getIntent();
	    	point = (LeasePosition)intent.getSerializableExtra("point"); 
	    }
	    

	    // The popup is assembled in code: content view on top and tail image underneath, stacked
	    // vertically.
	    this.popupLinear=new LinearLayout(context);
	    popupLinear.setOrientation(LinearLayout.VERTICAL);
	    
	    LayoutInflater inflater = LayoutInflater.from(context);
	    // Inflated without a parent, so popupView stays detached and its view ids never collide
	    // with views found through the activity's own findViewById.
	    this.popupView = inflater.inflate(R.layout.lease_popup_content, null);
	    popupView.setBackgroundResource(R.drawable.infoborder);
	    
	    this.description = (TextView)popupView.findViewById(R.id.description);
	    this.innerIntroduction = (TextView)popupView.findViewById(R.id.innerIntroduction);
	    this.location = (TextView)popupView.findViewById(R.id.location);
	    
		
		ImageView dialogStyle = new ImageView(context);
		dialogStyle.setImageDrawable(context.getResources().getDrawable(R.drawable.iw_tail));
		popupLinear.addView(popupView);
		// The tail is 65% of the screen width with content height. On a 1080 px wide screen the
		// cast gives 702 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(outMetrics.widthPixels*0.65),LinearLayout.LayoutParams.WRAP_CONTENT);
		// The -2 px top margin pulls the tail up against the content; the 100 px left margin
		// shifts it to the right.
		lp.topMargin=-2;
		lp.leftMargin=100;

		popupLinear.addView(dialogStyle,lp);
		
		 
		 // Unlike the popup, these views come from the activity layout set by setContentView.
		 this.infoLayout = (LinearLayout)findViewById(R.id.infoLayout);
		 this.infoName = (TextView)infoLayout.findViewById(R.id.infoName);
		 this.infoDetail = (TextView)infoLayout.findViewById(R.id.infoDetail);
		 this.infoDet = (Button)infoLayout.findViewById(R.id.InfoFav);
		 this.infoClose = (Button)infoLayout.findViewById(R.id.InfoClose);

		 // Records the current infoID as a favourite and closes the activity. If the id is already
		 // in favs, the click does nothing and the activity stays open.
		 infoDet.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				Log.i(LOG_TAG,"fav onclick");
				
				if(!favs.contains(infoID))
				{
					favs.add(infoID);
					finish();
				}
			}			 
		 });
		 
		 // Hidden at start so that the map is unobstructed until the panel is needed.
		 this.infoLayout.setVisibility(View.INVISIBLE);
		 
		 // The close button only hides the panel. The selection and the info window stay until a
		 // map tap.
		 this.infoClose.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(infoLayout.getVisibility() == View.VISIBLE)
					infoLayout.setVisibility(View.INVISIBLE);
				
			}
			  
		  });
	    
		// Map setup runs last because in single mode it shows a popup at once, and that needs
		// every view prepared above.
		initBaiduMap();
	    
	  }  


	  /**
	   * The back key finishes the activity itself and returns false. Every other key goes to the
	   * default Activity handling.
	   */
	  @Override  
	  public boolean onKeyDown(int keyCode, KeyEvent msg)
	  {  
	     boolean handled = false;  

	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  
		  finish();
	     handled = false;  

	  } else  
	     handled = super.onKeyDown(keyCode, msg);  

	     return handled;  
	   }  
	  
	  
      /**
       * Configures the map, registers its listeners, starts location updates and then moves the
       * camera for the current mode. The camera move ends in onMapStatusChangeFinish, which calls
       * updatView to draw the first markers.
       */
      private void initBaiduMap(){
      
		    mMapView = (MapView) findViewById(R.id.bmapView);
		    mBaiduMap = mMapView.getMap();
			// Turns off the map's building layer.
			mBaiduMap.setBuildingsEnabled(false);
			
		    // Taps on empty map close the panel or the selection, see onClickListener below.
		    mBaiduMap.setOnMapClickListener(onClickListener);

		    // The status listener is what keeps markers in sync with the zoom and visible area.
		    mBaiduMap.setOnMapStatusChangeListener(onStatusChangeListener);

		    // The UI settings are touched only after the map reports it has loaded.
		    mBaiduMap.setOnMapLoadedCallback(MapLoadedCallback);

			// Every info window built in this class gets this listener; a click on the window only
			// logs.
			listener = new InfoWindow.OnInfoWindowClickListener() {
				public void onInfoWindowClick() {
					Log.i(LOG_TAG,"info onclick");
				}
			}; 


			
			// Records the previous touch action in beforeEvent. Both branches store the new
			// action, so the listener only tracks state and triggers nothing.
			mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
		        private int beforeEvent = -1;
				@Override
	            public void onTouch(MotionEvent event) {
	                if (event.getAction() == MotionEvent.ACTION_UP && beforeEvent == MotionEvent.ACTION_MOVE) {
	                    beforeEvent = event.getAction();
	                    
	                }else {
		                beforeEvent = event.getAction();
	                }
	            }
	        });
			
			// Handles taps on both marker kinds and returns true so the map takes no further
			// action on the tap.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				public boolean onMarkerClick(final Marker marker) {
					
					mMarker = marker;
		            // The extra info is the Bundle attached by updatView or by single-listing
		            // setup; its keys match the JSON field names.
		            Bundle bundle  = marker.getExtraInfo();
	                
	                // A type-1 marker is a single listing. Its text goes into both the popup and
	                // the panel, its id becomes infoID, and an info window opens at the marker
	                // with a y offset of -40 px.
	                if(icoTypeKey_1.equals(bundle.getString("icoTypeKey")))
	                {
		                // Set before the window opens so that the redraw triggered by the coming
		                // camera move reopens the popup for this id.
		                isClickMarker = true;
		                
	                	description.setText("小区："+bundle.getString("description"));
	                	innerIntroduction.setText(bundle.getString("innerIntroduction"));
	                	location.setText(bundle.getString("location")); 	
	                	infoName.setText(bundle.getString("description"));
	                	infoDetail.setText(bundle.getString("location")); 
	                	infoID = bundle.getString("id");
	                	
	                	// The camera is then centered on the marker without changing the zoom.
	                	LatLng ll = marker.getPosition();
	                	
			            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40, listener);
						mBaiduMap.showInfoWindow(mInfoWindow); 
		                
			             // 移动到中心
		                MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(ll);
						mBaiduMap.animateMapStatus(u, 500);		
						mBaiduMap.setMapStatus(u);
	                }
	                else
	                {
						// Any other marker is a group. Its zIndex holds the zoom level it was
						// drawn for, so zooming to zIndex + 1 goes one level deeper. A group drawn
						// at level 14 leads to zoom 15, and the status-change finish then redraws
						// from Leaselevel15Map.
						LatLng ll = marker.getPosition();
	                	float zoomLevel = marker.getZIndex();
						        
			             // 放大一级
		                MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngZoom(ll,1+zoomLevel);
						mBaiduMap.animateMapStatus(u, 500);		
						mBaiduMap.setMapStatus(u);
	                }
	                
					return true;
				}
			});
	
		    // This R.id.location lookup runs on the activity layout. The popup's location TextView
		    // with the same id lives in the detached popupView, so the two lookups return
		    // different views.
		    requestLocButton = (Button) findViewById(R.id.location);
	        mUiSettings = mBaiduMap.getUiSettings();
	        requestLocButton.setBackgroundResource(R.drawable.baidu_location);

       	 	// The activity handles this button's click; see onClick.
       	 	requestLocButton.setOnClickListener(this) ;
        
		    // The built-in zoom and scale controls are hidden, so zooming happens through gestures
		    // and group-marker taps.
		    mMapView.showZoomControls(false);
		    mMapView.showScaleControl(false);    
        
			// Sets an empty left-button label and the title on the navigation bar; nbl closes the
			// activity for button index 0 and ignores other indexes.
			nb = (NavigationBar)findViewById(R.id.detailNavBar);
	
			nb.setLeftBarButton("");
	
			nb.setBarTitle("物业地图");
			
			NavigationBar.NavigationBarListener nbl = new NavigationBar.NavigationBarListener()
			{
	
				@Override
				public void OnNavigationButtonClick(int which) {
					if(which == 0)
					{
						finish();
					}				
				}
			};
	
			nb.setNavigationBarListener(nbl);
         
	        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	        // NORMAL mode draws the location dot without moving the camera. The true flag enables
	        // direction display.
	        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		    mBaiduMap.setMyLocationEnabled(true);
		    // 定位初始化
		    mLocClient = new LocationClient(this);
		    // The listener must be registered before start() so that no fix is missed.
		    mLocClient.registerLocationListener(myListener);
		    LocationClientOption option = new LocationClientOption();
		    option.setOpenGps(true);// 打开gps
		    option.setCoorType("bd09ll"); // 设置坐标类型
		    // Requests a fix every 1000 ms in bd09ll coordinates. Each fix reaches
		    // myListener.onReceiveLocation.
		    option.setScanSpan(1000);
		    mLocClient.setLocOption(option);
		    mLocClient.start();
		       
		    // Single-listing icon, also used by updatView for type-1 entries.
		    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.lease_one_small);
	       
		    // Area mode moves to a fixed center at zoom 17. If a first location fix arrives later,
		    // the listener re-centers the camera on it.
		    if(hxMap.MapType == hxMap.LEASE_MAP)
		    {	    	
		        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(22.527293, 113.349505), 17.0f);
		        mBaiduMap.animateMapStatus(u, 500);
		    }
	        else if(hxMap.MapType == hxMap.SINGLE_LEASE_MAP)
	        {
	        	
	            // Single mode places the passed listing, opens its popup and zooms in on it.
	            LatLng llA = new LatLng(point.getLat(),point.getLng());
	     
	            Bundle extraInfo = new Bundle();
	            extraInfo.putString("id", point.getId());
	            extraInfo.putString("description", point.getDescription());
	            extraInfo.putString("innerIntroduction", point.getInnerIntroduction());
	            extraInfo.putString("houseDetail", point.getHouseDetail());
	            extraInfo.putString("location", point.getLocation());
	            
	            // Every updatView path starts with clear(), so this marker is removed by the first
	            // redraw. The listing then reappears only if the level list holds an entry for it
	            // inside the visible bounds.
	            OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
	            .zIndex(10).draggable(true).extraInfo(extraInfo);	
		      	
	            // Kept in mMarker so updatView can match its id against the level list.
	            mMarker = (Marker) (mBaiduMap.addOverlay(ooA));	
	            
	                	description.setText("小区："+point.getDescription());
	                	innerIntroduction.setText(point.getInnerIntroduction());
	                	infoDetail.setText(point.getHouseDetail());
	                	location.setText(point.getLocation());
	                	infoName.setText(point.getDescription());
	                	infoDetail.setText(point.getLocation());
	                	// infoID is set here too, so the favourite button works without a marker
	                	// tap.
	                	infoID = point.getId();
	                	
	            // Built after the texts are set because fromView takes the snapshot now.
	            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
				mBaiduMap.showInfoWindow(mInfoWindow); 
	                
                // At zoom 19 updatView draws from Leaselevel19Map. Because isClickMarker is set,
                // an entry there with the same id gets its popup again.
                MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(llA,19);
				mBaiduMap.animateMapStatus(u, 500);	           
	           
				// Set before the animation can finish and call updatView, which is the point where
				// the flag is read.
				isClickMarker = true;
	        }
      }
      
      /**
       * Handles taps on empty map and on map POIs.
       */
      BaiduMap.OnMapClickListener onClickListener = new BaiduMap.OnMapClickListener(){


		public void onMapClick(LatLng point) {
			// A tap first closes the panel if it is open. Only a tap made while the panel is
			// hidden clears the selection and hides the info window, so closing both takes two
			// taps.
			if(leaseActivity.this.infoLayout.getVisibility() == View.VISIBLE)
				leaseActivity.this.infoLayout.setVisibility(View.INVISIBLE);
			else
			{
				isClickMarker = false;
				mBaiduMap.hideInfoWindow();
			}
		}

		// POI taps are reported as handled and otherwise ignored.
		public boolean onMapPoiClick(MapPoi poi) {
			
			return true;
		}
      };

      /**
       * Only the end of a pan or zoom triggers a redraw, so markers are not rebuilt on every frame
       * of a gesture.
       */
      BaiduMap.OnMapStatusChangeListener onStatusChangeListener = new BaiduMap.OnMapStatusChangeListener(){
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {

				// Each finished change rebuilds all markers from the level list for the new zoom.
				updatView(status);
			}
     };
     
     

	  /**
	   * mUiSettings was assigned in initBaiduMap, before this callback can run.
	   */
	  BaiduMap.OnMapLoadedCallback MapLoadedCallback = new BaiduMap.OnMapLoadedCallback(){

		@Override
		public void onMapLoaded() {
			mUiSettings.setCompassEnabled(true);
		}


     };
     
     /**
      * Redraws markers for the integer zoom level. For example, zoom 16.8 truncates to 16 and uses
      * Leaselevel16Map, while 9.5 or 21.0 reaches the default branch and leaves the map with no
      * markers.
      */
     private void updatView(MapStatus status){ 

            int mapLevel=(int)status.zoom;

         // currentZoom only feeds this log; the switch below uses mapLevel directly.
         if(this.currentZoom!=mapLevel)
         {   
      	   this.currentZoom=mapLevel;
      	   Log.i(LOG_TAG,"map zoom change , currentZoom:"+this.currentZoom);
         }
   
         // Visible bounds of the new status. Entries outside them are skipped, so each redraw
         // draws only markers that are on screen.
         LatLngBounds bound=status.bound;
        

        // Single-listing and group icons, created again on each call.
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.lease_one_small);
        BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.lease_more_small);
        
         // Cases 10 to 20 differ only in the list they read and the zIndex they give. The zIndex
         // equals the level, which is how a tapped group marker knows which level comes next.
         switch(mapLevel)  
         {  
             case 10:  
                 // Removes every marker drawn for the previous status before this level's entries
                 // are added.
                 this.mBaiduMap.clear();
                 
                 // An empty list leaves the map with no markers.
                 for(JSONObject entry:Leaselevel10Map){
             	   try {   
                  		
            	    // Coordinates are stored as strings and parsed with Float. A malformed value
            	    // raises NumberFormatException, and only this entry is skipped.
            	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
    	            // The bundle is built before the bound check, so a missing key raises
    	            // JSONException and skips the entry even when it lies off screen.
    	            Bundle extraInfo = new Bundle();
        	            extraInfo.putString("id", entry.getString("id"));
        	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
        	            extraInfo.putString("description", entry.getString("description"));
        	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
        	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
        	            extraInfo.putString("location", entry.getString("location"));
    	            
            	   		// Entries outside the visible area are skipped before any marker is made.
            	   		if(!bound.contains(llA))
            	   			continue;
            	   		else
            	   		{
            	   			OverlayOptions ooA;
            	   			// Type-1 entries get the single icon and may match the current
            	   			// selection. Any other type gets the group icon.
            	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
            	   			{
	            	   			ooA = new MarkerOptions()
	            	            .position(llA).icon(bdA).zIndex(10).draggable(true).extraInfo(extraInfo);
	            	   			
	            	   			// The selected listing is found again by id. When it is visible,
	            	   			// the text is rewritten and a fresh info window opens at its
	            	   			// position; when it is off screen, no window is opened.
	            	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	            	   			{
	            	                	description.setText("小区："+entry.getString("description"));
	            	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	            	                	location.setText(entry.getString("location")); 	
	            	                	infoName.setText(entry.getString("description"));
	            	                	infoDetail.setText(entry.getString("location")); 
	            	                	infoID = entry.getString("id");
	            	                		                	
	            		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	            					mBaiduMap.showInfoWindow(mInfoWindow); 
	            	   			}            	   			
            	   			}
            	   			else
            	   			{
	            	   			// Group entries carry the same extra info, so a tap can read their
	            	   			// icoTypeKey and their zIndex.
	            	   			ooA = new MarkerOptions()
	            	            .position(llA).icon(bdB).zIndex(10).draggable(true).extraInfo(extraInfo);		            	   				
            	   			}
	  
            	   		    // A marker is added only when building its options and reading the
            	   		    // JSON fields succeeded for this entry.
            	   		    this.mBaiduMap.addOverlay(ooA);	
            	   		}
            	   		
  
            		} catch (NumberFormatException e) {
            			// Parse and JSON errors are printed and the loop moves on to the next
            			// entry.
            			e.printStackTrace();
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}		            		
                 }//end for
                
                 break;
            // Level 11 repeats the level-10 steps with Leaselevel11Map. A group tapped here zooms
            // to 12.
            case 11:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel11Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(11).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(11).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	

          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
            // Level 12 uses Leaselevel12Map and zIndex 12.
            case 12:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel12Map){
            	   try {   
                  			
                	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
               	            Bundle extraInfo = new Bundle();
                   	            extraInfo.putString("id", entry.getString("id"));
                   	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
                   	            extraInfo.putString("description", entry.getString("description"));
                   	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
                   	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
                   	            extraInfo.putString("location", entry.getString("location"));
               	            
                       	   		if(!bound.contains(llA))
                       	   			continue;
                       	   		else
                       	   		{
                       	   			OverlayOptions ooA;
                       	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
                       	   			{
        	           	   			ooA = new MarkerOptions()
        	           	            .position(llA).icon(bdA).zIndex(12).draggable(true).extraInfo(extraInfo);
        	           	   			
        	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
        	           	   			{
        	           	                	description.setText("小区："+entry.getString("description"));
        	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
        	           	                	location.setText(entry.getString("location")); 	
        	           	                	infoName.setText(entry.getString("description"));
        	           	                	infoDetail.setText(entry.getString("location")); 
        	           	                	infoID = entry.getString("id");
        	           	                		                	
        	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
        	           					mBaiduMap.showInfoWindow(mInfoWindow); 
        	           	   			}            	   			
                       	   			}
                       	   			else
                       	   			{
        	           	   			ooA = new MarkerOptions()
        	           	            .position(llA).icon(bdB).zIndex(12).draggable(true).extraInfo(extraInfo);		            	   				
                       	   			}
             	  
                       	   		    this.mBaiduMap.addOverlay(ooA);	

                      	   		}
            	            		        		
            		} catch (NumberFormatException e) {
            			e.printStackTrace();
            		} catch (JSONException e) {
            			e.printStackTrace();
            		}		            		
                }//end for
                
                break;
            // Level 13 uses Leaselevel13Map and zIndex 13.
            case 13:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel13Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(13).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(13).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	
          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
            // Level 14 uses Leaselevel14Map and zIndex 14.
            case 14:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel14Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(14).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(14).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	
          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
            // Level 15 uses Leaselevel15Map and zIndex 15.
            case 15:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel15Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(15).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(15).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	
          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
            // Level 16 uses Leaselevel16Map and zIndex 16.
            case 16:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel16Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(16).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(16).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	
          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
            // Level 17 is the starting zoom of area mode, so this branch draws the first markers
            // there.
            case 17:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel17Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(17).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(17).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	
          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
            // Level 18 uses Leaselevel18Map and zIndex 18.
            case 18:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel18Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(18).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(18).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	
          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
            // Level 19 is the zoom used by single mode, so this branch decides whether that
            // listing's popup is reopened.
            case 19:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel19Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(19).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(19).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	
          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
            // Level 20 is the last listed level. A group tapped here asks for zoom 21; if the map
            // reaches it, the default branch leaves no markers.
            case 20:  
                this.mBaiduMap.clear();
                
                for(JSONObject entry:Leaselevel20Map){
            	   try {   
                 		
           	    LatLng llA = new LatLng(new Float(entry.getString("lat")).floatValue(),new Float(entry.getString("lng")).floatValue());
   	            Bundle extraInfo = new Bundle();
       	            extraInfo.putString("id", entry.getString("id"));
       	            extraInfo.putString("icoTypeKey", entry.getString("icoTypeKey"));
       	            extraInfo.putString("description", entry.getString("description"));
       	            extraInfo.putString("innerIntroduction", entry.getString("innerIntroduction"));
       	            extraInfo.putString("houseDetail", entry.getString("houseDetail"));
       	            extraInfo.putString("location", entry.getString("location"));
   	            
           	   		if(!bound.contains(llA))
           	   			continue;
           	   		else
           	   		{
           	   			OverlayOptions ooA;
           	   			if(icoTypeKey_1.equals(entry.getString("icoTypeKey")))
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdA).zIndex(20).draggable(true).extraInfo(extraInfo);
	           	   			
	           	   			if(isClickMarker && mMarker.getExtraInfo().getString("id").equals(entry.getString("id")))
	           	   			{
	           	                	description.setText("小区："+entry.getString("description"));
	           	                	innerIntroduction.setText(entry.getString("innerIntroduction"));
	           	                	location.setText(entry.getString("location")); 	
	           	                	infoName.setText(entry.getString("description"));
	           	                	infoDetail.setText(entry.getString("location")); 
	           	                	infoID = entry.getString("id");
	           	                		                	
	           		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), llA, -40, listener);
	           					mBaiduMap.showInfoWindow(mInfoWindow); 
	           	   			}            	   			
           	   			}
           	   			else
           	   			{
	           	   			ooA = new MarkerOptions()
	           	            .position(llA).icon(bdB).zIndex(20).draggable(true).extraInfo(extraInfo);		            	   				
           	   			}
 	  
           	   		    this.mBaiduMap.addOverlay(ooA);	
          	   		}
           		        		
           		} catch (NumberFormatException e) {
           			e.printStackTrace();
           		} catch (JSONException e) {
           			e.printStackTrace();
           		}		            		
                }//end for
                
                break;
		      // Zooms below 10 or above 20 have no list, so the map is only cleared.
		      default:
		     	 mBaiduMap.clear();
		}

     }
      
	/**
	 * The map view is resumed after the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// activity 恢复时同时恢复地图控件
		mMapView.onResume();
	}
	
	/**
	 * The map view is paused after the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// activity 暂停时同时暂停地图控件
		mMapView.onPause();
	}
	
	/**
	 * Stops location first, then turns off the location layer and destroys the map view. Setting
	 * mMapView to null makes the location listener ignore any fix that arrives late.
	 */
	@Override
	protected void onDestroy() {
		// 停止定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		
	    // The hxMap callback for the current mode receives an empty JSON object. A mode that is
	    // neither lease type gets no callback.
	    if(hxMap.MapType == hxMap.LEASE_MAP)
	    	hxMap.leaseCallback.success("{}");
	    else if(hxMap.MapType == hxMap.SINGLE_LEASE_MAP)
	    	hxMap.singleLeaseCallback.success("{}");
	    
		// The superclass is called last, after the map and the callbacks are done.
		super.onDestroy();

	}
	
	/**
	 * Serves only the locate button. It moves to the client's last known location, or to a fixed
	 * default point when no fix exists yet, and keeps the current zoom.
	 */
	@Override
	public void onClick(View v) {
		// 定位
		BDLocation location = mLocClient.getLastKnownLocation();
		// getLastKnownLocation gives null before any fix, which selects the default point below.
		if(location != null)
		{
	        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
	        MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(ll);
			mBaiduMap.animateMapStatus(u, 500);					
		}
		else
		{
			// 未取得定位时移动到默认位置
	        LatLng ll = new LatLng(22.519348, 113.393436);
	        MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(ll);
			mBaiduMap.animateMapStatus(u, 500);				
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Runs for every fix. It always updates the location dot, but moves the camera only for
		 * the first fix in area mode, so single mode keeps the listing in view.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius, and direction is fixed at 0.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(0)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
	        // isFirstLoc is cleared in the same branch, so no later fix moves the camera.
	        if (isFirstLoc && hxMap.MapType == hxMap.LEASE_MAP) {
	            isFirstLoc = false;
	            LatLng ll = new LatLng(location.getLatitude(),
	                    location.getLongitude());
	            MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u, 500);					
	        }
		}

		/**
		 * POI results are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
