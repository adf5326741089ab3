package com.talvavia.snakevsblock.config;

/**
 * Game server APIs, all on the address that the system property "game.server" gives (this
 * machine by default).
 */
public class UrlConfig {
    /**
     * Read once when the class loads, so the property must be set before the first use.
     */
    public static final String SERVER = System.getProperty("game.server", "http://localhost:8080");
    public static final String CREATE_ORDER_API = SERVER + "/order/create";
    public static final String CHECK_ORDER_FINISHED = SERVER + "/order/check";
    public static final String ALI_GAME_PAY_NOTIFY = SERVER + "/pay/ali/notify";
}
