// Stand-in for the commons ad wrappers (ad services are not rebuilt): an exit ad that never shows.
package com.evtaren.app.commons.ads;

import android.app.Activity;

public class AlternatingExitDialog extends ExitDialog {

    public static AlternatingExitDialog usingSharedAdsId(Activity activity, boolean alternate) {
        return new AlternatingExitDialog();
    }
}
