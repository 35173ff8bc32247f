/*
 * Holds the base domain of the open API.
 */
package fm.qingting.configuration;

public class Constants {
    public static final String OPEN_API_DOMAIN = "http://api.open.qingting.fm";
}
