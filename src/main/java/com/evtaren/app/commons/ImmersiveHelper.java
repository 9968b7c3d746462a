package com.evtaren.app.commons;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * System bar appearance for edge-to-edge screens.
 */
public final class ImmersiveHelper {

    /**
     * Sets the bars' light or dark appearance and, from API 29, the navigation bar's contrast.
     * hideSystemBars hides both bars; padContainer pads the container by the bars' insets so its
     * content stays clear of them.
     */
    public static void updateAppearance(ComponentActivity activity, View container,
                                        boolean hideSystemBars, boolean lightSystemBars,
                                        boolean navigationBarContrastEnforced,
                                        boolean padContainer) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightSystemBars);
        controller.setAppearanceLightNavigationBars(lightSystemBars);
        if (hideSystemBars) {
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(navigationBarContrastEnforced);
        }
        if (padContainer) {
            ViewCompat.setOnApplyWindowInsetsListener(container, (view, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return insets;
            });
        }
    }
}
