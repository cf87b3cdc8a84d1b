/*
 * Lists the non-deleted records of one party type by name, each with a balance summed from parts
 * that the subclass supplies, and hooks up add, edit and delete through manageRecords using the
 * shared form. loadRows first submits every part of every party to one four-thread pool, so the
 * queries overlap, and only then reads any result. It sums each party's parts and builds a row of
 * seventeen shared values followed by the subclass's own columns.
 */
package brivomex.frames;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.j256.ormlite.dao.DaoManager;

import brivomex.Common;
import brivomex.entities.PartyEntity;
import brivomex.entities.StateEntity;
import brivomex.excel.NameType;

/**
 * Clients or vendors: list, search, add, edit and delete them, each with its balance, whose
 * parts (the balance tasks) run through an ExecutorService.
 */
public abstract class JDialogPartiesReport<T extends PartyEntity> extends JDialogReport {

    /**
     * Label and field-name pairs, in form order, passed to manageRecords for the add and edit
     * form.
     */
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

    /** The columns after the first 17, which all parties share. */
    protected abstract Object[] lastValues(T party, BigDecimal balance);

    @Override
    protected List<ReportRow> loadRows() throws Exception {
        List<T> parties = DaoManager.createDao(Common.connection.getConnection(), type).queryBuilder()
                .orderBy("name", true).where().eq("deleted", "n").query();
        Calendar tomorrow = Calendar.getInstance();
        // The end passed is tomorrow, and the balance runs up to but not including that end, so
        // today's movements are counted.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // There are four threads however many parties there are; the extra parts wait in the
        // pool's queue.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<ReportRow> rows = new ArrayList<>();
        try {
            List<List<Future<?>>> balances = new ArrayList<>();
            for (T party : parties) {
                List<Future<?>> parts = new ArrayList<>();
                for (Callable<?> part : balanceParts(party.getId(), tomorrow.getTime())) {
                    parts.add(pool.submit(part));
                }
                balances.add(parts);
            }
            for (int i = 0; i < parties.size(); i++) {
                BigDecimal balance = BigDecimal.ZERO;
                for (Future<?> part : balances.get(i)) {
                    // Each part has to yield a BigDecimal. A null result throws here, and a failed
                    // part rethrows as an ExecutionException, which fails the whole load.
                    balance = balance.add((BigDecimal) part.get());
                }
                rows.add(new ReportRow(parties.get(i), values(parties.get(i), balance)));
            }
        } finally {
            // Shutting down in finally frees the threads even when a part fails; parts already
            // queued still run.
            pool.shutdown();
        }
        return rows;
    }

    private Object[] values(T party, BigDecimal balance) {
        Object[] shared = {party.getName(), party.getContact(), party.getTin(), party.getEmail(), party.getTelephone(),
            party.getBillingAddress(), party.getBillingZip(), party.getBillingCity(), party.getBillingState(),
            country(party.getBillingState()), party.getShippingAddress(), party.getShippingZip(), party.getShippingCity(),
            party.getShippingState(), country(party.getShippingState()), party.getPrivateDetails(), party.getGstin()};
        Object[] last = lastValues(party, balance);
        // copyOf pads the shared values with nulls up to the total length, and arraycopy then
        // fills that tail with the subclass values. For example, 17 shared values plus 3 of the
        // subclass's give 20 columns.
        Object[] values = Arrays.copyOf(shared, shared.length + last.length);
        System.arraycopy(last, 0, values, shared.length, last.length);
        return values;
    }

    private static String country(StateEntity state) {
        // A party with no state gets null in the country column instead of an exception.
        return state == null ? null : state.getCountry();
    }
}
