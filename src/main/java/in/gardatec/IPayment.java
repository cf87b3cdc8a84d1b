package in.gardatec;

/**
 * Loads and saves one payment-link row through the bean's own dao.
 */
public interface IPayment {

    void insertRecord() throws Exception;

    Object findById(Integer pkId) throws Exception;

    void updateRecord() throws Exception;

    void deleteRecord() throws Exception;
}
