package lib.app.core;

import com.belbedex.app.CountdownView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Ticks a CountdownView: each message 10 advances it one step, redraws it and asks for the next. */
public class CountdownHandler extends Handler {

    public final CountdownView view;

    public CountdownHandler(CountdownView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            view.currentStep++;
            view.invalidate();
            sendEmptyMessageDelayed(10, view.updateTime);
        }
    }
}
