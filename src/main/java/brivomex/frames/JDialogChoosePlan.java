/*
 * A licence dialog offering plans to buy or a key to activate. The intro text depends on the mode:
 * mode 2 reports the trial end date, and every other mode gives the general text. The plan list is
 * chosen by whether the stored licence is "paid".
 */
package brivomex.frames;

import java.awt.Frame;
import java.util.Date;

import brivomex.Common;

/**
 * The plans the company's licence can buy, from the order menu; mode 2 when the trial ends.
 */
public class JDialogChoosePlan extends JDialogLicense {

    public JDialogChoosePlan(Frame parent, boolean modal) {
        this(parent, modal, 0);
    }

    public JDialogChoosePlan(Frame parent, boolean modal, int mode) {
        // The plans argument is true only when the company's config holds exactly "paid" under
        // "india".
        super(parent, modal, mode == 2 ? "Trial ending" : "Choose a plan", intro(mode),
                plans("paid".equals(Common.config.get("india"))), 0);
    }

    private static String intro(int mode) {
        if (mode != 2) {
            return "Choose a plan and buy it, or activate the licence key you have received.";
        }
        // Comparing the end date with the current time decides between "ends on" for a future date
        // and "ended on" for a past one.
        Date end = Common.getExpirationDate(Common.connection);
        return (end.getTime() > System.currentTimeMillis() ? "Your trial period ends on " : "Your trial period ended on ")
                + Common.displayDateFormat.format(end) + "."
                + " Buy a plan, or activate the licence key you have received, to keep using the program.";
    }
}
