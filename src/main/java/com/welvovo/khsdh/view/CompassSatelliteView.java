/*
 * Draws a sky plot of satellites over a background that turns against the compass heading. A
 * caller passes the heading and the satellite list through setData, which stores both and redraws.
 * onDraw rotates the canvas, draws the scaled background and places each satellite through
 * radarLocation by its elevation and azimuth. With isHaveSatelliteType on, a satellite gets its
 * constellation's icon and its svid as the label, and other constellations are skipped; with it
 * off, one generic icon and the prn label are used. The view is square, sized from the width
 * measure spec.
 */
package com.welvovo.khsdh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.GnssStatus;
import android.util.AttributeSet;
import android.view.View;

import com.welvovo.khsdh.bean.SatelliteInfo;
import com.welvovo.wangl.util.PublicUtil;
import com.welvovo.xyad.d.DensityUtils;
import com.xykj.awsjdt.R;

import java.util.ArrayList;
import java.util.List;

public class CompassSatelliteView extends View {

    private float mDegree = 0;
    private Paint mIconPaint;
    private Bitmap backgroundBitmap;

    /**
     * Chooses the labelling mode in radarLocation, and changing it does not trigger a redraw.
     */
    private boolean isHaveSatelliteType = false;

    //卫星
    private Bitmap satelliteBitmap;
    private Bitmap gpsBitmap;
    private Bitmap glonassBitmap;
    private Bitmap bdsBitmap;
    /**
     * Field initializers run after the View constructor returns and before initView, so getContext
     * is available here and the size is set when the icons are scaled.
     */
    private final int satelliteSize = DensityUtils.dp2px(getContext(), 24.0F);

    private Paint mTextPaint;

    // 卫星信息集合
    private List<SatelliteInfo> satelliteList = new ArrayList<>();

    public CompassSatelliteView(Context context) {
        super(context);
        initView();
    }

    public CompassSatelliteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CompassSatelliteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the height of the string's tight bounds, which is used to lower the label baseline
     * so the text sits vertically centered on the icon.
     */
    private float getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    private float getTextWidth(Paint paint, String str) {
        return paint.measureText(str, 0, str.length());
    }

    /**
     * 雷达上显示本次定位所有卫星的信息
     */
    private void radarLocation(Canvas canvas, int x, int y, int radius, SatelliteInfo satelliteInfo) {
        // Distance from the center is radius * (90 - elevation) / 90, so a satellite overhead sits at
        // the center and one on the horizon at the rim; azimuth 0 points up and 90 points right.
        // Example: radius 200, elevation 45, azimuth 90 gives a point 100 px right of the center.
        float elevationDegrees = satelliteInfo.getElevationDegrees();
        float azimuthDegrees = satelliteInfo.getAzimuthDegrees();

        // The division by 90 happens after the sin or cos, and the int cast truncates toward zero,
        // so a position can be off by less than one pixel.
        double elevationLength = radius * (90 - elevationDegrees);
        double azimuthRadians = azimuthDegrees * Math.PI / 180;
        int resultX = x + (int) (elevationLength * Math.sin(azimuthRadians) / 90);
        int resultY = y - (int) (elevationLength * Math.cos(azimuthRadians) / 90);

        //卫星
        String satelliteLabel;
        // All icons are scaled to satelliteSize, so centering each one by satelliteBitmap's width
        // and height puts it on the computed point.
        if (isHaveSatelliteType) {
            if (satelliteInfo.getType() == GnssStatus.CONSTELLATION_GPS) {
                canvas.drawBitmap(gpsBitmap, resultX - satelliteBitmap.getWidth() / 2,
                        resultY - satelliteBitmap.getHeight() / 2, mIconPaint);
            } else if (satelliteInfo.getType() == GnssStatus.CONSTELLATION_GLONASS) {
                canvas.drawBitmap(glonassBitmap, resultX - satelliteBitmap.getWidth() / 2,
                        resultY - satelliteBitmap.getHeight() / 2, mIconPaint);
            } else if (satelliteInfo.getType() == GnssStatus.CONSTELLATION_BEIDOU) {
                canvas.drawBitmap(bdsBitmap, resultX - satelliteBitmap.getWidth() / 2,
                        resultY - satelliteBitmap.getHeight() / 2, mIconPaint);
            } else {
                // A constellation other than GPS, GLONASS or BeiDou draws neither an icon nor a
                // label.
                return;
            }
            satelliteLabel = String.valueOf(satelliteInfo.getSvid());
        } else {
            canvas.drawBitmap(satelliteBitmap, resultX - satelliteBitmap.getWidth() / 2,
                    resultY - satelliteBitmap.getHeight() / 2, mIconPaint);
            satelliteLabel = String.valueOf(satelliteInfo.getPrn());
        }

        // The text starts half its width to the left of the point, and its baseline drops half its
        // height below it, which centers the label on the icon.
        float resultLeft = resultX - getTextWidth(mTextPaint, satelliteLabel) / 2.0f;
        float resultTop = resultY + getTextHeight(mTextPaint, satelliteLabel) / 2.0f;
        canvas.drawText(satelliteLabel, resultLeft, resultTop, mTextPaint);
    }

    public float getDegree() {
        return mDegree;
    }

    public List<SatelliteInfo> getSatelliteList() {
        return satelliteList;
    }

    protected void initView() {
        //背景
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.satellite_background);

        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(30);

        //卫星
        satelliteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.satellite_gps);
        // satelliteBitmap and gpsBitmap decode the same drawable; the first is the generic icon
        // used when types are off.
        satelliteBitmap = PublicUtil.changeBitmapSize(satelliteBitmap, satelliteSize, satelliteSize);
        gpsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.satellite_gps);
        gpsBitmap = PublicUtil.changeBitmapSize(gpsBitmap, satelliteSize, satelliteSize);
        glonassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.satellite_glonass);
        glonassBitmap = PublicUtil.changeBitmapSize(glonassBitmap, satelliteSize, satelliteSize);
        bdsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.satellite_bds);
        bdsBitmap = PublicUtil.changeBitmapSize(bdsBitmap, satelliteSize, satelliteSize);
    }

    public boolean isHaveSatelliteType() {
        return isHaveSatelliteType;
    }

    /**
     * An UNSPECIFIED spec gives a 250 px default; EXACTLY and AT_MOST both take the spec size.
     */
    protected int measure(int measureSpec) {
        int result;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec); //获得宽度
        if (specMode == View.MeasureSpec.UNSPECIFIED) {
            result = 250;
        } else {
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        int distance = Math.min(centerX, centerY);// 刻度盘的半径，即中心点到刻度盘边缘的距离
        canvas.save();
        // Rotating by the negative heading turns the background and the satellite positions
        // against the device, so a heading of 30 rotates the plot 30 degrees counterclockwise.
        canvas.rotate(-mDegree, centerX, centerY);


        //背景
        Bitmap background = PublicUtil.changeBitmapSize(backgroundBitmap, getMeasuredWidth() - 1, getMeasuredHeight() - 1);
        // The background is rescaled on every frame to one pixel less than the view in each
        // direction and drawn one pixel down.
        canvas.drawBitmap(background, 0, 1, mIconPaint);

        //卫星
        if (satelliteList == null) {
            return;
        }
        for (SatelliteInfo satelliteInfo : satelliteList) {
            // Uses half the smaller side, less one pixel, as the horizon radius; for example, a
            // 500 px view gives a radius of 249.
            radarLocation(canvas, centerX, centerY, distance - 1, satelliteInfo);
        }

        canvas.restore();
        canvas.save();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measure(widthMeasureSpec);
        setMeasuredDimension(widthSize, widthSize);
    }

    /**
     * Sets the heading and the list together and requests a redraw, whereas setDegree and
     * setSatelliteList only store their value, which shows on the next redraw.
     */
    public void setData(float degree, List<SatelliteInfo> satelliteList) {
        this.mDegree = degree;
        this.satelliteList = satelliteList;
        invalidate();
    }

    public void setDegree(float degree) {
        this.mDegree = degree;
    }

    public void setHaveSatelliteType(boolean haveSatelliteType) {
        isHaveSatelliteType = haveSatelliteType;
    }

    public void setSatelliteList(List<SatelliteInfo> satelliteList) {
        this.satelliteList = satelliteList;
    }
}
