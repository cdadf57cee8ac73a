/*
 * Checks the instrument screen under Robolectric with native graphics, so views really render into
 * bitmaps. Setup grants fine location and adds an orientation sensor before the activity resumes,
 * so onResume registers both the sensor listener and the GNSS callback. The tests feed orientation
 * events and simulated GNSS status, draw views into bitmaps, and find drawn marks by the mean
 * position of the pixels of one exact colour, within 3 px.
 */
package com.welvovo.khsdh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.welvovo.khsdh.view.CompassSatelliteView;
import com.welvovo.khsdh.view.CompassView;
import com.welvovo.khsdh.view.CompassView1;
import com.welvovo.khsdh.view.CompassView2;
import com.xykj.awsjdt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity activity;
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        // Granted before setup, so onResume takes the GNSS branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Started from the package's launch intent, the way a tap on the launcher icon would start
        // it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.xykj.awsjdt");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
        // controller.get() gives the activity object before onCreate runs, so its sensor service
        // can be shadowed before setup.
        sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        // onResume looks up this sensor with getDefaultSensor and registers for it, so the events
        // sent later reach the activity.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        activity = controller.setup().get();
    }

    private void orient(float azimuth, float pitch, float roll) {
        // Sends the values straight to the registered listeners, in the order onSensorChanged
        // reads them: azimuth, pitch, roll.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
                .setValues(new float[]{azimuth, pitch, roll}).build());
    }

    private static Bitmap draw(View view) {
        // The view must be laid out, since the bitmap takes its current width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The mean position of the pixels of exactly that colour, or null where there are none.
     */
    private static PointF centre(Bitmap bitmap, String colour) {
        int wanted = Color.parseColor(colour);
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                // Exact match only, so anti-aliased edge pixels in blended colours stay out of the
                // mean.
                if (bitmap.getPixel(i, j) == wanted) {
                    x += i;
                    y += j;
                    count++;
                }
            }
        }
        // For example, matches at (10, 4) and (12, 6) give (11, 5).
        return count == 0 ? null : new PointF(x / count, y / count);
    }

    private static void assertNear(float x, float y, PointF point) {
        assertEquals(x, point.x, 3);
        assertEquals(y, point.y, 3);
    }

    @Test
    public void launcherOpensTheInstrumentsAndTheSearch() {
        for (int id : new int[]{R.id.compass_view, R.id.compass_view1, R.id.compass_view2, R.id.satellite_view,
                R.id.level_view, R.id.et_keyword, R.id.btn_search, R.id.tv_result}) {
            // A positive width shows that each view was laid out with room on the screen.
            assertTrue(activity.findViewById(id).getWidth() > 0);
        }
    }

    @Test
    public void headingTurnsEachCompassAndATapLocksIt() {
        CompassView compass = activity.findViewById(R.id.compass_view);
        CompassView1 compass1 = activity.findViewById(R.id.compass_view1);
        CompassView2 compass2 = activity.findViewById(R.id.compass_view2);
        View[] compasses = {compass, compass1, compass2};
        // Snapshots at heading 0, to compare after turning.
        Bitmap[] north = {draw(compass), draw(compass1), draw(compass2)};
        orient(90, 0, 0);
        for (int i = 0; i < compasses.length; i++) {
            // Each compass must draw differently at heading 90. The click then locks it at 90.
            assertFalse(north[i].sameAs(draw(compasses[i])));
            compasses[i].performClick();
        }
        orient(180, 0, 0);
        // All three stay at 90 although 180 arrived, because each is locked.
        assertEquals(90, compass.getmDegree(), 0);
        assertEquals(90, compass1.getmDegree(), 0);
        assertEquals(90, compass2.getmDegree(), 0);
        // A second tap unlocks only the first compass, so only it follows the next event.
        compass.performClick();
        orient(180, 0, 0);
        assertEquals(180, compass.getmDegree(), 0);
    }

    @Test
    public void gnssStatusPlacesEachConstellationTurnedWithTheHeading() {
        // The heading is sent first. The GNSS callback keeps the heading the plot already holds,
        // so the satellites are drawn turned by 90.
        orient(90, 0, 0);
        // All three satellites are at elevation 60, at azimuths 0, 90 and 180, so each lands on a
        // different side of the centre.
        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 30, 60, 0, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GLONASS, 8, 30, 60, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 9, 30, 60, 180, true, true, true, false, 0, false, 0)
                .build();
        // The shadow calls the registered callback; idling the main looper lets it run.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateGnssStatus(status);
        shadowOf(Looper.getMainLooper()).idle();
        CompassSatelliteView sky = activity.findViewById(R.id.satellite_view);
        assertEquals(3, sky.getSatelliteList().size());
        // Elevation 60 is a third of the radius (159 px) out from the centre, where 90 would sit; a
        // heading of 90 turns north to the left.
        Bitmap bitmap = draw(sky);
        // A third of 159 is 53. GPS at azimuth 0 turned left lands at x 160 - 53 = 107; GLONASS at
        // 90 moves up to y 107; BeiDou at 180 lands right, at x 213.
        assertNear(107, 160, centre(bitmap, "#16A34A"));
        assertNear(160, 107, centre(bitmap, "#2563EB"));
        assertNear(213, 160, centre(bitmap, "#D97706"));
    }

    @Test
    public void tiltMovesTheBubbleAndHoldsItOnTheRim() {
        View level = activity.findViewById(R.id.level_view);
        draw(level);
        orient(0, 0, 0);
        // When level, the bubble sits at the centre in this colour.
        assertNear(160, 160, centre(draw(level), "#10B981"));
        // 10 degrees of pitch move the bubble 17.8 px down (160 px for 90 degrees).
        orient(0, 10, 0);
        Bitmap bitmap = draw(level);
        // Off level the bubble is drawn in another colour, so no pixel of the level colour is
        // left.
        assertNull(centre(bitmap, "#10B981"));
        // 10 / 90 × 160 = 17.8, so y = 160 + 17.8 = 177.8; positive pitch moves the bubble down.
        assertNear(160, 177.8f, centre(bitmap, "#F59E0B"));
        // Past the range the bubble stays on the rim, 40 px from the centre.
        orient(0, 0, 60);
        // A roll of 60 degrees would move it 106.7 px right; held on the rim it moves only 40 px,
        // to x 200.
        assertNear(200, 160, centre(draw(level), "#F59E0B"));
    }
}
