/*
 * Drives the clients, vendors and products report dialogs the way a user would. Each test starts
 * from fresh data and a new company, opens a report through a named MainFrame handler and works
 * its Add, Edit and Delete buttons and record form. It then checks the table columns and the rows
 * stored through ORMLite. The static helpers fill and save a record form and read a table column,
 * and every Swing access runs on the event thread through onEdt. Refused input shows a message box
 * that must be closed before the still-open form can be corrected and saved again.
 */
package brivomex;

import static brivomex.LedgerTest.*;
import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.j256.ormlite.dao.DaoManager;

import brivomex.beans.Stock;
import brivomex.entities.BillEntity;
import brivomex.entities.BillPaymentEntity;
import brivomex.entities.ClientEntity;
import brivomex.entities.DebitNoteEntity;
import brivomex.entities.ProductEntity;
import brivomex.entities.VendorEntity;
import brivomex.frames.JDialogClientsReport;
import brivomex.frames.JDialogProductsReport;
import brivomex.frames.JDialogRecordForm;
import brivomex.frames.JDialogVendorsReport;
import brivomex.frames.MainFrame;

/** The clients, vendors and products reports opened from MainFrame's handlers. */
public class PartyReportsTest {

    /** Opens the form with the button, fills the text fields (name, value, ...) and presses Save. */
    static JDialogRecordForm fill(JDialog report, String button, String... fields) throws Exception {
        // The form is looked up only after the button press, so the button must open a
        // JDialogRecordForm or waitFor has nothing to find.
        click(report, button);
        JDialogRecordForm form = waitFor(JDialogRecordForm.class);
        onEdt(() -> {
            // Fields come in name/value pairs; an odd count makes fields[i + 1] run past the end
            // of the array and throw.
            for (int i = 0; i < fields.length; i += 2) {
                named(form, JTextField.class, fields[i]).setText(fields[i + 1]);
            }
        });
        // The form is returned unclosed because a refused save leaves it showing; callers either
        // wait for it to close or correct it after the message box.
        click(form, "Save");
        return form;
    }

    /**
     * Reads every row of one column on the event thread; String.valueOf turns an empty cell into
     * the text null, so a blank cell never matches an expected name.
     */
    static List<String> column(JTable t, int column) throws Exception {
        List<String> values = new ArrayList<>();
        onEdt(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                values.add(String.valueOf(cell(t, r, column)));
            }
        });
        return values;
    }

    static void select(JTable t, int row) throws Exception {
        onEdt(() -> t.setRowSelectionInterval(row, row));
    }

    @Test
    void clientsAddRefuseEditSearchDelete() throws Exception {
        freshData();
        MainFrame frame = mainFrame();
        newCompany("Clients Co", "India");
        client("Zeta Stores", null);
        handler(frame, "onClientsReportAction");
        JDialogClientsReport report = waitFor(JDialogClientsReport.class);
        JTable t = table(report);

        // A blank name is refused with a message box, and the same form object stays open to take
        // the corrected values below.
        JDialogRecordForm form = fill(report, "Add", "name", " ");
        JDialog box = waitForMessage();
        assertEquals("Name is required.", messageText(box));
        click(box, "OK");
        onEdt(() -> {
            named(form, JTextField.class, "name").setText("Acme Traders");
            named(form, JTextField.class, "openingBalance").setText("12.50");
            named(form, JComboBox.class, "billingState").setSelectedIndex(1);
        });
        click(form, "Save");
        waitClosed(form);
        // The table lists rows by name, so the client added here comes before the one seeded
        // earlier.
        assertEquals(List.of("Acme Traders", "Zeta Stores"), column(t, 0));
        assertEquals("India", column(t, 9).get(0));

        select(t, 0);
        // Edit opens the form for the selected first row; the contact and tin entered now must sit
        // alongside the opening balance saved before, not replace it.
        waitClosed(fill(report, "Edit", "contact", "Ravi", "tin", "T-9"));
        // Flushes the event queue so the save handler has written the record before it is read
        // back.
        onEdt(() -> { });
        ClientEntity acme = DaoManager.createDao(Common.connection.getConnection(), ClientEntity.class).queryForEq("name", "Acme Traders").get(0);
        // The opening balance entered as 12.50 reads back as 12.5 once formatted by num.
        assertEquals("Ravi T-9 12.5", acme.getContact() + " " + acme.getTin() + " " + num(acme.getOpeningBalance()));

        // Setting the search text filters the table at once, and the lower-case text still
        // matches, so the filter ignores case.
        onEdt(() -> named(report, JTextField.class, "search").setText("zeta"));
        assertEquals(List.of("Zeta Stores"), column(t, 0));
        select(t, 0);
        click(report, "Delete");
        click(waitForMessage(), "OK");
        // Clearing the search shows all remaining rows again, while the deleted client stays in
        // the database with deleted set to y.
        onEdt(() -> named(report, JTextField.class, "search").setText(""));
        assertEquals(List.of("Acme Traders"), column(t, 0));
        assertEquals("y", DaoManager.createDao(Common.connection.getConnection(), ClientEntity.class)
                .queryForEq("name", "Zeta Stores").get(0).getDeleted());
    }

    /** Vendor balance: paid less billed (rounded totals), plus the vendor's debit notes; not exported. */
    @Test
    void vendorsAddAndBalance() throws Exception {
        // Seed for the balance: one bill of 2500.75, a 1000 payment against it and a 100 debit
        // note, all for the same vendor.
        freshData();
        MainFrame frame = mainFrame();
        newCompany("Vendors Co", "India");
        VendorEntity v = new VendorEntity();
        v.setName("Supplier One");
        save(v);
        BillEntity bill = doc(new BillEntity(), day(-5), "2500.75");
        bill.setVendor(v);
        BillPaymentEntity paid = new BillPaymentEntity();
        paid.setBill(save(bill));
        paid.setPayment(payment(day(-4), "1000"));
        paid.setAmount(new BigDecimal("1000"));
        save(paid);
        DebitNoteEntity note = doc(new DebitNoteEntity(), day(-3), "100");
        note.setVendor(v);
        note.setClientType("Vendor");
        save(note);

        handler(frame, "onVendorsReportAction");
        JDialogVendorsReport report = waitFor(JDialogVendorsReport.class);
        // The vendor added through the form sorts first by name, and its GSTIN lands in column 16.
        waitClosed(fill(report, "Add", "name", "Another Vendor", "gstin", "27ABCDE1234F1Z5"));
        JTable t = table(report);
        assertEquals(List.of("Another Vendor", "Supplier One"), column(t, 0));
        assertEquals("27ABCDE1234F1Z5", column(t, 16).get(0));
        // Balance trace for the seeded vendor: 1000 paid − 2500.75 billed + 100 in debit notes =
        // −1400.75; the vendor added through the form has no documents, so 0.
        assertEquals(List.of("0", "-1400.75"), column(t, 18));
        // Each shown row carries 18 values, columns 0 to 17, so the balance at index 18 is left
        // out of what the report hands on.
        assertEquals(18, report.getShownRows().get(0).length);
    }

    /** Products: a price that is no number is refused; the low-stock icon lists what the counter counts. */
    @Test
    void productsAddAndLowStock() throws Exception {
        freshData();
        MainFrame frame = mainFrame();
        newCompany("Products Co", "India");
        // The four products straddle the threshold set below: 4.5 and 5 are at or under 5, while
        // 5.5 and 12 are above it.
        for (String q : new String[]{"4.5", "5", "5.5", "12"}) {
            ProductEntity p = new ProductEntity();
            p.setName("Item " + q);
            p.setQuantity(new BigDecimal(q));
            save(p);
        }
        handler(frame, "onProductsReportAction");
        JDialogProductsReport report = waitFor(JDialogProductsReport.class);
        // A price that is not a number is refused while the other fields keep their text, so only
        // the price needs correcting.
        JDialogRecordForm form = fill(report, "Add", "name", "Bolt", "price", "abc", "quantity", "3");
        JDialog box = waitForMessage();
        assertEquals("Unit Price must be a number.", messageText(box));
        click(box, "OK");
        onEdt(() -> named(form, JTextField.class, "price").setText("2.25"));
        click(form, "Save");
        waitClosed(form);
        // Names sort as text, so Item 12 comes before Item 4.5.
        assertEquals(List.of("Bolt", "Item 12", "Item 4.5", "Item 5", "Item 5.5"), column(table(report), 0));
        assertEquals("2.25", column(table(report), 1).get(0));
        click(report, "Close");
        waitClosed(report);

        // With the threshold at 5, the list holds quantities up to and including 5: Bolt at 3,
        // Item 4.5 and Item 5. The counter reports the same 3.
        Common.config.set("low_stock_value", "5");
        handler(frame, "onLowStockIconPressed");
        JDialogProductsReport low = waitFor(JDialogProductsReport.class);
        assertEquals(List.of("Bolt", "Item 4.5", "Item 5"), column(table(low), 0));
        assertEquals(3, Stock.getLowStockItemsCount());
    }
}
