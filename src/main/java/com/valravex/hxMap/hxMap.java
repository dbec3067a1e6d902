/*
 * Connects JavaScript calls from a Cordova web view to native map screens and device location.
 * execute checks runtime permissions on Android 6+ and dispatches each action name to a handler.
 * Start handlers store a static callback, set the static MapType and launch an activity. Info
 * handlers load a bundled JSON file into ten static per-level lists on a background thread, and
 * getLocation answers with the last stored coordinates. Two sources write the shared lat, lng and
 * Location_Mode fields: the Baidu LocationClient started in initialize and the platform GPS
 * provider registered in getLocation. When permissions are missing, the request is kept in fields
 * so onRequestPermissionResult can replay it.
 */
package com.valravex.hxMap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.valravex.SecurityUtils.L;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener so the instance itself receives platform GPS fixes; getLocation
 * registers it and onDestroy unregisters it.
 */
public class hxMap extends CordovaPlugin implements LocationListener{

	private static final String LOG_TAG = "hxMap";

	/**
	 * Last action, arguments and callback passed to execute, stored before the permission check so
	 * onRequestPermissionResult can rerun the same request; each later execute call overwrites
	 * them.
	 */
	private String action;
    private CallbackContext callbackContext;
    private CordovaArgs args;
    
    /**
     * Set by every start method to one of the map codes below just before its activity launches;
     * being static, it holds the most recent choice across all plugin instances.
     */
    public static int MapType;    
    private Activity context;
    
    /**
     * Latest fix from whichever source reported last; both stay 0.0 until a fix arrives, and
     * getLocation treats 0 in either as unknown.
     */
    private double lat;
    private double lng;
    /**
     * 0 until a fix arrives, then ANDROID_LOCATION or BAIDU_LOCATION; getLocation uses it to
     * decide whether the stored coordinates still need converting from GPS to Baidu coordinates.
     */
    private int Location_Mode = 0;
    private static final int ANDROID_LOCATION = 1;
    private static final int BAIDU_LOCATION = 2;

    private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Created and started in initialize, restarted by getLocation when GPS is off and the client
	 * is stopped, and reconfigured once by MyLocationListenner.
	 */
	private LocationClient mLocClient;	
	private LocationClientOption option;	
	/**
	 * Callbacks saved by the start methods, one per screen type; they are public and static so
	 * code outside this instance can reply to the JavaScript caller later, and each new start call
	 * of the same type replaces the previous one.
	 */
	public static CallbackContext bikeCallback;
	public static CallbackContext singleBikeCallback;
	public static CallbackContext leaseCallback;
	public static CallbackContext singleLeaseCallback;
    public static CallbackContext singleStationCallback;
    public static CallbackContext stationCallback;


    //读取到的位置信息
    public static ArrayList<JSONObject>level10Map = new ArrayList<JSONObject>();
	/**
	 * Each levelNMap list holds the objects stored under key "N" (10 to 19) of www/bicyclexy.json;
	 * setBikeInfo clears all ten and refills them together.
	 */
	public static ArrayList<JSONObject>level11Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>level12Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>level13Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>level14Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>level15Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>level16Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>level17Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>level18Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>level19Map = new ArrayList<JSONObject>();

    /**
     * The lease lists follow the same layout as the bike lists, filled by setLeaseInfo from
     * www/housexy.json.
     */
    public static ArrayList<JSONObject>Leaselevel10Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel11Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel12Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel13Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel14Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel15Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel16Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel17Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel18Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Leaselevel19Map = new ArrayList<JSONObject>();

    /**
     * The station lists follow the same layout, filled by setStationInfo from
     * www/zstLocation.json.
     */
    public static ArrayList<JSONObject>Stationlevel10Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel11Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel12Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel13Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel14Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel15Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel16Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel17Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel18Map = new ArrayList<JSONObject>();
	public static ArrayList<JSONObject>Stationlevel19Map = new ArrayList<JSONObject>();
	
	// Actions
    private String ACTION_SETBIKEINFO = "setBikeInfo";
	/**
	 * Action names from the JavaScript side; they are compared with equals, so matching is
	 * case-sensitive.
	 */
	private String ACTION_STARTSINGLEBIKE = "startSingleBike";
	private String ACTION_STARTBIKEMAP = "startBikeMap";

	private String ACTION_SETLEASEINFO = "setLeaseInfo";
	private String ACTION_STARTLEASEMAP = "startLeaseMap";
	private String ACTION_STARTSINGLELEASE = "startSingleLease";
	
	private String ACTION_SETSTATIONINFO = "setStationInfo";
	private String ACTION_STARTSINGLESTATION = "startSingleStation";
	private String ACTION_STARTSTATIONMAP = "startStationMap";
	private String ACTION_GETLOCATION = "getLocation";
	
	//记录选择地图的代码
	public static final int BIKE_MAP = 1;
	/**
	 * Values stored in MapType; the single-item codes go with an intent that carries a
	 * Serializable "point" extra, while the map-wide codes launch with no extras.
	 */
	public static final int SINGLE_BIKE_MAP = 2;

    public static final int LEASE_MAP = 3;
	public static final int SINGLE_LEASE_MAP = 4;

    public static final int STATION_MAP = 5;
	public static final int SINGLE_STATION_MAP = 6;

	/**
	 * Static, so once any instance has switched the Baidu client to the 15 s interval, instances
	 * created later in the same process skip that switch.
	 */
	private static boolean hasSetOption = false;

	/**
	 * Obtained in initialize; getLocation checks the GPS provider through it and registers this
	 * plugin for updates.
	 */
	protected LocationManager locationManager;

	protected LocationListener locationListener;
	//百度地图权限
	private static final String[] BAIDU_LOCATION_PREMISSIONS = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA
	};
	/**
	 * Passed to requestPermissions; onRequestPermissionResult does not read the request code it
	 * gets back.
	 */
	private int Permission_requestCode = 0;

	/**
	 * Baidu fix listener; it is built at construction so it already exists when initialize
	 * registers it.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();

	// GPS状态监听
	GpsStatus.Listener listener = new GpsStatus.Listener() {
		// On the first fix this handler copies the last known location into lat/lng; on satellite
		// updates it only counts satellites and prints the count.
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
				case GpsStatus.GPS_EVENT_STARTED:
					Log.i(LOG_TAG, "定位启动");
					break;
				case GpsStatus.GPS_EVENT_STOPPED:
					Log.i(LOG_TAG, "定位结束");
					break;
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					Log.i(LOG_TAG, "第一次定位");
					updateLocation();
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					Log.i(LOG_TAG, "卫星状态改变");
					GpsStatus gpsStatus = locationManager.getGpsStatus(null);
					int maxSatellites = gpsStatus.getMaxSatellites();
					Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
					int count;
					// Counts satellites by walking the iterator; the bound count <= maxSatellites
					// lets the loop run up to maxSatellites + 1 times, e.g. with a max of 3 and 5
					// reported, count ends at 4.
					for (count = 0; iters.hasNext() && count <= maxSatellites; count++) {
						iters.next();
					}
					System.out.println("搜索到：" + count + "颗卫星");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Adds nothing to the base setup; the SDK and location setup happens in initialize.
	 */
	@Override
    protected void pluginInitialize () {
        super.pluginInitialize();
	}

	/**
	 * Runs once per plugin instance before any execute call: it stores the activity, initializes
	 * the Baidu map SDK with the application context, then configures and starts the Baidu client
	 * at a 1 s scan interval in bd09ll coordinates, so fixes reach lat/lng before JavaScript asks
	 * for them.
	 */
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		L.i("initialize!!!!");
		context = cordova.getActivity();
		// 初始化百度地图SDK
		SDKInitializer.initialize(context.getApplicationContext());
		locationManager =(LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		// 定位初始化
		mLocClient = new LocationClient(context);
		// The listener is registered before start so the client's first fixes are delivered to it.
		mLocClient.registerLocationListener(myListener);
		option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setOpenGps(true);//打开GPS
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        //可选，默认false，设置是否收集CRASH信息，默认收集
        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        option.setEnableSimulateGps(false);
		// MyLocationListenner later replaces this option with a 15 s one, stopping and restarting
		// the client around the change.
		mLocClient.setLocOption(option);
		mLocClient.start();
		super.initialize(cordova, webView);
	}

	/**
	 * Returns true for each known action and, on Android 6+, whenever a permission prompt is
	 * shown; the JavaScript result arrives later through callbackContext. On Android 6+ with every
	 * permission granted, an unknown action reaches the final return false, as in the branch for
	 * older versions.
	 */
	@Override
	public boolean execute(final String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
		Log.i(LOG_TAG,"action is :" + action);
        // The activity is read again on each call because the handlers use it to launch screens
        // and load assets.
        context = cordova.getActivity();
        
        this.action = action;
        this.args = args;
        this.callbackContext = callbackContext;
    	// Runtime permissions exist from Android 6.0 (API 23); on older versions the action runs
    	// directly without a check.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    		// 权限列表
    		ArrayList<String> PermissionToReq = new ArrayList<String>();
			// Collects only the permissions still missing, so a partly granted set prompts just
			// for the rest.
			for (String p : BAIDU_LOCATION_PREMISSIONS) {
				if (!cordova.hasPermission(p)) {
					PermissionToReq.add(p);
				}
			}
			if(PermissionToReq.size()==0){
				//执行插件
				if (ACTION_STARTBIKEMAP.equals(action)) {
					startMap(args, callbackContext);
					return true;
				}else if (ACTION_SETBIKEINFO.equals(action)) {
					setBikeInfo(args, callbackContext);
					return true;
				}else if (ACTION_STARTLEASEMAP.equals(action)) {
					startLeaseMap(args, callbackContext);
					return true;
				}else if (ACTION_SETLEASEINFO.equals(action)) {
					setLeaseInfo(args, callbackContext);
					return true;
				}else if (ACTION_STARTSINGLEBIKE.equals(action)) {
					startSingleBike(args, callbackContext);
					return true;

				}else if (ACTION_STARTSINGLELEASE.equals(action)) {
					startSingleLease(args, callbackContext);
					return true;
				}else if (ACTION_SETSTATIONINFO.equals(action)) {
					setStationInfo(args, callbackContext);
					return true;
				}else if (ACTION_STARTSINGLESTATION.equals(action)) {
					startSingleStation(args, callbackContext);
					return true;
				}else if (ACTION_STARTSTATIONMAP.equals(action)) {
					startStationMap(args, callbackContext);
					return true;
				}else if (ACTION_GETLOCATION.equals(action)) {
					getLocation(args, callbackContext);
					return true;
				}
			}else{
				//请求权限
				cordova.requestPermissions(this,Permission_requestCode, Utils.arrayList2Array(PermissionToReq));
				return true;
			}
		}else{
			if (ACTION_STARTBIKEMAP.equals(action)) {
				startMap(args, callbackContext);
			}else if (ACTION_SETBIKEINFO.equals(action)) {
				setBikeInfo(args, callbackContext);
			}else if (ACTION_STARTLEASEMAP.equals(action)) {
				startLeaseMap(args, callbackContext);
			}else if (ACTION_SETLEASEINFO.equals(action)) {
				setLeaseInfo(args, callbackContext);
			}else if (ACTION_STARTSINGLEBIKE.equals(action)) {
				startSingleBike(args, callbackContext);
			}else if (ACTION_STARTSINGLELEASE.equals(action)) {
				startSingleLease(args, callbackContext);
			}else if (ACTION_SETSTATIONINFO.equals(action)) {
				setStationInfo(args, callbackContext);
			}else if (ACTION_STARTSINGLESTATION.equals(action)) {
				startSingleStation(args, callbackContext);
			}else if (ACTION_STARTSTATIONMAP.equals(action)) {
				startStationMap(args, callbackContext);
			}else if (ACTION_GETLOCATION.equals(action)) {
				getLocation(args, callbackContext);
			}else{
				return false;
			}
			return true;
		}

		return false;
	}

	/**
	 * Stores the bike map callback and launches mapActivity with no extras; this method sends no
	 * reply itself, so the JavaScript call stays open until something answers through
	 * bikeCallback.
	 */
	private void startMap(CordovaArgs args, CallbackContext callbackContext) throws JSONException{
		Log.i(LOG_TAG,"startMap");
		bikeCallback = callbackContext;
		MapType = BIKE_MAP;
		Intent intent = new Intent(context,mapActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Same flow as startMap for the lease screen, replying later through leaseCallback.
	 */
	private void startLeaseMap(CordovaArgs args, CallbackContext callbackContext) {
		Log.i(LOG_TAG,"startLeaseMap");
		leaseCallback = callbackContext;
		MapType = LEASE_MAP;
		Intent intent = new Intent(context,leaseActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Expects args[0] to be a JSON string with id, lat, lng, name, address, capacity and
	 * availBike. Numbers are read with getString and parsed from text, and getString also returns
	 * the text of a JSON number, so both "30.5" and 30.5 give lat 30.5f. A missing key rejects the
	 * call with the JSON message and no screen opens; a NumberFormatException is not caught here.
	 */
	private void startSingleBike(CordovaArgs args, CallbackContext callbackContext) {
		Log.i(LOG_TAG,"startSingleBike");
		singleBikeCallback = callbackContext;
		
		JSONObject temp;
		try{
			temp = new JSONObject(args.getString(0));
			if(temp!=null){
				String id = temp.getString("id");
				// These locals shadow the lat/lng fields, so the stored last-fix coordinates are
				// not changed.
				float lat = new Float(temp.getString("lat"));
				float lng = new Float(temp.getString("lng"));
				String name = temp.getString("name");
				String address = temp.getString("address");
				int capacity = new Integer(temp.getString("capacity"));
				int availBike = new Integer(temp.getString("availBike"));
				
				BikePosition point = new BikePosition(id,lat,lng,name,address,capacity,availBike);
				
				Intent intent = new Intent(context,mapActivity.class);
				Bundle bundle = new Bundle();
				// The point travels as a Serializable extra under key "point"; MapType is set
				// right before launch so it matches this intent.
				bundle.putSerializable("point", point);
				intent.putExtras(bundle);
				MapType = SINGLE_BIKE_MAP;
				context.startActivity(intent);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
	}

	/**
	 * Same flow as startSingleBike for a lease entry; the JSON key "decoration" feeds the
	 * houseDetail argument, and a missing key ends the call with an error instead of opening
	 * leaseActivity.
	 */
	private void startSingleLease(CordovaArgs args, CallbackContext callbackContext){
		Log.i(LOG_TAG,"startSingleLease");
		singleLeaseCallback = callbackContext;

		JSONObject temp;
		try {
			temp = new JSONObject(args.getString(0));
			if(temp!=null){
				String id = temp.getString("id");
				float lat = new Float(temp.getString("lat"));
				float lng = new Float(temp.getString("lng"));
				String description = temp.getString("description");
				String innerIntroduction = temp.getString("innerIntroduction");
				String location = temp.getString("location");
				String houseDetail = temp.getString("decoration");

				LeasePosition point = new LeasePosition(id,lat,lng,description,innerIntroduction,location,houseDetail);

				Intent intent = new Intent(context,leaseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("point", point);
				intent.putExtras(bundle);
				MapType = SINGLE_LEASE_MAP;
				context.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
	}
	
	/**
	 * Rebuilds the ten bike lists from www/bicyclexy.json on a Cordova pool thread, so the call
	 * returns at once and the callback answers when parsing ends. The top-level object must hold
	 * an array under each key "10" through "19"; a missing key throws and leaves all lists empty.
	 * Entries are cast to JSONObject, and a ClassCastException is not caught here.
	 */
	private void setBikeInfo(CordovaArgs args, CallbackContext callbackContext){
		Log.i(LOG_TAG, "setBikeInfo");
		cordova.getThreadPool().execute(new Runnable() {

			JSONObject outerJson ;
			JSONArray innerJsonArray;

			@Override
			public void run() {
				// Clearing first makes a repeat call replace the previous data instead of
				// appending to it.
				clearBikeArrrayList();
				try {
					String jsonString = Utils.loadJSON(context, "www/bicyclexy.json" );
					if(jsonString != null){
						outerJson = new JSONObject(jsonString);
						// i runs from 0 to 9 and reads key i+10, e.g. i = 3 reads array "13" into
						// level13Map.
						for(int i = 0; i < 10;i++){
							//以第10级开始以任意JSONArray开始都可以
							innerJsonArray = outerJson.getJSONArray(""+(i+10));
							if(innerJsonArray.length() != 0){
								for( int j = 0;j< innerJsonArray.length();j++){
									switch(i){
										case 0: JSONObject temp = (JSONObject) innerJsonArray.get(j);
											level10Map.add(temp);
											break;
										case 1:temp = (JSONObject) innerJsonArray.get(j);
											level11Map.add(temp);
											break;
										case 2:temp = (JSONObject) innerJsonArray.get(j);
											level12Map.add(temp);
											break;
										case 3:temp = (JSONObject) innerJsonArray.get(j);
											level13Map.add(temp);
											break;
										case 4:temp = (JSONObject) innerJsonArray.get(j);
											level14Map.add(temp);
											break;
										case 5:temp = (JSONObject) innerJsonArray.get(j);
											level15Map.add(temp);
											break;
										case 6:temp = (JSONObject) innerJsonArray.get(j);
											level16Map.add(temp);
											break;
										case 7:temp = (JSONObject) innerJsonArray.get(j);
											level17Map.add(temp);
											break;
										case 8:temp = (JSONObject) innerJsonArray.get(j);
											level18Map.add(temp);
											break;
										case 9:temp = (JSONObject) innerJsonArray.get(j);
											level19Map.add(temp);
											break;
									}
								}
							}
						}
						// Success is sent only after all ten arrays were copied.
						callbackContext.success("{'success':'setBikeInfo'}");


					} else {
						callbackContext.error("{'err':'bicyclexy.json is empty'}");
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					// On a parse failure the lists are emptied again, so no partial load stays
					// behind.
					clearBikeArrrayList();
					callbackContext.error(e1.getMessage());
				}
				Log.i(LOG_TAG, " level10Map length: " + level10Map.size());
				Log.i(LOG_TAG, " level11Map length: " + level11Map.size());
				Log.i(LOG_TAG, " level12Map length: " + level12Map.size());
				Log.i(LOG_TAG, " level13Map length: " + level13Map.size());
				Log.i(LOG_TAG, " level14Map length: " + level14Map.size());
				Log.i(LOG_TAG, " level15Map length: " + level15Map.size());
				Log.i(LOG_TAG, " level16Map length: " + level16Map.size());
				Log.i(LOG_TAG, " level17Map length: " + level17Map.size());
				Log.i(LOG_TAG, " level18Map length: " + level18Map.size());
				Log.i(LOG_TAG, " level19Map length: " + level19Map.size());
			}
			

		});
	}
	/**
	 * Same algorithm as setBikeInfo over www/housexy.json and the Leaselevel lists; the success
	 * reply text is the same one setBikeInfo sends.
	 */
	private void setLeaseInfo(CordovaArgs args, CallbackContext callbackContext){
		Log.i(LOG_TAG, "setLeaseInfo");
		cordova.getThreadPool().execute(new Runnable() {

			JSONObject outerJson ;
			JSONArray innerJsonArray;

			@Override
			public void run() {
				clearLeaseArrrayList();
				try {
					String jsonString = Utils.loadJSON(context, "www/housexy.json" );
					if(jsonString != null){
						outerJson = new JSONObject(jsonString);
						for(int i = 0; i < 10;i++){
							//以第10级开始以任意JSONArray开始都可以
							innerJsonArray = outerJson.getJSONArray(""+(i+10));
							if(innerJsonArray.length() != 0){
								for( int j = 0;j< innerJsonArray.length();j++){
									switch(i){
										case 0: JSONObject temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel10Map.add(temp);
											break;
										case 1:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel11Map.add(temp);
											break;
										case 2:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel12Map.add(temp);
											break;
										case 3:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel13Map.add(temp);
											break;
										case 4:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel14Map.add(temp);
											break;
										case 5:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel15Map.add(temp);
											break;
										case 6:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel16Map.add(temp);
											break;
										case 7:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel17Map.add(temp);
											break;
										case 8:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel18Map.add(temp);
											break;
										case 9:temp = (JSONObject) innerJsonArray.get(j);
											Leaselevel19Map.add(temp);
											break;
									}
								}
							}
						}
						callbackContext.success("{'success':'setBikeInfo'}");


					} else {
						callbackContext.error("{'err':'housexy.json is empty'}");
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					clearLeaseArrrayList();
					callbackContext.error(e1.getMessage());
				}
				Log.i(LOG_TAG, " Leaselevel10Map length: " + Leaselevel10Map.size());
				Log.i(LOG_TAG, " Leaselevel11Map length: " + Leaselevel11Map.size());
				Log.i(LOG_TAG, " Leaselevel12Map length: " + Leaselevel12Map.size());
				Log.i(LOG_TAG, " Leaselevel13Map length: " + Leaselevel13Map.size());
				Log.i(LOG_TAG, " Leaselevel14Map length: " + Leaselevel14Map.size());
				Log.i(LOG_TAG, " Leaselevel15Map length: " + Leaselevel15Map.size());
				Log.i(LOG_TAG, " Leaselevel16Map length: " + Leaselevel16Map.size());
				Log.i(LOG_TAG, " Leaselevel17Map length: " + Leaselevel17Map.size());
				Log.i(LOG_TAG, " Leaselevel18Map length: " + Leaselevel18Map.size());
				Log.i(LOG_TAG, " Leaselevel19Map length: " + Leaselevel19Map.size());
			}


		});
	}
	/**
	 * Replies from the stored fix without waiting for a new one, and also keeps a source running
	 * for later calls. With GPS off it restarts the Baidu client if it is stopped; with GPS on it
	 * registers this object for GPS updates every 1000 ms on the main looper. The reply is JSON
	 * text such as {"lat":30.5,"lng":114.3}.
	 */
	private void getLocation(CordovaArgs args, CallbackContext callbackContext) throws JSONException{
		Log.i(LOG_TAG,"is GPS enabled :" + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			if(!mLocClient.isStarted()){
				mLocClient.start();
			}
		}else{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, context.getMainLooper());
		}

		if(lat != 0 && lng != 0)
		{
			if(Location_Mode == ANDROID_LOCATION) {
				LatLng sourceLatLng;
				LatLng desLatLng;
				// Platform fixes are plain GPS coordinates, so they are converted to Baidu
				// coordinates before the reply; Baidu fixes already arrive as bd09ll, the
				// coordinate type set on the client option.
				CoordinateConverter converter = new CoordinateConverter();
				converter.from(CoordinateConverter.CoordType.GPS);
				// sourceLatLng待转换坐标
				sourceLatLng = new LatLng(lat, lng);
				converter.coord(sourceLatLng);
				desLatLng = converter.convert();
				Log.i(LOG_TAG, "android location Lat : " + desLatLng.latitude + " Lng : " + desLatLng.longitude);
				callbackContext.success("{\"lat\":" + desLatLng.latitude + ",\"lng\":" + desLatLng.longitude + "}");
			}else if(Location_Mode == BAIDU_LOCATION){
				Log.i(LOG_TAG, "baidu location Lat : " + lat + " Lng : " + lng);
				callbackContext.success("{\"lat\":" + lat + ",\"lng\":" + lng + "}");
			}

		}else{
			// Rejection used while no fix has arrived, e.g. on a call made right after start-up
			// before any listener has fired.
			callbackContext.error("{'err':'location unknown'}");
		}
	}

	/**
	 * Same algorithm as setBikeInfo over www/zstLocation.json, filling the Stationlevel lists.
	 */
	private void setStationInfo(CordovaArgs args, CallbackContext callbackContext){
		Log.i(LOG_TAG, "setStationInfo");
		cordova.getThreadPool().execute(new Runnable() {

			JSONObject outerJson ;
			JSONArray innerJsonArray;

			@Override
			public void run() {
				clearStationArrrayList();
				try {
					String jsonString = Utils.loadJSON(context, "www/zstLocation.json" );
					if(jsonString != null){
						outerJson = new JSONObject(jsonString);
						for(int i = 0; i < 10;i++){
							//以第10级开始以任意JSONArray开始都可以
							innerJsonArray = outerJson.getJSONArray(""+(i+10));
							if(innerJsonArray.length() != 0){
								for( int j = 0;j< innerJsonArray.length();j++){
									switch(i){
										case 0: JSONObject temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel10Map.add(temp);
											break;
										case 1:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel11Map.add(temp);
											break;
										case 2:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel12Map.add(temp);
											break;
										case 3:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel13Map.add(temp);
											break;
										case 4:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel14Map.add(temp);
											break;
										case 5:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel15Map.add(temp);
											break;
										case 6:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel16Map.add(temp);
											break;
										case 7:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel17Map.add(temp);
											break;
										case 8:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel18Map.add(temp);
											break;
										case 9:temp = (JSONObject) innerJsonArray.get(j);
											Stationlevel19Map.add(temp);
											break;
									}
								}
							}
						}
						callbackContext.success("{'success':'setStationInfo'}");


					} else {
						callbackContext.error("{'err':'stationxy.json is empty'}");
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					clearStationArrrayList();
					callbackContext.error(e1.getMessage());
				}
				Log.i(LOG_TAG, " Stationlevel10Map length: " + Stationlevel10Map.size());
				Log.i(LOG_TAG, " Stationlevel11Map length: " + Stationlevel11Map.size());
				Log.i(LOG_TAG, " Stationlevel12Map length: " + Stationlevel12Map.size());
				Log.i(LOG_TAG, " Stationlevel13Map length: " + Stationlevel13Map.size());
				Log.i(LOG_TAG, " Stationlevel14Map length: " + Stationlevel14Map.size());
				Log.i(LOG_TAG, " Stationlevel15Map length: " + Stationlevel15Map.size());
				Log.i(LOG_TAG, " Stationlevel16Map length: " + Stationlevel16Map.size());
				Log.i(LOG_TAG, " Stationlevel17Map length: " + Stationlevel17Map.size());
				Log.i(LOG_TAG, " Stationlevel18Map length: " + Stationlevel18Map.size());
				Log.i(LOG_TAG, " Stationlevel19Map length: " + Stationlevel19Map.size());
			}


		});

	}

	/**
	 * Unlike the other single-item launchers, a parse failure here does not reject the call. The
	 * finally block builds the point from whatever was read before the exception, with defaults
	 * null, 0 and "无", and StationActivity still opens. lat and lng are read with getDouble, which
	 * accepts JSON numbers and numeric strings.
	 */
	private void startSingleStation(CordovaArgs args, CallbackContext callbackContext) {
		Log.i(LOG_TAG,"startSingleStation");
		singleStationCallback = callbackContext;

		JSONObject temp;
		String id = null;
		float lat = 0;
		float lng = 0;
		String name = null;
		String address = null;
		String site_type = null;
		String phone = "无";
		StationPosition point;
		try{
			temp = new JSONObject(args.getString(0));
			if(temp!=null){
				id = temp.getString("id");
				lat = (float) temp.getDouble("lat");
				lng = (float) temp.getDouble("lng");
				name = temp.getString("name");
				address = temp.getString("address");
				site_type = temp.getString("site_type");
				phone = temp.getString("phone");
				// An empty phone string gets the same placeholder that remains when the phone key
				// is missing.
				if ("".equals(phone)){
					phone = "无";
				}
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			point = new StationPosition(id, lat, lng, name, address, phone, site_type);
		}

		Intent intent = new Intent(context,StationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("point", point);
		intent.putExtras(bundle);
		MapType = SINGLE_STATION_MAP;
		context.startActivity(intent);
	}
	/**
	 * Stores the station map callback and launches StationActivity with no extras, sending no
	 * reply itself.
	 */
	private void startStationMap(CordovaArgs args, CallbackContext callbackContext) {
		Log.i(LOG_TAG,"startStationMap");
		stationCallback = callbackContext;
		MapType = STATION_MAP;
		Intent intent = new Intent(context,StationActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Empties all ten bike lists; the loader calls it before reading and again after a failed
	 * parse.
	 */
	private void clearBikeArrrayList(){
		level10Map.clear();
		level11Map.clear();
		level12Map.clear();
		level13Map.clear();
		level14Map.clear();
		level15Map.clear();
		level16Map.clear();
		level17Map.clear();
		level18Map.clear();
		level19Map.clear();
	}
	/**
	 * Lease counterpart of clearBikeArrrayList, used by setLeaseInfo.
	 */
	private void clearLeaseArrrayList(){
		Leaselevel10Map.clear();
		Leaselevel11Map.clear();
		Leaselevel12Map.clear();
		Leaselevel13Map.clear();
		Leaselevel14Map.clear();
		Leaselevel15Map.clear();
		Leaselevel16Map.clear();
		Leaselevel17Map.clear();
		Leaselevel18Map.clear();
		Leaselevel19Map.clear();
	}

	/**
	 * Station counterpart of clearBikeArrrayList, used by setStationInfo.
	 */
	private void clearStationArrrayList(){
		Stationlevel10Map.clear();
		Stationlevel11Map.clear();
		Stationlevel12Map.clear();
		Stationlevel13Map.clear();
		Stationlevel14Map.clear();
		Stationlevel15Map.clear();
		Stationlevel16Map.clear();
		Stationlevel17Map.clear();
		Stationlevel18Map.clear();
		Stationlevel19Map.clear();
	}

	@Override
	public void onDestroy() {
		// Removes the GPS updates that getLocation registered; the Baidu client is not stopped
		// here.
		locationManager.removeUpdates(this);
	}

    /**
     * add 位置变化监听
     */
    @Override
    public void onLocationChanged(Location location) {
		Log.i(LOG_TAG,"onLocationChanged");
        // Marks the fix as platform GPS so getLocation converts it before replying; it overwrites
        // any earlier Baidu fix, so the most recent source is the one used.
        Location_Mode = ANDROID_LOCATION;
		lat = location.getLatitude();
		lng = location.getLongitude();
    }




    /**
     * add 监听定位状态变化
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
		Log.i(LOG_TAG,"onStatusChanged");
    }

    /**
     * add 监听定位打开
     */
    @Override
    public void onProviderEnabled(String s) {
		Log.i(LOG_TAG,"onStatusChanged");
    }
    /**
     * add 监听定位关闭
     */
    @Override
    public void onProviderDisabled(String s) {
		Log.i(LOG_TAG,"onProviderDisabled");
    }

	/**
	 * Chooses the best enabled provider under getCriteria and copies that provider's cached last
	 * fix, without waiting for a new one.
	 */
	private void updateLocation() {
		String provider = locationManager.getBestProvider(getCriteria(), true);
		Location location = locationManager.getLastKnownLocation(provider);
        Location_Mode = ANDROID_LOCATION;
		lat = location.getLatitude();
		lng = location.getLongitude();
	}


	/**
	 * Asks for fine accuracy at low power with no speed, bearing, altitude or cost, so
	 * getBestProvider picks among enabled providers against these settings.
	 */
	private Criteria getCriteria(){
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired( false);
		criteria.setCostAllowed( false);
		criteria.setBearingRequired( false);
		criteria.setAltitudeRequired( false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/*
         * 权限请求结果
         * */
	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {

		// One denied permission fails the whole request; the error is a JSON object with type
		// "cmd" and resultStatus "6001".
		for (int r : grantResults) {
			if (r == PackageManager.PERMISSION_DENIED) {
				L.i(LOG_TAG, "PackageManager.PERMISSION_DENIED");
				Toast.makeText(context, "权限不足，请进入设置赋予应用权限！", Toast.LENGTH_LONG).show();
				callbackContext.error(new JSONObject().put("type", "cmd").put("resultStatus", "6001"));
	 			return;
			}
		}
		L.i("hxMap","exec 4");
		// Replays the stored action with its stored args; an unknown action is answered here with
		// INVALID_ACTION, whereas execute returns false for one.
		if (ACTION_STARTBIKEMAP.equals(action)) {
			startMap(args, callbackContext);
		}else if (ACTION_SETBIKEINFO.equals(action)) {
			setBikeInfo(args, callbackContext);
		}else if (ACTION_STARTLEASEMAP.equals(action)) {
			startLeaseMap(args, callbackContext);
		}else if (ACTION_SETLEASEINFO.equals(action)) {
			setLeaseInfo(args, callbackContext);
		}else if (ACTION_STARTSINGLEBIKE.equals(action)) {
			startSingleBike(args, callbackContext);
		}else if (ACTION_STARTSINGLELEASE.equals(action)) {
			startSingleLease(args, callbackContext);
		}else if (ACTION_SETSTATIONINFO.equals(action)) {
			setStationInfo(args, callbackContext);
		}else if (ACTION_STARTSINGLESTATION.equals(action)) {
			startSingleStation(args, callbackContext);
		}else if (ACTION_STARTSTATIONMAP.equals(action)) {
			startStationMap(args, callbackContext);
		}else if (ACTION_GETLOCATION.equals(action)) {
			getLocation(args, callbackContext);
		}else{
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
		}
	}

    /**
     * Receives Baidu fixes and writes each non-null one into lat/lng, marked as Baidu coordinates.
     * Once per process it restarts the client with a 15 s interval in place of 1 s. The range
     * check reads the stored fields, not the incoming fix, so the switch happens on the first
     * callback after some fix stored values inside (0, 90) and (0, 180), e.g. the second Baidu fix
     * in a row.
     */
    public class MyLocationListenner implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {

			Log.i(LOG_TAG,"onReceiveLocation lat:" + location.getLatitude() + " lng:" + location.getLongitude());
			if(!hasSetOption){//只设置一次
				if(lat > 0 && lat < 90 && lng > 0 && lng < 180){
					hasSetOption = true;
					// The client is stopped before the new option is applied and started again
					// right after.
					if (mLocClient.isStarted()){
						mLocClient.stop();
					}
					L.i("set new option");
					option = new LocationClientOption();
					option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
					option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02
					//最多15s定位一次
					option.setScanSpan(15000);//设置发起定位请求的间隔时间为15000ms
					option.setIsNeedAddress(true);//返回的定位结果包含地址信息
					option.setOpenGps(true);//打开GPS
					option.setLocationNotify(true);
					option.setIsNeedLocationDescribe(false);
					option.setIsNeedLocationPoiList(true);
					option.setIgnoreKillProcess(false);
					//可选，默认false，设置是否收集CRASH信息，默认收集
					option.SetIgnoreCacheException(false);
					//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
					option.setEnableSimulateGps(false);
					mLocClient.setLocOption(option);
					mLocClient.start();
				}
			}
			// A null fix leaves the stored coordinates and mode unchanged.
			if (location == null){
				return;
			}
			Location_Mode = BAIDU_LOCATION;
			lat = location.getLatitude();
			lng = location.getLongitude();
		}
		
		/**
		 * Empty; POI results are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}  
      
}
