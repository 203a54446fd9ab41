/*
 * Draws an indeterminate progress arc that grows, shrinks and spins. start() fades the stroke in
 * and runs two endless animators together. One moves the arc's start and end trims; the other
 * spins the whole canvas. TrimState holds the current trims and rotation as fractions of a turn,
 * plus a copy saved at each sweep repeat, so every cycle builds on where the last one ended.
 * onDraw paints only while animating is true; stop() fades out and then cancels the animators.
 */
package com.sellelor.SelleLor.Dev.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import app.analytics.ArcDrawer;
import app.analytics.MotionInterpolators;

public class CircularProgressView extends View
{
  /**
   * Makes the start trim wait out the first half of a cycle: inputs 0 to 0.5 give 0, then (input −
   * 0.5) × 2 is eased, so input 0.75 becomes 0.5, which the accelerate-decelerate curve maps to
   * 0.5.
   */
  private static class HeadInterpolator extends AccelerateDecelerateInterpolator
  {
    @Override
    public float getInterpolation(float input)
    {
      return super.getInterpolation(Math.max(0, (input - 0.5f) * 2));
    }
  }
  
  /**
   * Makes the end trim move only in the first half: input × 2 is eased and capped at 1, so input
   * 0.25 gives 0.5 and every input from 0.5 on gives 1.
   */
  private static class TailInterpolator extends AccelerateDecelerateInterpolator
  {
    @Override
    public float getInterpolation(float input)
    {
      return super.getInterpolation(Math.min(1f, input * 2));
    }
  }
  
  /**
   * Positions are fractions of one full turn; the saved copies hold the values at the last cycle
   * boundary and are the base that every sweep update adds to.
   */
  private static class TrimState
  {
    private float endTrim;
    private float rotation;
    private float savedEndTrim;
    private float savedRotation;
    private float savedStartTrim;
    private float startTrim;
    
    public TrimState()
    {
      startTrim = 0;
      endTrim = 1;
      rotation = 0;
    }
    
    /**
     * Converts fractions to degrees; with start 0.25, end 0.75 and rotation 0.1 the arc begins at
     * 126° and sweeps 180°.
     */
    public void drawArc(Canvas canvas, PointF centerPoint, float radius, Paint paint)
    {
      float startAngle = 360 * (startTrim + rotation);
      float sweepAngle = 360 * (endTrim + rotation) - startAngle;
      
      ArcDrawer.drawArc(canvas, centerPoint, radius, startAngle, sweepAngle, paint);
    }
    
    public float getEndTrim()
    {
      return endTrim;
    }
    
    public float getSavedEndTrim()
    {
      return savedEndTrim;
    }
    
    public float getSavedRotation()
    {
      return savedRotation;
    }
    
    public float getSavedStartTrim()
    {
      return savedStartTrim;
    }
    
    /**
     * The constructor starts with a full ring (end 1), but a reset leaves start, end and rotation
     * at 0, a zero-length arc, and zeroes the saved base for the next run.
     */
    public void reset()
    {
      savedStartTrim = savedEndTrim = savedRotation = 0;
      
      setStartTrim(0);
      setEndTrim(savedEndTrim);
      setRotation(savedRotation);
    }
    
    public void saveState()
    {
      savedStartTrim = startTrim;
      savedEndTrim = endTrim;
      savedRotation = rotation;
    }
    
    public void setEndTrim(float endTrim)
    {
      this.endTrim = endTrim;
    }
    
    public void setRotation(float rotation)
    {
      this.rotation = rotation;
    }
    
    public void setStartTrim(float startTrim)
    {
      this.startTrim = startTrim;
    }
  }
  
  /**
   * Set by start and cleared by cancelAnimators or the sweep's end listener; it guards start and
   * stop against repeat calls and decides whether onDraw paints anything.
   */
  private volatile boolean animating = false;
  
  /** Center coordinate of this view in pixel. */
  private float center;
  
  /**
   * Built only in onSizeChanged, so it exists only after the first layout pass.
   */
  private PointF centerPoint;
  
  private final Interpolator headInterpolator;
  
  private final Interpolator linearInterpolator;
  
  /** Rotation angle around the progress view. */
  private float rotationAngle;
  
  /**
   * Spins the whole canvas; kept in a field with sweepAnimator so both can be cancelled together.
   */
  private ValueAnimator rotationAnimator;
  
  private ValueAnimator sweepAnimator;
  
  private final Interpolator tailInterpolator;
  
  private TrimState trimState;
  
  /** Size of this view in pixel. */
  private int viewSize;
  
  /**
   * Holds 4 dp until the constructor converts it; from then on it is in pixels and feeds both the
   * paint and the radius math.
   */
  private float strokeWidth = 4;
  
  private Paint paint;
  
  public CircularProgressView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public CircularProgressView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    
    linearInterpolator = new LinearInterpolator();
    headInterpolator = new HeadInterpolator();
    tailInterpolator = new TailInterpolator();
    
    trimState = new TrimState();
    
    setWillNotDraw(false);
    
    // Convert the stroke width from dp to pixels.
    strokeWidth = dpToPx(strokeWidth);
    
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setStrokeCap(Paint.Cap.ROUND);
    // This colour value has no alpha byte, and alpha is then held at 0, so nothing shows until
    // start fades it in.
    paint.setColor(0x727272);
    paint.setAlpha(0);
  }
  
  /**
   * At display density 2, 4 dp becomes 8 px.
   */
  private float dpToPx(float dp)
  {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }
  
  /**
   * Cancel the sweep and rotation animation.
   */
  private void cancelAnimators()
  {
    // Cancelling a running sweep also fires its end listener, which resets the trims; animating is
    // cleared here too for the case where no animator was running.
    if(sweepAnimator != null)
      sweepAnimator.cancel();
    
    if(rotationAnimator != null)
      rotationAnimator.cancel();
    
    animating = false;
  }
  
  public void start()
  {
    // A call while already running, or while a stop is still fading out, returns here, so
    // animators never stack.
    if(animating)
    {
      return;
    }
    
    // Clears animators left from an earlier run before new ones replace the references.
    cancelAnimators();
    animating = true;
    
    paint.setAlpha(0);
    final ValueAnimator fadeInAnimator = ValueAnimator.ofInt(0, 255);
    fadeInAnimator.setDuration(500);
    fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        paint.setAlpha((Integer)animation.getAnimatedValue());
        ViewCompat.postInvalidateOnAnimation(CircularProgressView.this);
      }
    });
    
    AnimatorSet fadeInSetAnimator = new AnimatorSet();
    fadeInSetAnimator.play(fadeInAnimator);
    fadeInSetAnimator.setInterpolator(MotionInterpolators.standard());
    fadeInSetAnimator.start();
    
    // trimDistance is how far the end trim advances per cycle, slightly less than the start trim's
    // 0.75: with center 50 px and stroke 8 px the circumference is about 263.9, arcLength about
    // 0.0303, and trimDistance about 0.7495.
    double circleCircumference = 2 * Math.PI * (center - strokeWidth);
    double arcLength = strokeWidth / circleCircumference;
    final float trimDistance = 0.75f - (float)Math.toRadians(arcLength);
    
    // Given a single value, the animator runs progress from 0 to 1; each 1400 ms cycle restarts
    // forever, so only a cancel ends it.
    sweepAnimator = ValueAnimator.ofFloat(1);
    sweepAnimator.setInterpolator(linearInterpolator);
    sweepAnimator.setDuration(1400);
    sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
    sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
    sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        float progress = (Float)animation.getAnimatedValue();
        
        // Example at progress 0.25: the start trim stays at its saved value, the end trim gains
        // trimDistance × 0.5, and the rotation gains 0.0625 of a turn.
        float savedEndTrim = trimState.getSavedEndTrim();
        float savedStartTrim = trimState.getSavedStartTrim();
        float savedRotation = trimState.getSavedRotation();
        
        // Advance the head and tail of the arc from the saved state and rotate it.
        float startTrimAngle = savedStartTrim + 0.75f * headInterpolator.getInterpolation(progress);
        trimState.setStartTrim(startTrimAngle);
        float endTrimAngle = savedEndTrim + trimDistance * tailInterpolator.getInterpolation(progress);
        trimState.setEndTrim(endTrimAngle);
        trimState.setRotation(savedRotation + 0.25f * progress);
        
        ViewCompat.postInvalidateOnAnimation(CircularProgressView.this);
      }
    });
    sweepAnimator.addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        // With infinite repeats this runs only when the animator is cancelled; it resets the trims
        // so the next start begins from zero.
        super.onAnimationEnd(animation);
        animating = false;
        trimState.reset();
        ViewCompat.postInvalidateOnAnimation(CircularProgressView.this);
      }
  
      @Override
      public void onAnimationRepeat(Animator animation)
      {
        // Saves the positions reached, so the next cycle adds on top of them and the arc creeps
        // forward each turn; the start trim is set to the end trim until the next update
        // recomputes it from the saved base.
        super.onAnimationRepeat(animation);
        trimState.saveState();
        trimState.setStartTrim(trimState.getEndTrim());
      }
    });
    
    // Spins from 0 to 720° over 7000 ms, about 103° per second; 720 is a whole number of turns, so
    // each restart at 0 shows no jump.
    rotationAnimator = ValueAnimator.ofFloat(720);
    rotationAnimator.setInterpolator(linearInterpolator);
    rotationAnimator.setDuration(6000 + 1000);
    rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
    rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        // Only stores the angle; the redraw comes from the sweep listener's invalidation.
        rotationAngle = (Float)animation.getAnimatedValue();
      }
    });
    
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(sweepAnimator, rotationAnimator);
    animatorSet.start();
  }
  
  public void stop()
  {
    // The animators keep running during the 500 ms fade and are cancelled when it ends; animating
    // stays true until then, so a start call in that window does nothing.
    if(!animating)
    {
      return;
    }
    
    ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(255, 0);
    fadeOutAnimator.setDuration(500);
    fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        paint.setAlpha((Integer)animation.getAnimatedValue());
        ViewCompat.postInvalidateOnAnimation(CircularProgressView.this);
      }
    });
  
    fadeOutAnimator.addListener(new AnimatorListenerAdapter()
    {
      @Override
      public void onAnimationEnd(Animator animation)
      {
        super.onAnimationEnd(animation);
        cancelAnimators();
      }
    });
    
    AnimatorSet fadeOutSetAnimator = new AnimatorSet();
    fadeOutSetAnimator.playSequentially(fadeOutAnimator);
    fadeOutSetAnimator.setInterpolator(MotionInterpolators.standard());
    fadeOutSetAnimator.start();
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    
    // Stops the endless animators when the view leaves its window.
    cancelAnimators();
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    // Insets by half the stroke so the stroke stays inside the view; a 100 px view with an 8 px
    // stroke gives a radius of 46.
    float realRadius = viewSize / 2f - strokeWidth / 2;
    
    if(animating)
    {
      int saveCount = canvas.save();
      // The rotation pivots on the view centre and adds a 90° offset to the animated angle;
      // restoring the saved count undoes it after the arc is drawn.
      canvas.rotate(rotationAngle + 90, center, center);
      trimState.drawArc(canvas, centerPoint, realRadius, paint);
      canvas.restoreToCount(saveCount);
    }
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Only the width spec is read and the view is made square; the height spec is ignored.
    viewSize = MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(viewSize, viewSize);
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    
    // Sets the centre values that start and onDraw depend on.
    viewSize = w;
    center = w / 2f;
    centerPoint = new PointF(center, center);
  }
}
