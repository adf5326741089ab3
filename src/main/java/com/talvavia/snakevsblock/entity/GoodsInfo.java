package com.talvavia.snakevsblock.entity;

/**
 * The goods to buy, as Unity sends it in "good_info"; the price is in yuan.
 */
public class GoodsInfo {
    public String goods_id;
    public String goods_name;
    /**
     * A float, so a price such as 0.1 is held only approximately.
     */
    public float goods_price;
}
