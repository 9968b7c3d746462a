// Stand-in for the commons ad wrappers (ad services are not rebuilt): an exit ad that never shows.
package com.evtaren.app.commons.ads;

public class ExitDialog {

    public void onDestroy() {
    }
}
