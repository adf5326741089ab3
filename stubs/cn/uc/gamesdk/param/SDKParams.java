/*
 * Stand-in for the channel game SDK's init parameters.
 */
package cn.uc.gamesdk.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
