package unnamed;

import android.animation.TypeEvaluator;

/**
 * Linear interpolation between two numbers, always giving a Long.
 */
public class LongEvaluator implements TypeEvaluator<Number> {

    @Override
    public Long evaluate(float fraction, Number startValue, Number endValue) {
        long start = startValue.longValue();
        return start + (long) ((double) fraction * (endValue.longValue() - start));
    }
}
