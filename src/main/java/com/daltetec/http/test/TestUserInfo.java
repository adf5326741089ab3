/*
 * Plain data holder whose public uid, nick and books fields are assigned directly.
 */
package com.daltetec.http.test;

public class TestUserInfo {
    public String uid;
    public String nick;
    public String[] books;
}
