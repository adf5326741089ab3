/*
 * Stand-in for the channel pay SDK's payment listener.
 */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {

    void onSuccessful(int cpState, Response response);

    void onErrorResponse(SDKError error);
}
