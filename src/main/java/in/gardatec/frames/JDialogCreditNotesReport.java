/*
 * Builds the rows of the credit notes report. DocumentReports reads the credit_notes documents by
 * issue date, and each row gets its amount columns plus the client, number, invoice, status and
 * reason. Status and reason are turned from stored numbers into labels. The title reads Sales
 * Returns when the company's taxation type is 2.
 */
package in.gardatec.frames;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import brivomex.Common;
import brivomex.beans.CreditNote;
import brivomex.entities.CreditNoteEntity;
import brivomex.excel.NameType;
import brivomex.frames.DocumentReports;
import brivomex.frames.JDialogReport;

/**
 * The credit notes (sales returns) report: client, number, date, invoice, amounts and status of
 * every credit note, with its reason (shown, not exported).
 */
public class JDialogCreditNotesReport extends JDialogReport {

    public JDialogCreditNotesReport(Frame parent, boolean modal) {
        super(parent, modal, Common.companyDetails != null && Common.companyDetails.getTaxationType() == 2 ? "Sales Returns" : "Credit Notes",
                NameType.documentFields, new NameType("Reason", NameType.Types.STRING));
        // Loads the rows at once, with no date bounds given.
        DocumentReports.load(this, null, null);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        List<ReportRow> rows = new ArrayList<>();
        for (CreditNoteEntity note : DocumentReports.documents(CreditNoteEntity.class, "credit_notes", "issue_date")) {
            String status = null;
            // Compares the note against every status value and keeps the label of the last match;
            // if none match, the status stays null.
            for (int i = 0; i < JDialogIssueCreditNote.STATUS_VALUES.length; i++) {
                status = JDialogIssueCreditNote.STATUS_VALUES[i] == note.getStatus() ? JDialogIssueCreditNote.STATUS_LABELS[i] : status;
            }
            Map<String, Object> v = DocumentReports.amounts(note);
            v.putAll(DocumentReports.values("Client Name", note.getClientName(), "Document No.", note.getNumber(),
                    "Invoice No.", note.getInvoiceNumber(), "Status", status,
                    "Reason", note.getReason() >= 0 && note.getReason() < CreditNote.REASONS.length ? CreditNote.REASONS[note.getReason()] : null));
            rows.add(DocumentReports.row(this, note, v));
        }
        return rows;
    }
}
