/*
 * A mutable record of one drink: the beverage, the row id, and the time and day it was taken.
 * Serialization also writes the Beverage field, so that object must itself be Serializable, or
 * writing throws NotSerializableException.
 */
package com.zenvolio.reminder.model;

import com.zenvolio.reminder.beverage.base.Beverage;

import java.io.Serializable;

/**
 * One drink of the history table. date is the day of month and month is zero-based, as Calendar
 * gives them.
 */
public class ScheduledDrink implements Serializable {

    private Beverage beverage;
    private int id;
    private int hour;
    private int minute;
    /**
     * A plain day-of-month number, not a Date. Example: March 5 is date 5 with month 2.
     */
    private int date;
    private int month;
    private int year;

    public Beverage getBeverage() {
        return beverage;
    }

    public void setBeverage(Beverage beverage) {
        this.beverage = beverage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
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
}
