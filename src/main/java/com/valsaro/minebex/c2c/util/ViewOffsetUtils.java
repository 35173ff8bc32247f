/*
 * Computes a rounded offset for a child view by walking up its parent chain toward a given
 * ancestor. At each step the point passes through that view's transform matrix (translation,
 * scale, rotation) and is then shifted by the view's left/top position minus its scroll.
 */
package com.valsaro.minebex.c2c.util;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

/**
 * 计算两个 View 之间的偏移
 */
public class ViewOffsetUtils {
    public static int[] computeOffsetInAncestor(View ancestor, View child) {
        final float[] position = {child.getLeft(), child.getTop()};
        // 坐标转换, 考虑到 View Transform 的因素

        child.getMatrix().mapPoints(position);
        float scaleX = child.getScaleX() * 1F;
        position[0] += child.getLeft();
        position[1] += child.getTop();
        ViewParent viewParent = child.getParent();
        boolean isAncestor = false;
        // The check runs after stepping up, so the walk ends once the view just processed has
        // ancestor as its parent. If that never happens, it continues until the parent is no
        // longer a View.
        while (viewParent instanceof View && !isAncestor) {
            final View view = (View) viewParent;
            Matrix matrix = view.getMatrix();
            matrix.mapPoints(position);
            scaleX *= view.getScaleX();
            // Example: a parent at left 50 with scrollX 20 and an identity matrix moves x from 30
            // to 60.
            position[0] += view.getLeft() - view.getScrollX();
            position[1] += view.getTop() - view.getScrollY();
            viewParent = viewParent.getParent();
            if (viewParent == ancestor) {
                isAncestor = true;
            }
        }
        final int[] res = new int[2];
        // Math.round picks the nearest whole pixel, so 12.5 becomes 13.
        res[0] = Math.round(position[0]);
        res[1] = Math.round(position[1]);
        return res;
    }
}
