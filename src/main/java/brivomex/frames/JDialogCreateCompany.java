/*
 * Builds its form from the state and currency tables of the given connection and, when editing,
 * fills it from details. Save checks the name against the listed companies and the test company,
 * then calls create or update. create derives a database name with dbName, writes the details row
 * into that database and lists the company through the given connection. update writes the details
 * back, keeps the gst_activated setting and the GST taxes in step with the taxation type, and
 * renames the active company. After the dialog closes, callers read the outcome through isSaved,
 * getCreatedName and getCreatedCompany.
 */
package brivomex.frames;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import brivomex.Common;
import brivomex.Company;
import brivomex.Messages;
import brivomex.beans.CompanyDetails;
import brivomex.beans.Tax;
import brivomex.db.DBConnection;
import brivomex.db.SBConnection;
import brivomex.entities.CompanyDetailsEntity;
import brivomex.entities.CurrencyEntity;
import brivomex.entities.StateEntity;

/**
 * Creates a company (details null: connection is the user-data database, where the company is
 * listed; the company gets its own database and company_details row) or edits the open company's
 * details (connection is the company's database). The taxation type is set here when editing; a
 * new Indian company is asked for it at its first selection.
 */
public class JDialogCreateCompany extends JDialog {

    /**
     * Compared with the country combo's selection: it is the country preselected, it sets a new
     * company's default taxation type, and it decides whether update turns GST on.
     */
    private static final String INDIA = "India";

    /**
     * In create mode, the database whose states, currencies and company list are read and where
     * the new company is listed; in edit mode, the open company's database, which copyTo also uses
     * to look up the state and currency.
     */
    private final SBConnection connection;
    /**
     * Null in create mode; it also sets the title, decides whether the taxation-type row exists
     * and picks the branch that onSave takes.
     */
    private final CompanyDetails details;
    /**
     * Loaded once; onCountry filters this list on each country change instead of querying again.
     */
    private List<StateEntity> states;
    private JTextField nameField;
    private JTextField addressField;
    private JTextField cityField;
    private JTextField zipField;
    private JComboBox<String> countryCombo;
    private JComboBox<StateEntity> stateCombo;
    private JTextField emailField;
    private JTextField phoneField;
    private JTextField gstinField;
    private JTextField panField;
    private JComboBox<CurrencyEntity> currencyCombo;
    /**
     * Created only when details is set, and null otherwise, so fill and update, which both use it,
     * only run in edit mode.
     */
    private JComboBox<String> taxationTypeCombo;
    /**
     * These three results are set by onSave just before dispose; they stay null or false after
     * Cancel or after a failed save.
     */
    private String createdName;
    private Company createdCompany;
    private boolean saved;

    /**
     * fill must run after initComponents because it selects items in combos created there, and
     * pack comes after every row is added.
     */
    public JDialogCreateCompany(Frame parent, boolean modal, SBConnection connection, CompanyDetails details) throws Exception {
        super(parent, details == null ? "Create Company" : "Company Details", modal);
        this.connection = connection;
        this.details = details;
        initComponents();
        if (details != null) {
            fill();
        }
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() throws Exception {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        // If the tables cannot be read, the constructor throws instead of showing an empty form.
        states = DaoManager.createDao(connection.getConnection(), StateEntity.class).queryForAll();
        // The set drops the repeated country of each state but keeps the order of first
        // appearance; for example, states listed as India, India, Nepal give the countries India,
        // Nepal.
        Set<String> countries = new LinkedHashSet<>();
        states.forEach(s -> countries.add(s.getCountry()));
        nameField = addRow("Company name *", new JTextField(28), "name");
        addressField = addRow("Address", new JTextField(28), "address");
        cityField = addRow("City", new JTextField(28), "city");
        zipField = addRow("ZIP / PIN code", new JTextField(10), "zip");
        countryCombo = addRow("Country", new JComboBox<>(countries.toArray(new String[0])), "country");
        stateCombo = addRow("State", new JComboBox<>(), "state");
        emailField = addRow("Email", new JTextField(28), "email");
        phoneField = addRow("Phone", new JTextField(16), "phone");
        gstinField = addRow("GSTIN", new JTextField(16), "gstin");
        panField = addRow("PAN", new JTextField(12), "pan");
        // A combo built from an array shows its first currency until fill selects the saved one.
        currencyCombo = addRow("Currency", new JComboBox<>(DaoManager.createDao(connection.getConnection(),
                CurrencyEntity.class).queryForAll().toArray(new CurrencyEntity[0])), "currency");
        if (details != null) {
            taxationTypeCombo = addRow("Taxation type (India)", new JComboBox<>(CompanyDetails.taxationTypeOptions), "taxationType");
        }
        // The listener is registered before the selection so that selecting a country rebuilds the
        // states; the direct onCountry call then makes the state list match the shown country
        // whether or not the selection fired an event.
        countryCombo.addActionListener(this::onCountry);
        countryCombo.setSelectedItem(INDIA);
        onCountry(null);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton saveButton = new JButton("Save");
        saveButton.setName("saveButton");
        saveButton.addActionListener(this::onSave);
        buttonPanel.add(saveButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setName("cancelButton");
        cancelButton.addActionListener(e -> dispose());
        buttonPanel.add(cancelButton);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // Row 100 keeps the buttons below every field row, since addRow counts rows up from 0 and
        // there are at most twelve.
        gbc.gridy = 100;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(8, 12, 10, 12);
        getContentPane().add(buttonPanel, gbc);
        // Pressing Enter in any field triggers Save.
        getRootPane().setDefaultButton(saveButton);
    }

    private <T extends JComponent> T addRow(String label, T field, String name) {
        // The row index comes from the child count, at two components (label and field) per row.
        // For example, after five rows there are 10 children, so the sixth field goes on row 5.
        // This only holds because the button panel is added after every row; row 0 gets the larger
        // top inset.
        int row = getContentPane().getComponentCount() / 2;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(row == 0 ? 12 : 3, 12, 3, 6);
        getContentPane().add(new JLabel(label), gbc);
        gbc.gridx = 1;
        gbc.insets = new Insets(row == 0 ? 12 : 3, 0, 3, 12);
        field.setName(name);
        getContentPane().add(field, gbc);
        return field;
    }

    /** Lists the states of the chosen country. */
    private void onCountry(ActionEvent evt) {
        // A country with no states leaves this combo empty, so its selection is null and copyTo
        // stores no state.
        stateCombo.removeAllItems();
        for (StateEntity state : states) {
            // When the country combo has no selection, equals(null) is false and no state is
            // listed.
            if (state.getCountry().equals(countryCombo.getSelectedItem())) {
                stateCombo.addItem(state);
            }
        }
    }

    private void fill() {
        nameField.setText(details.getName());
        addressField.setText(details.getAddress());
        cityField.setText(details.getCity());
        zipField.setText(details.getZip());
        if (details.getState() != null) {
            // Selecting the country fires onCountry through the listener, so the state list is
            // rebuilt before select looks for the saved state id.
            countryCombo.setSelectedItem(details.getState().getCountry());
            select(stateCombo, details.getState().getId());
        }
        emailField.setText(details.getEmail());
        phoneField.setText(details.getTelephone());
        gstinField.setText(details.getGstin());
        panField.setText(details.getPan());
        if (details.getCurrency() != null) {
            select(currencyCombo, details.getCurrency().getId());
        }
        // The stored type is used as a position in taxationTypeOptions; a value outside that range
        // makes setSelectedIndex throw IllegalArgumentException.
        taxationTypeCombo.setSelectedIndex(details.getTaxationType());
    }

    private static void select(JComboBox<?> combo, int id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            // Any item that is not a StateEntity is cast to CurrencyEntity, so this only serves
            // these two combos. When no id matches, the selection stays as it was; when several
            // match, the last one wins.
            if (id == (item instanceof StateEntity ? ((StateEntity) item).getId() : ((CurrencyEntity) item).getId())) {
                combo.setSelectedIndex(i);
            }
        }
    }

    public void setCompanyNameEditable(boolean editable) {
        // When the name is not editable, onSave skips the duplicate-name check.
        nameField.setEditable(editable);
    }

    private void onSave(ActionEvent evt) {
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            Messages.showError(this, "Please enter the company name.", getTitle());
            nameField.requestFocusInWindow();
            return;
        }
        try {
            // A copy, so entries can be removed and added without touching what findAll returned.
            List<Company> others = new ArrayList<>(Company.findAll(Common.getUserData().getConnection()));
            if (details != null && Common.activeCompany != null) {
                // When editing, the active company is taken out so that keeping its own name is
                // not counted as a duplicate.
                others.removeIf(c -> c.getId() == Common.activeCompany.getId());
            }
            // The test company is added so that its name is refused here and, in create, its
            // database name is counted as used by dbName.
            others.add(new Company(Company.TEST_NAME, Company.TEST_DB_NAME));
            // The comparison ignores case, so "Acme" clashes with an existing "ACME".
            if (nameField.isEditable() && others.stream().anyMatch(c -> name.equalsIgnoreCase(c.getName()))) {
                Messages.showError(this, "There is already a company named \"" + name + "\". Please choose another name.", getTitle());
                return;
            }
            if (details == null) {
                create(name, others);
            } else {
                update(name);
            }
        } catch (Exception ex) {
            // On failure the dialog stays open with saved false, so the user can correct the input
            // and save again.
            ex.printStackTrace();
            Messages.showError(this, "The company couldn't be saved: " + ex.getMessage(), getTitle());
            return;
        }
        // Reached only after create or update succeeded.
        createdName = name;
        saved = true;
        dispose();
    }

    /** Copies the fields into the details; the state and currency are looked up in source. */
    private void copyTo(CompanyDetailsEntity target, String name, JdbcConnectionSource source) throws Exception {
        target.setName(name);
        target.setAddress(addressField.getText().trim());
        target.setCity(cityField.getText().trim());
        target.setZip(zipField.getText().trim());
        StateEntity state = (StateEntity) stateCombo.getSelectedItem();
        Dao<StateEntity, Integer> stateDao = DaoManager.createDao(source, StateEntity.class);
        // The state is fetched again by id from source, so the row refers to that database's own
        // record; in create, source is the new company's database. A missing id gives null.
        target.setState(state == null ? null : stateDao.queryForId(state.getId()));
        CurrencyEntity currency = (CurrencyEntity) currencyCombo.getSelectedItem();
        Dao<CurrencyEntity, Integer> currencyDao = DaoManager.createDao(source, CurrencyEntity.class);
        target.setCurrency(currency == null ? null : currencyDao.queryForId(currency.getId()));
        target.setEmail(emailField.getText().trim());
        target.setTelephone(phoneField.getText().trim());
        // GSTIN and PAN are stored in upper case, whatever case was typed.
        target.setGstin(gstinField.getText().trim().toUpperCase());
        target.setPan(panField.getText().trim().toUpperCase());
    }

    private void create(String name, List<Company> others) throws Exception {
        // The name avoids both existing .db files in the data folder and the database names in
        // others, which include the test company's.
        String dbName = dbName(name, others);
        JdbcConnectionSource source = DBConnection.open(Common.dataFolder, dbName);
        try {
            CompanyDetailsEntity row = new CompanyDetailsEntity();
            copyTo(row, name, source);
            // An Indian company starts at type 0 and any other country at type 2; update treats
            // types below 2 as GST.
            row.setTaxationType(INDIA.equals(countryCombo.getSelectedItem()) ? 0 : 2);
            DaoManager.createDao(source, CompanyDetailsEntity.class).create(row);
        } finally {
            // The source is closed even when writing the row fails, and the company is listed only
            // after its details row was written.
            source.close();
        }
        Company company = new Company(name, dbName);
        Company.save(connection.getConnection(), company);
        // This is the only place createdCompany is set, so it stays null in edit mode.
        createdCompany = company;
    }

    /**
     * Saves the open company's details and renames its profile. GST follows the taxation type of
     * an Indian company: on (with the GST taxes) for GST and Composition, off otherwise.
     */
    private void update(String name) throws Exception {
        // Writes into the shared details object, resolving the state and currency in the company's
        // own database.
        copyTo(details, name, connection.getConnection());
        details.setTaxationType(taxationTypeCombo.getSelectedIndex());
        details.update();
        Common.companyDetails = details;
        // For example, India with type 0 or 1 gives "true", India with type 2 gives "false", and
        // any other country always gives "false".
        String gst = Boolean.toString(INDIA.equals(countryCombo.getSelectedItem()) && details.getTaxationType() < 2);
        // The setting is touched only when it changes. GST taxes are created only when switching
        // to "true"; switching off changes only the setting.
        if (!gst.equals(Common.config.get("gst_activated"))) {
            Common.config.set("gst_activated", gst);
            if (Boolean.parseBoolean(gst)) {
                Tax.createGstTaxes(connection.getConnection());
            }
        }
        // The rename is skipped for the test company and when the name is unchanged; it is saved
        // in the user-data database, where the company is listed.
        if (!Common.isTestCompany() && Common.activeCompany != null && !name.equals(Common.activeCompany.getName())) {
            Common.activeCompany.setName(name);
            Company.save(Common.getUserData().getConnection(), Common.activeCompany);
        }
    }

    /**
     * A file name made of the company name's letters, digits, spaces, '-' and '_' (never starting
     * like the reserved __default__ and __test__), that no company uses yet.
     */
    static String dbName(String name, List<Company> companies) {
        // For example, "Acme & Sons, Ltd." loses '&', ',' and '.', its double space collapses, and
        // it becomes "Acme Sons Ltd". Leading spaces, '_' and '-' are stripped, so "__test__"
        // becomes "test__".
        String base = name.replaceAll("[^A-Za-z0-9 _-]", "").replaceAll("\\s+", " ").replaceAll("^[ _-]+", "").trim();
        // A name with no usable characters becomes "company"; the cut at 40 characters is trimmed
        // again because it may end in a space.
        base = base.isEmpty() ? "company" : base.substring(0, Math.min(base.length(), 40)).trim();
        String dbName = base;
        // Suffixes start at 2: "Acme", then "Acme 2", "Acme 3", and so on, until the name has
        // neither a file nor a listed company. A suffix can take the name past 40 characters.
        for (int i = 2; new File(Common.dataFolder, dbName + ".db").exists() || used(companies, dbName); i++) {
            dbName = base + " " + i;
        }
        return dbName;
    }

    private static boolean used(List<Company> companies, String dbName) {
        // Listed database names are compared ignoring case.
        return companies.stream().anyMatch(c -> dbName.equalsIgnoreCase(c.getDbName()));
    }

    /** The name saved, or null when the dialog was cancelled. */
    public String getCreatedName() {
        return createdName;
    }

    /** The company created, or null when editing or cancelled. */
    public Company getCreatedCompany() {
        return createdCompany;
    }

    public boolean isSaved() {
        // True only after create or update succeeded.
        return saved;
    }
}
