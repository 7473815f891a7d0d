/*
 * The three animators write each dot's current scale into scales, and draw reads those values on
 * every frame. Indicator.initialize adds an invalidate to each animator, so each update repaints
 * the dots.
 */
package indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Three dots in a row, each pulsing (shrinking and growing back) a little after the one before.
 */
public class BallPulseIndicator extends Indicator {

    public static final float SCALE = 1.0f;
    public static final float SPACE = 4;

    public final float[] scales = {SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Three diameters plus two gaps fill the shorter side. On a 100 x 60 view, radius = (60 -
        // 8) / 6 ≈ 8.67, x = 50 - 21.33 ≈ 28.67, and the centres land at 28.67, 50 and 71.33,
        // keeping the middle dot centred.
        float radius = (Math.min(getWidth(), getHeight()) - SPACE * 2) / 6;
        float x = getWidth() / 2f - (radius * 2 + SPACE);
        float y = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + (radius * 2) * i + SPACE * i;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        int[] delays = {120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each dot shrinks to 30 % and grows back within 750 ms, repeating forever. The
            // 120/240/360 ms start delays apply only before the first run, so the dots keep that
            // offset as they loop.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
