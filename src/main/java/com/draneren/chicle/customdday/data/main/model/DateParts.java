package com.draneren.chicle.customdday.data.main.model;

/**
 * A stored date split into year, month (1..12) and day.
 */
public class DateParts {
    private int year;
    private int month;
    private int day;

    public DateParts(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() { return year; }

    public int getMonth() { return month; }

    public int getDay() { return day; }
}
