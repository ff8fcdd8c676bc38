// Stand-in for the Getui push SDK (com.igexin.sdk.message): a notification event.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
}
