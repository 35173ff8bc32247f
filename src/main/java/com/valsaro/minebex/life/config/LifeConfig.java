package com.valsaro.minebex.life.config;

/**
 * The life channel's part of the app config (read through ConfigManager.getConfig). Entries the
 * config leaves out keep the empty values below.
 */
public class LifeConfig {

    /** Footprint list label (my footprint tab). */
    public Footprint footprint = new Footprint();

    /** Texts of the life pages, e.g. the footprint page title. */
    public Data data = new Data();

    private CollectionConfig collectionConfig = new CollectionConfig();

    private ShortcutConfig shortcutConfig = new ShortcutConfig();

    public CollectionConfig getCollectionConfig() {
        return collectionConfig;
    }

    public ShortcutConfig shortcutConfig() {
        return shortcutConfig;
    }

    public static class Footprint {
        public String name = "";
    }

    public static class Data {
        public String footprintTitle = "";
    }

    public static class CollectionConfig {
        private String name = "";

        public String getName() {
            return name;
        }
    }

    /**
     * The publish shortcut page: trackIconUrl is the picture of its "share footprint" button.
     */
    public static class ShortcutConfig {
        private String trackIconUrl = "";

        public String trackIconUrl() {
            return trackIconUrl;
        }
    }
}
