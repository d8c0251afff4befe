/*
 * Shared mutable static settings: the UI language tested against "English" by screens, fixed
 * numbers and names, and the database host, overridable through the pension.db.host system
 * property.
 */
package com.talmelia.pensionlibya.mypension;

public class AppConstant {
    public static Double Point_1 = 32.099203;
    public static Double Point_2 = 20.11628;
    public static String NamePlace = "Arabic";
    public static String CurrLang = "Arabic";
    public static String PASSWORD = "DB_PASSWORD_PLACEHOLDER";
    public static String DB_HOST = System.getProperty("pension.db.host", "203.0.113.10");
}
