package com.talvavia.libad;

/**
 * Has no members.
 */
public class VideoADManager {

}
