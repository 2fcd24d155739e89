/*
 * Shows one place on a map as a single marker with its info window, centred at zoom 15. The place
 * comes from three intent extras. Without them, a toast is shown and the screen goes back, while
 * the fields keep fixed default coordinates and an empty address. The location button re-centres
 * on the given place. locateDelayed starts device location through ActivityHelper, and onLocated
 * moves the marker to the address that was found.
 */
package cn.albevex.activityparts.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.albevex.activity.R;
import cn.albevex.activity.BaseActivity;
import cn.albevex.activity.LoadingDialog;
import cn.albevex.activityparts.utils.LocationUtil;
import cn.albevex.ui.callback.LocationCallback;
import cn.albevex.util.ActivityHelper;
import cn.albevex.util.ToastUtil;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.PoiOverlay;
import com.tencent.tencentmap.mapsdk.search.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class DisplayInMapActivity extends BaseActivity implements LocationCallback {
    /**
     * The key for the longitude extra. Latitude and address use the literal keys "lat_intent_key"
     * and "address_intent_key".
     */
    public static String EXTRA_LNG_KEY = "lng_intent_key";
    private MapView mapView;
    private ImageView locationButton;
    private PoiOverlay poiOverlay = null;
    private double latitude = 22.9868;
    private double longitude = 113.2093;
    private String address = "";
    ActivityHelper locator;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_in_map);
        autoStatistics = false;

        readIntent();
        initMap();
        initListeners();
        showLocation();
    }

    private void readIntent() {
        setGesture(false);
        // All three extras are required. Otherwise onBackPressed is called, but onCreate still
        // builds the map and shows the default coordinates.
        if (getIntent().hasExtra("lat_intent_key") && getIntent().hasExtra(DisplayInMapActivity.EXTRA_LNG_KEY) && getIntent().hasExtra("address_intent_key")) {
            latitude = getIntent().getDoubleExtra("lat_intent_key", 0d);
            longitude = getIntent().getDoubleExtra(DisplayInMapActivity.EXTRA_LNG_KEY, 0d);
            address = getIntent().getStringExtra("address_intent_key");
        } else {
            ToastUtil.show(this, "没有经纬度和地址");
            onBackPressed();
        }
    }

    private void initMap() {
        loadingDialog = new LoadingDialog(this);
        mapView = (MapView) findViewById(R.id.mapviewpoisearch);
        mapView.setBuiltInZoomControls(false);
        locationButton = (ImageView) findViewById(R.id.location_btn);
    }

    private void initListeners() {
        locator = new ActivityHelper(this);
        locator.setLocationCallback(this);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Degrees are converted to integer microdegrees for GeoPoint by truncation; for
                // example, 113.5 becomes 113500000.
                int lat = (int) (latitude * 1E6);
                int lng = (int) (longitude * 1E6);
                showPoi(new GeoPoint(lat, lng), address);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showLocation() {
        int lat = (int) (latitude * 1E6);
        int lng = (int) (longitude * 1E6);
        showPoi(new GeoPoint(lat, lng), address);
    }

    /**
     * Waits 100 ms before showing the dialog and starting location. The result arrives in
     * onLocated.
     */
    final void locateDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
                loadingDialog.setMessage("定位中...");
                locator.startLocation();
            }
        }, 100L);
    }

    private void showPoi(GeoPoint point, String name) {
        // Clears the existing overlays so that repeated calls leave a single marker.
        mapView.clearAllOverlays();
        poiOverlay = new PoiOverlay(null);
        mapView.addOverlay(poiOverlay);
        PoiItem item = new PoiItem();
        item.point = point;
        item.name = name;
        List<PoiItem> poiItems = new ArrayList<>();
        poiItems.add(item);
        poiOverlay.setPoiItems(poiItems);
        // Opens the info window for the only item, at index 0, then centres on it.
        poiOverlay.showInfoWindow(0);
        mapView.getController().setCenter(item.point);
        mapView.getController().setZoom(15);
    }

    @Override
    public void onLocated(boolean isSuccess, TencentLocation location) {
        // The dialog is dismissed on both outcomes. A failed fix leaves the current marker in
        // place.
        loadingDialog.dismiss();
        if (isSuccess) {
            showPoi(LocationUtil.toGeoPoint(location), location.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        // The location helper is released before super.onDestroy.
        locator.release();
        super.onDestroy();
    }
}
