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
     * Every request goes to index 2, the last entry in urls, unless the system property
     * crossword.localServer is true: then it goes to index 0, the stand-in server on this machine
     */
    public static String getBaseUrl() {
        return getUrl(Boolean.getBoolean("crossword.localServer") ? 0 : 2);
    }

}
