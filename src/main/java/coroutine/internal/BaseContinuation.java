package coroutine.internal;

/** A continuation that a suspended call resumes with its result or its exception. */
public abstract class BaseContinuation<T> {

    public abstract void resume(Object val);

    public abstract boolean isResumable();

    public abstract void resumeWithException(Object exception);
}
