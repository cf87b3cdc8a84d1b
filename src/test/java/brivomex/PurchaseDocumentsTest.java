/*
 * Exercises the purchase-side dialogs (purchase order, bill, GST bill, debit note, payment and
 * expense) through MainFrame handlers opened by a DocumentsFixture, which supplies a home state,
 * an other state and client, vendor and product rows. Each test fills a dialog, checks the message
 * shown when saving is refused and then saves. It reads the stored row back with plain SQL and,
 * where money is owed, recomputes a party balance with one of the background task classes. Line
 * arrays give product, description, quantity and optionally price and tax; a product line without
 * a price takes the product's own price and tax.
 */
package brivomex;

import static brivomex.DocumentsFixture.*;
import static brivomex.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import brivomex.beans.BillPayment;
import brivomex.beans.DebitNote;
import brivomex.entities.ClientEntity;
import brivomex.entities.ProductEntity;
import brivomex.entities.VendorEntity;
import brivomex.frames.JDialogIssueBill;
import brivomex.frames.JDialogIssuePurchaseOrder;
import in.gardatec.frames.JDialogIssueDebitNote;
import in.gardatec.frames.JDialogIssuePayment;
import in.gardatec.gst.frames.JDialogIssueGstBill;
import in.gardatec.gst.frames.JDialogIssueGstExpense;
import in.gardatec.multithread.ClientVendorDebitNotesTask;
import in.gardatec.multithread.VendorBillsTask;

class PurchaseDocumentsTest {

    @AfterEach
    void tearDown() throws Exception {
        // Closing every window after each test keeps a dialog left open by a failing assertion
        // from being found by the next test's waitFor.
        closeWindows();
    }

    @Test
    void purchaseOrderIsSavedForTheVendorWithoutMovingStock() throws Exception {
        DocumentsFixture f = new DocumentsFixture(true, false);
        f.vendor("Mehta Supplies", f.home);
        // Product arguments are name, unit price, tax rate and stock quantity: a price of 20, 18%
        // tax and 5 in stock.
        ProductEntity ink = f.product("Ink", "20", "18", "5");
        JDialogIssuePurchaseOrder d = f.open("onPurchaseOrderAction", JDialogIssuePurchaseOrder.class);
        select(d, "cbParty", "Mehta Supplies");
        onEdt(() -> named(d, JTextField.class, "tfSecondDate").setText("15/01/2031"));
        lines(d, new Object[]{ink, null, "10"});
        // A day that does not exist in its month is refused by the dd/mm/yyyy check, so the date
        // is parsed strictly and not rolled over.
        onEdt(() -> named(d, JTextField.class, "tfIssueDate").setText("31/02/2031"));
        assertEquals("Enter the issue date as dd/mm/yyyy.", refused(d));
        onEdt(() -> named(d, JTextField.class, "tfIssueDate").setText("15/12/2030"));
        save(d);
        // Trace: 10 × 20 = 200, plus 18% tax of 36, gives a total of 236. The delivery date is
        // stored in ISO form and no GST type is recorded.
        assertArrayEquals(new String[]{"1", "Mehta Supplies", "2031-01-15", "236", null},
                row("SELECT number, vendor_name, delivery_date, total_all, gst_type FROM purchase_orders"));
        assertEquals("purchase_orders", row("SELECT document_type FROM document_items")[0]);
        // A purchase order moves no stock, so the 5 units stay.
        assertEquals(5, Double.parseDouble(row("SELECT quantity FROM products")[0]), 1e-9);
    }

    @Test
    void billRaisesStockAndAPartPaymentLeavesANegativeVendorBalance() throws Exception {
        DocumentsFixture f = new DocumentsFixture(true, false);
        VendorEntity mehta = f.vendor("Mehta Supplies", f.home);
        ProductEntity ink = f.product("Ink", "20", "0", "5");
        JDialogIssueBill d = f.open("onPurchaseBillAction", JDialogIssueBill.class);
        select(d, "cbParty", "Mehta Supplies");
        // A bill with a party but no lines is refused first.
        assertEquals("Add at least one line.", refused(d));
        // A quantity of 3 at an overridden price of 25, with the product's 0% tax, gives 75.
        lines(d, new Object[]{ink, null, "3", "25"});
        save(d);
        String[] bill = row("SELECT id, total_all, vendor_id, cancelled, deleted, fiscal_year IS NOT NULL, flag_id IS NOT NULL FROM bills");
        // Columns 1 to 6 are the total of 75, the vendor's id, not cancelled, not deleted, and a
        // fiscal year and flag that are filled in.
        assertArrayEquals(new String[]{"75", "" + mehta.getId(), "0", "n", "1", "1"}, java.util.Arrays.copyOfRange(bill, 1, 7));
        // Receiving 3 units raises stock from 5 to 8.
        assertEquals(8, Double.parseDouble(row("SELECT quantity FROM products")[0]), 1e-9);

        JDialogIssuePayment p = f.open("onPaymentAction", JDialogIssuePayment.class);
        select(p, "cbDocumentKind", "Bill");
        // The bill is offered by its number, its party and the amount due.
        select(p, "cbDocument", "1 - Mehta Supplies (due 75.00)");
        onEdt(() -> named(p, JTextField.class, "tfAmount").setText("30"));
        save(p);
        assertEquals(0, new BigDecimal(30).compareTo(BillPayment.getPaidAmount(Common.connection.getConnection(), Integer.valueOf(bill[0]), 2)));
        // The vendor balance is paid less billed, 30 − 75 = −45, with tomorrow as the cutoff.
        assertEquals(0, new BigDecimal(-45).compareTo(new VendorBillsTask(mehta.getId(), tomorrow()).calculateBalance()));
    }

    @Test
    void gstBillFromAnotherStateCarriesIgst() throws Exception {
        DocumentsFixture f = new DocumentsFixture(false, false);
        // GST is switched on after the fixture is built, so the handler opens the GST bill dialog
        // in place of the plain one.
        Common.config.set("gst_activated", "true");
        f.vendor("Far Supplies", f.other);
        ProductEntity ink = f.product("Ink", "100", "18", "0");
        JDialogIssueGstBill d = f.open("onPurchaseBillAction", JDialogIssueGstBill.class);
        select(d, "cbParty", "Far Supplies");
        lines(d, new Object[]{ink, null, "2"});
        save(d);
        // The vendor is in the other state, so all the tax is IGST: 2 × 100 = 200, 18% gives 36
        // and the total is 236, with CGST and SGST at 0.
        assertArrayEquals(new String[]{"IGST", "0", "0", "36", "236"},
                row("SELECT gst_type, cgst, sgst, igst, total_all FROM bills"));
    }

    @Test
    void debitNotesGoToAClientInvoiceOrAVendorBill() throws Exception {
        DocumentsFixture f = new DocumentsFixture(false, false);
        ClientEntity asha = f.client("Asha Traders", f.home);
        VendorEntity mehta = f.vendor("Mehta Supplies", f.home);
        // A client invoice numbered 7 and a vendor bill numbered B-12 exist before the dialogs
        // open, as targets for the two notes.
        SalesDocumentsTest.invoice(asha, "7", "100");
        brivomex.entities.BillEntity bill = new brivomex.entities.BillEntity();
        bill.setVendor(mehta);
        bill.setNumber("B-12");
        dao(brivomex.entities.BillEntity.class).create(bill);

        JDialogIssueDebitNote c = f.open("onDebitNoteAction", JDialogIssueDebitNote.class);
        select(c, "cbParty", "Asha Traders");
        select(c, "cbInvoiceNumber", "7");
        lines(c, new Object[]{null, "Freight", "1", "40", "0"});
        save(c);
        JDialogIssueDebitNote v = f.open("onDebitNoteAction", JDialogIssueDebitNote.class);
        // Switching the party type to Vendor makes the party and number lists offer vendors and
        // their bills.
        select(v, "cbPartyType", "Vendor");
        select(v, "cbParty", "Mehta Supplies");
        select(v, "cbInvoiceNumber", "B-12");
        select(v, "cbReason", DebitNote.REASONS[0]);
        lines(v, new Object[]{null, "Returned ink", "2", "15", "0"});
        save(v);

        // The client note stores client_id with vendor_id null; the vendor note below stores the
        // reverse and its reason as index 0.
        assertArrayEquals(new String[]{"Client", "" + asha.getId(), null, "Asha Traders", "7"},
                row("SELECT client_type, client_id, vendor_id, client_name, invoice_number FROM debit_notes WHERE number='1'"));
        assertArrayEquals(new String[]{"Vendor", null, "" + mehta.getId(), "Mehta Supplies", "B-12", "0"},
                row("SELECT client_type, client_id, vendor_id, client_name, invoice_number, reason FROM debit_notes WHERE number='2'"));
        // The note balances are 2 × 15 = 30 for the vendor and 1 × 40 = 40 for the client.
        assertEquals(0, new BigDecimal(30).compareTo(new ClientVendorDebitNotesTask(mehta.getId(), "Vendor", tomorrow()).calculateBalance()));
        assertEquals(0, new BigDecimal(40).compareTo(new ClientVendorDebitNotesTask(asha.getId(), "Client", tomorrow()).calculateBalance()));
    }

    @Test
    void expenseNeedsAnAmount() throws Exception {
        DocumentsFixture f = new DocumentsFixture(false, false);
        JDialogIssueGstExpense d = f.open("onGstExpenseAction", JDialogIssueGstExpense.class);
        onEdt(() -> named(d, JTextField.class, "tfPayee").setText("City Power"));
        select(d, "cbCategory", "Utilities");
        // A payee and a category alone are refused until an amount is entered.
        assertEquals("Enter the amount of the expense.", refused(d));
        onEdt(() -> {
            // The amount's thousands separator is accepted, and the amount is stored as 1250.5.
            named(d, JTextField.class, "tfAmount").setText("1,250.50");
            named(d, JTextField.class, "tfTax").setText("225");
        });
        save(d);
        assertArrayEquals(new String[]{"1", "City Power", "Utilities", "1250.5", "225", "n"},
                row("SELECT number, payee, category, amount, tax, deleted FROM expenses"));
    }
}
