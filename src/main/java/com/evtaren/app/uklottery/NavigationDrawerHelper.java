/*
 * Declares an empty final class with no fields or methods.
 */
package com.evtaren.app.uklottery;

public final class NavigationDrawerHelper {
}
