/*
 * Holds the string names of three Realm tables and, in nested classes named after each table, the
 * string names of that table's fields. Code can then name a table or field by constant instead of
 * by literal. Each field constant's value equals its own identifier.
 */
package com.torvitix.dromos.storage;

public class DBConst {

    public static final String TABLE_REALM_TAG_DETAILS = "RealmTagDetails";
    public static final String TABLE_REALM_TAG_SETTINGS = "RealmTagSettings";
    public static final String TABLE_REALM_APP_SETTINGS = "RealmAppSettings";

    public static final class RealmTagDetails {
        public static final String macAddress = "macAddress";
        public static final String connectionState = "connectionState";
        public static final String statusInfoSentToServer = "statusInfoSentToServer";
        public static final String lastConnectedTimestamp = "lastConnectedTimestamp";
        /**
         * Field in RealmTagDetails whose name matches the RealmTagSettings table.
         */
        public static final String realmTagSettings = "realmTagSettings";

    }

    public static final class RealmTagSettings {
        public static final String name = "name";
        public static final String imagePath = "imagePath";
        public static final String deviceSepStatus = "deviceSepStatus";
        public static final String deviceSepVolume = "deviceSepVolume";
        public static final String deviceSepRingtone = "deviceSepRingtone";
        public static final String findMeStatus = "findMeStatus";
        public static final String findMeVolume = "findMeVolume";
        public static final String findMeRingtone = "findMeRingtone";
        public static final String sosStatus = "sosStatus";
        public static final String sosMessage = "sosMessage";
        public static final String sosNumber = "sosNumber";
        /**
         * Same string as RealmTagDetails.macAddress, so both tables share a field named
         * macAddress.
         */
        public static final String macAddress = "macAddress";


    }

    /**
     * App-wide settings table with just two field names, unlike the per-tag tables above.
     */
    public static final class RealmAppSettings {
        public static final String dndStatus = "dndStatus";
        public static final String ringtoneDuration = "ringtoneDuration";

    }

}
