// Stand-in for the Getui push SDK (com.igexin.sdk.message): a command result.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
}
