package brivomex.beans;

import java.util.Calendar;
import java.util.Date;

import brivomex.Common;

/**
 * Fiscal-year labels, such as "2026-2027" for a year that starts on the fiscal-year date, or
 * "2026" when no fiscal-year date is set.
 */
public class FiscYear {

    private static String current = "";

    /**
     * The label of the fiscal year that holds today (current true) or that ended before it.
     */
    public static String getFiscalYear(boolean current, Date fiscalYearDate) {
        Calendar day = Calendar.getInstance();
        if (!current) {
            day.add(Calendar.YEAR, -1);
        }
        return getFiscalYear(day.getTime(), fiscalYearDate);
    }

    /** The label of the fiscal year that holds the day. */
    public static String getFiscalYear(Date date, Date fiscalYearDate) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        int year = day.get(Calendar.YEAR);
        if (fiscalYearDate == null) {
            return Integer.toString(year);
        }
        Calendar start = Calendar.getInstance();
        start.setTime(fiscalYearDate);
        start.set(Calendar.YEAR, year);
        if (day.before(start)) {
            year--;
        }
        return year + "-" + (year + 1);
    }

    /** Recomputes the open company's current fiscal year. */
    public static void refreshCurrent() {
        try {
            Flag flag = Flag.load(Common.connection.getConnection());
            current = getFiscalYear(true, flag.isEndFiscYear() ? flag.getFiscalYearDate() : null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getCurrent() {
        return current;
    }
}
