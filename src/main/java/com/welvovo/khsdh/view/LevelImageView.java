/*
 * Draws a bubble level: a fixed ring bitmap with a bubble bitmap whose position follows two tilt
 * angles. setAngle maps the angles linearly to an offset from centerPnt. If that offset leaves the
 * allowed circle, it is pulled back onto the circle's edge before a redraw is requested. onDraw
 * sizes all three bitmaps and sets the radii and centre lazily on its first pass, while
 * mLimitRadius is still zero. drawBubble swaps in the centre icon when the bubble is within 3 px
 * of centre on both axes. Positions are top-left corners of the bubble bitmap, not bitmap centres.
 */
package com.welvovo.khsdh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.welvovo.wangl.util.PublicUtil;
import com.welvovo.xyad.d.DensityUtils;
import com.xykj.awsjdt.R;

public class LevelImageView extends View {
    // 限定范围矩形
    private Bitmap limitCircle;
    // 水泡
    private Bitmap bubbleBall;
    private Bitmap centerIcon;
    
    private Paint paint = new Paint();
    private float mLimitRadius = 0;
    private float mBubbleRadius;
    
    // 圆形范围中心点坐标
    private PointF centerPnt = new PointF();
    
    private double pitchAngle = -90;
    private double rollAngle = -90;
    // Level view 到左侧view的距离
    private final int space = DensityUtils.dp2px(getContext(), 40);
    
    private PointF bubblePoint;
    
    /**
     * 坐标转换
     * 
     * @param angleX
     *            x轴角度
     * @param angleY
     *            y轴角度
     * @param radius
     *            极限圆半径
     * @return 水泡坐标
     */
    private PointF convertCoordinate(final double angleX, final double angleY, final double radius) {
        // Scales angles in radians so that pi/2 maps to the full radius; with radius 300, an angle
        // of pi/4 moves the bubble 150 px.
        final double ratio = radius / Math.toRadians(90);
        
        // Positive angleX moves the bubble right and positive angleY moves it down.
        return new PointF((float) (centerPnt.x - -(angleX * ratio)), (float) (centerPnt.y - -(angleY * ratio)));
    }
    
    /**
     * 从左上角开始的
     */
    private void drawBubble(final Canvas canvas) {
        if (bubblePoint != null) {
            canvas.save();
            canvas.translate(bubblePoint.x, bubblePoint.y);
            // Within 3 px of centre the centre icon replaces the bubble at the same spot.
            if (isCenter(bubblePoint)) {
                canvas.drawBitmap(centerIcon, 0, 0, paint);
            } else {
                canvas.drawBitmap(bubbleBall, 0, 0, paint);
            }
            canvas.restore();
        }
    }
    
    private void init(final Context context) {
        limitCircle = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.level_background_icon);
        bubbleBall = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.level_bubble_icon);
        centerIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.level_center_icon);
    }
    
    /**
     * 是否处于中心位置
     */
    private boolean isCenter(final PointF point) {
        if (point == null) {
            return false;
        }
        final float xError = Math.abs(point.x - centerPnt.x);
        final float yError = Math.abs(point.y - centerPnt.y);
        if (xError < 3 && yError < 3) {
            return true;
        }
        return false;
    }
    
    /**
     * 将point调整到形成的圆上
     */
    private PointF onCirclePoint(final PointF point, final double circleR) {
        // Only the direction from the centre is kept; for a raw offset of (300, 400) and circleR
        // 120, the point moves to offset (72, 96). The point passed in is modified in place and
        // returned.
        double angle = Math.atan2(point.y - centerPnt.y, point.x - centerPnt.x);
        // angle<0表示高度较高。范围（-Pi，0）
        // angle>=0表示高度较低，范围（0，Pi）
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        point.set((float) (centerPnt.x + (Math.cos(angle) * circleR)),
                (float) (centerPnt.y + (Math.sin(angle) * circleR)));
        return point;
    }
    
    /**
     * 中心在圆内(或在圆上)返回 false 否则true
     */
    private boolean outLimit(final PointF point, final float radius) {
        // Compares squared distances to avoid a square root; a point exactly on the circle counts
        // as inside.
        if ((point.x - centerPnt.x) * (point.x - centerPnt.x) + (centerPnt.y - point.y)
                * (centerPnt.y - point.y) - radius * radius > 0) {
            return true;
        }
        return false;
    }
    
    protected int measure(final int measureSpec) {
        int result = 250;
        final int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.UNSPECIFIED) {
        } else {
            result = MeasureSpec.getSize(measureSpec);
        }
        return result;
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Runs once, on the first draw after measuring, because mLimitRadius stays nonzero
        // afterwards.
        if (mLimitRadius == 0) {
            // 初始化数据
            final int minSize = Math.min(this.getMeasuredWidth(), this.getMeasuredHeight());
            // With minSize 600 and space 120, the bitmaps become 360 px, mLimitRadius 300,
            // mBubbleRadius 180 and centerPnt (120, 120), matching the ring's drawn offset.
            final int newSize = minSize - (space * 2);
            limitCircle = PublicUtil.changeBitmapSize(limitCircle, newSize, newSize);
            bubbleBall = PublicUtil.changeBitmapSize(bubbleBall, newSize, newSize);
            centerIcon = PublicUtil.changeBitmapSize(centerIcon, newSize, newSize);
            // mLimitRadius is set from the full view size, not the shrunken bitmap size, so the
            // travel distance in setAngle works out to about space.
            mLimitRadius = minSize / 2;
            mBubbleRadius = bubbleBall.getWidth() / 2;
            centerPnt.set(mLimitRadius - mBubbleRadius, mLimitRadius - mBubbleRadius);
        }
        canvas.drawBitmap(limitCircle, space, space, paint);
        drawBubble(canvas);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int size = measure(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }
    
    public void setAngle(final double angleX, final double angleY) {
        pitchAngle = angleY;
        rollAngle = angleX;
        // 水泡到中心的距离
        final float distance = mLimitRadius - mBubbleRadius;
        bubblePoint = convertCoordinate(angleX, angleY, mLimitRadius);
        if (outLimit(bubblePoint, distance)) {
            // 超出范围
            bubblePoint = onCirclePoint(bubblePoint, distance);
        }
        invalidate();
    }
    
    public LevelImageView(final Context context) {
        this(context, null);
    }
    
    public LevelImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Both shorter constructors chain here, so init runs exactly once whichever constructor
     * inflates the view.
     */
    public LevelImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
