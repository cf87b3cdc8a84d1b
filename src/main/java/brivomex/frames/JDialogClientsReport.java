/*
 * The clients list built on the shared parties report, with an added Ledger button that opens the
 * ledger of the selected client. balanceParts supplies four tasks that produce the balance amounts
 * up to a date, and lastValues fills the final columns of each row.
 */
package brivomex.frames;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import brivomex.beans.DebitNotePayment;
import brivomex.entities.ClientEntity;
import brivomex.excel.NameType;
import in.gardatec.multithread.ClientCreditNotesTask;
import in.gardatec.multithread.ClientInvoicesTask;
import in.gardatec.multithread.ClientVendorDebitNotesTask;

/**
 * Clients/Customers: list, search, add, edit and delete clients, each with its balance (invoices
 * less payments, less credit notes, plus debit notes, less debit-note payments), and open a
 * client's ledger.
 */
public class JDialogClientsReport extends JDialogPartiesReport<ClientEntity> {

    public JDialogClientsReport(Frame parent, boolean modal) {
        super(parent, modal, "Clients/Customers", ClientEntity.class, "Client", NameType.salesPartyFields);
        // Adds a Ledger button next to the inherited ones.
        addButton("Ledger", "ledger", this::onLedgerAction);
        reload();
    }

    @Override
    protected List<Callable<?>> balanceParts(int id, Date end) {
        // The two lambdas negate their results, so credit notes and debit-note payments lower the
        // balance while invoices and debit notes raise it.
        return List.of(new ClientInvoicesTask(id, end),
                () -> new ClientCreditNotesTask(id, end).calculateBalance().negate(),
                new ClientVendorDebitNotesTask(id, "Client", end),
                () -> DebitNotePayment.getPaidAmountForFiscalYear(id, end).negate());
    }

    @Override
    protected Object[] lastValues(ClientEntity client, BigDecimal balance) {
        // The order PAN, balance, opening balance must match the last columns of
        // NameType.salesPartyFields.
        return new Object[]{client.getPan(), balance, client.getOpeningBalance()};
    }

    private void onLedgerAction(ActionEvent evt) {
        if (requireSelection()) {
            // The row key is the ClientEntity the row was built from, which the ledger dialog
            // uses.
            new JDialogLedgerReport(this, (ClientEntity) selectedRow().key).setVisible(true);
        }
    }
}
