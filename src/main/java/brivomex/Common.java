package brivomex;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import brivomex.beans.CompanyBankDetails;
import brivomex.beans.CompanyDetails;
import brivomex.beans.FiscYear;
import brivomex.beans.Flag;
import brivomex.beans.Stock;
import brivomex.db.DBConnection;
import brivomex.db.SBConnection;
import brivomex.entities.InvoiceEntity;
import brivomex.frames.MainFrame;
import brivomex.swingutils.LabelGlassPane;
import brivomex.utils.SBDesktop;

/**
 * The program's state: the companies, the open company's database, details and settings, and the
 * helpers the windows share.
 */
public class Common {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static boolean isMac = System.getProperty("os.name").toLowerCase().contains("mac");
    public static boolean indiaEdition = true;
    public static boolean isPortable = false;
    public static String dataFolder = "./data";
    public static String userDataPath = dataFolder;
    /** The page of a newer version; empty while no update is offered. */
    public static String updateUrl = "";
    public static String bannerImagePath = "./images/banner.png";
    public static String bannerUrl = "https://www.vendor-one.example/upgrade-inventory-lp.html";
    public static String orderUrl = "https://www.vendor-one.example/order.html";
    public static String premiumYearlyPrice = "999";
    public static String premiumInventoryYearlyPrice = "1499";
    public static String inventoryUpgradeYearlyPrice = "599";
    public static Properties appProperties = new Properties();

    public static List<Company> companies = new ArrayList<>();
    public static Company activeCompany;
    public static SBConnection connection = new SBConnection();
    public static CompanyDetails companyDetails;
    public static CompanyBankDetails bankDetails;
    public static CompanyBankDetails bankAccounts;
    public static Config config;

    /** How dates are stored, yyyy-MM-dd. Synchronized, since the balance tasks share it. */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd") {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer to, FieldPosition pos) {
            return super.format(date, to, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };
    public static final DateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    private static SBConnection userData = new SBConnection();
    private static boolean testCompany;
    private static MainFrame mainFrame;

    /**
     * Reads sb.properties, opens the user-data database and loads the companies. Settings come
     * from the user-data database until a company is opened.
     */
    public static void init() throws SQLException {
        File properties = new File("sb.properties");
        if (properties.exists()) {
            try (InputStream in = new FileInputStream(properties)) {
                appProperties.load(in);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        isPortable = "true".equals(appProperties.getProperty("portable"));
        userDataPath = dataFolder;
        if (userData.getConnection() != null) {
            userData.getConnection().closeQuietly();
        }
        userData = new SBConnection(DBConnection.open(userDataPath, "__default__"));
        config = new Config(userData.getConnection());
        companies = Company.findAll(userData.getConnection());
        activeCompany = null;
        companyDetails = null;
        connection = new SBConnection();
        testCompany = false;
    }

    public static MainFrame getMainFrame() {
        return mainFrame;
    }

    public static void setMainFrame(MainFrame frame) {
        mainFrame = frame;
    }

    public static boolean isTestCompany() {
        return testCompany;
    }

    public static void setTestCompany(boolean test) {
        testCompany = test;
    }

    /** A client of a networked install, named in sb.properties. */
    public static boolean isClient() {
        return "true".equals(appProperties.getProperty("client"));
    }

    public static String getYear() {
        return "2025";
    }

    /**
     * The selected company; before any selection, the active one of the list, and with no
     * companies an unnamed profile.
     */
    public static Company getSelectedCompany() {
        if (activeCompany != null) {
            return activeCompany;
        }
        for (Company c : companies) {
            if (c.isActive()) {
                return c;
            }
        }
        return companies.isEmpty() ? new Company("", null) : companies.get(0);
    }

    /**
     * Opens the company's database, marks it active in the user-data database and loads its
     * details and settings. Returns false when the database holds no company details.
     */
    public static boolean selectCompany(Company company) throws SQLException {
        if (!open(company)) {
            return false;
        }
        for (Company c : companies) {
            c.setActive(c.getId() == company.getId());
            Company.save(userData.getConnection(), c);
        }
        company.setActive(true);
        setTestCompany(false);
        afterOpen(true);
        return true;
    }

    /**
     * Opens a company that is not in the list, the test company: test marks the test mode, and
     * refresh runs the dashboard counts and the licence check.
     */
    public static void openCompany(Company company, boolean test, boolean refresh) throws SQLException {
        if (!open(company)) {
            throw new SQLException("The company \"" + company.getName() + "\" has no details.");
        }
        setTestCompany(test);
        afterOpen(refresh);
    }

    private static boolean open(Company company) throws SQLException {
        LabelGlassPane busy = mainFrame != null && mainFrame.getGlassPane() instanceof LabelGlassPane
                ? (LabelGlassPane) mainFrame.getGlassPane() : null;
        if (busy != null && mainFrame.isShowing()) {
            busy.showText("Opening " + company.getName() + "...");
        }
        try {
            return open(company, DBConnection.open(dataFolder, company.getDbName()));
        } finally {
            if (busy != null) {
                busy.hideText();
            }
        }
    }

    private static boolean open(Company company, JdbcConnectionSource source) throws SQLException {
        CompanyDetails details = CompanyDetails.findLatest(source);
        if (details == null) {
            source.closeQuietly();
            return false;
        }
        if (connection.getConnection() != null) {
            connection.getConnection().closeQuietly();
        }
        connection = new SBConnection(source);
        details.initDao();
        companyDetails = details;
        bankDetails = CompanyBankDetails.findFirst(source);
        bankAccounts = CompanyBankDetails.findSecondary(source);
        config = new Config(source);
        activeCompany = company;
        return true;
    }

    private static void afterOpen(boolean refresh) {
        FiscYear.refreshCurrent();
        if (mainFrame == null) {
            return;
        }
        String title = mainFrame.getTitle();
        int dash = title.indexOf(" - ");
        mainFrame.setTitle((dash < 0 ? title.trim() : title.substring(0, dash)) + " - " + companyDetails.getName());
        if (refresh) {
            mainFrame.setVisibleLowStockItemLabels(isLowStockEnabled());
            refreshDashboardCounts(true, true, true, true);
            // The licence-gated purchase links and the GST menus follow the new company; the GST
            // layout is left to MainFrame's own flows while the taxation question is still due.
            mainFrame.refreshPurchaseLinks();
            if (!config.get("gst_activated").isEmpty() || !isIndianCompany()) {
                mainFrame.checkGstActivation();
            }
            mainFrame.checkLicense();
        }
    }

    /** Whether the open company's state is in India. */
    public static boolean isIndianCompany() {
        return companyDetails != null && companyDetails.getState() != null
                && "India".equals(companyDetails.getState().getCountry());
    }

    /**
     * Counts unpaid or partly paid invoices, quotations past their valid-until date, products at
     * or under low_stock_value and unpaid or partly paid bills, and shows the ones asked for.
     */
    public static void refreshDashboardCounts(boolean invoices, boolean quotes, boolean lowStock, boolean bills) {
        if (mainFrame == null || connection.getConnection() == null) {
            return;
        }
        try {
            String today = dateFormat.format(new Date());
            if (invoices) {
                mainFrame.setUnpaidInvoicesCount(countUnpaid("invoices", "invoice_payments", "invoice_id"));
            }
            if (quotes) {
                mainFrame.setOverdueQuotesCount(count("SELECT count(*) FROM estimate e WHERE e.deleted='n' AND e.type='q'"
                        + " AND e.valid_until < ? AND NOT EXISTS (SELECT 1 FROM estimate_conversions c WHERE c.estimate_id=e.id)", today));
            }
            if (lowStock) {
                mainFrame.setLowStockItemsCount(Stock.getLowStockItemsCount());
            }
            if (bills) {
                mainFrame.setUnpaidBillsCount(countUnpaid("bills", "bill_payments", "bill_id"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Documents of the table not cancelled whose total is above what their payment links paid. */
    private static int countUnpaid(String table, String links, String key) throws SQLException {
        return count("SELECT count(*) FROM " + table + " d WHERE d.deleted='n' AND d.cancelled=0"
                + " AND d.total_all > (SELECT IFNULL(SUM(p.amount),0) FROM payments p JOIN " + links + " l"
                + " ON p.id=l.payment_id WHERE p.deleted='n' AND l.deleted='n' AND l." + key + "=d.id)");
    }

    private static int count(String sql, String... args) throws SQLException {
        return (int) DaoManager.createDao(connection.getConnection(), InvoiceEntity.class).queryRawValue(sql, args);
    }

    /** Low stock is tracked while basic inventory is on. */
    public static boolean isLowStockEnabled() {
        try {
            return connection.getConnection() != null && Flag.load(connection.getConnection()).isBasicInventory();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The days of trial used since the company's database was created; 56842 for a database
     * saved by a newer version, 66842 for a licence of another version, and -2 for a paid or
     * premium licence (india key), which has no trial and no expiry date.
     */
    public static int checkLicenseDays(SBConnection conn) {
        if (conn == null || conn.getConnection() == null) {
            return 0;
        }
        Config c = new Config(conn.getConnection());
        String dbVersion = c.get("db_version");
        if (!dbVersion.isEmpty() && dbVersion.compareTo(getYear()) > 0) {
            return 56842;
        }
        String licenseVersion = c.get("license_version");
        if (!licenseVersion.isEmpty() && !licenseVersion.equals(getYear())) {
            return 66842;
        }
        if (!"free".equals(c.get("india"))) {
            return -2;
        }
        return daysSince(c.get("created"));
    }

    /** The end of the 15-day trial. */
    public static Date getExpirationDate(SBConnection conn) {
        String created = conn == null || conn.getConnection() == null ? "" : new Config(conn.getConnection()).get("created");
        long start = created.isEmpty() ? System.currentTimeMillis() : Long.parseLong(created);
        return new Date(start + 15 * DAY);
    }

    public static int getNumberOfDaysSinceCreation() {
        return config == null ? 0 : daysSince(config.get("created"));
    }

    /** Days since the last backup, or -1 when none was made. */
    public static int getNumberOfDaysSinceLastSave() {
        String last = config == null ? "" : config.get("last_backup");
        return last.isEmpty() ? -1 : daysSince(last);
    }

    private static int daysSince(String millis) {
        return millis.isEmpty() ? 0 : (int) ((System.currentTimeMillis() - Long.parseLong(millis)) / DAY);
    }

    /** Opens the order page for the company's licence. */
    public static void orderLicense(Company company, SBConnection conn) {
        try {
            SBDesktop.browse(new URI(orderUrl + "?pi=" + getProductId() + "&ci=" + getClientId()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getProductId() {
        return "brivomex-" + getYear();
    }

    /** This installation's id, made once and kept in the user-data database. */
    public static String getClientId() {
        Config c = new Config(userData.getConnection());
        String id = c.get("client_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            c.set("client_id", id);
        }
        return id;
    }

    /**
     * The encrypter of stored secrets, under a key made once for this installation and kept in
     * the user-data database.
     */
    public static Encrypter getEncrypter() {
        Config c = new Config(userData.getConnection());
        String key = c.get("secret");
        if (key.isEmpty()) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = Base64.getEncoder().encodeToString(bytes);
            c.set("secret", key);
        }
        return new Encrypter(Base64.getDecoder().decode(key));
    }

    /** The user-data database, which lists the companies. */
    public static SBConnection getUserData() {
        return userData;
    }
}
