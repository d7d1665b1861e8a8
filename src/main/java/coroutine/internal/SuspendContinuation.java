package coroutine.internal;

import coroutine.internal.BaseContinuation;
import runtime.coroutine.frame.internal.CoroutineFrame;
import lib.app.core.util.ToastUtils;

public class SuspendContinuation<T> extends BaseContinuation<T> implements CoroutineFrame {
    @Override
    public void resume(Object val) {
        ToastUtils.resumeWithResult(ToastUtils.interceptContinuation(null),
                ToastUtils.recoverResult(val, null), null, 2);
    }

    @Override
    public final boolean isResumable() {
        return true;
    }

    @Override
    public void resumeWithException(Object exception) {
        ToastUtils.recoverResult(exception, null);
        throw null;
    }

    @Override
    public final CoroutineFrame getCallerFrame() {
        return null;
    }
}
