/*
 * Shows bike stations on a Baidu map inside an Activity, reading the map mode and the per-zoom
 * station lists from static fields of hxMap. Each finished pan or zoom calls updatView, which
 * clears the map and redraws those entries of the list for the integer zoom that fall inside the
 * visible bounds. Tapping a station marker fills one shared popup, shows it as an InfoWindow and
 * fetches live counts over Volley; tapping any other marker zooms in one level. The selected
 * marker (mMarker), isClickMarker and infoID are shared by the click handler, the redraw and the
 * network response, which lets the popup survive redraws. Stations the user favourites collect in
 * favs and are handed back through an hxMap callback in onDestroy.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.valravex.SecurityUtils.L;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the location button, which initBaiduMap registers with
 * setOnClickListener(this).
 */
public class mapActivity extends Activity implements View.OnClickListener {
    private static final String LOG_TAG = "hxMap";
    private static final int TVWIDTH = 500;
    /**
     * Value of icoTypeKey that marks a single station marker. Any other value, icoTypeKey_2
     * included, is drawn with the cluster icon and zooms the map in one level when tapped.
     */
    private static final String icoTypeKey_1 = "1";// 自行车图标
    private static final String icoTypeKey_2 = "2";// 集群图标
    /**
     * Marker lists for zoom levels 10 to 20, assigned in onCreate from hxMap. updatView reads each
     * entry's id, name, address, lat, lng, icoTypeKey, capacity and availBike as strings. lat,
     * lng, capacity and availBike must parse as numbers.
     */
    ArrayList<JSONObject> level10Map;
    ArrayList<JSONObject> level11Map;
    ArrayList<JSONObject> level12Map;
    ArrayList<JSONObject> level13Map;
    ArrayList<JSONObject> level14Map;
    ArrayList<JSONObject> level15Map;
    ArrayList<JSONObject> level16Map;
    ArrayList<JSONObject> level17Map;
    ArrayList<JSONObject> level18Map;
    ArrayList<JSONObject> level19Map;
    ArrayList<JSONObject> level20Map;
    /**
     * Screen width in pixels taken from the default display, passed to the navigation bar.
     */
    int mScreenWidth;
    LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    /**
     * Station passed in the intent extra "point". It is read from the intent only in
     * SINGLE_BIKE_MAP mode, and only initBaiduMap's SINGLE_BIKE_MAP branch dereferences it.
     */
    private BikePosition point;
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    Button requestLocButton;
    private TextView name, capacity, availBike, infoName, infoDetail;
    private Button infoFav, infoClose;
    private Context context;
    /**
     * popupLinear stacks the popup content above its tail image and is rendered into each
     * InfoWindow bitmap. infoLayout is the detail panel in the activity layout that holds the
     * favourite and close buttons.
     */
    private LinearLayout popupLinear = null, infoLayout;
    private View popupView = null;
    /**
     * Favourited stations as infoID strings, in the order the user added them. Exact string
     * comparison keeps duplicates out. The list is delivered in onDestroy, and only when it is
     * non-empty.
     */
    private ArrayList<String> favs = new ArrayList<String>();// 存放用戶收藏信息,返回给bridge
    /**
     * Object-literal text for the station shown in the popup. It is rebuilt at every place that
     * refills the popup and is what the favourite button stores.
     */
    private String infoID = "";
    /**
     * One click handler shared by every InfoWindow created here. Tapping the popup reveals the
     * detail panel if it is hidden.
     */
    private InfoWindow.OnInfoWindowClickListener listener = null;
    /**
     * Most recent InfoWindow. It is replaced rather than updated, because its bitmap is fixed when
     * it is built.
     */
    private InfoWindow mInfoWindow;
    private boolean isNavShow = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hxMap.MapType == hxMap.SINGLE_BIKE_MAP) {
            point = (BikePosition) this.getIntent().getSerializableExtra(
                    "point");
        }
        this.context = this;
        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display, for example 1080 on a 1080×1920 phone.
        mScreenWidth = dm.widthPixels;
        // The fields receive references to hxMap's lists, so entries added to those lists later
        // show up on the next redraw without copying.
        try {
            level10Map = hxMap.level10Map;
            level11Map = hxMap.level11Map;
            level12Map = hxMap.level12Map;
            level13Map = hxMap.level13Map;
            level14Map = hxMap.level14Map;
            level15Map = hxMap.level15Map;
            level16Map = hxMap.level16Map;
            level17Map = hxMap.level17Map;
            level18Map = hxMap.level18Map;
            level19Map = hxMap.level19Map;
            level20Map = hxMap.level19Map;
        } catch (Exception e) {
        }

        // The map SDK has to be initialized with the application context before setContentView
        // inflates the layout that holds the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.mylayout);
        // Builds the popup once, with the inflated content on top and the tail image below. Each
        // InfoWindow later renders this same view to a bitmap, so its TextViews must be filled
        // before the InfoWindow is constructed.
        this.popupLinear = new LinearLayout(this.context);
        this.popupLinear.setOrientation(LinearLayout.VERTICAL);
        this.popupView = LayoutInflater.from(this.context).inflate(
                R.layout.bike_popup_content, null);
        this.popupView.setBackgroundResource(R.drawable.infoborder);
        this.name = (TextView) this.popupView.findViewById(R.id.name);
        this.capacity = (TextView) this.popupView.findViewById(R.id.capacity);
        this.availBike = (TextView) this.popupView.findViewById(R.id.availBike);
        ImageView dialogStyle = new ImageView(this.context);
        dialogStyle.setImageDrawable(this.context.getResources().getDrawable(
                R.drawable.iw_tail));
        this.popupLinear.addView(this.popupView);
        // The tail row is 65 percent of the screen width after the int cast, for example 0.65 ×
        // 1080 = 702 px. The -2 top margin pulls it up over the content border, and the 100 px
        // left margin shifts it to the right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (outMetrics.widthPixels * 0.65),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = -2;
        layoutParams.leftMargin = 100;
        this.popupLinear.addView(dialogStyle, layoutParams);
        infoLayout = (LinearLayout) this.findViewById(R.id.infoLayout);
        infoLayout.setBackgroundResource(R.drawable.infoborder);
        infoName = (TextView) this.infoLayout.findViewById(R.id.infoName);
        infoDetail = (TextView) this.infoLayout.findViewById(R.id.infoDetail);
        infoFav = (Button) this.infoLayout.findViewById(R.id.InfoFav);
        infoClose = (Button) this.infoLayout.findViewById(R.id.InfoClose);
        // Stores the shown station unless the identical string is already in favs. infoID embeds
        // the counts, so the same station shown with different counts is stored as a separate
        // entry.
        infoFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!favs.contains(infoID)) {
                    favs.add(infoID);
                    Toast.makeText(context, "收藏成功", 200).show();
                } else {
                    Toast.makeText(context, "已收藏过了", 200).show();
                }


            }
        });
        // Closing only hides the panel. The popup and the current selection stay as they are.
        infoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoLayout.getVisibility() == View.VISIBLE) {
                    infoLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The panel starts hidden and appears only after a tap on the popup.
        infoLayout.setVisibility(View.INVISIBLE);
        // Runs last because the map listeners and the SINGLE_BIKE_MAP setup write into the popup
        // and panel views found above.
        initBaiduMap();// 初始化百度地图相关
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false, so the default back handling is
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Navigation bar in the layout. Only its left button, index 0, is acted on.
     */
    NavigationBar nb;
    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    private UiSettings mUiSettings = null;

    private void initBaiduMap() {
        mMapView = (MapView) this.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setBuildingsEnabled(false);// 3D地图
        // Map taps, finished status changes and load completion go to the listener objects
        // declared as fields further down. Those are field initializers, so they already exist
        // when onCreate reaches this method.
        mBaiduMap.setOnMapClickListener(onClickListener);
        mBaiduMap.setOnMapStatusChangeListener(onStatusChangeListener);
        mBaiduMap.setOnMapLoadedCallback(MapLoadedCallback);
        // Created before any InfoWindow is built, because both the marker handler and the
        // SINGLE_BIKE_MAP branch pass it to their InfoWindows.
        listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                if (infoLayout.getVisibility() == View.INVISIBLE) {
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        // Handles taps on every marker this class adds. It branches on the icoTypeKey in the
        // marker's extra bundle.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 1 获取marker的具体信息，赋值给TextView
                mMarker = marker;
                // The tapped marker becomes mMarker, which updatView and the Volley response read
                // later. Its bundle was set either by updatView or by the SINGLE_BIKE_MAP branch
                // below.
                Bundle b = marker.getExtraInfo();
                // A station marker gets the full popup and a network fetch. Any other key takes
                // the cluster branch.
                if (icoTypeKey_1.equals(b.getString("icoTypeKey"))) {
                    isClickMarker = true;
                    name.setText("名称：" + b.getString("name"));
                    // Counts show a dash until the Volley response for this id arrives and writes
                    // the real numbers.
                    capacity.setText("-");
                    availBike.setText("-");
                    // 赋值组装text数据
                    infoName.setText(b.getString("name"));
                    infoDetail.setText("地址：" + b.getString("address"));
                    // Text form stored in favs. The numbers come from the bundle ints. Name and
                    // address are wrapped in double quotes as they stand, without escaping.
                    infoID = "{id : " + b.getString("id") + ",lat : "
                            + b.getString("lat") + ",lng : "
                            + b.getString("lng") + ",name : \""
                            + b.getString("name") + "\",address : \""
                            + b.getString("address") + "\",capacity : "
                            + b.getInt("capacity") + ",availBike : "
                            + b.getInt("availBike") + "}";
                    // The InfoWindow is built from a snapshot of popupLinear, which is why the
                    // texts are set first. The -40 offset lifts it above the marker icon.
                    LatLng ll = marker.getPosition();
                    // 2 在对应的marker上显示dialog显示信息
                    mInfoWindow = new InfoWindow(
                            BitmapDescriptorFactory.fromView(popupLinear), ll,
                            -40, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    // 3 修改location，把marker置于屏幕中间
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    // The request goes out before the camera moves. Its response refills the popup
                    // for mMarker, which is the marker just tapped unless another tap replaces it
                    // first.
                    volley_Get(b.getString("id"));// 请求这个id为的自行车柱详细数据
                    mBaiduMap.animateMapStatus(u, 500 /* ms */);
                    mBaiduMap.setMapStatus(u);
                } else {
                    // 集群图标：放大一级地图
                    float lel = marker.getZIndex();
                    // Cluster markers carry a zIndex equal to the zoom they were drawn at, so a
                    // cluster drawn at zoom 14 moves the map to zoom 15. When that change
                    // finishes, updatView redraws from level15Map.
                    LatLng ll = marker.getPosition();
                    MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLngZoom(
                            ll, lel + 1);
                    mBaiduMap.animateMapStatus(u2, 500 /* ms */);
                    mBaiduMap.setMapStatus(u2);
                }
                // Returning true consumes the tap on every marker, station or cluster.
                return true;
            }
        });
        requestLocButton = (Button) findViewById(R.id.location);
        mUiSettings = mBaiduMap.getUiSettings();
        requestLocButton.setBackgroundResource(R.drawable.baidu_location);
        requestLocButton.setOnClickListener(this);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // The bar gets an empty left label and the screen width. Its listener below closes the
        // activity on button 0 and ignores other indexes.
        nb = (NavigationBar) findViewById(R.id.detailNavBar);
        nb.setLeftBarButton("");// 去掉显示后退
        nb.setBarTitle("站点地图");
        nb.setScreenWidth(mScreenWidth);
        NavigationBar.NavigationBarListener l = new NavigationBar.NavigationBarListener() {
            @Override
            public void OnNavigationButtonClick(int which) {
                switch (which) {
                    case 0:
                        // 返回键
                        mapActivity.this.finish();
                        break;
                }
            }
        };
        nb.setNavigationBarListener(l);
        // 定位图层初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Location layer in NORMAL mode with direction shown. mCurrentMarker is never assigned in
        // this class, so the configuration receives null for the icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // Fixes go to myListener. A scan span of 1000 ms asks for a fix about once a second, in
        // bd09ll coordinates, the same system the map uses.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // start comes after setLocOption, so the options apply from the first fix. The client is
        // stopped in onDestroy.
        mLocClient.start();
        // 生成自行车柱marker图标
        BitmapDescriptor bike = BitmapDescriptorFactory
                .fromResource(R.drawable.bike);
        // BIKE_MAP opens at a fixed centre at zoom 17. The first location fix then recentres the
        // map once through MyLocationListenner.
        if (hxMap.MapType == hxMap.BIKE_MAP) {
            // 设置地图的中心位置
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(22.527293, 113.349505), 17.0f);
            mBaiduMap.animateMapStatus(u, 500 /* ms */);
        }else if(hxMap.MapType == hxMap.SINGLE_BIKE_MAP){
        	   LatLng ll = new LatLng(point.getLat(), point.getLng());
               // 设置需向marker传递的数据
               Bundle bundle = new Bundle();
               bundle.putString("id", point.getId());
               bundle.putString("icoTypeKey", icoTypeKey_1);
               bundle.putString("name", point.getName());
               bundle.putString("address", point.getAddress());
               bundle.putString("lat", point.getLat() + "");
               bundle.putString("lng", point.getLng() + "");
               bundle.putInt("capacity", point.getCapacity());
               bundle.putInt("availBike", point.getAvailBike());
               // 设置marker的具体配置
               OverlayOptions iconOverlay = new MarkerOptions().position(ll)
                       .icon(bike).zIndex(10).draggable(true).extraInfo(bundle);
               // ======iconOverlay对应的Marker
               mMarker = (Marker) (mBaiduMap.addOverlay(iconOverlay));
               // 信息窗口的显示
               name.setText("名称：" + point.getName());
               // The counts are already known from the intent here, so the popup shows occupied
               // docks as capacity minus availBike, for example 20 - 5 = 15, instead of dashes.
               capacity.setText((point.getCapacity() - point.getAvailBike()) + "");
               availBike.setText(point.getAvailBike() + "");
               // 赋值组装text数据
               infoName.setText(point.getName());
               infoDetail.setText("地址：" + point.getAddress());
               infoID = "{id : " + point.getId() + ",lat : "
                       + point.getLat() + ",lng : "
                       + point.getLng() + ",name : \""
                       + point.getName() + "\",address : \""
                       + point.getAddress() + "\",capacity : "
                       + point.getCapacity() + ",availBike : "
                       + point.getAvailBike() + "}";
               mInfoWindow = new InfoWindow(
                       BitmapDescriptorFactory.fromView(popupLinear), ll,
                       -40, listener);
               mBaiduMap.showInfoWindow(mInfoWindow);
               // When zoom 19 is reached, the status change finishes and updatView redraws from
               // level19Map. If that list holds this id, the marker's popup is refreshed there.
               MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
            		   ll, 19.0f);
               volley_Get(point.getId());// 请求这个id为的自行车柱详细数据
               mBaiduMap.animateMapStatus(u, 500 /* ms */);
               // Set after the popup is shown, so the redraw triggered by the zoom treats this
               // station as selected.
               isClickMarker = true;
        }
    }

    /**
     * Redraws the markers for the settled map status. The float zoom is truncated to pick a list,
     * for example 15.7 gives level15Map; below 10 or above 20 the method only clears the map. Each
     * case clears all overlays, builds a bundle for every entry, and adds a marker only if the
     * point lies inside status.bound. A NumberFormatException or JSONException from one entry ends
     * the redraw with the markers added so far, and onMapStatusChangeFinish prints it.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void updatView(MapStatus status) throws NumberFormatException, JSONException {
        L.i("updatView");
        // The cast drops the fraction, so every zoom from 12.0 up to just under 13.0 uses case 12.
        int zoomLevel = (int) status.zoom;
        if (this.currentZoom != zoomLevel) {
            this.currentZoom = zoomLevel;
        }
        // Only entries inside these bounds are drawn. Panning therefore needs a redraw to bring
        // newly visible stations in.
        LatLngBounds bounds = status.bound;
        // 只添加位于当前可视范围内的marker
        BitmapDescriptor bike = BitmapDescriptorFactory
                .fromResource(R.drawable.bike);
        BitmapDescriptor gcoding = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        switch (zoomLevel) {
            case 10:
                // Clearing first removes the previous zoom's markers before the level 10 list is
                // drawn.
                this.mBaiduMap.clear();
                for (JSONObject j : level10Map) {
                    // lat and lng are parsed from strings through Float, so coordinates keep float
                    // precision only. A non-numeric value throws NumberFormatException out of this
                    // method.
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    // The bundle is filled for every entry, including those outside the bounds, so
                    // a bad capacity or availBike anywhere in the list stops the redraw.
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    // LatLngBounds.contains decides visibility. Entries off screen are skipped
                    // after their bundle is built.
                    if (bounds.contains(ll)) {
                        OverlayOptions iconOverlay = null;
                        if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                            // The zIndex equals this case's zoom, 10 here. A tap on a cluster
                            // reads it back to zoom one level in.
                            iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(10)
                                    .draggable(true).extraInfo(b);
                            // When a station is selected and this entry has its id, the popup is
                            // refilled from the selected marker's bundle and reopened at the
                            // entry's position.
                            if (isClickMarker) {
                                // ======刷新已选中marker的信息窗口
                                Bundle old_b = mMarker.getExtraInfo();
                                // mMarker is the marker from the last tap, not one added in this
                                // redraw, so its bundle still carries any counts the Volley
                                // response wrote into it.
                                String markerId = old_b.getString("id");
                                if (markerId.equals(j.getString("id"))) {
                                    // Only the Volley response sets isHttp. Without it the live
                                    // counts are unknown and dashes are shown.
                                    if(!old_b.containsKey("isHttp")){
                                        capacity.setText("-");
                                        availBike.setText("-");
                                    }else{
                                        name.setText("名称：" + old_b.getString("name"));
                                        // Occupied docks are shown as capacity minus available,
                                        // for example 20 - 5 = 15.
                                        capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                        availBike.setText(old_b.getInt("availBike") + "");
                                    }
                                    // 赋值组装text数据
                                    infoName.setText(old_b.getString("name"));
                                    infoDetail.setText("地址："+ old_b.getString("address"));
                                    infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                    // A new InfoWindow is needed because its bitmap is taken from
                                    // popupLinear at construction.
                                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                    mBaiduMap.showInfoWindow(mInfoWindow);
                                }
                            }
                        } else {
                            iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(10)
                                    .draggable(true).extraInfo(b);
                        }
                        // Markers are added without keeping their references, so the only
                        // reference kept to a drawn marker is mMarker after a tap.
                        mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 11 repeats the zoom 10 steps over level11Map, with zIndex 11 on both icons, so
            // a cluster here leads to zoom 12.
            case 11:
                this.mBaiduMap.clear();
                for (JSONObject j : level11Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                        OverlayOptions iconOverlay = null;
                        if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                            iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(11)
                                    .draggable(true).extraInfo(b);
                            if (isClickMarker) {
                                // ======刷新已选中marker的信息窗口
                                Bundle old_b = mMarker.getExtraInfo();
                                String markerId = old_b.getString("id");
                                if (markerId.equals(j.getString("id"))) {
                                    if(!old_b.containsKey("isHttp")){
                                        capacity.setText("-");
                                        availBike.setText("-");
                                    }else{
                                        name.setText("名称：" + old_b.getString("name"));
                                        capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                        availBike.setText(old_b.getInt("availBike") + "");
                                    }
                                    // 赋值组装text数据
                                    infoName.setText(old_b.getString("name"));
                                    infoDetail.setText("地址："+ old_b.getString("address"));
                                    infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                    mBaiduMap.showInfoWindow(mInfoWindow);
                                }
                            }
                        } else {
                            iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(11)
                                    .draggable(true).extraInfo(b);
                        }
                        mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 12 draws level12Map, with zIndex 12 on both station and cluster markers.
            case 12:
                this.mBaiduMap.clear();
                for (JSONObject j : level12Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(12)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(12)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 13 draws level13Map with zIndex 13. A tapped cluster moves the map to 14.
            case 13:
                this.mBaiduMap.clear();
                for (JSONObject j : level13Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(13)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(13)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 14 draws level14Map. The same refresh of the selected station's popup applies
            // when its id is in this list.
            case 14:
                this.mBaiduMap.clear();
                for (JSONObject j : level14Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(14)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(14)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 15 draws level15Map with zIndex 15. A station missing from this list loses its
            // popup refresh at this zoom.
            case 15:
                this.mBaiduMap.clear();
                for (JSONObject j : level15Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(15)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(15)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 16 draws level16Map. A tapped cluster here moves the map to 17.
            case 16:
                this.mBaiduMap.clear();
                for (JSONObject j : level16Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(16)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(16)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 17, the opening zoom in BIKE_MAP mode, draws level17Map with zIndex 17.
            case 17:
                this.mBaiduMap.clear();
                for (JSONObject j : level17Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(17)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(17)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 18 draws level18Map with zIndex 18.
            case 18:
                this.mBaiduMap.clear();
                for (JSONObject j : level18Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(18)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(18)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 19, the opening zoom in SINGLE_BIKE_MAP mode, draws level19Map. This is where
            // the passed station's popup is refreshed if the list contains its id.
            case 19:
                this.mBaiduMap.clear();
                for (JSONObject j : level19Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(19)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(19)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Zoom 20 draws level20Map with zIndex 20. A cluster tapped here requests zoom 21, and
            // if the map settles there the default branch clears it.
            case 20:
                this.mBaiduMap.clear();
                for (JSONObject j : level20Map) {
                    LatLng ll = new LatLng(new Float(j.getString("lat"))
                            .floatValue(), new Float(j.getString("lng"))
                            .floatValue());
                    Bundle b = new Bundle();
                    b.putString("id", j.getString("id"));
                    b.putString("name", j.getString("name"));
                    b.putString("address", j.getString("address"));
                    b.putString("lat", j.getString("lat"));
                    b.putString("lng", j.getString("lng"));
                    b.putString("icoTypeKey", j.getString("icoTypeKey"));
                    b.putInt("capacity",
                            Integer.parseInt(j.getString("capacity")));
                    b.putInt("availBike",
                            Integer.parseInt(j.getString("availBike")));
                    if (bounds.contains(ll)) {
                    	  OverlayOptions iconOverlay = null;
                          if (icoTypeKey_1.equals(j.getString("icoTypeKey"))) {
                              iconOverlay = new MarkerOptions().position(ll).icon(bike).zIndex(20)
                                      .draggable(true).extraInfo(b);
                              if (isClickMarker) {
                                  // ======刷新已选中marker的信息窗口
                                  Bundle old_b = mMarker.getExtraInfo();
                                  String markerId = old_b.getString("id");
                                  if (markerId.equals(j.getString("id"))) {
                                      if(!old_b.containsKey("isHttp")){
                                          capacity.setText("-");
                                          availBike.setText("-");
                                      }else{
                                          name.setText("名称：" + old_b.getString("name"));
                                          capacity.setText((old_b.getInt("capacity") - old_b.getInt("availBike")) + "");
                                          availBike.setText(old_b.getInt("availBike") + "");
                                      }
                                      // 赋值组装text数据
                                      infoName.setText(old_b.getString("name"));
                                      infoDetail.setText("地址："+ old_b.getString("address"));
                                      infoID = "{id : " + old_b.getString("id")+ ",lat : " + old_b.getString("lat")+ ",lng : "+ old_b.getString("lng") + ",name : \""+ old_b.getString("name")+ "\",address : \""+ old_b.getString("address")+ "\",capacity : "+ old_b.getInt("capacity")+ ",availBike : "+ old_b.getInt("availBike") + "}";
                                      mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                                      mBaiduMap.showInfoWindow(mInfoWindow);
                                  }
                              }
                          } else {
                              iconOverlay = new MarkerOptions().position(ll).icon(gcoding).zIndex(20)
                                      .draggable(true).extraInfo(b);
                          }
                          mBaiduMap.addOverlay(iconOverlay);
                    }
                }
                break;
            // Outside 10 to 20 nothing is drawn, so the map is left empty until the zoom returns
            // to that range.
            default:
                this.mBaiduMap.clear();
                break;
        }
    }

    /**
     * 定位监听，有新位置时更新我的位置图层
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Passes each fix to the location layer with direction fixed at 0. It returns early when
         * no location arrives or after onDestroy has set mMapView to null.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // The map is recentred on the user only in BIKE_MAP and only for the first fix. Later
            // fixes move the location dot alone.
            if (isFirstLoc && hxMap.MapType == hxMap.BIKE_MAP) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u, 500 /* ms */);
            }
        }

        /**
         * Nothing is done for POI results.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    // ========================定位实现对象初始化
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared after the first fix in BIKE_MAP mode. It stays true in SINGLE_BIKE_MAP, so the
     * station view is never pulled to the user.
     */
    boolean isFirstLoc = true;// 是否首次定位

    /**
     * A tap on the map with the panel open only hides the panel. A tap with it hidden deselects
     * the station and closes the popup, which also stops updatView from reopening it. Closing both
     * therefore takes two taps.
     */
    BaiduMap.OnMapClickListener onClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng point) {
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.INVISIBLE);
            } else {
                isClickMarker = false;
                mBaiduMap.hideInfoWindow();
            }
        }

        // POI taps are answered with true and do nothing else.
        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            return true;
        }
    };
    /**
     * True while a station is selected. A station marker tap or the SINGLE_BIKE_MAP setup sets it,
     * and a map tap with the panel hidden clears it.
     */
    boolean isClickMarker = false;
    BaiduMap.OnMapStatusChangeListener onStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus status) {
            // 地图状态改变开始
        }

        @Override
        public void onMapStatusChange(MapStatus status) {
            // 地图状态改变中
        }

        // Only the finished change triggers a redraw, so markers are rebuilt once per gesture
        // rather than on every frame.
        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            try {
                // 地图状态改变完成
                updatView(status);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Turns on the compass once the map has loaded. mUiSettings is assigned in initBaiduMap before
     * this can run.
     */
    BaiduMap.OnMapLoadedCallback MapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // 设置初始化时的图标显示：1:指南针
            mUiSettings.setCompassEnabled(true);
        }
    };
    private int currentZoom = 0;
    /**
     * Selected marker. It is null until the first station tap or the SINGLE_BIKE_MAP setup, and it
     * is read only on paths reached after one of those.
     */
    Marker mMarker;

    @Override
    protected void onResume() {
        super.onResume();
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map view is destroyed. Nulling mMapView makes any late
        // onReceiveLocation return early.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // 页面关闭时，将favs返回给Bridge维护
        if (favs.size() > 0) {
            // favs goes back through the hxMap callback that matches the mode: "bikeMap" through
            // bikeCallback for BIKE_MAP, and "singleBikeMap" through singleBikeCallback for any
            // other mode. With no favourites, neither callback is called.
            JSONObject jsonResult = new JSONObject();
            // ====回调各种东西
            if (hxMap.MapType == hxMap.BIKE_MAP) {
                try {
                    jsonResult.put("type", "favourite");
                    jsonResult.put("from", "bikeMap");
                    jsonResult.put("value", favs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hxMap.bikeCallback.success(jsonResult);
            } else {
                try {
                    jsonResult.put("type", "favourite");
                    jsonResult.put("from", "singleBikeMap");
                    jsonResult.put("value", favs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hxMap.singleBikeCallback.success(jsonResult);
            }
        }
        // super.onDestroy runs after the callback, so the result is sent while the activity is
        // still finishing.
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Cancels any pending station request so its response is not delivered to the views of a
        // stopped activity.
        hxMapApplication.getHttpQueue().cancelAll("bike");
        super.onStop();
    }

    /**
     * Android Volley框架GET请求的封装方法
     */
    private void volley_Get(String id) {
        // The station id is appended to the query as it stands. The reply is text with the station
        // JSON between square brackets.
        String mapvURL = "http://www.zsbicycle.net/zsbicycle/zsmap/ibikestation.asp?id="
                + id;
        StringRequest jsonRequest = new StringRequest(
                Request.Method.GET,
                mapvURL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stays empty when the reply has no bracketed part.
                        String ss = "";
                        try {
                            // StringRequest decodes the body as ISO-8859-1 when the reply names no
                            // charset. Re-encoding to ISO-8859-1 recovers the raw bytes so they
                            // can be decoded as UTF-8.
                            response = new String(response.getBytes("iso8859-1"),"utf-8"); 
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } 
                        // A greedy match from the first [ to the last ] on a line. The loop keeps
                        // the last match, so with several bracketed lines the final one is parsed.
                        String regEx = "\\[(.*)\\]";
                        Pattern pat = Pattern.compile(regEx);
                        Matcher mat = pat.matcher(response);
                        while (mat.find()) {
                            ss = mat.group(1);
                        }
                        // With no match, new JSONObject("") throws. The exception is caught before
                        // hideInfoWindow, so the old popup with its dashes stays up.
                        try {
                            // 解析获取的json数据
                            JSONObject j = new JSONObject(ss);
                            // The popup is hidden first, so the refilled popupLinear can be shown
                            // in a new InfoWindow at the marker.
                            mBaiduMap.hideInfoWindow();// 刷新更新信息
                            // The counts are written into mMarker's own bundle. Later redraws find
                            // isHttp there and show the live numbers instead of dashes.
                            Bundle b = mMarker.getExtraInfo();// 获取原数据
                            b.putInt("capacity", Integer.parseInt(j.getString("capacity")));
                            b.putInt("isHttp", 1);
                            b.putInt("availBike", Integer.parseInt(j.getString("availBike")));
                            name.setText("名称：" + b.getString("name"));
                            capacity.setText((b.getInt("capacity")- b.getInt("availBike")) + "");
                            availBike.setText(b.getInt("availBike") + "");
                            // 赋值组装text数据
                            infoName.setText(b.getString("name"));
                            infoDetail.setText("地址：" + b.getString("address"));
                            // Unlike the click handler, this text takes every field from the
                            // reply, so the counts appear exactly as the server sent them.
                            infoID = "{id : " + j.getString("id")+ ",lat : " + j.getString("lat")+ ",lng : "+ j.getString("lng") + ",name : \""+ j.getString("name") + "\",address : \""+ j.getString("address") + "\",capacity : "+ j.getString("capacity") + ",availBike : "+ j.getString("availBike") + "}";
                            LatLng ll = mMarker.getPosition();
                            // Placed at mMarker's position. If the user tapped another station
                            // meanwhile, the earlier request was cancelled, so this belongs to the
                            // current marker.
                            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupLinear), ll, -40,listener);
                            mBaiduMap.showInfoWindow(mInfoWindow);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only a toast appears. The popup keeps its dashes and the
                        // bundle gets no isHttp.
                        Toast.makeText(mapActivity.this, "网络异常，加载自行车数据失败。", Toast.LENGTH_LONG).show();
                    }
                });
        // Earlier "bike" requests are cancelled before adding, so at most one station request is
        // pending. A late reply for a previous station cannot overwrite the current popup.
        hxMapApplication.getHttpQueue().cancelAll("bike");
        // Add the request to the RequestQueue.
        jsonRequest.setTag("bike");
        // The shared queue from hxMapApplication is used, which lets onStop cancel this request by
        // its tag.
        hxMapApplication.getHttpQueue().add(jsonRequest);
    }

    @Override
    public void onClick(View v) {
        // The location button recentres on the client's last known fix and keeps the current zoom.
        BDLocation location = mLocClient.getLastKnownLocation();
        if (location != null) {
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u, 500 /* ms */);
        } else {
            // Without a fix, the map moves to this fixed coordinate instead.
            LatLng ll = new LatLng(22.519348, 113.393436);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u, 500 /* ms */);
        }
    }
}
