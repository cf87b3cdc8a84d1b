/*
 * A dialog that shows an HTML summary built by describe: the program year, the open company's name
 * (marked when it is the test company) and the licence kind. For the licence kind, an empty stored
 * value reads as "free". The last line is a licence status chosen from the day count that
 * Common.checkLicenseDays returns.
 */
package brivomex.frames;

import java.awt.Frame;

import brivomex.Common;
import brivomex.Company;
import brivomex.Config;
import brivomex.db.SBConnection;
import brivomex.swingutils.JDialogHTMLMessage;

/**
 * The program's year, the open company and its licence: free, paid or premium, and for a free
 * licence the trial days used.
 */
public class JDialogAbout extends JDialogHTMLMessage {

    public JDialogAbout(Frame parent, boolean modal, Company company, SBConnection connection) {
        super(parent, modal, "About", describe(company, connection));
    }

    static String describe(Company company, SBConnection connection) {
        boolean open = connection != null && connection.getConnection() != null;
        // The licence kind is read from the company's own database config under the key "india";
        // when no connection is open, it counts as empty.
        String license = open ? new Config(connection.getConnection()).get("india") : "";
        license = license.isEmpty() ? "free" : license;
        int days = Common.checkLicenseDays(connection);
        String trial;
        // These two exact values are treated as special results rather than day counts and are
        // checked before the sign test.
        if (days == 56842) {
            trial = "This database was saved by a newer version of the program.";
        } else if (days == 66842) {
            trial = "The licence is not valid for version " + Common.getYear() + ".";
        } else if (days < 0) {
            trial = "Licensed.";
        } else {
            trial = "Trial: day " + days + " of 15.";
        }
        // The company name is shown only when a connection is open; otherwise the row reads "none
        // open".
        String name = company == null ? "" : company.getName() + (Common.isTestCompany() ? " (test data)" : "");
        return "<html><div style='font-family:sans-serif;font-size:12pt;margin:8px'>"
                + "<b>Brivomex " + Common.getYear() + "</b><br>Invoicing and inventory for small businesses.<br><br>"
                + "<table><tr><td>Company:</td><td>" + escape(open ? name : "none open") + "</td></tr>"
                + "<tr><td>Licence:</td><td>" + escape(license.substring(0, 1).toUpperCase() + license.substring(1)) + "</td></tr>"
                + "<tr><td></td><td>" + trial + "</td></tr></table></div></html>";
    }
}
