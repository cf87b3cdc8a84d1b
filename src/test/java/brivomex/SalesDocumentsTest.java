/*
 * Exercises the sales dialogs (invoices, GST invoices and bills of supply, estimates, credit notes
 * and payments) opened through MainFrame handlers with a DocumentsFixture. The tests check
 * numbering, refusals, stored totals, stock changes and client balances. The static invoice helper
 * writes an invoice row straight through ORMLite with only a few fields set, and
 * PurchaseDocumentsTest reuses it as a debit-note target. Stored values are read back with SQL,
 * and printf in those queries fixes the number of decimals so the string comparison does not hang
 * on how the value was stored.
 */
package brivomex;

import static brivomex.DocumentsFixture.*;
import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import brivomex.beans.Flag;
import brivomex.entities.ClientEntity;
import brivomex.entities.InvoiceEntity;
import brivomex.entities.ProductEntity;
import brivomex.frames.JDialogIssueEstimate;
import brivomex.frames.JDialogIssueInvoice;
import in.gardatec.frames.JDialogIssueCreditNote;
import in.gardatec.frames.JDialogIssuePayment;
import in.gardatec.gst.frames.JDialogIssueGstEstimate;
import in.gardatec.gst.frames.JDialogIssueGstInvoice;
import in.gardatec.multithread.ClientCreditNotesTask;
import in.gardatec.multithread.ClientInvoicesTask;

class SalesDocumentsTest {

    @AfterEach
    void tearDown() throws Exception {
        closeWindows();
    }

    /** An invoice row as another session left it: number and total only. */
    static InvoiceEntity invoice(ClientEntity client, String number, String total) throws Exception {
        // The row is created without a dialog, so it has no lines; its issue date is now, which
        // falls before the tomorrow cutoff that the balance tasks are given.
        InvoiceEntity i = new InvoiceEntity();
        i.setClient(client);
        i.setClientName(client.getName());
        i.setNumber(number);
        i.setIssueDate(new java.util.Date());
        i.setTotalAll(new BigDecimal(total));
        // The flag loaded from the database fills flag_id, as a row saved through a dialog would
        // have it.
        i.setFlag(Flag.load(Common.connection.getConnection()));
        dao(InvoiceEntity.class).create(i);
        return i;
    }

    @Test
    void standardInvoiceTakesNextNumberRoundsTotalAndLowersStock() throws Exception {
        DocumentsFixture f = new DocumentsFixture(true, true);
        ClientEntity client = f.client("Asha Traders", f.home);
        ProductEntity pen = f.product("Pen", "100", "18", "10");
        ProductEntity service = f.product("Installation", "0", "0", null);
        // Existing numbers 9 and 10 make the dialog propose 11.
        invoice(client, "9", "1");
        invoice(client, "10", "1");

        JDialogIssueInvoice d = f.open("onStandardInvoiceAction", JDialogIssueInvoice.class);
        assertEquals("11", named(d, JTextField.class, "tfNumber").getText());
        select(d, "cbParty", "Asha Traders");
        // There are three lines: 2 pens at 100 with 18% tax, a free-text Delivery line of 0.40
        // with no tax, and 2 units of a service priced at 0.
        lines(d, new Object[]{pen, null, "2"}, new Object[]{null, "Delivery", "1", "0.40", "0"}, new Object[]{service, null, "2"});
        save(d);

        String[] inv = row("SELECT total_all, subtotal, tax_total, client_id, client_name, type, cancelled, deleted,"
                + " gst_type, fiscal_year, flag_id, id FROM invoices WHERE number='11'");
        assertEquals(236, Double.parseDouble(inv[0]), 1e-9); // 200.40 + 36.00 = 236.40, rounded
        assertEquals(200.40, Double.parseDouble(inv[1]), 1e-9);
        assertEquals(36, Double.parseDouble(inv[2]), 1e-9);
        // Columns 3 to 8 are the client, its name, type s for a standard invoice, not cancelled,
        // not deleted and no GST type.
        assertArrayEquals(new String[]{String.valueOf(client.getId()), "Asha Traders", "s", "0", "n", null},
                java.util.Arrays.copyOfRange(inv, 3, 9));
        assertNotNull(inv[9]);
        assertNotNull(inv[10]);
        // All three lines are stored as document items linked to the invoice by its id.
        assertEquals("3", row("SELECT count(*) FROM document_items WHERE document_type='invoices' AND document_id=?", inv[11])[0]);
        // Selling 2 pens lowers stock from 10 to 8.
        assertEquals(8, Double.parseDouble(row("SELECT quantity FROM products WHERE id=?", "" + pen.getId())[0]), 1e-9);
        assertNull(row("SELECT quantity FROM products WHERE id=?", "" + service.getId())[0]); // a service keeps no stock
    }

    @Test
    void invoiceWithoutClientOrLineIsRefusedAndKeepsItsType() throws Exception {
        DocumentsFixture f = new DocumentsFixture(false, false);
        f.client("Asha Traders", f.home);
        JDialogIssueInvoice d = f.open("onRetailInvoiceAction", JDialogIssueInvoice.class);
        // With no invoice stored yet, numbering starts at 1.
        assertEquals("1", named(d, JTextField.class, "tfNumber").getText());
        // Refusals come in order: the client is checked before the lines.
        assertEquals("Choose the client.", refused(d));
        select(d, "cbParty", "Asha Traders");
        assertEquals("Add at least one line.", refused(d));
        lines(d, new Object[]{null, "Repair", "3", "10.555", "0"});
        save(d);
        // Retail invoices store type r. The total is 3 × 10.555 = 31.665, shown to two places as
        // 31.67, and the refusals above left only this one invoice.
        assertArrayEquals(new String[]{"r", "31.67"}, row("SELECT type, printf('%.2f', total_all) FROM invoices"));
        assertEquals("1", row("SELECT count(*) FROM invoices")[0]);
    }

    @Test
    void gstInvoiceSplitsTaxInStateAndBillOfSupplyCarriesNone() throws Exception {
        DocumentsFixture f = new DocumentsFixture(false, false);
        Common.config.set("gst_activated", "true");
        f.client("Local Co", f.home);
        f.client("Far Co", f.other);
        ProductEntity pen = f.product("Pen", "100", "18", "10");

        JDialogIssueGstInvoice d = f.open("onStandardInvoiceAction", JDialogIssueGstInvoice.class);
        // A modal dialog holds the opening handler until it closes, which is when the counters
        // read below are refreshed.
        assertTrue(d.isModal());
        select(d, "cbParty", "Local Co");
        lines(d, new Object[]{pen, null, "1"});
        save(d);
        // The unpaid count sits in a private label, so it is read by reflection.
        java.lang.reflect.Field unpaid = brivomex.frames.MainFrame.class.getDeclaredField("unpaidInvoicesCountLabel");
        unpaid.setAccessible(true);
        onEdt(() -> { }); // the handler refreshes the counters once its dialog has closed
        assertEquals("1", ((javax.swing.JLabel) unpaid.get(f.frame)).getText());
        JDialogIssueGstInvoice b = f.open("onBillOfSupplyAction", JDialogIssueGstInvoice.class);
        // Bills of supply share the invoice numbering, so the second document gets 2.
        assertEquals("2", named(b, JTextField.class, "tfNumber").getText());
        select(b, "cbParty", "Far Co");
        lines(b, new Object[]{pen, null, "1"});
        save(b);

        // For the in-state client, 100 at 18% splits into 9 CGST and 9 SGST, for a total of 118.
        assertArrayEquals(new String[]{"t", "CGST+SGST", "9.00", "9.00", "0.00", "118.00"}, row("SELECT type, gst_type,"
                + " printf('%.2f', cgst), printf('%.2f', sgst), printf('%.2f', igst), printf('%.2f', total_all) FROM invoices WHERE number='1'"));
        // The bill of supply to the out-of-state client records IGST as its type but carries no
        // tax, so the total stays 100.
        assertArrayEquals(new String[]{"b", "IGST", "0.00", "100.00"}, row("SELECT type, gst_type,"
                + " printf('%.2f', tax_total), printf('%.2f', total_all) FROM invoices WHERE number='2'"));
    }

    @Test
    void quotationAndGstProformaAreSavedAsEstimates() throws Exception {
        DocumentsFixture f = new DocumentsFixture(true, false);
        f.client("Asha Traders", f.other);
        ProductEntity pen = f.product("Pen", "50", "0", "10");
        JDialogIssueEstimate q = f.open("onQuotationAction", JDialogIssueEstimate.class);
        select(q, "cbParty", "Asha Traders");
        onEdt(() -> named(q, JTextField.class, "tfSecondDate").setText("31/12/2030"));
        lines(q, new Object[]{pen, null, "2"});
        save(q);

        Common.config.set("gst_activated", "true");
        JDialogIssueGstEstimate p = f.open("onProformaInvoiceAction", JDialogIssueGstEstimate.class);
        select(p, "cbParty", "Asha Traders");
        lines(p, new Object[]{pen, null, "1"});
        save(p);

        // The quotation stores type q, the entered validity date in ISO form and no GST type, and
        // its total is 2 × 50 = 100.
        assertArrayEquals(new String[]{"q", "2030-12-31", null, "100"},
                row("SELECT type, valid_until, gst_type, total_all FROM estimate WHERE number='1'"));
        // Once GST is on, the proforma is a GST estimate of type p, marked IGST because the client
        // is in the other state.
        assertArrayEquals(new String[]{"p", "IGST"}, row("SELECT type, gst_type FROM estimate WHERE number='2'"));
        assertEquals(10, Double.parseDouble(row("SELECT quantity FROM products")[0]), 1e-9); // estimates move no stock
    }

    @Test
    void creditNoteGoesAgainstAnInvoiceOfTheClientAndCountsInTheBalance() throws Exception {
        DocumentsFixture f = new DocumentsFixture(false, false);
        ClientEntity asha = f.client("Asha Traders", f.home);
        ClientEntity bina = f.client("Bina Stores", f.home);
        invoice(asha, "4", "500");
        invoice(bina, "5", "700");
        f.client("Chetan", f.home);
        JDialogIssueCreditNote d = f.open("onCreditNoteAction", JDialogIssueCreditNote.class);
        select(d, "cbParty", "Asha Traders");
        // Only the chosen client's invoice is offered, not the other client's invoice 5.
        assertEquals(1, named(d, JComboBox.class, "cbInvoiceNumber").getItemCount());
        select(d, "cbInvoiceNumber", "4");
        select(d, "cbReason", brivomex.beans.CreditNote.REASONS[1]);
        select(d, "cbStatus", JDialogIssueCreditNote.STATUS_LABELS[0]);
        lines(d, new Object[]{null, "Discount", "1", "50", "0"});
        save(d);
        // Reason index 1 is stored as 1, and the first status label is stored as cn_status 1.
        assertArrayEquals(new String[]{"4", "1", "1", "Asha Traders", null},
                row("SELECT invoice_number, reason, cn_status, client_name, gst_type FROM credit_notes"));
        // The client's credit-note balance is the single note of 1 × 50.
        assertEquals(0, new BigDecimal("50").compareTo((BigDecimal) new ClientCreditNotesTask(asha.getId(), tomorrow()).call()));

        JDialogIssueCreditNote none = f.open("onCreditNoteAction", JDialogIssueCreditNote.class);
        select(none, "cbParty", "Chetan");
        lines(none, new Object[]{null, "Discount", "1", "50", "0"});
        // A client with no invoices leaves nothing to choose, so the note is refused even though
        // it has a line.
        assertEquals("Choose the invoice the credit note is for.", refused(none));
    }

    @Test
    void paymentAgainstAnOpenInvoiceLowersItsBalance() throws Exception {
        DocumentsFixture f = new DocumentsFixture(false, false);
        ClientEntity asha = f.client("Asha Traders", f.home);
        invoice(asha, "1", "1000");
        invoice(asha, "2", "300");
        JDialogIssuePayment d = f.open("onPaymentAction", JDialogIssuePayment.class);
        select(d, "cbDocument", "1 - Asha Traders (due 1000.00)");
        // Text, zero and a negative amount all get the same refusal.
        for (String bad : new String[]{"abc", "0", "-5"}) {
            onEdt(() -> named(d, JTextField.class, "tfAmount").setText(bad));
            assertEquals("The amount must be a positive number.", refused(d));
        }
        onEdt(() -> named(d, JTextField.class, "tfAmount").setText("400"));
        select(d, "cbType", "Cheque");
        save(d);

        // Saving writes a payment row and an invoice_payments link, both for 400 and both not
        // deleted, with the payment typed Cheque and linked to an Invoice.
        assertArrayEquals(new String[]{"400", "Cheque", "Invoice", "Asha Traders", "n", "400", "n"},
                row("SELECT p.amount, p.type, p.document_type, p.party_name, p.deleted, ip.amount, ip.deleted"
                        + " FROM payments p JOIN invoice_payments ip ON ip.payment_id=p.id JOIN invoices i ON i.id=ip.invoice_id WHERE i.number='1'"));
        // The balance is invoices of 1000 + 300 = 1300, less the 400 paid, which gives 900.
        assertEquals(0, new BigDecimal("900").compareTo(new ClientInvoicesTask(asha.getId(), tomorrow()).calculateBalance()));
        JDialogIssuePayment again = f.open("onPaymentAction", JDialogIssuePayment.class);
        // Reopening the dialog shows invoice 1 with 1000 − 400 = 600 still due.
        select(again, "cbDocument", "1 - Asha Traders (due 600.00)");
    }
}
