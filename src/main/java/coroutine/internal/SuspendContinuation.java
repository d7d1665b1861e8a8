/*
 * Continuation frame that resumes by routing the value through BaseContinuation's recovery,
 * interception and resume helpers, and reports itself resumable with no caller frame.
 */
package coroutine.internal;

import coroutine.internal.BaseContinuation;
import runtime.coroutine.frame.internal.CoroutineFrame;

public class SuspendContinuation<T> extends BaseContinuation<T> implements CoroutineFrame {
    @Override
    public void resume(Object val) {
        // Passes null as the continuation to intercept and resumes with mode 2.
        BaseContinuation.resumeWithResult(BaseContinuation.interceptContinuation(null),
                BaseContinuation.recoverResult(val, null), null, 2);
    }

    @Override
    public final boolean isResumable() {
        return true;
    }

    @Override
    public void resumeWithException(Object exception) {
        BaseContinuation.recoverResult(exception, null);
        throw null;
    }

    @Override
    public final CoroutineFrame getCallerFrame() {
        return null;
    }
}
