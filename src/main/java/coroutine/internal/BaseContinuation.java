package coroutine.internal;

/** A continuation that a suspended call resumes with its result or its exception. */
public abstract class BaseContinuation<T> {

    public abstract void resume(Object val);

    public abstract boolean isResumable();

    public abstract void resumeWithException(Object exception);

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
