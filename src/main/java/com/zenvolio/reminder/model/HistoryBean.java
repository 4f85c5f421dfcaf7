/*
 * A display row for one day of intake history. Sorting goes by timestamp, newest first, and
 * ignores the day, month and year fields.
 */
package com.zenvolio.reminder.model;

/**
 * One day of history: the total drunk and the target. date is the day as text for display; day,
 * month (zero-based) and year are the numbers. Sorts latest day first.
 */
public class HistoryBean implements Comparable<HistoryBean> {

    private double totalIntake;
    private double targetIntake;
    private int day;
    private int month;
    private int year;
    private String date;
    private long timestamp;

    @Override
    public int compareTo(HistoryBean other) {
        // The order is reversed: a larger own timestamp returns -1 and sorts earlier. Explicit
        // comparisons are used because subtracting two longs into an int could overflow. Example:
        // this is 200 and other is 100, giving -1.
        return other.timestamp < timestamp ? -1 : (other.timestamp == timestamp ? 0 : 1);
    }

    public double getTotalIntake() {
        return totalIntake;
    }

    public void setTotalIntake(double totalIntake) {
        this.totalIntake = totalIntake;
    }

    public double getTargetIntake() {
        return targetIntake;
    }

    public void setTargetIntake(double targetIntake) {
        this.targetIntake = targetIntake;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Read only by compareTo; there is no getter. A bean left at 0 sorts after any positive
     * timestamp.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
