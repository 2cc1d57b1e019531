package com.xp.dszb.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三次贝塞尔曲线
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    /**
     * Control points are kept as given, not copied, so later changes to them alter the curve.
     */
    private PointF controlPoint1;//第一个控制点
    private PointF controlPoint2;//第二个控制点

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    /**
     * @param t 当前的位置百分比
     * @param startPoint 开始位置
     * @param endPoint 结束位置
     * @return 当前点坐标
     */
    @Override
    public PointF evaluate(float t, PointF startPoint, PointF endPoint) {
        /**
         * 根据公式  B(t) = P0*(1−t)^3+ 3*P1*t*(1−t)^2 + 3*P2*t^2*(1−t)+ P3*t^3
         P0：起始点
         P1:第一个控制点
         P2：第二个控制点
         P3：结束点
         t:当前位置百分比 t 取值 0 -1
         B(t)：当前点坐标
         */
        PointF pointF = new PointF();
        // Weights at t = 0.5 are 0.125, 0.375, 0.375, 0.125. With x values 0, 0, 100, 100 this
        // gives x = 50. t = 0 returns the start point and t = 1 the end point.
        pointF.x = startPoint.x*(1-t)*(1-t)*(1-t) + 3*controlPoint1.x*(1-t)*(1-t)*t + 3*controlPoint2.x*(1-t)*t*t + endPoint.x*t*t*t;
        pointF.y = startPoint.y*(1-t)*(1-t)*(1-t) + 3*controlPoint1.y*(1-t)*(1-t)*t + 3*controlPoint2.y*(1-t)*t*t + endPoint.y*t*t*t;
        return pointF;
    }
}
