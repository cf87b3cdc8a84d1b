package in.gardatec.frames;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.j256.ormlite.jdbc.JdbcConnectionSource;

import brivomex.Common;
import brivomex.beans.DebitNote;
import brivomex.beans.DebitNotePayment;
import brivomex.excel.NameType;
import brivomex.frames.DocumentReports;
import brivomex.frames.JDialogReport;

/**
 * The debit notes (purchase returns) report: party, number, date, invoice or bill, amounts and
 * payment status of every debit note, with the paid amount and balance (shown, not exported) and
 * the DebitNotePayment tooltip, whose "X" links delete a payment.
 */
public class JDialogDebitNotesReport extends JDialogReport {

    public JDialogDebitNotesReport(Frame parent, boolean modal) {
        super(parent, modal, Common.companyDetails != null && Common.companyDetails.getTaxationType() == 2 ? "Purchase Returns" : "Debit Notes",
                NameType.documentFields, new NameType("Party Type", NameType.Types.STRING),
                new NameType("Amount Paid", NameType.Types.DECIMAL), new NameType("Balance", NameType.Types.DECIMAL));
        DocumentReports.load(this, null, null);
    }

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        JdbcConnectionSource conn = Common.connection.getConnection();
        List<ReportRow> rows = new ArrayList<>();
        for (DebitNote note : DocumentReports.documents(DebitNote.class, "debit_notes", "issue_date")) {
            Map<String, Object> v = DocumentReports.amounts(note);
            v.putAll(DocumentReports.values("Client Name", note.getClientName(), "Document No.", note.getNumber(),
                    "Invoice No.", note.getInvoiceNumber(), "Party Type", note.getClientType()));
            DocumentReports.payments(v, note, DebitNotePayment.getPaidAmount(conn, note.getId(), 2), false, true);
            rows.add(DocumentReports.row(this, note, v).tooltip(DebitNotePayment.buildPaymentTooltip(conn, note, 2)));
        }
        return rows;
    }
}
