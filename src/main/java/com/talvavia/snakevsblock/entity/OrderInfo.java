package com.talvavia.snakevsblock.entity;

/**
 * An order created on the game server.
 */
public class OrderInfo {
    /**
     * Null until set; nothing in this class checks or fills it.
     */
    public String order_id;
}
