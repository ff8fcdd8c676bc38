/*
 * Declares an outer class and an inner class, neither with fields or methods.
 */
package com.ralnolio.yjkapp.model;

public class NotificationListInfo {

    public class NotificationInfo {
    }
}
