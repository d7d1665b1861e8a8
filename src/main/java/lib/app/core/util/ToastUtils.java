package lib.app.core.util;

import coroutine.internal.BaseContinuation;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static BaseContinuation<?> interceptContinuation(BaseContinuation<?> continuation) {
        return continuation;
    }

    public static Object recoverResult(Object value, BaseContinuation<?> continuation) {
        return value;
    }

    /** Resumes the given continuation, if there is one, with the result. */
    public static void resumeWithResult(BaseContinuation<?> continuation, Object result, Object exception, int mode) {
        if (continuation != null) {
            continuation.resume(result);
        }
    }
}
