/*
 * Records which invoice an estimate was converted into, using ORMLite over
 * EstimateConversionEntity. Instances carry their own DAO for create, update and delete, built by
 * the constructors when the shared connection is set. The static lookups build DAOs from a
 * connection passed to them. findByEstimateId skips conversions whose invoice is not marked 'n'
 * for deleted. findByInvoiceId accepts only estimates of type 'c' that are not deleted. Creation
 * and both lookups let SQLException reach the caller.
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
import brivomex.entities.EstimateConversionEntity;

public class EstimateConversion extends EstimateConversionEntity {

    private Dao<EstimateConversionEntity, Integer> dao;
    private JdbcConnectionSource connection = Common.connection.getConnection();

    //<editor-fold defaultstate="collapsed" desc="Methods for CRUD operations...">
    public EstimateConversion(EstimateConversionEntity entity) {
        // Builds the DAO through the id-0 constructor, then copies id, estimate and invoice
        // without reading the database.
        this(0);
        super.id = entity.getId();
        super.estimate = entity.getEstimate();
        super.invoice = entity.getInvoice();
    }

    public EstimateConversion() {
        this(0);
    }

    /**
     * A null or zero id leaves an empty object. Any other id is loaded in place by refresh, and
     * any error is rethrown as IllegalStateException.
     */
    public EstimateConversion(Integer id) {
        if (connection != null) {
            try {
                dao = DaoManager.createDao(connection, EstimateConversionEntity.class);
                if (id != null && id != 0) {
                    super.setId(id);
                    dao.refresh(this);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void initDao() {
        try {
            dao = DaoManager.createDao(Common.connection.getConnection(), EstimateConversionEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insert() throws Exception {
        dao.create(this);
    }

    public EstimateConversionEntity findById(Integer id) throws Exception {
        return dao.queryForId(id);
    }

    /**
     * Like findById, but wraps the loaded entity in a bean that has its own DAO.
     */
    public EstimateConversion findConversionById(Integer id) throws Exception {
        return new EstimateConversion(dao.queryForId(id));
    }

    public void update() throws Exception {
        dao.update(this);
    }

    public void delete() throws Exception {
        dao.delete(this);
    }
    //</editor-fold>

    public static void createConversion(JdbcConnectionSource connectionSource, EstimateConversion conversion)
            throws SQLException {
        // Uses a DAO on the given connection rather than an instance DAO, so it works even when
        // the shared connection is unset.
        Dao<EstimateConversionEntity, Integer> dao = DaoManager
                .createDao(connectionSource, EstimateConversionEntity.class);
        dao.create(conversion);
    }

    /**
     * Find an estimate conversion for this estimate.
     */
    public static EstimateConversion findByEstimateId(JdbcConnectionSource connectionSource, int id)
            throws SQLException {
        EstimateConversion ec = null;
        Dao<EstimateConversionEntity, Integer> dao = DaoManager
                .createDao(connectionSource, EstimateConversionEntity.class);
        // Every conversion row for the estimate is fetched and kept in query order.
        PreparedQuery<EstimateConversionEntity> pq = dao.queryBuilder().where().eq("estimate_id", id).prepare();
        List<EstimateConversionEntity> list = dao.query(pq);
        if (list.size() > 0) {
            // Each invoice is loaded by id. The last conversion whose invoice has deleted "n" is
            // returned, or null if none qualify.
            for (EstimateConversionEntity e: list) {
                Invoice i = new Invoice(e.getInvoice().getId());
                if ("n".equals(i.getDeleted())) {
                    ec = new EstimateConversion(e);
                }
            }
        }
        return ec;
    }

    /**
     * Find an estimate conversion for this invoice.
     */
    public static EstimateConversion findByInvoiceId(JdbcConnectionSource connectionSource, int invoiceId)
            throws SQLException {
        Dao<EstimateConversionEntity, Integer> dao = DaoManager
                .createDao(connectionSource, EstimateConversionEntity.class);
        StringBuilder query = new StringBuilder();
        query.append("SELECT ec.id FROM estimate_conversions ec INNER JOIN estimate e ON ec.estimate_id=e.id ");
        query.append("WHERE e.type='c' AND e.deleted='n' AND ec.invoice_id=");
        query.append(invoiceId);
        GenericRawResults<String[]> rawResults = dao.queryRaw(query.toString());
        List<String[]> results = rawResults.getResults();
        if (results.size() > 0) {
            for (String[] row: results) {
                try {
                    // Only the first matching id is used, loaded through a fresh instance's DAO on
                    // the shared connection. On failure the error is printed, break ends the loop,
                    // and null is returned.
                    return new EstimateConversion().findConversionById(Integer.parseInt(row[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Mixes id, estimate and invoice with multiplier 41, the same fields that equals compares.
        hash = 41 * hash + this.id;
        hash = 41 * hash + (this.estimate != null ? this.estimate.hashCode() : 0);
        hash = 41 * hash + (this.invoice != null ? this.invoice.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final EstimateConversion other = (EstimateConversion) obj;
        if (this.id != other.id) {
            return false;
        }
        // The two match when they are the same reference or equal by equals, so null matches only
        // null.
        if (this.estimate != other.estimate && (this.estimate == null || !this.estimate.equals(other.estimate))) {
            return false;
        }
        if (this.invoice != other.invoice && (this.invoice == null || !this.invoice.equals(other.invoice))) {
            return false;
        }
        return true;
    }

    public Dao<EstimateConversionEntity, Integer> getMainDao() {
        return dao;
    }

    /**
     * Replaces the DAO used by insert, update, delete and both find methods.
     */
    public void setMainDao(Dao<EstimateConversionEntity, Integer> mainDao) {
        this.dao = mainDao;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EstimateConversion: [id=").append(this.id);
        // Prints only the invoice and estimate ids, so both must be set.
        sb.append("; invoice_id=").append(invoice.getId());
        sb.append("; estimate_id=").append(estimate.getId());
        sb.append("]");
        return sb.toString();
    }

}
