/*
 * Static helpers for activities: a typed view lookup, ending the activity and the whole process,
 * opening web and store links through ACTION_VIEW intents, starting another installed app or
 * falling back to its store page, and running code on the main thread. No method holds state or
 * depends on another's being called first, so each can be called on its own.
 */
package com.evtaren.app.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

/**
 * View lookups, leaving the app, and links to the store and to other apps.
 */
public final class AppHelper {

    /**
     * The generic return lets callers assign to any View subtype without a cast; a mismatched type
     * fails with ClassCastException at the assignment.
     */
    public static <T extends View> T findById(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> T findById(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Killing our own pid ends every component in this process, not just this activity.
     */
    public static void finishActivityAndKillProcess(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    public static void showPrivacyStatement(Activity activity) {
        openUrl(activity, activity.getString(R.string.privacy_statement_url));
    }

    public static void gotoMyApps(Activity activity) {
        openUrl(activity, "https://play.google.com/store/search?q=com.evtaren.app&c=apps");
    }

    /**
     * Opens the installed app, else its store page. Throws ActivityNotFoundException when nothing
     * can open either.
     */
    public static void startApp(Context context, String appId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appId);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        }
        // NEW_TASK is needed because context may be a non-activity context, such as the
        // application, from which a plain startActivity is refused.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void runOnMainThread(Context context, Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is only posted, so callers must not expect it to have run yet.
        if (Looper.myLooper() == context.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(context.getMainLooper()).post(runnable);
        }
    }

    /**
     * Nothing checks that some app handles the link, so ActivityNotFoundException reaches the
     * caller.
     */
    private static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
