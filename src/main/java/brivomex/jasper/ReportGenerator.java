package brivomex.jasper;

import brivomex.beans.Invoice;

/** STUB */
public class ReportGenerator {
    public ReportGenerator(Invoice invoice) {
    }

    public void generate() throws Exception {
    }
}
