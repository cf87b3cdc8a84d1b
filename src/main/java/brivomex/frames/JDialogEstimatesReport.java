/*
 * Builds on JDialogReport and the DocumentReports helpers. The constructor picks the GST or plain
 * column set, adds the show filter and the convert button, and loads the rows. loadRows walks the
 * estimates that DocumentReports.documents returns, looks up each one's conversion, applies the
 * Overdue filter, and builds each row's values and tooltip. onConvertAction refuses a second
 * conversion, asks for confirmation, runs convert in one transaction and reloads the report.
 */
package brivomex.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.misc.TransactionManager;

import brivomex.Common;
import brivomex.Messages;
import brivomex.beans.Estimate;
import brivomex.beans.EstimateConversion;
import brivomex.beans.EstimatePayment;
import brivomex.beans.FiscYear;
import brivomex.beans.Flag;
import brivomex.entities.DocumentItemEntity;
import brivomex.entities.InvoiceEntity;
import brivomex.entities.ProductEntity;
import brivomex.excel.NameType;

/**
 * The quotations, proformas and challans report, with the paid amounts and payment tooltips of
 * EstimatePayment (their "X" links delete a payment) and whether each was invoiced. The overdue
 * view (the 3-argument constructor, which the overdue-quotes counter opens) lists the quotations
 * past their valid-until date that were not invoiced. "Convert to Invoice" copies the selected
 * document and its lines into a new invoice and records the conversion.
 */
public class JDialogEstimatesReport extends JDialogReport {

    /**
     * Holds "All" or "Overdue"; loadRows reads it on every load.
     */
    private final JComboBox<String> showCombo;

    public JDialogEstimatesReport(Frame parent, boolean modal) {
        this(parent, modal, null);
    }

    public JDialogEstimatesReport(Frame parent, boolean modal, String filter) {
        super(parent, modal, "Quotations, Proformas & Challans",
                DocumentReports.gst() ? NameType.gstSalesEstimateFields : NameType.salesEstimateFields,
                new NameType("Amount Paid", NameType.Types.DECIMAL));
        // Only whether filter is null matters: any non-null filter opens the report on Overdue.
        showCombo = DocumentReports.showCombo(this, "All", "Overdue");
        addButton("Convert to Invoice", "convert", this::onConvertAction);
        DocumentReports.load(this, showCombo, filter == null ? null : "Overdue");
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        JdbcConnectionSource conn = Common.connection.getConnection();
        String today = Common.dateFormat.format(new Date());
        List<ReportRow> rows = new ArrayList<>();
        for (Estimate estimate : DocumentReports.documents(Estimate.class, "estimate", "issue_date")) {
            EstimateConversion conversion = EstimateConversion.findByEstimateId(conn, estimate.getId());
            // Only a quotation (type "q") that is not converted and has a valid-until date
            // strictly before today counts as overdue, so a quotation valid until today is not
            // overdue yet.
            boolean overdue = "q".equals(estimate.getType()) && conversion == null && estimate.getValidUntil() != null
                    && Common.dateFormat.format(estimate.getValidUntil()).compareTo(today) < 0;
            // The filter is applied here after the conversion lookup; with "All", every estimate
            // becomes a row.
            if ("Overdue".equals(showCombo.getSelectedItem()) && !overdue) {
                continue;
            }
            Map<String, Object> v = DocumentReports.amounts(estimate);
            // Invoiced shows, for example, "Yes (Invoice 42)", taken from the number of the
            // conversion's invoice.
            v.putAll(DocumentReports.values("Client Name", estimate.getClientName(), "Estimate Number", estimate.getNumber(),
                    "Valid Until", estimate.getValidUntil(), "Type", typeName(estimate),
                    "Invoiced", conversion == null ? "No" : "Yes (Invoice " + conversion.getInvoice().getNumber() + ")",
                    "Amount Paid", EstimatePayment.getPaidAmount(conn, estimate.getId(), 2)));
            // The row is keyed by the estimate, which onConvertAction reads back through
            // selectedRow().key.
            rows.add(DocumentReports.row(this, estimate, v).tooltip(EstimatePayment.buildTooltip(conn, estimate, 2)));
        }
        return rows;
    }

    private static String typeName(Estimate estimate) {
        // Type "p" gives "Proforma Invoice" and "c" gives "Delivery Challan". Any other type uses
        // the flag's estimate label, falling back to "Quotation" when the flag or label is missing
        // or blank; for example, the label "Estimate" names the quotation "Estimate".
        String label = estimate.getFlag() == null ? null : estimate.getFlag().getEstimateLabel();
        return "p".equals(estimate.getType()) ? "Proforma Invoice" : "c".equals(estimate.getType()) ? "Delivery Challan"
                : label == null || label.isBlank() ? "Quotation" : label;
    }

    private void onConvertAction(ActionEvent evt) {
        if (!requireSelection()) {
            return;
        }
        Estimate estimate = (Estimate) selectedRow().key;
        try {
            // A document that already has a conversion is refused before any confirmation is
            // asked.
            if (EstimateConversion.findByEstimateId(Common.connection.getConnection(), estimate.getId()) != null) {
                Messages.showInformation(this, "This document was already converted to an invoice.", getTitle());
                return;
            }
            if (Messages.showConfirmation(this, "Create an invoice from " + typeName(estimate) + " " + estimate.getNumber() + "?",
                    getTitle()) != JOptionPane.OK_OPTION) {
                return;
            }
            InvoiceEntity invoice = convert(estimate);
            // Dashboard counters are refreshed only after a successful conversion.
            Common.refreshDashboardCounts(true, true, true, false);
            Messages.showInformation(this, "Invoice " + invoice.getNumber() + " was created.", getTitle());
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "The invoice could not be created: " + ex.getMessage(), getTitle());
        }
        // Reached after success and after a failure, but not after the two early returns.
        reload();
    }

    /**
     * A new invoice dated today with the next invoice number, the estimate's client, amounts and
     * lines, lowering the stock as a saved invoice does; then the conversion is recorded.
     */
    private static InvoiceEntity convert(Estimate estimate) throws Exception {
        JdbcConnectionSource conn = Common.connection.getConnection();
        // The current flags supply the fallback flag and the fiscal-year start, and decide whether
        // stock is lowered.
        Flag flag = Flag.load(conn);
        Date today = new Date();
        InvoiceEntity invoice = new InvoiceEntity();
        invoice.setNumber(JDialogIssueDocument.nextNumber(InvoiceEntity.class));
        invoice.setIssueDate(today);
        invoice.setClient(estimate.getClient());
        invoice.setClientName(estimate.getClientName());
        // The type is "t" when the estimate has a GST type and "s" otherwise.
        invoice.setType(estimate.getGstType() == null ? "s" : "t");
        invoice.setInvoiceNotes(estimate.getEstimateNotes());
        invoice.setSubtotal(estimate.getSubtotal());
        invoice.setTaxTotal(estimate.getTaxTotal());
        invoice.setCgst(estimate.getCgst());
        invoice.setSgst(estimate.getSgst());
        invoice.setIgst(estimate.getIgst());
        invoice.setTotalAll(estimate.getTotalAll());
        invoice.setFlag(estimate.getFlag() == null ? flag : estimate.getFlag());
        invoice.setCompanyDetails(estimate.getCompanyDetails() == null ? Common.companyDetails : estimate.getCompanyDetails());
        // The fiscal year is taken from today, with the flags' start date passed only when
        // documents follow the fiscal year.
        invoice.setFiscalYear(FiscYear.getFiscalYear(today, flag.isEndFiscYear() ? flag.getFiscalYearDate() : null));
        invoice.setGstType(estimate.getGstType());
        Dao<InvoiceEntity, Integer> invoiceDao = DaoManager.createDao(conn, InvoiceEntity.class);
        Dao<DocumentItemEntity, Integer> itemDao = DaoManager.createDao(conn, DocumentItemEntity.class);
        Dao<ProductEntity, Integer> productDao = DaoManager.createDao(conn, ProductEntity.class);
        // The invoice, its copied lines, the stock changes and the conversion record are written
        // in one transaction, so an exception in any step rolls all of them back.
        return TransactionManager.callInTransaction(conn, () -> {
            // The invoice is created first so that its generated id is set before the lines refer
            // to it.
            invoiceDao.create(invoice);
            // Only this estimate's lines (document_type "estimate") are copied, in id order, which
            // keeps the original line order.
            for (DocumentItemEntity item : itemDao.queryBuilder().orderBy("id", true).where().eq("document_type", "estimate")
                    .and().eq("document_id", estimate.getId()).query()) {
                // Resetting the id makes create insert the fetched line as a new row with its own
                // id, leaving the estimate's line in place.
                item.setId(0);
                item.setDocumentType("invoices");
                item.setDocumentId(invoice.getId());
                itemDao.create(item);
                // The product is read again by id so that the stock is subtracted from its current
                // quantity.
                ProductEntity product = item.getProduct() == null ? null : productDao.queryForId(item.getProduct().getId());
                // Stock is lowered only with basic inventory on and both quantities present; for
                // example, stock 10 and a line of 3 leave 7.
                if (flag.isBasicInventory() && product != null && product.getQuantity() != null && item.getQuantity() != null) {
                    product.setQuantity(product.getQuantity().subtract(item.getQuantity()));
                    productDao.update(product);
                }
            }
            // Recorded last, inside the transaction; findByEstimateId finds this record afterwards
            // and marks the estimate as invoiced.
            EstimateConversion conversion = new EstimateConversion();
            conversion.setEstimate(estimate);
            conversion.setInvoice(invoice);
            EstimateConversion.createConversion(conn, conversion);
            return invoice;
        });
    }
}
