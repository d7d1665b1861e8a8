/*
 * Centred loading dialog with a spinning icon above a message. A Builder holds the context and
 * sizes, defaulting to 70 dp square; the constructor copies them, inflates the layout and sizes
 * the window. show starts the rotation, loading the icon and animation first if the window was
 * absent at construction, and dismiss stops it.
 */
package ui.dialog;

import lib.util.base.common.DpUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbedex.wanmin.zuhaoyou.R;

public class ProgressTextDialog extends Dialog {

    /**
     * 0 marks a size as unset, so the layout's own size is kept.
     */
    public static final int DEFAULT_VALUE = 0;
    public String message;
    public int width;
    public int height;
    public int textSize;
    public int iconSize;
    public View contentView;
    public Animation rotateAnimation;
    public ImageView loadingIcon;
    public TextView textView;

    public ProgressTextDialog(Builder builder,
                              @SuppressWarnings("unused") Callback callback) {
        super(builder.context, R.style.dialog_pay);
        this.message = builder.message;
        this.width = builder.width;
        this.height = builder.height;
        this.textSize = builder.textSize;
        this.iconSize = builder.iconSize;
        contentView = View.inflate(getContext(),
                R.layout.dialog_progress_text, null);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            // Width and height are already in pixels, converted from dp by the Builder.
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
            rotateAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.progress_rotate);
            // Linear interpolation keeps the rotation at constant speed instead of easing in each
            // cycle.
            rotateAnimation.setInterpolator(new LinearInterpolator());
            loadingIcon = contentView
                    .findViewById(R.id.dialog_progress_text_loading);
            textView = contentView.findViewById(R.id.dialog_progress_text_text);
            if (iconSize != DEFAULT_VALUE) {
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        iconSize, iconSize);
                lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The icon's top margin is a fifth of the window width: 70 dp at density 3 is 210
                // px, giving a 42 px margin.
                lp2.setMargins(0, width / 5, 0, 0);
                loadingIcon.setLayoutParams(lp2);
            }
            textView.setText(message);
            if (textSize != DEFAULT_VALUE) {
                // setTextSize with a bare number treats it as sp.
                textView.setTextSize(textSize);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (rotateAnimation != null) {
            loadingIcon.clearAnimation();
        }
    }

    @Override
    public void show() {
        super.show();
        // When the window was null in the constructor these were never set, so they are loaded
        // here before the animation starts.
        if (loadingIcon == null) {
            loadingIcon = contentView
                    .findViewById(R.id.dialog_progress_text_loading);
        }
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.progress_rotate);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        loadingIcon.startAnimation(rotateAnimation);
    }

    public static final class Builder {

        public Context context;
        public String message;
        public int width = DEFAULT_VALUE;
        public int height = DEFAULT_VALUE;
        public int textSize = DEFAULT_VALUE;
        public int iconSize = DEFAULT_VALUE;

        public Builder(Context context, Callback callback) {
            this.context = context;
            // Both sizes start as 70 dp converted to pixels for the current screen density.
            this.width = DpUtil.dp2px(context, 70.0F);
            if (height == DEFAULT_VALUE) {
                this.height = DpUtil.dp2px(context, 70.0F);
            }
        }
    }
}
