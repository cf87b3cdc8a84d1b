/*
 * Drives MainFrame's licence, update, feedback, banner, GST registration and hidden test-menu
 * handlers, and checks what each one leaves in the dialogs, the config, the database or files.
 * Each test starts from fresh data, a new frame and a new company. After each test, the update URL
 * and licence server property are cleared and all windows closed. Outside services run locally: a
 * licence HTTP server loaded by reflection, a GreenMail server kept by SettingsTest, and a closed
 * loopback port for the unreachable case.
 */
package brivomex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sun.net.httpserver.HttpServer;

import brivomex.beans.CompanyDetails;
import brivomex.entities.ClientEntity;
import brivomex.entities.DocumentItemEntity;
import brivomex.entities.InvoiceEntity;
import brivomex.entities.ProductEntity;
import brivomex.excel.NameType;
import brivomex.frames.JDialogChoosePlan;
import brivomex.frames.JDialogFeedback;
import brivomex.frames.JDialogImportExcelEx;
import brivomex.frames.JDialogProductsReport;
import brivomex.frames.JDialogRegister;
import brivomex.frames.JDialogUpdate;
import brivomex.frames.MainFrame;

import in.gardatec.gst.frames.JDialogGstRegistration;

class LicenceAndServicesTest {

    /**
     * Recreated before each test, so no two tests share a frame.
     */
    private MainFrame frame;

    @BeforeEach
    void open() throws Exception {
        TestSupport.freshData();
        frame = TestSupport.mainFrame();
        TestSupport.newCompany("Services Co", "India");
    }

    @AfterEach
    void close() throws Exception {
        // These Common values are static, so whatever a test sets would otherwise carry into the
        // next test.
        Common.updateUrl = "";
        Common.appProperties.remove("license_server_url");
        TestSupport.closeWindows();
    }

    /** Presses the dialog's button and returns the text of the message box it opens, closed. */
    private static String answer(JDialog dialog, String button) throws Exception {
        // SettingsTest.answer finds the message box, presses OK and returns its text.
        TestSupport.click(dialog, button);
        return SettingsTest.answer("OK");
    }

    @Test
    void orderLicenceActivationIsRefusedAndTheLicenceStaysFree() throws Exception {
        // The server class is loaded by name and its static start(int) is called with port 0, so
        // the system picks a free port, which is read back from getAddress.
        HttpServer server = (HttpServer) Class.forName("LicenseServer").getMethod("start", int.class).invoke(null, 0);
        try {
            Common.appProperties.setProperty("license_server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/activate");
            TestSupport.handler(frame, "onOrderLicenseClicked");
            JDialogChoosePlan plans = TestSupport.waitFor(JDialogChoosePlan.class);
            // Index 1 of the plan list must be the yearly premium plan with inventory, checked by
            // its label text.
            assertEquals("PREMIUM + Inventory Yearly - 1499 INR", TestSupport.named(plans, JList.class, "plansList").getModel().getElementAt(1));
            // Activate is pressed twice. With no key it asks for one; with the key the server
            // rejects it reports the key as invalid. In both cases the dialog is not activated and
            // the licence config stays free.
            assertTrue(answer(plans, "Activate").contains("Please type the licence key"));
            TestSupport.named(plans, JTextField.class, "keyField").setText("ABCD-1234-EFGH");
            assertTrue(answer(plans, "Activate").contains("This licence key is not valid."));
            assertFalse(plans.isActivated());
            assertEquals("free", Common.config.get("india"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void goPremiumOpensRegistrationAndTellsWhenTheServerIsDown() throws Exception {
        // Nothing is expected to listen on loopback port 1, so activation cannot connect and
        // reports that the server is unreachable.
        Common.appProperties.setProperty("license_server_url", "http://127.0.0.1:1/activate");
        // On the free licence, opening tax invoices brings up a prompt whose Go Premium button
        // leads to registration with the 999 INR plan preselected.
        TestSupport.handler(frame, "onTaxInvoiceAction");
        JDialog prompt = TestSupport.waitForMessage();
        TestSupport.click(prompt, "Go Premium");
        JDialogRegister register = TestSupport.waitFor(JDialogRegister.class);
        assertEquals("PREMIUM Yearly - 999 INR", TestSupport.named(register, JList.class, "plansList").getSelectedValue());
        TestSupport.named(register, JTextField.class, "keyField").setText("KEY");
        assertTrue(answer(register, "Activate").startsWith("Could not reach the licence server"));
        assertEquals("free", Common.config.get("india"));
    }

    @Test
    void trialEndingOffersThePlans() throws Exception {
        // created is set to eleven days ago in milliseconds, 11 x 24 x 3600 x 1000 = 950,400,000,
        // and the L suffix makes the product a long.
        Common.config.set("created", Long.toString(System.currentTimeMillis() - 11L * 24 * 3600 * 1000));
        TestSupport.later(frame::checkLicense);
        JDialogChoosePlan plans = TestSupport.waitFor(JDialogChoosePlan.class);
        assertTrue(TestSupport.named(plans, JLabel.class, "introLabel").getText().contains("Your trial period ends on"));
    }

    @Test
    void feedbackIsMailedToSupportThroughTheEmailSettings() throws Exception {
        // SettingsTest.mail is the server read from here; it is stopped and cleared in finally so
        // later tests start without it.
        SettingsTest.mailServer();
        try {
            TestSupport.handler(frame, "onFeedbackAction");
            JDialogFeedback feedback = TestSupport.waitFor(JDialogFeedback.class);
            // An empty feedback is refused first. Once text is set, Send mails it and sets
            // sent_feedback to "true" in the config.
            assertTrue(answer(feedback, "Send").contains("write your feedback"));
            TestSupport.named(feedback, JTextArea.class, "feedbackArea").setText("Works well, thanks");
            assertTrue(answer(feedback, "Send").contains("Thank you"));
            // Only the first received message is read, and its body is trimmed before the
            // comparison.
            assertEquals("Works well, thanks", GreenMailUtil.getBody(SettingsTest.mail.getReceivedMessages()[0]).trim());
            assertEquals("true", Common.config.get("sent_feedback"));
        } finally {
            SettingsTest.mail.stop();
            SettingsTest.mail = null;
        }
    }

    @Test
    void startUpOffersTheUpdateWhenAnUpdateUrlIsSet() throws Exception {
        Common.updateUrl = "https://downloads.example/new";
        // done is set by a task queued with later after the handler, and the loop closes windows
        // every 100 ms for up to 200 rounds, about 20 seconds, until that task has run.
        AtomicBoolean done = new AtomicBoolean();
        TestSupport.handler(frame, "onWindowOpened");
        TestSupport.later(() -> done.set(true));
        JDialogUpdate update = TestSupport.waitFor(JDialogUpdate.class);
        // The update dialog must show the same URL that was set.
        assertEquals(Common.updateUrl, TestSupport.named(update, JLabel.class, "urlLabel").getText());
        TestSupport.click(update, "Later");
        // the start-up questions that follow are dismissed
        for (int i = 0; i < 200 && !done.get(); i++) {
            TestSupport.closeWindows();
            Thread.sleep(100);
        }
        assertTrue(done.get());
    }

    @Test
    void bannerShowsForTheFreeLicenceOnly() throws Exception {
        // bannerLabel is private, so reflection reads it from the frame.
        Field banner = MainFrame.class.getDeclaredField("bannerLabel");
        banner.setAccessible(true);
        JLabel label = (JLabel) banner.get(frame);
        // refreshLinkPanes runs on the EDT after each licence change. The banner shows with a
        // 728-pixel-wide icon while the licence is free and hides once the config says premium.
        TestSupport.onEdt(frame::refreshLinkPanes);
        assertTrue(label.isVisible());
        assertEquals(728, label.getIcon().getIconWidth());
        Common.config.set("india", "premium");
        TestSupport.onEdt(frame::refreshLinkPanes);
        assertFalse(label.isVisible());
    }

    @Test
    void gstRegistrationIsSavedToTheCompanyDetails() throws Exception {
        TestSupport.handler(frame, "onGstFilingClicked");
        JDialogGstRegistration gst = TestSupport.waitFor(JDialogGstRegistration.class);
        TestSupport.named(gst, JTextField.class, "gstinField").setText("27ABCDE1234F1Z5");
        // 31/02/2024 is not a real date and is refused with a message naming the dd/MM/yyyy
        // pattern; the valid date that follows is saved.
        TestSupport.named(gst, JTextField.class, "dateField").setText("31/02/2024");
        assertTrue(answer(gst, "Save").contains("dd/MM/yyyy"));
        TestSupport.named(gst, JTextField.class, "dateField").setText("01/07/2017");
        answer(gst, "Save");
        // The company details are reread by id, so the check covers what was stored rather than
        // the object held in memory.
        CompanyDetails saved = CompanyDetails.findById(Common.connection.getConnection(), Common.companyDetails.getId());
        assertEquals("27ABCDE1234F1Z5", saved.getGstin());
        assertEquals("2017-07-01", Common.dateFormat.format(saved.getGstRegistrationDate()));
    }

    @Test
    void hiddenTestItems() throws Exception {
        // The save-taxes handler runs to its end and must add no clients. The nomenclator item
        // must open the products report.
        TestSupport.finished(TestSupport.handler(frame, "onSaveTaxesServerAction"));
        assertEquals(0, DaoManager.createDao(Common.connection.getConnection(), ClientEntity.class).countOf());
        TestSupport.handler(frame, "onTestNomenclatorAction");
        TestSupport.waitFor(JDialogProductsReport.class);
    }

    /** The hidden "test jasper" item prints invoice 1 with its client, lines and totals to a PDF. */
    @Test
    void testJasperItemWritesTheInvoicePdf() throws Exception {
        JdbcConnectionSource db = Common.connection.getConnection();
        ClientEntity client = new ClientEntity();
        client.setName("Ravi Traders");
        client.setBillingCity("Pune");
        DaoManager.createDao(db, ClientEntity.class).create(client);
        ProductEntity product = new ProductEntity();
        product.setName("Steel bolt");
        DaoManager.createDao(db, ProductEntity.class).create(product);
        InvoiceEntity invoice = new InvoiceEntity();
        invoice.setNumber("INV-0042");
        invoice.setIssueDate(new Date());
        invoice.setClient(client);
        invoice.setSubtotal(new BigDecimal("1500.00"));
        invoice.setTaxTotal(new BigDecimal("270.00"));
        // Totals are stored as given, not worked out from the line: 3 x 500 gives the 1500
        // subtotal, 18% of that is 270 tax, and 1770 in all.
        invoice.setTotalAll(new BigDecimal("1770.00"));
        DaoManager.createDao(db, InvoiceEntity.class).create(invoice);
        // The line is tied to the invoice through the "invoices" document type and the invoice id,
        // not through an object reference.
        DocumentItemEntity line = new DocumentItemEntity();
        line.setDocumentType("invoices");
        line.setDocumentId(invoice.getId());
        line.setProduct(product);
        line.setQuantity(new BigDecimal("3"));
        line.setUnitPrice(new BigDecimal("500"));
        line.setTaxRate(new BigDecimal("18"));
        line.setAmount(new BigDecimal("1500"));
        DaoManager.createDao(db, DocumentItemEntity.class).create(line);

        // Fresh data makes this the first invoice, so it is the one the item prints.
        TestSupport.finished(TestSupport.handler(frame, "onTestJasperAction"));

        File pdf = new File(Common.dataFolder, "invoice-INV-0042.pdf");
        // The file name comes from the invoice number inside the data folder, and its first bytes
        // must be the %PDF header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), 0, 5).startsWith("%PDF"));
        String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
        // Amounts are matched in grouped form, 1,500.00 and 1,770.00, and the company name comes
        // from the company created before each test.
        for (String expected : new String[] {"INV-0042", "Ravi Traders", "Pune", "Steel bolt", "1,500.00", "270.00", "1,770.00", "Services Co"}) {
            assertTrue(text.contains(expected), expected + " missing from: " + text);
        }
    }

    /** The hidden "Test export/import" item imports the good rows and lists the refused ones. */
    @Test
    void importsClientsAndReportsRefusedRows() throws Exception {
        File file = Files.createTempFile("clients", ".xlsx").toFile();
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet("Clients");
            Row header = sheet.createRow(0);
            for (int c = 0; c < NameType.salesPartyFields.size(); c++) {
                header.createCell(c).setCellValue(NameType.salesPartyFields.get(c).name);
            }
            // Client Name, Contact, TIN, Email, Phone, Billing Address, Zip, City, State, Country ... Opening Balance
            String[][] rows = {
                {"Ravi Traders", "Ravi", "", "ravi@example.com", "", "", "", "Pune", "Maharashtra", "India"},
                {"", "Nobody"},
                {"Bad Balance"},
                {"Lost State", "", "", "", "", "", "", "", "Atlantis", "India"},
                {"ravi traders"},
            };
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            // Opening balances go in column 19: a number on the first data row and text on the
            // third, which the import refuses as not a number.
            sheet.getRow(1).createCell(19).setCellValue(1500.5);
            sheet.getRow(3).createCell(19).setCellValue("lots");
            book.write(out);
        }

        // The report must list one imported client and a reason for each refused row: no name, a
        // non-numeric balance, an unknown state, and a name matching an existing client regardless
        // of case.
        TestSupport.handler(frame, "onExportImportTestAction");
        JDialogImportExcelEx dialog = TestSupport.waitFor(JDialogImportExcelEx.class);
        TestSupport.named(dialog, JTextField.class, "fileField").setText(file.getPath());
        TestSupport.click(dialog, "Import");
        String report = TestSupport.messageText(TestSupport.waitForMessage());
        assertTrue(report.startsWith("Imported 1 client(s)."), report);
        assertTrue(report.contains("Row 3: no client name"), report);
        assertTrue(report.contains("Row 4: the opening balance \"lots\" is not a number"), report);
        assertTrue(report.contains("Row 5: unknown billing state \"Atlantis\""), report);
        assertTrue(report.contains("Row 6: a client named \"ravi traders\" already exists"), report);

        // Only the first row is stored, with its city, its state resolved to a state entity, and a
        // balance of 1500.5; compareTo ignores scale.
        List<ClientEntity> clients = DaoManager.createDao(Common.connection.getConnection(), ClientEntity.class).queryForAll();
        assertEquals(1, clients.size());
        assertEquals("Pune", clients.get(0).getBillingCity());
        assertEquals("Maharashtra", clients.get(0).getBillingState().getName());
        assertEquals(0, new BigDecimal("1500.5").compareTo(clients.get(0).getOpeningBalance()));
    }
}
