package indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the loading indicators drawn by AVLoadingIndicatorView: a Drawable that paints itself
 * into the bounds of its target view and runs the animators its subclass creates.
 */
public abstract class Indicator extends Drawable implements Animatable {

    /** What the hosting view asks of the animation. */
    public enum Action {
        START,
        END,
        CANCEL
    }

    public View target;
    public List<Animator> animators;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Binds the indicator to the view it is drawn in and creates its animations.
     */
    public void initialize(View target) {
        this.target = target;
        this.animators = createAnimation();
        for (Animator animator : animators) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        postInvalidate();
                    }
                });
            }
        }
    }

    /** Draws the indicator in the target's area with the given paint. */
    public abstract void draw(Canvas canvas, Paint paint);

    /** The animators that drive the indicator, created once per target. */
    public abstract List<Animator> createAnimation();

    public void setState(Action action) {
        if (animators == null) {
            return;
        }
        switch (action) {
            case START:
                start();
                break;
            case END:
                for (Animator animator : animators) {
                    animator.end();
                }
                break;
            case CANCEL:
                stop();
                break;
        }
    }

    @Override
    public void start() {
        if (animators == null || isRunning()) {
            return;
        }
        for (Animator animator : animators) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animators == null) {
            return;
        }
        for (Animator animator : animators) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (Animator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    public int getWidth() {
        return target != null ? target.getWidth() : getBounds().width();
    }

    public int getHeight() {
        return target != null ? target.getHeight() : getBounds().height();
    }

    public void postInvalidate() {
        if (target != null) {
            target.postInvalidate();
        }
        invalidateSelf();
    }

    // Drawable

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
