/*
 * Read-only performance summary over a date range; every field, counts and amounts included, is a
 * String.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class PerformanceBean implements Serializable {
    private String endDate;
    private String startDate;
    private String order;
    /**
     * Count kept as text, so it must be parsed before any arithmetic, and a null value must be
     * handled.
     */
    private String orderCount;
    private String performance;
    private String performanceAmount;
    public String getEndDate() { return endDate; }
    public String getStartDate() { return startDate; }
    public String getOrder() { return order; }
    public String getOrderCount() { return orderCount; }
    public String getPerformance() { return performance; }
    public String getPerformanceAmount() { return performanceAmount; }
}
