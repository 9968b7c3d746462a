/*
 * Changes the background colour of an activity's support action bar, with a fade from the previous
 * colour. changeColor wraps each colour in a single-layer LayerDrawable. The first call sets it
 * directly. Later calls build a TransitionDrawable from the last background to the new one and
 * start a 200 ms cross-fade. mCallback lets an animated drawable redraw itself by setting it on
 * the action bar again, and it schedules the drawable's frames on mHandler.
 */
package com.evtaren.app.uklottery;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public final class ActionBarHelper {
    public static final String TAG = ActionBarHelper.class.getSimpleName();
    public Drawable mActionBarBackgroundDrawable = null;
    public int color = 0xff666666;
    /**
     * The Handler is bound to the looper of the thread that creates this helper, so scheduled
     * drawable frames run there.
     */
    public final Handler mHandler = new Handler();
    public AppCompatActivity activity;

    public Drawable.Callback mCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // Setting the drawable on the bar again is how each frame of an invalidated drawable
            // reaches the screen.
            setActionBarBackground(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            mHandler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            mHandler.removeCallbacks(what);
        }
    };

    public ActionBarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public final void setActionBarBackground(Drawable bg) {
        // With no support action bar the call does nothing. Errors from the bar are logged and not
        // thrown.
        if (this.activity.getSupportActionBar() != null) {
            try {
                this.activity.getSupportActionBar().setBackgroundDrawable(bg);
            } catch (Throwable th) {
                Log.e(TAG, "setBackgroundDrawable: ", th);
            }
        }
    }

    public void changeColor(int color) {
        Drawable colorDrawable = new ColorDrawable(color);
        Drawable bg = new LayerDrawable(new Drawable[]{colorDrawable});

        if (mActionBarBackgroundDrawable == null) {
            setActionBarBackground(bg);
        } else {
            TransitionDrawable td = new TransitionDrawable(
                    new Drawable[]{mActionBarBackgroundDrawable, bg});
            setActionBarBackground(td);
            td.startTransition(200);
        }

        // The new background is remembered so the next changeColor fades from it.
        mActionBarBackgroundDrawable = bg;
        this.color = color;
    }
}
