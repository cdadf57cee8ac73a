/*
 * Draws a compass whose dial turns with the heading while the needle image stays fixed at the
 * center. setmDegree stores the heading and redraws unless the view is locked. onDraw rotates the
 * canvas by the negative heading and draws the dial scaled to the smaller side. It then draws the
 * needle unrotated, scaled by pointerRatio. The view is square, sized from the width measure spec.
 */
package com.welvovo.khsdh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welvovo.wangl.util.PublicUtil;
import com.xykj.awsjdt.R;

public class CompassView extends View {

    /**
     * Gives the needle height as a fraction of the dial side, and the needle width follows the
     * needle image's aspect ratio.
     */
    private double pointerRatio = 0.467;
    private float mDegree = 0;
    private Paint mIconPaint;
    private Bitmap backgroundBitmap;
    private Bitmap pointerBitmap;

    //是否禁止旋转
    private          boolean         isLock         = false;

    public CompassView(Context context) {
        super(context);
        initView();
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private float getTextHeight(Paint paint, String str){
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    private float getTextWidth(Paint paint, String str){
        return  paint.measureText(str, 0, str.length());
    }

    public float getmDegree() {
        return mDegree;
    }

    protected void initView() {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_background);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_pointer);
        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public boolean isLock() {
        return isLock;
    }

    /**
     * Both EXACTLY and AT_MOST specs take the spec size unchanged.
     */
    protected int measure(int measureSpec) {
        int result;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec); //获得宽度
        if (specMode == View.MeasureSpec.UNSPECIFIED) {
            // 如果没有指定大小，就设置为默认大小
            result = 250;
        }
        else {
            // 如果测量模式是最大取值为size
            // 我们将大小取最大值,你也可以取其他值
            result = specSize;
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        int bitmapSize = Math.min(getMeasuredWidth(), getMeasuredHeight());

        // 画上背景指南针
        canvas.save();
        // The negative angle turns the dial counterclockwise as the heading grows, so a heading of
        // 90 rotates it 90 degrees counterclockwise about the center.
        canvas.rotate(-mDegree, centerX, centerY);
        Bitmap background = PublicUtil.changeBitmapSize(backgroundBitmap, bitmapSize, bitmapSize);
        canvas.drawBitmap(background, 0, 0, mIconPaint);
        canvas.restore();


        // 画上指南针针
        canvas.save();
        // Example: a 300 px view gives a height of (int)(300 * 0.467) = 140, and a 60 by 200
        // needle image gives a width of 0.3 * 140 = 42.
        int bitmapWidth = (int)((pointerBitmap.getWidth() * 1.0 / pointerBitmap.getHeight()) * (int)(bitmapSize * pointerRatio));
        int bitmapHeight = (int)(bitmapSize * pointerRatio);

        Bitmap pointer = PublicUtil.changeBitmapSize(pointerBitmap, bitmapWidth, bitmapHeight);
        // The needle is drawn without rotation and centered on the view, with the integer halves
        // of its size as offsets.
        canvas.drawBitmap(pointer, centerX - bitmapWidth / 2, centerY - bitmapHeight / 2, mIconPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is measured, and it is used for both sides, so the height spec has
        // no effect.
        int widthSize = measure(widthMeasureSpec);
        setMeasuredDimension(widthSize, widthSize);
    }

    public void setLock(boolean lock) {
        isLock = lock;
        invalidate();
    }

    public void setmDegree(float degree) {
        // While locked, headings are dropped rather than kept, so after unlocking the dial shows
        // the last accepted heading until the next call.
        if (isLock) {
            return;
        }

        this.mDegree = degree;
        invalidate();
    }
}
