/*
 * Mutable pair of a string key and a value; TableADManager uses Integer values as grades.
 */
package com.talvavia.libad.entity;

public class KeyValueParam<T> {

    public String key;

    public T value;

    public KeyValueParam(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
