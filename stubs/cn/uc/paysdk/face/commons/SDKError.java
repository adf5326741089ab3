/*
 * Stand-in for the channel pay SDK's payment error.
 */
package cn.uc.paysdk.face.commons;

public class SDKError {
}
