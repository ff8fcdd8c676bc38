/*
 * Supplies cubic Bezier evaluators for point animations. It caches one evaluator per pair of
 * control points, so repeated curves reuse the same object until clear empties the cache.
 */
package com.ralnolio.familyhealth.ui.live.anim.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞飘心的路径：按两个控制点建三阶贝塞尔曲线求值器，同一组控制点复用同一个求值器
 */
public class CurveEvaluatorRecord {

    private final Map<String, CurveEvaluator> evaluators = new HashMap<>();

    public TypeEvaluator<PointF> getEvaluator(PointF control1, PointF control2) {
        // The key is built from the float coordinates, e.g. (10,20) and (30,40) give
        // "10.0,20.0;30.0,40.0", so equal coordinates hit the same entry.
        String key = control1.x + "," + control1.y + ";" + control2.x + "," + control2.y;
        CurveEvaluator evaluator = evaluators.get(key);
        if (evaluator == null) {
            evaluator = new CurveEvaluator(control1, control2);
            evaluators.put(key, evaluator);
        }
        return evaluator;
    }

    public void clear() {
        evaluators.clear();
    }

    private static class CurveEvaluator implements TypeEvaluator<PointF> {
        private final PointF control1;
        private final PointF control2;

        CurveEvaluator(PointF control1, PointF control2) {
            // The given PointF objects are kept, not copied, so changing them later bends this
            // curve while its cache key keeps the old values.
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            // The four weights sum to 1. t=0 returns start and t=1 returns end, while t=0.5 weighs
            // start, the two controls and end by 0.125, 0.375, 0.375 and 0.125.
            float u = 1 - t;
            float a = u * u * u;
            float b = 3 * u * u * t;
            float c = 3 * u * t * t;
            float d = t * t * t;
            return new PointF(a * start.x + b * control1.x + c * control2.x + d * end.x,
                    a * start.y + b * control1.y + c * control2.y + d * end.y);
        }
    }
}
