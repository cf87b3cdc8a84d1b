/*
 * Stores and reads the links between estimates and payments, and builds the HTML payment tooltips
 * shown for an estimate. Instances wrap one link row through an ORMLite DAO made in the
 * constructor, while the static helpers each build their own DAO from the connection passed in and
 * run raw SQL joining payments to estimate_payments. The tooltip builders call getPaidAmount for
 * the summary table and then list each non-deleted payment. Most helpers print and swallow errors,
 * returning zero, null or an empty string instead of throwing.
 */
package brivomex.beans;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import brivomex.Common;
import brivomex.entities.EstimatePaymentEntity;
import brivomex.entities.PaymentEntity;

public class EstimatePayment extends EstimatePaymentEntity {
	
	/**
	 * Set only when a connection was available at construction or by initDao; create, findById,
	 * update and delete all need it.
	 */
	private Dao<EstimatePaymentEntity,Integer> dao;
	
	private JdbcConnectionSource connection;
	
	/**
	 * Builds the DAO through this(0), which skips the refresh because the id is 0, then copies the
	 * five column values from the given entity.
	 */
	public EstimatePayment(EstimatePaymentEntity paymentEntity){
	
		this(0);
		
		id = paymentEntity.getId();
		amount = paymentEntity.getAmount();
		payment = paymentEntity.getPayment();
		estimate = paymentEntity.getEstimate();
		deleted = paymentEntity.getDeleted();
		
	}
	
	public EstimatePayment(){
		this(0);
	}
	
	public EstimatePayment(Integer id){
		
		// When no connection is available the DAO stays unset and nothing is loaded.
		connection = Common.connection.getConnection();
		
		if(connection != null){
			try{
				dao = DaoManager.createDao(
					connection, 
					EstimatePaymentEntity.class
				);
				
				// Null or 0 means a new, empty row; any other id loads that row's columns into
				// this object through refresh.
				if(id != null && id != 0){
					setId(id);
					dao.refresh(this);
				}
				
			} catch(Exception e){
				// Database failures surface as an unchecked exception, so callers of the
				// constructor need no throws clause.
				throw new IllegalStateException(e);
			}
		}
	}
	
	/**
	 * Lets a caller set the DAO again later; a failure is only printed and leaves the field as it
	 * was.
	 */
	public void initDao(){
		try{
			
			dao = DaoManager.createDao(
				Common.connection.getConnection(), 
				EstimatePaymentEntity.class
			);
			
			
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void create() throws Exception{
		dao.create(this);
	}
	
	
	public EstimatePaymentEntity findById(Integer id) throws Exception{
		return dao.queryForId(id);
	}
	
	public void update() throws Exception{
		dao.update( this );
	}
	
	public void delete() throws Exception{
		dao.delete( this );
	}
	
	
	/**
	 * Sums the amounts of non-deleted payments linked to the estimate. IFNULL turns the empty-sum
	 * NULL into 0.00, so an estimate with no payments still yields one row. With a sum of 12.345
	 * and precision 2 the result is 12.35. The deleted check is made on the payments table, not on
	 * the link row.
	 */
	public static BigDecimal getPaidAmount(JdbcConnectionSource connection, Integer estimateId, Integer precision){
		
		BigDecimal paidAmount = BigDecimal.ZERO;
		
		try{
			Dao<EstimatePaymentEntity, Integer> dao = DaoManager.createDao(
				connection,
				EstimatePaymentEntity.class
			);
			
			GenericRawResults<String[]> rawResults =
				dao.queryRaw("SELECT IFNULL(SUM(p.amount),0.00) AS paid "
				 + " FROM payments AS p JOIN estimate_payments AS ep"
				 + " ON p.id=ep.payment_id WHERE p.deleted='n' AND ep.estimate_id="+
			        estimateId);
			
			List<String[]> results = rawResults.getResults();
			// The single aggregate row holds the sum as text in its first column.
			String result = results.get(0)[0];
			
			paidAmount = new BigDecimal(result).setScale(precision, RoundingMode.HALF_UP);
			
  	} catch(Exception ex){
  		ex.printStackTrace();
  		// Any failure gives zero at the requested scale, so callers can format the value the same
  		// way either way.
  		paidAmount = BigDecimal.ZERO.setScale(precision, RoundingMode.HALF_UP);
  	}
  	
  	return paidAmount;
		
	}
	
	/**
	 * Works like getPaidAmount but counts only payments with advance=1; the invoiceId argument is
	 * matched against estimate_id.
	 */
	public static BigDecimal getAdvancePaidAmount(JdbcConnectionSource connection, Integer invoiceId, Integer precision){
		
		BigDecimal advancePaid = BigDecimal.ZERO;
		
		try{
			
			Dao<EstimatePaymentEntity,Integer> dao = DaoManager.createDao(
				connection, 
				EstimatePaymentEntity.class
			);
			
			GenericRawResults<String[]> queryResults = dao.queryRaw(
				"SELECT IFNULL(SUM(p.amount), 0.00) AS paid"
				+ " FROM payments p JOIN estimate_payments ip ON p.id=ip.payment_id"
				+ " WHERE p.deleted='n' AND p.advance=1 AND ip.estimate_id="+invoiceId
			);
			
			List<String[]> results = queryResults.getResults();
			String result = results.get(0)[0];
			
      advancePaid = new BigDecimal(result).setScale(precision, RoundingMode.HALF_UP);
			
    } catch(Exception ex){
      ex.printStackTrace();
      advancePaid = BigDecimal.ZERO.setScale(precision, RoundingMode.HALF_UP);
    }
    
    return advancePaid;
    
	}
	
	
	/**
	 * Counts the non-deleted payments linked to the estimate; returns 0 if the query or the parse
	 * fails.
	 */
	public static Integer countPayments(JdbcConnectionSource connection, Integer estimateId){
		Integer pcount = 0;
		try{
			
			Dao<EstimatePaymentEntity,Integer> dao = DaoManager.createDao(
				connection, 
				EstimatePaymentEntity.class
			);
			
			String query = "SELECT COUNT(*)"
				+ " FROM payments AS p JOIN estimate_payments AS ep"
				+ " ON p.id=ep.payment_id"
				+ " WHERE p.deleted='n' AND ep.estimate_id="+estimateId;
			
			GenericRawResults<String[]> queryResults = dao.queryRaw(query);
			
			List<String[]> results = queryResults.getResults();
			String result = results.get(0)[0];
			
			pcount = new Integer(result);
			
		} catch(Exception ex){
      ex.printStackTrace();
		}
		
		return pcount;
	}
	
	/**
	 * Uses the first link row the database returns for the estimate where the link's own deleted
	 * flag is 'n'; no ordering is set. With no match, get(0) throws, the exception is printed and
	 * null is returned.
	 */
	public static Payment getFirstPayment(JdbcConnectionSource connection, Integer estimateId){
		Payment payment = null;
		try{
			
			Dao<EstimatePaymentEntity, Integer> dao = DaoManager.createDao(
				connection, 
				EstimatePaymentEntity.class
			);
			
			QueryBuilder<EstimatePaymentEntity, Integer> queryBuilder = dao.queryBuilder();
			Where<EstimatePaymentEntity, Integer> where = queryBuilder.where();
			where.eq("estimate_id", estimateId).and().eq("deleted", "n");
			List<EstimatePaymentEntity> query = queryBuilder.query();
			
			payment = new Payment(query.get(0).getPayment());
			
		} catch(Exception ex){
		  ex.printStackTrace();
		}
		
		return payment;
		
	}
	
	/**
	 * Returns an HTML body with Paid and Outstanding totals, then one row per payment, newest
	 * first. Any failure outside the payment query, such as a missing flag or company, gives an
	 * empty string.
	 */
	public static String buildTooltip(JdbcConnectionSource connection, Estimate estimate, Integer precision){
		String toolTip = "";
		
		try{
			
			
			// With the whole-number flag the total is rounded to 0 decimals before paid is
			// subtracted: a total of 100.4 becomes 100, and with 50.25 paid the outstanding amount
			// is 49.75.
			boolean  rounded = estimate.getFlag().isTotalWithoutDecimals();
			
			// Replaces the estimate's company details with a freshly loaded copy, so the currency
			// symbol comes from the stored record; the caller's estimate object is changed too.
			CompanyDetails cd = new CompanyDetails(estimate.getCompanyDetails().getId());
			
			estimate.setCompanyDetails(cd);
			
			BigDecimal paid = EstimatePayment.getPaidAmount(
				connection, 
				estimate.getId(), 
				precision
			);
			
			BigDecimal total = estimate.getTotalAll().setScale(
				rounded ? 0 : precision, 
				RoundingMode.HALF_UP
			);
			
			BigDecimal outstanding = total.subtract(paid);
			
			String symbol = estimate.getCompanyDetails().getCurrency().getSymbol();
			
			toolTip = "<html><body bgcolor=\"#FFFFFF\"><table>\n";
			toolTip += "<tr>\n" + 
				"  <td>Paid:</td>\n" + 
				"  <td align=right style=\"font-family:'Segoe UI';\">"+symbol+"</td>\n" +
				"  <td align=right>" + paid.setScale(precision, RoundingMode.HALF_UP) +"</td>\n" +
				"</tr>\n" +
				"<tr>\n" + 
				"  <td>Outstanding:</td>\n" + 
				"  <td align=right style=\"font-family:'Segoe UI';\">"+symbol+"</td>\n" +
				"  <td align=right>" + outstanding.setScale(precision, RoundingMode.HALF_UP) +"</td>\n" +
				"</tr>\n" + 
				"</table><br>";
			
			// The payment list has its own try, so a query or date failure keeps the summary table
			// and any rows already appended.
			try{
		
				Dao<EstimatePaymentEntity,Integer> dao = DaoManager.createDao(
					connection, 
					EstimatePaymentEntity.class
				);
				
				GenericRawResults<String[]> queryResults = dao.queryRaw(
					"SELECT p.id, p.amount, p.type, p.note, p.pay_date"
					+ " FROM payments AS p JOIN estimate_payments AS ep"
					+ " ON p.id=ep.payment_id"
					+ " WHERE p.deleted='n' AND ep.estimate_id="+estimate.getId()+ 
						" ORDER BY p.pay_date DESC"
				);
				
				List<String[]> results = queryResults.getResults();
				
				String pid, amount, ptype, note;
				Date paydate;
				String strDate;
				
				if(results.size() > 0){
				  toolTip += "<table>\n";
					 
					for(String[] r : results){
						
						pid = r[0];
						// Row amounts are always shown with two decimals, whatever precision the
						// totals use.
						amount = r[1];
						ptype = r[2];
						note = r[3];
						// pay_date must parse with Common.dateFormat. One bad date stops the
						// remaining rows.
						paydate = Common.dateFormat.parse(r[4]);
						strDate = Common.displayDateFormat.format(paydate);
						
						toolTip += "<tr>\n" + 
							"  <td align=left>" + 
							"Payment Type: " + ptype + "; "+
							"Amount: <span style=\"font-family:'Segoe UI';\">"+symbol+"</span>"+
							""+ 
							new BigDecimal(amount == null ? "0" : amount)
								.setScale(2, RoundingMode.HALF_UP) + 
							"; Payment Date: " + strDate + "<br> Notes: " + 
							(note == null || note.isEmpty() ? "None" : note) + 
 				  	"&nbsp;&nbsp;<a href=\"http://ledger.example?estimate_id=" +
 				  	pid + "\" " +
				  	"style=\"color: red; text-decoration: none;\" " +
				  	"title=\"delete payment\">X</a></td>\n" +
 					 	"</tr>\n";
				  	
					}
					
					toolTip += "</table><br>";
	    			
				}
				
				
	      
	    } catch(SQLException ex){
	      
	      ex.printStackTrace();
	      
	    } catch(ParseException ex){
	    	
	      ex.printStackTrace();
	      
	    }
	
			// swap the trailing <br> for the closing tags
			StringBuilder htmlBuilder = new StringBuilder(toolTip);
			// The last "<br>" is the one after the final table, because every row's own "<br>"
			// comes before it. The summary table always adds one, so the index is found whenever
			// this step is reached.
			htmlBuilder.replace(
				toolTip.lastIndexOf("<br>"), 
				toolTip.lastIndexOf("<br>") + "<br>".length(), 
				"</body></html>"
			);
			toolTip = htmlBuilder.toString();
			
		} catch(Exception e){
			toolTip = "";
		}
		
		return toolTip;
		
	}
	
	/**
	 * Same output as buildTooltip but wrapped in a Verdana div and with each payment row numbered
	 * from 1.
	 */
	public static String buildNumberedTooltip(JdbcConnectionSource connection, Estimate estimate, Integer precision){
		String toolTip = "";
		
		try{
			
			
			boolean  rounded = estimate.getFlag().isTotalWithoutDecimals();
			
			CompanyDetails cd = new CompanyDetails(estimate.getCompanyDetails().getId());
			
			estimate.setCompanyDetails(cd);
			
			BigDecimal paid = EstimatePayment.getPaidAmount(
				connection, 
				estimate.getId(), 
				precision
			);
			
			BigDecimal total = estimate.getTotalAll().setScale(
				rounded ? 0 : precision, 
				RoundingMode.HALF_UP
			);
			
			BigDecimal outstanding = total.subtract(paid);
			
			String symbol = estimate.getCompanyDetails().getCurrency().getSymbol();
			
			toolTip = "<html><body bgcolor=\"#FFFFFF\"><div " +
				"style=\"font-family:Verdana;font-size:11;\">" +
				"<table>\n";
				
			toolTip += "<tr>\n" + 
				"  <td>Paid:</td>\n" + 
				"  <td align=right style=\"font-family:'Segoe UI';\">"+symbol+"</td>\n" +
				"  <td align=right>" + paid.setScale(precision, RoundingMode.HALF_UP) +"</td>\n" +
				"</tr>\n" +
				"<tr>\n" + 
				"  <td>Outstanding:</td>\n" + 
				"  <td align=right style=\"font-family:'Segoe UI';\">"+symbol+"</td>\n" +
				"  <td align=right>" + outstanding.setScale(precision, RoundingMode.HALF_UP) +"</td>\n" +
				"</tr>\n" + 
				"</table><br>";
		
			try{
		
				Dao<EstimatePaymentEntity,Integer> dao = DaoManager.createDao(
					connection, 
					EstimatePaymentEntity.class
				);
				
				GenericRawResults<String[]> queryResults = dao.queryRaw(
					"SELECT p.id, p.amount, p.type, p.note, p.pay_date" + 
					" FROM payments AS p JOIN estimate_payments AS ep"+
				  " ON p.id=ep.payment_id"+
				  " WHERE p.deleted='n' AND ep.estimate_id="+estimate.getId()+
				  " ORDER BY p.pay_date DESC"
				);
				
				List<String[]> results = queryResults.getResults();
				
				String pid, amount, ptype, note;
				Date paydate;
				String strDate;
				// Row counter shown before each payment, incremented once per row.
				int i = 1;
				
				if(results.size() > 0){
				  toolTip += "<table>\n";
					 
					for(String[] r : results){
						
						pid = r[0];
						amount = r[1];
						ptype = r[2];
						note = r[3];
						paydate = Common.dateFormat.parse(r[4]);
						strDate = Common.displayDateFormat.format(paydate);
						
						System.out.println("row[0]="+r[0]);
						
						toolTip += "<tr>\n" + 
							"  <td align=left> " + i + ". " + 
							"Payment Type: " + ptype + "; "+
							"Amount: <span style=\"font-family:'Segoe UI';\">"+symbol+"</span>"+
							""+ 
							new BigDecimal(amount == null ? "0" : amount)
								.setScale(2, RoundingMode.HALF_UP) + 
							"; Payment Date: " + strDate + "<br> Notes: " + 
							(note == null || note.isEmpty() ? "None" : note) + 
							"&nbsp;&nbsp;<a href=\"http://ledger.example?estimate_id=" +
				  		pid + "\" " +
				  		"style=\"color: red; text-decoration: none;\" " +
				  		"title=\"delete payment\">X</a></td>\n" +
				  		"</tr>\n";
				  	
				  	i++;
					}
					
					toolTip += "</table><br>";
	    			
				}
				
				
	      
	    } catch(SQLException ex){
	      
	      ex.printStackTrace();
	      
	    } catch(ParseException ex){
	    	
	      ex.printStackTrace();
	      
	    }
	
			// swap the trailing <br> for the closing tags
			StringBuilder htmlBuilder = new StringBuilder(toolTip);
			// Closes the div as well, because this variant opened one after the body tag.
			htmlBuilder.replace(
				toolTip.lastIndexOf("<br>"), 
				toolTip.lastIndexOf("<br>") + "<br>".length(), 
				"</div></body></html>"
			);
			toolTip = htmlBuilder.toString();
			
		} catch(Exception e){
			toolTip = "";
		}
		
		return toolTip;
		
	}
	
	/**
	 * Returns the display-formatted date of the earliest non-deleted payment for the estimate, or
	 * an empty string when there is none or the query or date parse fails.
	 */
	public static String getFirstPaymentDate(JdbcConnectionSource connection, Estimate estimate){
		String res = "";
		
		try{
			
			Dao<EstimatePaymentEntity,Integer> dao = DaoManager.createDao(
				connection, 
				EstimatePaymentEntity.class
			);
			
			String query = "SELECT p.id, p.amount, p.type, p.note, p.pay_date"
				+ " FROM payments AS p JOIN estimate_payments AS ep"
				+ " ON p.id=ep.payment_id"
				+ " WHERE p.deleted='n' AND ep.estimate_id="+estimate.getId()+
			    " ORDER BY p.pay_date ASC"+
			    " LIMIT 1"
			    ;
			
			GenericRawResults<String[]> rawResults = dao.queryRaw(query);
			
			List<String[]> results = rawResults.getResults();
			
			if(results.size() > 0){
				
				// LIMIT 1 gives at most one row; the break also stops after the first.
				for(String[] row : results){
					
					Date paydate = Common.dateFormat.parse(row[4]);
					res = Common.displayDateFormat.format(paydate);
					break;
				}
				
			}
			
		} catch(Exception ex){
			ex.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Re-points every link row of estimateId to parentId, deleted links included, since no deleted
	 * filter is applied. The number of updated rows is not returned.
	 */
	public static void moveEstimatePayments(JdbcConnectionSource connection, Integer estimateId, Integer parentId){
		try{
			
			Dao<EstimatePaymentEntity,Integer> dao = DaoManager.createDao(
				connection, 
				EstimatePaymentEntity.class
			);
			
			UpdateBuilder<EstimatePaymentEntity, Integer> updateBuilder = dao.updateBuilder();
			// point the payments to the new estimate id
			updateBuilder.updateColumnValue("estimate_id", parentId);
			// only update the rows where estimate id is old estimate id
			updateBuilder.where().eq("estimate_id", estimateId);
			// update
			updateBuilder.update();
			
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sets the deleted value on both the link rows for the payment and the payment row itself. The
	 * two updates run in separate try blocks with no transaction, so the second still runs if the
	 * first fails, and the tables can end up disagreeing.
	 */
	public static void setPaymentsDeleted(JdbcConnectionSource connection, Integer pid, String status){
		try{
			
			Dao<EstimatePaymentEntity,Integer> dao = DaoManager.createDao(
				connection, 
				EstimatePaymentEntity.class
			);
			
			UpdateBuilder<EstimatePaymentEntity, Integer> updateBuilder = dao.updateBuilder();
			// update the deleted column value
			updateBuilder.updateColumnValue("deleted", status);
			// only update the rows where payment id is pid
			updateBuilder.where().eq("payment_id", pid);
			// update
			updateBuilder.update();
			
		} catch(Exception ex){
			ex.printStackTrace();
		}
		
		try{
			
			Dao<PaymentEntity,Integer> pDao = DaoManager.createDao(
				connection, 
				PaymentEntity.class
			);
			
			UpdateBuilder<PaymentEntity, Integer> updateBuilder = pDao.updateBuilder();
			// update the deleted column value
			updateBuilder.updateColumnValue("deleted", status);
			// only update the rows where payment id is pid
			updateBuilder.where().eq("id", pid);
			// update
			updateBuilder.update();
			
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 89 * hash + this.id;
		hash = 89 * hash + (this.payment != null ? this.payment.hashCode() : 0);
		hash = 89 * hash + (this.estimate != null ? this.estimate.hashCode() : 0);
		hash = 89 * hash + (this.amount != null ? this.amount.hashCode() : 0);
		hash = 89 * hash + (this.deleted != null ? this.deleted.hashCode() : 0);
		return hash;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Uses getClass, so a plain EstimatePaymentEntity never equals an EstimatePayment, even
		// with identical columns.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final EstimatePayment other = (EstimatePayment) obj;
		if (this.id != other.id) {
			return false;
		}
		// The first test is true when both are null or the same object; otherwise the field must
		// be non-null and equal by equals.
		if (this.payment != other.payment && (this.payment == null || 
			!this.payment.equals(other.payment))
		) {
			return false;
		}
		if (this.estimate != other.estimate && (this.estimate == null || 
			!this.estimate.equals(other.estimate))
		) {
			return false;
		}
		if (this.amount != other.amount && (this.amount == null || 
			!this.amount.equals(other.amount))
		) {
			return false;
		}
		if (this.deleted != other.deleted && (this.deleted == null || 
			!this.deleted.equals(other.deleted))
		) {
			return false;
		}
		return true;
	}
	
}
