/*
 * Queues startup dialogs so they appear one at a time, highest priority first. Callers enqueue one
 * entry per OrderType with a listener. Nothing is shown until the list holds as many entries as
 * there are types; then the head's listener runs. After a dialog closes, the caller must call
 * dismissCurrent, which drops the head and shows the next entry, passing over entries that are
 * skipped, already shown or without a listener. The singleton's list is shared by every caller
 * until clear empties it.
 */
package com.ralnolio.familyhealth.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * 弹窗时机控制
 * <p>
 */

public class DialogOrderManager {
    private static DialogOrderManager instance = null;
    private List<DialogOrder> orders;

    /**
     * 弹窗时机
     */
    public enum OrderType {

        /**
         * Priorities that share an integer part form one group in which only the higher one is
         * shown, so the two ad types exclude each other.
         */
        ORDER_TYPE_UPDATE(1000f),
        ORDER_TYPE_AD(900.1f),
        ORDER_TYPE_AD_NEW_USER(900.2f);

        private float priority;

        OrderType(float priority) {
            this.priority = priority;
        }
    }

    public interface DialogOrderListener {
        void onShow();
    }

    private class DialogOrder {
        // 弹窗优先级
        public float priority;
        public DialogOrderListener listener;
        public boolean shown;
        public boolean skipped;
    }

    private class SortComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareOrders((DialogOrder) o1, (DialogOrder) o2);
        }

        /**
         * Orders by descending priority and never returns 0, so entries with equal priorities end
         * up in no fixed order.
         */
        public int compareOrders(DialogOrder o1, DialogOrder o2) {
            if (o1.priority > o2.priority) {
                return -1;
            } else {
                return 1;
            }

        }
    }

    public static DialogOrderManager getInstance() {
        if (instance == null) {
            synchronized (DialogOrderManager.class) {
                if (instance == null) {
                    instance = new DialogOrderManager();
                }
            }
        }
        return instance;
    }

    private DialogOrderManager() {
        orders = new ArrayList<>();
    }

    public void enqueue(OrderType orderType, DialogOrderListener listener) {
        DialogOrder order = new DialogOrder();
        order.priority = orderType.priority;
        order.listener = listener;
        markSuperseded(order);
        orders.add(order);
        Collections.sort(orders, new SortComparator());
        // Display starts only when the count reaches the number of types, 3 here; with fewer
        // enqueues nothing is ever shown.
        if (orders.size() == OrderType.values().length) {
            showOrder(orders.get(0));
        }
    }

    private void markSuperseded(DialogOrder value) {
        // Truncation puts 900.1 and 900.2 into group 900, while 1000 stays on its own.
        int valueIdr = (int) value.priority;
        for (DialogOrder t : orders) {
            int tIdr = (int) t.priority;
            if (valueIdr == tIdr) {
                if (value.listener == null || t.listener == null) {
                    continue;
                }
                // Example: AD (900.1) is queued, then AD_NEW_USER (900.2) arrives; since 900.2 >
                // 900.1, AD is marked skipped. The same type enqueued twice skips the newcomer.
                if (value.priority > t.priority) {
                    t.skipped = true;
                } else {
                    value.skipped = true;
                }
            }
        }
    }

    public void dismissCurrent() {
        if (orders.isEmpty()) {
            return;
        }
        orders.remove(0);
        if (!orders.isEmpty()) {
            showOrder(orders.get(0));
        }
    }

    private void showOrder(DialogOrder order) {
        // The order passed in is expected to be the list head, so dismissing removes it and the
        // recursion moves on to the next entry.
        if (order.shown || order.skipped) {
            dismissCurrent();
            return;
        }
        order.shown = true;
        if (order.listener != null) {
            order.listener.onShow();
        } else {
            dismissCurrent();
        }
    }

    /**
     * Only empties the queue; the singleton instance itself stays.
     */
    public void clear() {
        orders.clear();
    }
}
