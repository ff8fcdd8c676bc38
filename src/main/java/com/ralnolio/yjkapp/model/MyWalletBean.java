/*
 * Holds a wallet balance as text in one public field that any caller can read or overwrite.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class MyWalletBean implements Serializable {
    public String balance;
}
