package com.talvavia.snakevsblock.entity;

import java.util.HashMap;

/**
 * The player, as Unity sends it in "user_info".
 */
public class UserInfo {
    public String uid;
    public String token;

    /**
     * The player's fields as request params for the game server.
     */
    public HashMap<String, String> buildParams() {
        // A new map on each call; a null uid or token goes in as a null value.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        return params;
    }
}
