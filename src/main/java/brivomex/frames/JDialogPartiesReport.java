package brivomex.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.j256.ormlite.dao.DaoManager;

import brivomex.Common;
import brivomex.entities.StateEntity;
import brivomex.excel.NameType;

/**
 * Clients or vendors: list, search, add, edit and delete them, each with its balance, whose
 * parts (the balance tasks) run through an ExecutorService.
 */
public abstract class JDialogPartiesReport<T> extends JDialogReport {

    /** Fields shown in the first 16 columns of salesPartyFields and vendorPartyFields. */
    private static final String[] SHOWN = {"name", "contact", "tin", "email", "telephone", "billingAddress", "billingZip",
        "billingCity", "billingState", null, "shippingAddress", "shippingZip", "shippingCity", "shippingState", null,
        "privateDetails", "gstin"};

    private static final String[] FORM = {"Name", "name", "Contact Name", "contact", "TIN", "tin", "GSTIN", "gstin",
        "PAN", "pan", "Email", "email", "Phone", "telephone", "Private Details", "privateDetails",
        "Billing Address", "billingAddress", "Shipping Address", "shippingAddress", "Billing Zip", "billingZip",
        "Shipping Zip", "shippingZip", "Billing City", "billingCity", "Shipping City", "shippingCity",
        "Billing State", "billingState", "Shipping State", "shippingState", "Opening Balance", "openingBalance"};

    private final Class<T> type;

    protected JDialogPartiesReport(Frame parent, boolean modal, String title, Class<T> type, String kind,
            List<NameType> columns, NameType... viewOnly) {
        super(parent, modal, title, columns, viewOnly);
        this.type = type;
        manageRecords(type, kind, FORM);
    }

    /** The parts whose sum is the party's balance up to (excluding) the end date; each gives a BigDecimal. */
    protected abstract List<Callable<?>> balanceParts(int id, Date end);

    /** The columns after the first 17 shown ones. */
    protected abstract Object[] lastValues(T party, BigDecimal balance) throws Exception;

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        List<T> parties = DaoManager.createDao(Common.connection.getConnection(), type).queryBuilder()
                .orderBy("name", true).where().eq("deleted", "n").query();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<ReportRow> rows = new ArrayList<>();
        try {
            List<List<Future<?>>> balances = new ArrayList<>();
            for (T party : parties) {
                List<Future<?>> parts = new ArrayList<>();
                for (Callable<?> part : balanceParts((Integer) JDialogRecordForm.read(party, "id"), tomorrow.getTime())) {
                    parts.add(pool.submit(part));
                }
                balances.add(parts);
            }
            for (int i = 0; i < parties.size(); i++) {
                BigDecimal balance = BigDecimal.ZERO;
                for (Future<?> part : balances.get(i)) {
                    balance = balance.add((BigDecimal) part.get());
                }
                rows.add(new ReportRow(parties.get(i), values(parties.get(i), balance)));
            }
        } finally {
            pool.shutdown();
        }
        return rows;
    }

    private Object[] values(T party, BigDecimal balance) throws Exception {
        Object[] last = lastValues(party, balance);
        Object[] values = new Object[SHOWN.length + last.length];
        for (int i = 0; i < SHOWN.length; i++) {
            values[i] = SHOWN[i] != null ? JDialogRecordForm.read(party, SHOWN[i])
                    : values[i - 1] == null ? null : ((StateEntity) values[i - 1]).getCountry();
        }
        System.arraycopy(last, 0, values, SHOWN.length, last.length);
        return values;
    }
}
