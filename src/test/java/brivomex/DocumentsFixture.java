/*
 * Builds a premium Indian company for document-dialog tests and supplies helpers that create
 * parties and products, open dialogs through MainFrame's private handlers, fill their combo boxes
 * and line tables, and press Save. The constructor must run first: it resets the data, opens the
 * frame, creates the company and writes the flags that every later helper reads through the shared
 * Common connection. Swing changes go through onEdt, and checks against stored data go through raw
 * SQL in row.
 */
package brivomex;

import static brivomex.TestSupport.*;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import brivomex.beans.Flag;
import brivomex.entities.ClientEntity;
import brivomex.entities.ProductEntity;
import brivomex.entities.StateEntity;
import brivomex.entities.TaxEntity;
import brivomex.entities.VendorEntity;
import brivomex.frames.MainFrame;

/**
 * A premium company in an Indian state with its parties and products, and the steps that drive the
 * document dialogs through MainFrame's handlers.
 */
class DocumentsFixture {

    MainFrame frame;
    StateEntity home;
    StateEntity other;

    /**
     * home is read from the company details only after the company exists. basicInventory and
     * roundTotals go into the stored flag row, and inventory documents are turned on every time.
     */
    DocumentsFixture(boolean basicInventory, boolean roundTotals) throws Exception {
        freshData();
        frame = mainFrame();
        newCompany("Acme", "India");
        Common.config.set("india", "premium");
        home = Common.companyDetails.getState();
        // queryForEq returns a list, so get(0) throws when no state row has that name.
        other = dao(StateEntity.class).queryForEq("name", "Punjab").get(0);
        // The flag row is loaded, changed and saved back whole, so the flags not set here keep
        // their stored values.
        Flag flag = Flag.load(Common.connection.getConnection());
        flag.setBasicInventory(basicInventory);
        flag.setInventoryDocs(true);
        flag.setTotalWithoutDecimals(roundTotals);
        Flag.save(Common.connection.getConnection(), flag);
        TaxEntity tax = new TaxEntity();
        tax.setName("GST 18%");
        tax.setRate(new BigDecimal(18));
        dao(TaxEntity.class).create(tax);
    }

    /**
     * Looks the DAO up on Common's connection at each call rather than holding one.
     */
    static <T> Dao<T, Integer> dao(Class<T> type) throws Exception {
        return DaoManager.createDao(Common.connection.getConnection(), type);
    }

    /**
     * Stores the client with only a name and billing state, and returns it carrying the id that
     * ORMLite's create assigns.
     */
    ClientEntity client(String name, StateEntity state) throws Exception {
        ClientEntity c = new ClientEntity();
        c.setName(name);
        c.setBillingState(state);
        dao(ClientEntity.class).create(c);
        return c;
    }

    VendorEntity vendor(String name, StateEntity state) throws Exception {
        VendorEntity v = new VendorEntity();
        v.setName(name);
        v.setBillingState(state);
        dao(VendorEntity.class).create(v);
        return v;
    }

    /**
     * Price and rate are parsed from strings so BigDecimal keeps their exact scale; a null
     * quantity is stored as null rather than zero.
     */
    ProductEntity product(String name, String price, String taxRate, String quantity) throws Exception {
        ProductEntity p = new ProductEntity();
        p.setName(name);
        p.setPrice(new BigDecimal(price));
        p.setTaxRate(new BigDecimal(taxRate));
        p.setQuantity(quantity == null ? null : new BigDecimal(quantity));
        dao(ProductEntity.class).create(p);
        return p;
    }

    /** Runs the private MainFrame handler the way its menu item does and waits for the dialog. */
    <T extends JDialog> T open(String handler, Class<T> dialog) throws Exception {
        handler(frame, handler);
        return waitFor(dialog);
    }

    /**
     * Items are matched by the string form of each entry, and the first match is selected. When
     * nothing matches, the task raises an AssertionError inside onEdt.
     */
    static void select(JDialog d, String combo, String item) throws Exception {
        onEdt(() -> {
            JComboBox<?> box = named(d, JComboBox.class, combo);
            for (int i = 0; i < box.getItemCount(); i++) {
                if (item.equals(String.valueOf(box.getItemAt(i)))) {
                    box.setSelectedIndex(i);
                    return;
                }
            }
            throw new AssertionError("No " + item + " in " + combo);
        });
    }

    /** Adds a line per row {product or null, description, quantity, unit price, tax rate}. */
    static void lines(JDialog d, Object[]... rows) throws Exception {
        // Each row clicks btnAddLine first and then writes into the last model row, so the button
        // must append at the end. Column 0 takes the product object and column 1 the description
        // as given. Later columns become BigDecimal from their string form, so {null, "Bolt", 2,
        // "10.5", 18} sets quantity 2, price 10.5 and tax 18 and leaves the product cell
        // untouched. Null cells are skipped.
        onEdt(() -> {
            TableModel model = named(d, JTable.class, "tblLines").getModel();
            for (Object[] row : rows) {
                named(d, JButton.class, "btnAddLine").doClick();
                int r = model.getRowCount() - 1;
                if (row[0] != null) {
                    model.setValueAt(row[0], r, 0);
                }
                for (int c = 1; c < row.length; c++) {
                    if (row[c] != null) {
                        model.setValueAt(c == 1 ? row[c] : new BigDecimal(row[c].toString()), r, c);
                    }
                }
            }
        });
    }

    /** Presses Save and returns the error it shows. */
    static String refused(JDialog d) throws Exception {
        // The message box is disposed on the EDT once its text is read, so no window is left
        // behind.
        click(d, "Save");
        JDialog box = waitForMessage();
        String text = messageText(box);
        onEdt(box::dispose);
        return text;
    }

    static void save(JDialog d) throws Exception {
        // Returns only after the dialog has closed, which is how a successful save shows.
        click(d, "Save");
        waitClosed(d);
    }

    /**
     * The product DAO lends only its connection, so any table can be queried. getFirstResult gives
     * the first row's columns as strings, or null when no row matches.
     */
    static String[] row(String sql, String... args) throws Exception {
        return dao(ProductEntity.class).queryRaw(sql, args).getFirstResult();
    }

    /**
     * Adds one calendar day to the current local time and keeps the time of day.
     */
    static Date tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }
}
