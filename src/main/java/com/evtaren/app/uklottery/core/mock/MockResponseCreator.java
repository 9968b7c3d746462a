/*
 * Maps request URLs to asset file names and returns the asset's text as a fake server body. The
 * map is filled once in the static initializer. response checks for the bare site root first, then
 * looks in the map, then reads the asset through AssetsHelper. It returns null for an unmapped URL
 * or an asset that fails to read, and MockHttpStack turns that null into a 404.
 */
package com.evtaren.app.uklottery.core.mock;

import android.content.Context;
import android.util.Log;

import com.evtaren.app.commons.AssetsHelper;

import java.io.IOException;
import java.util.HashMap;

/**
 * Used to get the mock test data
 */
public class MockResponseCreator {
    public static final String logTag = "MockResponseCreator";

    // map of URL to test asset
    public static HashMap<String, String> mockAssetsByUrl;

    static {
        // map the URL to its test data respective asset file
        mockAssetsByUrl = new HashMap<>();

        // Each game gets four entries: its draw history page, the CSV form of that history, and
        // the prize breakdown pages for two consecutive draw numbers. The assets end in -a for the
        // higher draw number and -b for the lower one.
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/lotto/draw-history",
                "lotto-draw-history");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/lotto/draw-history/csv",
                "lotto-draw-history.csv");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/lotto/draw-history/prize-breakdown/2856",
                "lotto-prize-breakdown-a");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/lotto/draw-history/prize-breakdown/2855",
                "lotto-prize-breakdown-b");

        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/lotto-hotpicks/draw-history",
                "lotto-hotpicks-draw-history");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/lotto-hotpicks/draw-history/csv",
                "lotto-hotpicks-draw-history.csv");
        // The hotpicks breakdowns use the same draw numbers as the main Lotto entries, but each
        // maps to its own asset.
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/lotto-hotpicks/draw-history/prize-breakdown/2856",
                "lotto-hotpicks-prize-breakdown-a");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/lotto-hotpicks/draw-history/prize-breakdown/2855",
                "lotto-hotpicks-prize-breakdown-b");

        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/euromillions/draw-history",
                "euromillions-draw-history");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/euromillions/draw-history/csv",
                "euromillions-draw-history.csv");
        // Lookup matches the exact string, so a breakdown URL for any other draw number, or one
        // with a trailing slash or a query, finds no asset.
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/euromillions/draw-history/prize-breakdown/1630",
                "euromillions-prize-breakdown-a");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/euromillions/draw-history/prize-breakdown/1629",
                "euromillions-prize-breakdown-b");

        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/thunderball/draw-history",
                "thunderball-draw-history");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/thunderball/draw-history/csv",
                "thunderball-draw-history.csv");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/thunderball/draw-history/prize-breakdown/3273",
                "thunderball-prize-breakdown-a");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/thunderball/draw-history/prize-breakdown/3272",
                "thunderball-prize-breakdown-b");

        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/set-for-life/draw-history",
                "set-for-life-draw-history");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/set-for-life/draw-history/csv",
                "set-for-life-draw-history.csv");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/set-for-life/draw-history/prize-breakdown/432",
                "set-for-life-prize-breakdown-a");
        mockAssetsByUrl.put(
                "https://www.national-lottery.co.uk/results/set-for-life/draw-history/prize-breakdown/431",
                "set-for-life-prize-breakdown-b");
    }

    /**
     * Returns the asset's whole text, or logs and returns null when it cannot be read. A mapped
     * URL with a missing asset therefore looks the same to callers as an unmapped one.
     */
    public static String readAsset(Context context, String assetName) {
        try {
            return AssetsHelper.assetToString(context, assetName);
        } catch (IOException e) {
            Log.e(logTag, "readMockContent: ", e);
            return null;
        }
    }

    public static String response(Context context, String url) {

        // The bare site root is not in the map; it gets an empty body, so the request succeeds
        // with status 200 instead of 404.
        if ("https://www.national-lottery.co.uk".equals(url)) {
            return "";
        }

        // attempt to get test data asset name
        String assetName = mockAssetsByUrl.get(url);

        // attempt to get test data
        return (assetName != null) ? readAsset(context, assetName) : null;
    }
}
