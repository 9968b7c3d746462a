// Stand-in for the commons ad wrappers (ad services are not rebuilt): the ads' content rating.
package com.evtaren.app.commons.ads;

public enum AdsContentFilter {
    TEEN
}
