package app.network;

public class ServerConfig {

    public static final String [] urls = {
        "http://localhost:3021",
        "http://api-staging.foracross.com",
        "https://api.foracross.com"
    };

    public static String getUrl(int type) {
        return urls[type];
    }

    /**
     * Every request goes to index 2, the last entry in urls
     */
    public static String getBaseUrl() {
        return getUrl(2);
    }

}
