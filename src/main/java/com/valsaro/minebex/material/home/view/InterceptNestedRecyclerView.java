/*
 * RecyclerView that decides, for each touch gesture, whether its parent may intercept. On
 * ACTION_DOWN it blocks the parent only when the list is scrolled away from its top, and it
 * records the raw down point. It hands control back when the top is reached, on a sideways drag,
 * or when the gesture ends.
 */
package com.valsaro.minebex.material.home.view;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class InterceptNestedRecyclerView extends RecyclerView {
    private float lastDownX;
    private float lastDownY;

    protected InterceptNestedRecyclerView(){
        super(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(e.getAction() == MotionEvent.ACTION_DOWN){
            if(canScrollVertically(-1)){
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            lastDownX = e.getRawX();
            lastDownY = e.getRawY();
        }else if(e.getAction() == MotionEvent.ACTION_MOVE){
            float currentX = e.getRawX();
            float currentY = e.getRawY();
            // Gives control back once the list is at its top, or once the finger has moved over 50
            // px sideways but under 50 px vertically. For example, down at (100,200) and now at
            // (170,230) qualifies.
            if(!canScrollVertically(-1)
                    || (Math.abs(currentX - lastDownX) > 50 && Math.abs(currentY - lastDownY) < 50)){
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }else if(e.getAction() == MotionEvent.ACTION_UP
                || e.getAction() == MotionEvent.ACTION_CANCEL){
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(e);
    }
}
