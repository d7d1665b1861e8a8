/*
 * Treats a gesture as a quick tap if the finger lifts within 300 ms and its summed travel stays
 * under 20 pixels on each axis. Such a tap calls DpUtil.handleQuickTap and swallows the up event.
 * Down and move events always pass on to the normal dispatch. For example, a press lifted after
 * 250 ms having moved 5 and 3 pixels counts as a tap, while one held for 400 ms does not.
 */
package com.belbedex.app;

import androidx.appcompat.app.AppCompatActivity;

import lib.util.base.common.DpUtil;

import android.os.Bundle;
import android.view.MotionEvent;

import com.belbedex.wanmin.zuhaoyou.R;

public class TempActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
    }

    /**
     * Last seen finger position; each move measures its step from here.
     */
    public float touchX = 0;
    public float touchY = 0;

    public float moveDistanceX = 0;
    public float moveDistanceY = 0;
    public long touchDownTime;
    public long pressDuration = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Sums the finger's travel since the last event, then keeps the new point.
                moveDistanceX += Math.abs(ev.getX() - touchX);
                moveDistanceY += Math.abs(ev.getY() - touchY);
                touchX = ev.getX();
                touchY = ev.getY();

                break;
            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX();
                touchY = ev.getY();
                //按下的时间
                touchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                //计算手指 按下到抬起的时长，
                pressDuration = System.currentTimeMillis() - touchDownTime;
                //计算 手指在按下到抬起的过程移动的距离
                if (pressDuration < 300 && moveDistanceX < 20 && moveDistanceY < 20) {
                    //属于 点击的判定条件
                    DpUtil.handleQuickTap(this);
                    // Returning before super means the views never receive this up event, although
                    // they already got the down and move events.
                    return true;
                } else {
                    //其他情况 守护是不进行拦截的,清除一些信息
                    moveDistanceX = moveDistanceY = 0;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
