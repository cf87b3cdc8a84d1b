/*
 * Builds an invoice PDF with JasperReports. fill collects header parameters from the invoice, its
 * company and its client, plus one map per stored line item, and fills the compiled invoice.jrxml
 * template with them. generate exports that print to a PDF in the data folder and tries to open
 * it. The template is compiled once per run and shared by all instances through a synchronized
 * static getter. Parameter keys and line-map keys must match the names the template uses.
 */
package brivomex.jasper;

import com.j256.ormlite.dao.DaoManager;

import java.awt.Desktop;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brivomex.Common;
import brivomex.beans.Invoice;
import brivomex.entities.ClientEntity;
import brivomex.entities.CompanyDetailsEntity;
import brivomex.entities.DocumentItemEntity;
import brivomex.entities.StateEntity;
import brivomex.utils.SBDesktop;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

/**
 * An invoice as a PDF: its company, number, dates, client, lines (document_items) and totals,
 * filled into the invoice.jrxml resource, written to the data folder and opened.
 */
public class ReportGenerator {

    /**
     * The compiled template; null until the first call to report().
     */
    private static JasperReport report;

    private final Invoice invoice;

    public ReportGenerator(Invoice invoice) {
        this.invoice = invoice;
    }

    /**
     * Synchronized so that two threads filling at once do not both compile. The resource is looked
     * up next to this class, in its package.
     */
    private static synchronized JasperReport report() throws Exception {
        if (report == null) {
            try (InputStream in = ReportGenerator.class.getResourceAsStream("invoice.jrxml")) {
                report = JasperCompileManager.compileReport(in);
            }
        }
        return report;
    }

    /** Fills the report with the invoice. */
    public JasperPrint fill() throws Exception {
        Map<String, Object> parameters = new HashMap<>();
        // The invoice's own company wins, then the open company; with neither, the company
        // parameters are left out.
        CompanyDetailsEntity company = invoice.getCompanyDetails() != null ? invoice.getCompanyDetails() : Common.companyDetails;
        if (company != null) {
            parameters.put("COMPANY_NAME", company.getName());
            parameters.put("COMPANY_ADDRESS", address(company.getAddress(), company.getZip(), company.getCity(), company.getState()));
        }
        ClientEntity client = invoice.getClient();
        // Uses the linked client's name, or else the name stored on the invoice.
        parameters.put("CLIENT_NAME", client != null && client.getName() != null ? client.getName() : invoice.getClientName());
        if (client != null) {
            parameters.put("CLIENT_ADDRESS", address(client.getBillingAddress(), client.getBillingZip(), client.getBillingCity(), client.getBillingState()));
        }
        parameters.put("NUMBER", invoice.getNumber());
        parameters.put("ISSUE_DATE", date(invoice.getIssueDate()));
        parameters.put("DUE_DATE", date(invoice.getDueDate()));
        parameters.put("SUBTOTAL", invoice.getSubtotal());
        parameters.put("TAX_TOTAL", invoice.getTaxTotal());
        parameters.put("TOTAL", invoice.getTotalAll());

        // Reads the items of this invoice only, matched on document type and id, in ascending id
        // order.
        List<DocumentItemEntity> items = DaoManager.createDao(Common.connection.getConnection(), DocumentItemEntity.class)
                .queryBuilder().orderBy("id", true).where().eq("document_type", "invoices").and().eq("document_id", invoice.getId()).query();
        List<Map<String, ?>> lines = new ArrayList<>();
        for (DocumentItemEntity item : items) {
            Map<String, Object> line = new HashMap<>();
            // A line is named after its product when the product has a name, and otherwise after
            // the item's own description.
            line.put("item", item.getProduct() != null && item.getProduct().getName() != null ? item.getProduct().getName() : item.getDescription());
            line.put("quantity", item.getQuantity());
            line.put("unitPrice", item.getUnitPrice());
            line.put("taxRate", item.getTaxRate());
            line.put("amount", item.getAmount());
            lines.add(line);
        }
        return JasperFillManager.fillReport(report(), parameters, new JRMapCollectionDataSource(lines));
    }

    /** Writes the PDF into the data folder, opens it and returns it. Failing to open it is only printed. */
    public File generate() throws Exception {
        // A blank number falls back to the id, so id 5 gives invoice-id5.pdf. Any character other
        // than a letter, a digit, _ or - becomes _, so A/12 B gives invoice-A_12_B.pdf.
        String name = invoice.getNumber() == null || invoice.getNumber().isBlank() ? "id" + invoice.getId() : invoice.getNumber();
        File pdf = new File(Common.dataFolder, "invoice-" + name.replaceAll("[^A-Za-z0-9_-]", "_") + ".pdf");
        JasperExportManager.exportReportToPdfFile(fill(), pdf.getPath());
        try {
            // Uses the desktop OPEN action when it is there, else hands the file URI to
            // SBDesktop.browse. Any failure is only printed, and the file is still returned.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(pdf);
            } else {
                SBDesktop.browse(pdf.toURI());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pdf;
    }

    private static String date(Date date) {
        // A null date passes through as null.
        return date == null ? null : Common.displayDateFormat.format(date);
    }

    /**
     * Joins the street, then the zip and city on a new line, then the state after a comma,
     * skipping empty parts. For example, Road 4, 12345, a null city and a state named North give
     * "Road 4\n12345, North"; a city alone gives just the city.
     */
    private static String address(String street, String zip, String city, StateEntity state) {
        StringBuilder text = new StringBuilder(street == null ? "" : street);
        String place = ((zip == null ? "" : zip) + " " + (city == null ? "" : city)).trim();
        if (!place.isEmpty()) {
            text.append(text.length() > 0 ? "\n" : "").append(place);
        }
        if (state != null && state.getName() != null) {
            text.append(text.length() > 0 ? ", " : "").append(state.getName());
        }
        return text.toString();
    }
}
