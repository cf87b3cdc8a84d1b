/*
 * Maps a company details row to an object that loads, saves, updates and deletes itself through an
 * ORMLite DAO on Common's shared connection, with static lookups that take an explicit connection
 * source. Each instance builds its own DAO at construction, while each static method builds a
 * fresh DAO per call. findLatest picks the row with the highest id, whereas the two raw-SQL
 * finders return bare strings from the last row the database returns. The class also holds fixed
 * label lists for tax and service choices. equals and hashCode cover the id and seventeen fields,
 * leaving out invoices, gstin, gstRegistrationDate, taxationType, signaturePicture and
 * showCurrencyCode.
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.List;

import brivomex.Common;
import brivomex.entities.CompanyDetailsEntity;

public class CompanyDetails extends CompanyDetailsEntity {
    public CompanyDetails(CompanyDetailsEntity o) {
        // this(0) builds the DAO without a query; every field, including the six that equals
        // ignores, is then copied from the loaded entity, and a field added to the entity stays at
        // its default in copies unless it is also copied here.
        this(0);
        id = o.getId();
        name = o.getName();
        address = o.getAddress();
        zip = o.getZip();
        city = o.getCity();
        email = o.getEmail();
        telephone = o.getTelephone();
        website = o.getWebsite();
        logo = o.getLogo();
        state = o.getState();
        currency = o.getCurrency();
        invoices = o.getInvoices();
        details = o.getDetails();
        tin = o.getTin();
        pan = o.getPan();
        stn = o.getStn();
        taxLabel = o.getTaxLabel();
        taxIdLabel= o.getTaxIdLabel();
        service= o.getService();
        gstin= o.getGstin();
        gstRegistrationDate = o.getGstRegistrationDate();
        taxationType= o.getTaxationType();
        signaturePicture= o.getSignaturePicture();
        showCurrencyCode= o.isShowCurrencyCode();
    }

    /**
     * Fixed label choices exposed to callers; gstOptions holds the first two entries of
     * taxationTypeOptions.
     */
    public static final String[] serviceTaxOptions = {"Service Tax No", "CST Tin No", "Drug License No"};
    public static final String[] tinVatOptions = {"TIN", "VAT", "MSME No"};
    public static final String[] taxationTypeOptions = {"GST", "Composition Scheme", "Traditional"};
    public static final String[] gstOptions = {"GST", "Composition Scheme"};
    /**
     * Stays null if the connection source was null at construction; instance create, update,
     * delete and findById all need it, set by the constructor, initDao or setMainDao.
     */
    private Dao<CompanyDetailsEntity, Integer> dao;
    /**
     * Read once per instance before any constructor body runs, so the constructor's null check
     * sees the connection Common held at that moment.
     */
    private JdbcConnectionSource connectionSource = Common.connection.getConnection();

    public CompanyDetails() {
        // Passing 0 gives a new bean a DAO but no database read.
        this(0);
    }

    /**
     * A null or 0 id skips the refresh. A failure is thrown on, so no caller goes on with an
     * empty record.
     */
    public CompanyDetails(Integer id) {
        if (connectionSource != null) {
            try {
                dao = DaoManager.createDao(connectionSource, CompanyDetailsEntity.class);
                if (id != null && id != 0) {
                    setId(id);
                    dao.refresh(this);
                }
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * Rebuilds the DAO from Common's current connection; a failure is printed rather than thrown,
     * and dao keeps its earlier value.
     */
    public void initDao() {
        try {
            dao = DaoManager.createDao(Common.connection.getConnection(), CompanyDetailsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void create() throws Exception {
        dao.create(this);
    }

    public CompanyDetailsEntity findById(Integer id) throws Exception {
        // Returns a plain entity rather than a bean, or null when no row has that id, without
        // changing this bean.
        return dao.queryForId(id);
    }

    public void update() throws Exception {
        // Writes this bean's fields to the row matching its id, so the id must be set first.
        dao.update(this);
    }

    public void delete() throws Exception {
        dao.delete(this);
    }

    public static void insert(JdbcConnectionSource connectionSource,
                              CompanyDetails companyDetails) throws SQLException {
        // A DAO built on the given connection for this one insert, independent of the bean's own
        // DAO.
        Dao<CompanyDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyDetailsEntity.class);
        dao.create(companyDetails);
    }

    public static CompanyDetails findLatest(JdbcConnectionSource connectionSource) throws SQLException {
        Dao<CompanyDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyDetailsEntity.class);
        // Descending id order with a limit of 1 yields the row with the highest id: rows 1, 2 and
        // 7 give 7. An empty table gives null, and a match is copied into a new bean whose own DAO
        // comes from Common's connection.
        PreparedQuery<CompanyDetailsEntity> pq = dao.queryBuilder().
                orderBy("id",false).
                limit(1L).
                prepare();
        List<CompanyDetailsEntity> list = dao.query(pq);

        if (list.size() > 0) {
            return new CompanyDetails(list.get(0));
        } else {
            return null;
        }
    }

    public static String findLatestName(JdbcConnectionSource connectionSource) throws SQLException {
        Dao<CompanyDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyDetailsEntity.class);
        // Reads the name column of every row and keeps the last one returned; the query has no
        // ORDER BY, so unlike findLatest the chosen row follows the database's return order rather
        // than the id. An empty table gives null.
        GenericRawResults<String[]> rawResults =
                dao.queryRaw("select name from company_details");
        List<String[]> results = rawResults.getResults();
        if (results.size() > 0) {
            String[] resultArray = results.get(results.size() - 1);
            return resultArray[0];
        }
        return null;
    }

    public static String[] findLatestAddressInfo(JdbcConnectionSource connectionSource) throws SQLException {
        Dao<CompanyDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyDetailsEntity.class);
        GenericRawResults<String[]> rawResults =
                dao.queryRaw("select cd.address,cd.website,c.currency_symbol "
                        + "from company_details cd inner join currencies c where cd.currency_id=c.id");
        List<String[]> results = rawResults.getResults();
        if (results.size() > 0) {
            return results.get(results.size() - 1);
        }
        return null;
    }

    public static CompanyDetails findById(JdbcConnectionSource connectionSource, Integer id) throws Exception {
        Dao<CompanyDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyDetailsEntity.class);
        // A null id returns null without building a bean; any other id, 0 included, is looked up.
        if (id != null) {
            CompanyDetails p = new CompanyDetails();
            p.setId(id);
            // refresh reports how many rows it read into p, so 0 means no row with this id and
            // null is returned instead of a bean holding only its id.
            int n = dao.refresh(p);
            if (n != 0) {
                return p;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Seed 3, multiplier 79, with null fields adding 0, over exactly the fields equals
        // compares, so equal beans hash alike. With id 5 and every field null, 79*3+5 = 242, then
        // seventeen more multiplications by 79; the int arithmetic wraps silently on overflow.
        int hash = 3;
        hash = 79 * hash + this.id;
        hash = 79 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 79 * hash + (this.address != null ? this.address.hashCode() : 0);
        hash = 79 * hash + (this.zip != null ? this.zip.hashCode() : 0);
        hash = 79 * hash + (this.city != null ? this.city.hashCode() : 0);
        hash = 79 * hash + (this.email != null ? this.email.hashCode() : 0);
        hash = 79 * hash + (this.telephone != null ? this.telephone.hashCode() : 0);
        hash = 79 * hash + (this.website != null ? this.website.hashCode() : 0);
        hash = 79 * hash + (this.logo != null ? this.logo.hashCode() : 0);
        hash = 79 * hash + (this.details != null ? this.details.hashCode() : 0);
        hash = 79 * hash + (this.tin != null ? this.tin.hashCode() : 0);
        hash = 79 * hash + (this.pan != null ? this.pan.hashCode() : 0);
        hash = 79 * hash + (this.stn != null ? this.stn.hashCode() : 0);
        hash = 79 * hash + (this.state != null ? this.state.hashCode() : 0);
        hash = 79 * hash + (this.currency != null ? this.currency.hashCode() : 0);
        hash = 79 * hash + (this.taxLabel != null ? this.taxLabel.hashCode() : 0);
        hash = 79 * hash + (this.service != null ? this.service.hashCode() : 0);
        hash = 79 * hash + (this.taxIdLabel != null ? this.taxIdLabel.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // getClass rather than instanceof, so a plain CompanyDetailsEntity never equals a bean
        // even when every value matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CompanyDetails other = (CompanyDetails) obj;
        if (this.id != other.id) {
            return false;
        }
        // Each field counts as equal when both sides are null or equals holds between them;
        // records that differ only in the six uncopied-to-equals fields compare equal.
        if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name)) {
            return false;
        }
        if ((this.address == null) ? (other.address != null) : !this.address.equals(other.address)) {
            return false;
        }
        if ((this.zip == null) ? (other.zip != null) : !this.zip.equals(other.zip)) {
            return false;
        }
        if ((this.city == null) ? (other.city != null) : !this.city.equals(other.city)) {
            return false;
        }
        if ((this.email == null) ? (other.email != null) : !this.email.equals(other.email)) {
            return false;
        }
        if ((this.telephone == null) ? (other.telephone != null) : !this.telephone.equals(other.telephone)) {
            return false;
        }
        if ((this.website == null) ? (other.website != null) : !this.website.equals(other.website)) {
            return false;
        }
        if ((this.logo == null) ? (other.logo != null) : !this.logo.equals(other.logo)) {
            return false;
        }
        if ((this.details == null) ? (other.details != null) : !this.details.equals(other.details)) {
            return false;
        }
        if ((this.tin == null) ? (other.tin != null) : !this.tin.equals(other.tin)) {
            return false;
        }
        if ((this.pan == null) ? (other.pan != null) : !this.pan.equals(other.pan)) {
            return false;
        }
        if ((this.stn == null) ? (other.stn != null) : !this.stn.equals(other.stn)) {
            return false;
        }
        // Same rule written another way: equal when both hold the same reference, otherwise this
        // value must be non-null and equal the other's; service and currency below follow it too.
        if (this.state != other.state && (this.state == null || !this.state.equals(other.state))) {
            return false;
        }
        if ((this.taxLabel == null) ? (other.taxLabel != null) : !this.taxLabel.equals(other.taxLabel)) {
            return false;
        }

        if (this.service != other.service && (this.service == null || !this.service.equals(other.service))) {
            return false;
        }

        if ((this.taxIdLabel == null) ? (other.taxIdLabel != null) : !this.taxIdLabel.equals(other.taxIdLabel)) {
            return false;
        }

        if (this.currency != other.currency && (this.currency == null || !this.currency.equals(other.currency))) {
            return false;
        }
        return true;
    }

    /**
     * The getter and setter let callers share or replace the instance DAO; setMainDao overrides
     * whatever the constructor or initDao set.
     */
    public Dao<CompanyDetailsEntity, Integer> getMainDao() {
        return this.dao;
    }

    public void setMainDao(Dao<CompanyDetailsEntity, Integer> mainDao) {
        this.dao = mainDao;
    }
}
