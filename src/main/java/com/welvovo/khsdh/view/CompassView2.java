/*
 * Draws a compass in a square view: a background dial rotated against the stored heading, with a
 * fixed pointer scaled and centred over it. Callers push headings through setmDegree, which drops
 * them while the lock flag is set and otherwise redraws. setLock also redraws. onMeasure gives
 * both sides the size taken from the width spec, so onDraw's minSize equals either side. Each
 * constructor decodes both source bitmaps once through initView, and every draw rescales fresh
 * copies from them.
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

public class CompassView2 extends View{
        private Bitmap backgroundBitmap;
        private Bitmap pointerBitmap;
        private Paint mIconPaint;
        /**
         * Heading in degrees, negated in onDraw so the dial turns opposite to it; for example 90
         * rotates the background 90 degrees counter-clockwise about the centre.
         */
        private float mDegree  = 0;
        private boolean isLock = false;
        /**
         * Pointer height as a fraction of the view side; a 400 px view gives a pointer (int)(400 *
         * 0.545) = 218 px tall.
         */
        private double pointerRatio = 0.545;
                
        public CompassView2(final Context context) {
            super(context);
            initView();
        }
        
        /**
         * 获取文本高度
         */
        private float getTextHeight(final Paint paint, final String str) {
            final Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            return rect.height();
        }
        
        /**
         * 获取文本宽度
         */
        private float getTextWidth(final Paint paint, final String str) {
            return paint.measureText(str, 0, str.length());
        }
        
        public float getmDegree() {
            return mDegree;
        }
        
        protected void initView() {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_background2);
            pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_pointer2);
            mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        
        public boolean isLock() {
            return isLock;
        }
        
        /**
         * Returns the spec size for EXACTLY and AT_MOST modes, and falls back to 250 px only when
         * the parent leaves the size UNSPECIFIED.
         */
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
            final int centerX = getMeasuredWidth() / 2;
            final int centerY = getMeasuredHeight() / 2;
            final int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            canvas.save();
            // Rotating about the centre, and restoring straight after the background, spins only
            // the dial in place and leaves the pointer upright.
            canvas.rotate(-mDegree, centerX, centerY);
            // Each draw rescales a copy of the background to a minSize square. Drawn at 0,0, it
            // covers the square that onMeasure guarantees.
            final Bitmap background = PublicUtil.changeBitmapSize(backgroundBitmap, minSize,
                    minSize);
            canvas.drawBitmap(background, 0, 0, mIconPaint);
            canvas.restore();
            
            canvas.save();
            final double pointerBitmapW = pointerBitmap.getWidth();
            final double pointerBitmapH = pointerBitmap.getHeight();
            final int pointerH = (int) (minSize * pointerRatio);
            // Width keeps the source aspect ratio; with a 218 px height, a 100x200 source bitmap
            // gives (int)(218 * 0.5) = 109 px.
            final int pointerW = (int) (pointerH * (pointerBitmapW / pointerBitmapH));
            final Bitmap pointer = PublicUtil.changeBitmapSize(pointerBitmap, pointerW, pointerH);
            // Offsets by half of each size so the pointer's middle sits on the view centre; the
            // halves use integer division, so odd sizes shift it by up to half a pixel.
            canvas.drawBitmap(pointer, centerX - pointerW / 2, centerY - pointerH / 2,
                    mIconPaint);
        }
        
        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            // Only the width spec is read, so the height spec never affects the size and the view
            // always comes out square.
            int size = measure(widthMeasureSpec);
            setMeasuredDimension(size, size);
        }
        
        public void setLock(final boolean isLock) {
            this.isLock = isLock;
            invalidate();
        }
        
        public void setmDegree(final float mDegree) {
            // While locked, incoming headings are discarded rather than queued, so the dial stays
            // at the last accepted value until a later call arrives after unlocking.
            if (isLock) {
                return;
            }
            this.mDegree = mDegree;
            invalidate();
        }
        
        public CompassView2(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            initView();
        }
        
        public CompassView2(final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);
            initView();
        }
        
    }
