package ui.dialog;

/** The type of ProgressTextDialog's callback parameters, on which nothing is called. */
public interface Callback {
}
