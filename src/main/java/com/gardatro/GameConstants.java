/*
 * Holds app-wide static values: shared name and key strings, the three type strings that the level
 * adapters pass to AppUtils.isLevelUnlocked, a bullet limit, a pixel height and a debug flag.
 */
package com.gardatro;

public class GameConstants {

    public static String bottleArName = "bottleAR";
    public static int bottleHeightPx = 1120;

    public static int maxBullets = 10;

    public static String nodeNameKey = "myNodeName";
    public static String bottleNameKey = "myBottleName";

    public static String currentLevelKey = "CURRENT_LEVEL";

    public static String currentTypeKey = "CURRENT_TYPE";

    public static String easyType = "TYPE_EASY";

    public static String hardType = "TYPE_HARD";

    public static String insaneType = "TYPE_INSANE";

    public static String bulletNameKey = "bulletName";

    /**
     * None of these fields is final, so any class can reassign them at runtime.
     */
    public static boolean debugMode = false;
}
