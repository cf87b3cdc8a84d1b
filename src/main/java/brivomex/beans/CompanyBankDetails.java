/*
 * Maps one company bank details row to an object that loads, saves, updates and deletes itself
 * through an ORMLite DAO built on the shared connection from Common, and offers static lookups
 * that take an explicit connection source instead. Each instance builds its own DAO in the
 * constructor, while each static method builds a fresh DAO per call and wraps any result in a new
 * instance, which then carries a DAO from Common's connection rather than the one passed in.
 * equals and hashCode compare the id and the eight other copied fields, never the DAO or
 * connection.
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.List;

import brivomex.Common;
import brivomex.entities.CompanyBankDetailsEntity;

public class CompanyBankDetails extends CompanyBankDetailsEntity {

    /**
     * Stays null when the connection source was null at construction; create, update, delete and
     * the instance findById all need it set first, by the constructor, initDao or setMainDao.
     */
    private Dao<CompanyBankDetailsEntity, Integer> dao;
    /**
     * Read once per instance before any constructor body runs, so the constructor's null check
     * sees the connection Common held at that moment.
     */
    private JdbcConnectionSource connectionSource = Common.connection.getConnection();

    public CompanyBankDetails(CompanyBankDetailsEntity o) {
        // this(0) builds the DAO without touching the database, then the fields are copied from
        // the already loaded entity, so no second query is made.
        this(0);
        id = o.getId();
        bankName = o.getBankName();
        branchName = o.getBranchName();
        accountNo = o.getAccountNo();
        ifscCode = o.getIfscCode();
        adCode = o.getAdCode();
        swiftCode = o.getSwiftCode();
        accountHolderName = o.getAccountHolderName();
        upiId = o.getUpiId();
    }

    public CompanyBankDetails() {
        // Passing 0 gives a new bean a DAO but no database read.
        this(0);
    }

    /**
     * A null or 0 id skips the refresh, so row 0 is never loaded here; findFirst reaches it by
     * query instead. A failure is thrown on, so no caller goes on with an unloaded row.
     */
    public CompanyBankDetails(Integer id) {
        if (connectionSource != null) {
            try {
                dao = DaoManager.createDao(connectionSource, CompanyBankDetailsEntity.class);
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
     * Rebuilds the DAO from Common's current connection, for beans whose DAO is null or must be
     * replaced; a failure is printed rather than thrown, and dao keeps its earlier value.
     */
    public void initDao() {
        try {
            dao = DaoManager.createDao(Common.connection.getConnection(), CompanyBankDetailsEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void create() throws Exception {
        dao.create(this);
    }

    /**
     * Returns a plain entity rather than a bean, or null when no row has that id, and leaves this
     * bean's own fields unchanged.
     */
    public CompanyBankDetailsEntity findById(Integer id) throws Exception {
        return dao.queryForId(id);
    }

    public void update() throws Exception {
        // Writes this bean's fields to the row matching its id, so the id must be set before
        // calling.
        dao.update(this);
    }

    public void delete() throws Exception {
        dao.delete(this);
    }

    public static void insert(JdbcConnectionSource connectionSource,
                              CompanyBankDetails companyBankDetails) throws SQLException {
        // A DAO built on the given connection for this one insert; the bean's own DAO and
        // connection play no part.
        Dao<CompanyBankDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyBankDetailsEntity.class);
        dao.create(companyBankDetails);
    }

    public static CompanyBankDetails findById(JdbcConnectionSource connectionSource, Integer id) throws Exception {
        // A null id returns null without building a bean. Unlike the constructor, id 0 is looked
        // up here: findById(cs, 0) refreshes row 0.
        Dao<CompanyBankDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyBankDetailsEntity.class);
        if (id != null) {
            CompanyBankDetails p = new CompanyBankDetails();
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

    // Loads the bank details record stored under id 0
    public static CompanyBankDetails findFirst(JdbcConnectionSource connectionSource) throws SQLException {
        Dao<CompanyBankDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyBankDetailsEntity.class);
        PreparedQuery<CompanyBankDetailsEntity> pq = dao.queryBuilder().
                where().eq("id", 0).
                prepare();

        List<CompanyBankDetailsEntity> list = dao.query(pq);
        // An empty result gives null; otherwise the first match is copied into a new bean through
        // the copy constructor.
        if (list.size() > 0) {
            return new CompanyBankDetails(list.get(0));
        } else {
            return null;
        }
    }

    // Loads the bank details record stored under id 1
    public static CompanyBankDetails findSecondary(JdbcConnectionSource connectionSource) throws SQLException {
        Dao<CompanyBankDetailsEntity, Integer> dao = DaoManager.createDao(connectionSource, CompanyBankDetailsEntity.class);
        // Same query shape as findFirst with id 1; an absent row gives null.
        PreparedQuery<CompanyBankDetailsEntity> pq = dao.queryBuilder().
                where().eq("id", 1).
                prepare();

        List<CompanyBankDetailsEntity> list = dao.query(pq);
        if (list.size() > 0) {
            return new CompanyBankDetails(list.get(0));
        } else {
            return null;
        }
    }

    @Override
    public int hashCode() {
        // Seed 3, multiplier 79, with null fields adding 0, over exactly the fields equals
        // compares, so equal beans hash alike. With id 5 and every field null, 79*3+5 = 242, then
        // eight more multiplications by 79; the int arithmetic wraps silently on overflow.
        int hash = 3;
        hash = 79 * hash + this.id;
        hash = 79 * hash + (this.bankName != null ? this.bankName.hashCode() : 0);
        hash = 79 * hash + (this.branchName != null ? this.branchName.hashCode() : 0);
        hash = 79 * hash + (this.accountNo != null ? this.accountNo.hashCode() : 0);
        hash = 79 * hash + (this.ifscCode != null ? this.ifscCode.hashCode() : 0);
        hash = 79 * hash + (this.adCode != null ? this.adCode.hashCode() : 0);
        hash = 79 * hash + (this.swiftCode != null ? this.swiftCode.hashCode() : 0);
        hash = 79 * hash + (this.accountHolderName != null ? this.accountHolderName.hashCode() : 0);
        hash = 79 * hash + (this.upiId != null ? this.upiId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // getClass rather than instanceof, so a plain CompanyBankDetailsEntity never equals a bean
        // even when every value matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CompanyBankDetails other = (CompanyBankDetails) obj;
        if (this.id != other.id) {
            return false;
        }

        // Each field counts as equal when both sides are null or equals holds between them.
        if ((this.bankName == null) ? (other.bankName != null) : !this.bankName.equals(other.bankName)) {
            return false;
        }
        if ((this.branchName == null) ? (other.branchName != null) : !this.branchName.equals(other.branchName)) {
            return false;
        }
        if ((this.accountNo == null) ? (other.accountNo != null) : !this.accountNo.equals(other.accountNo)) {
            return false;
        }
        if ((this.ifscCode == null) ? (other.ifscCode != null) : !this.ifscCode.equals(other.ifscCode)) {
            return false;
        }
        if ((this.adCode == null) ? (other.adCode != null) : !this.adCode.equals(other.adCode)) {
            return false;
        }
        if ((this.swiftCode == null) ? (other.swiftCode != null) : !this.swiftCode.equals(other.swiftCode)) {
            return false;
        }
        if ((this.accountHolderName == null) ? (other.accountHolderName != null) : !this.accountHolderName.equals(other.accountHolderName)) {
            return false;
        }
        if ((this.upiId == null) ? (other.upiId != null) : !this.upiId.equals(other.upiId)) {
            return false;
        }

        return true;
    }

    /**
     * The getter and setter let callers share or replace the instance DAO; setMainDao overrides
     * whatever the constructor or initDao set.
     */
    public Dao<CompanyBankDetailsEntity, Integer> getMainDao() {
        return this.dao;
    }

    public void setMainDao(Dao<CompanyBankDetailsEntity, Integer> mainDao) {
        this.dao = mainDao;
    }
}
