/*
 * Holds no data, so its type alone signals that the event occurred.
 */
package com.ralnolio.familyhealth.mode.event;

public class RefundEvent {
}
