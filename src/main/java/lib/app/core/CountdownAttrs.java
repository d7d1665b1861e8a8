package lib.app.core;

import com.belbedex.wanmin.zuhaoyou.R;

/**
 * CountdownView's attributes, at the indices its constructor reads: circle background colour,
 * progress colour, border colour, stroke width, text, text colour, text size, total time, update time.
 */
public class CountdownAttrs {
    public static final int[] STYLEABLE = R.styleable.CountdownView;
}
