package lib.app.core;

/** What CountdownView holds as its finish action. */
public interface OnFinishListener {
    void onFinish();
}
