package brivomex.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import brivomex.entities.VendorEntity;
import brivomex.excel.NameType;
import in.gardatec.multithread.ClientVendorDebitNotesTask;
import in.gardatec.multithread.VendorBillsTask;

/**
 * Vendors/Suppliers: list, search, add, edit and delete vendors, each with its balance (paid less
 * billed, plus debit notes; negative while bills are unpaid). vendorPartyFields has no balance
 * column, so the balance is shown in the table but not exported.
 */
public class JDialogVendorsReport extends JDialogPartiesReport<VendorEntity> {

    public JDialogVendorsReport(Frame parent, boolean modal) {
        super(parent, modal, "Vendors/Suppliers", VendorEntity.class, "Vendor", NameType.vendorPartyFields,
                new NameType("Balance", NameType.Types.DECIMAL));
        reload();
    }

    @Override
    protected List<Callable<?>> balanceParts(int id, Date end) {
        return List.of(new VendorBillsTask(id, end), new ClientVendorDebitNotesTask(id, "Vendor", end));
    }

    @Override
    protected Object[] lastValues(VendorEntity vendor, BigDecimal balance) {
        return new Object[]{vendor.getOpeningBalance(), balance};
    }
}
