/*
 * A FrameLayout widget that shows an app icon and name taken from XML attributes, and tries to
 * launch the app given by appId when tapped. Every constructor leads to onCreateView. It inflates
 * the layout into this view, reads the styled attributes once, applies the day colours and
 * padding, and then attaches the click listener. The day and night colour pairs are kept in fields
 * so setNightMode can switch them later without reading the attributes again. setNightMode needs
 * textView, so it must not be called after destroy has cleared the child references.
 */
package com.evtaren.app.commons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.commons.DestroyUtil;
import com.evtaren.app.commons.R;

public class AppLinkView extends FrameLayout implements DestroyUtil.Destroyable {
    public static final String TAG = AppLinkView.class.getSimpleName();
    public static final int LAYOUT = R.layout.app_link_view;
    public ImageView imageView;
    public TextView textView;

    public int textColor;
    public int textBgColor;

    public int textColorNight;
    public int textBgColorNight;

    public AppLinkView(Context context) {
        this(context, null);
    }

    public AppLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AppLinkView(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onCreateView(context, attrs);
    }

    public void destroy() {
        this.imageView = null;
        this.textView = null;
    }

    public void onCreateView(Context context, final AttributeSet attrs) {
        String appId;
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just inflated into it.
        View view = LayoutInflater.from(context).inflate(LAYOUT, this, true);

        View wholeView = AppHelper.findById(view, R.id.whole_view);
        this.imageView = AppHelper.findById(view, R.id.image);
        this.textView = AppHelper.findById(view, R.id.text);

        // Unset attributes fall back to defaults: black day text, white night text, transparent
        // backgrounds and zero padding.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AppLinkView, 0, 0);
        try {
            // appId is null if the attribute is absent. It is read inside the try block but used
            // after it, when the click listener is built.
            appId = arr.getString(R.styleable.AppLinkView_appId);
            String appName = arr.getString(R.styleable.AppLinkView_appName);
            this.textView.setText(appName);
            this.textColor = arr.getColor(R.styleable.AppLinkView_textColor, Color.BLACK);
            this.textBgColor = arr.getColor(R.styleable.AppLinkView_textBgColor, Color.TRANSPARENT);

            this.textColorNight = arr.getColor(R.styleable.AppLinkView_textColorNight, Color.WHITE);
            this.textBgColorNight = arr.getColor(R.styleable.AppLinkView_textBgColorNight, Color.TRANSPARENT);

            this.textView.setTextColor(textColor);
            this.textView.setBackgroundColor(textBgColor);
            int textPadding = arr.getDimensionPixelSize(R.styleable.AppLinkView_textPadding, 0);
            // Padding is applied to all four sides only when it is positive, so the layout's own
            // padding stays when the attribute is 0 or missing.
            if (textPadding > 0) {
                this.textView.setPadding(textPadding, textPadding, textPadding, textPadding);
            }
            this.imageView.setImageDrawable(arr.getDrawable(R.styleable.AppLinkView_imageSrc));
            this.imageView.setContentDescription(appName);
        } finally {
            // Recycling in finally returns the TypedArray even if applying a value throws.
            arr.recycle();
        }

        // The listener goes on the whole layout, so a tap on either the icon or the label opens
        // the app.
        wholeView.setOnClickListener(new OpenAppClickListener(appId));

    }

    public void setNightMode(boolean nightMode) {
        this.textView.setTextColor(nightMode ? textColorNight : textColor);
        this.textView.setBackgroundColor(nightMode ? textBgColorNight : textBgColor);
    }


    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public class OpenAppClickListener implements View.OnClickListener {
        public String appId;

        public OpenAppClickListener(String appId) {
            this.appId = appId;
        }

        /**
         * A successful start returns at once. Any Throwable from startApp falls through to a short
         * toast, which is posted on the main thread.
         */
        public void onClick(View v) {
            try {
                AppHelper.startApp(AppLinkView.this.getContext(), this.appId);
                return;
            } catch (Throwable th) {
            }
            AppHelper.runOnMainThread(AppLinkView.this.getContext(), new Runnable() {
                public void run() {
                    try {
                        Toast.makeText(AppLinkView.this.getContext(), "Unable to access Google Play", Toast.LENGTH_SHORT).show();
                    } catch (Throwable th) {
                        Log.w(TAG, "error", th);
                    }
                }
            });
        }
    }
}
