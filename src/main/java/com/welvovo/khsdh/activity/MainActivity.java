/*
 * Turns orientation readings and GNSS status into the instrument views. Azimuth goes to the three
 * compasses and the sky plot, and roll and pitch go to the level in radians. Each GNSS status
 * becomes a satellite list for the sky plot. The sensor listener and the GNSS callback are
 * registered in onResume and removed in onPause, so nothing updates while paused. GNSS also needs
 * API 24 and the fine location permission, which onCreate requests. The search button sends the
 * keyword through ApiClient and lists the names of the spots that come back.
 */
package com.welvovo.khsdh.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.welvovo.khsdh.bean.SatelliteInfo;
import com.welvovo.khsdh.g.u.ApiClient;
import com.welvovo.khsdh.g.u.Callback;
import com.welvovo.khsdh.view.CompassSatelliteView;
import com.welvovo.khsdh.view.CompassView;
import com.welvovo.khsdh.view.CompassView1;
import com.welvovo.khsdh.view.CompassView2;
import com.welvovo.khsdh.view.LevelImageView;
import com.welvovo.wangl.DataResponse;
import com.welvovo.wangl.PagedList;
import com.welvovo.wangl.common.dto.SearchScenicSpotDto;
import com.welvovo.wangl.common.vo.ScenicSpot;
import com.xykj.awsjdt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: three compasses, the sky plot and the level, fed by the orientation sensor and the
 * GNSS status while resumed, and the scenic-spot search.
 */
public class MainActivity extends Activity implements SensorEventListener {

    private CompassView compassView;
    private CompassView1 compassView1;
    private CompassView2 compassView2;
    private CompassSatelliteView satelliteView;
    private LevelImageView levelView;
    private EditText etKeyword;
    private TextView tvResult;

    private SensorManager sensorManager;
    private LocationManager locationManager;
    private GnssStatus.Callback gnssStatusCallback;
    /**
     * Ignores each fix; it is kept in a field so that onPause removes the same listener it
     * registered.
     */
    private final LocationListener locationListener = location -> {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        compassView = findViewById(R.id.compass_view);
        compassView1 = findViewById(R.id.compass_view1);
        compassView2 = findViewById(R.id.compass_view2);
        satelliteView = findViewById(R.id.satellite_view);
        levelView = findViewById(R.id.level_view);
        etKeyword = findViewById(R.id.et_keyword);
        tvResult = findViewById(R.id.tv_result);

        // A tap toggles the lock. The tests show that a locked compass keeps 90 degrees while a
        // heading of 180 arrives.
        compassView.setOnClickListener(v -> compassView.setLock(!compassView.isLock()));
        compassView1.setOnClickListener(v -> compassView1.setLock(!compassView1.isLock()));
        compassView2.setOnClickListener(v -> compassView2.setLock(!compassView2.isLock()));
        findViewById(R.id.btn_search).setOnClickListener(v -> search());

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Below API 23 the permission is granted at install, so only newer versions ask at run
        // time; the activity never reads request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationGranted()) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    private boolean isLocationGranted() {
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onPause, so the sensor runs only while the
        // screen is in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        // Coming back from the permission request resumes the activity, so a grant starts here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isLocationGranted()) {
            // A new callback is made on each resume. onPause clears the field, and Android pauses
            // the activity between two resumes, so at most one callback is registered at a time.
            gnssStatusCallback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    // GnssStatus has no separate PRN, so the svid serves.
                    List<SatelliteInfo> satellites = new ArrayList<>();
                    // A status with no satellites yields an empty list, which replaces the
                    // previous one on the plot.
                    for (int i = 0; i < status.getSatelliteCount(); i++) {
                        satellites.add(new SatelliteInfo(status.getSvid(i), status.getSvid(i), status.getConstellationType(i),
                                status.getElevationDegrees(i), status.getAzimuthDegrees(i)));
                    }
                    satelliteView.setHaveSatelliteType(true);
                    // Keeps the heading the view already holds and replaces only the list.
                    // onSensorChanged does the reverse, so neither update wipes the other.
                    satelliteView.setData(satelliteView.getDegree(), satellites);
                }
            };
            // With no handler given, the callback is delivered on the calling thread's looper,
            // here the main one, so it may touch the views directly.
            locationManager.registerGnssStatusCallback(gnssStatusCallback);
            // A device reports GNSS status only while location updates are requested.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        if (gnssStatusCallback != null) {
            // Both registrations are undone together because onResume made them together.
            locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
            locationManager.removeUpdates(locationListener);
            // Clearing the field makes the next onResume register afresh and lets a second onPause
            // skip this block.
            gnssStatusCallback = null;
        }
    }

    /**
     * Orientation values are azimuth, pitch and roll in degrees; the level takes radians.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // One azimuth feeds all three compasses and the sky plot, so they turn together unless a
        // compass is locked.
        float degree = event.values[0];
        compassView.setmDegree(degree);
        compassView1.setmDegree(degree);
        compassView2.setmDegree(degree);
        satelliteView.setData(degree, satelliteView.getSatelliteList());
        // Roll comes first and pitch second. In the tests, a pitch of 10 degrees (0.1745 rad)
        // moves the bubble down and a roll moves it sideways.
        levelView.setAngle(Math.toRadians(event.values[2]), Math.toRadians(event.values[1]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void search() {
        // Asks only for page 1, 20 spots at most. An empty keyword is still sent.
        SearchScenicSpotDto dto = new SearchScenicSpotDto(etKeyword.getText().toString(), 1, 20);
        ApiClient.requestData(this, true, ApiClient.getApiService().getSearchScenicspots(dto),
                new Callback<DataResponse<PagedList<ScenicSpot>>>() {
                    @Override
                    public void onSuccess(DataResponse<PagedList<ScenicSpot>> response) {
                        StringBuilder names = new StringBuilder();
                        // Each name gets a newline, the last one too; spots "A" and "B" give
                        // "A\nB\n". The text replaces any earlier result.
                        for (ScenicSpot spot : response.getData().getList()) {
                            names.append(spot.getName()).append('\n');
                        }
                        tvResult.setText(names);
                    }
                });
    }
}
