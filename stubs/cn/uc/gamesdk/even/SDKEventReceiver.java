/*
 * Stand-in for the channel game SDK's event receiver: its {@link Subscribe} methods get the events.
 */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
