package runtime.coroutine.frame.internal;

/** A frame of a suspended call, linked to the frame that called it. */
public interface CoroutineFrame {
    CoroutineFrame getCallerFrame();
}
