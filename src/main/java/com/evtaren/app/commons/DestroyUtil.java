package com.evtaren.app.commons;

import java.util.List;

/**
 * Releases what a screen holds when it is destroyed.
 */
public final class DestroyUtil {

    public interface Destroyable {
        void destroy();
    }

    /**
     * Destroys each Destroyable item, then empties the list.
     */
    public static void destroy(List list) {
        if (list == null) {
            return;
        }
        for (Object item : list) {
            if (item instanceof Destroyable) {
                ((Destroyable) item).destroy();
            }
        }
        list.clear();
    }
}
