-- The test company, loaded by Company.getTestCompany() into a new database. Dates are relative to the
-- day it is created; MainFrame moves them to today once more when it first opens it (utdb).
INSERT INTO company_details (id, name, address, zip, city, email, telephone, state_id, currency_id, tin, pan, stn, gstin, taxation_type, show_currency_code) VALUES
 (1, 'Test Company', '14 MG Road, Camp', '411001', 'Pune', 'accounts@testcompany.example', '020 2612 3456', (SELECT id FROM states WHERE name = 'Maharashtra'), 1, '', '', '', '27AAAAA9999A1Z5', 0, 0);
UPDATE company_bank_details SET bank_name = 'State Bank of India', branch_name = 'Pune Camp', account_no = '30012345678', ifsc_code = 'SBIN0000575', account_holder_name = 'Test Company' WHERE id = 0;
UPDATE flags SET basic_inventory = 1, inventory_docs = 1 WHERE id = 1;
INSERT INTO config (key, value) VALUES ('gst_activated', 'true');
INSERT INTO taxes (name, rate, deleted) VALUES ('GST 0%', 0, 'n'), ('GST 5%', 5, 'n'), ('GST 12%', 12, 'n'), ('GST 18%', 18, 'n'), ('GST 28%', 28, 'n');
INSERT INTO clients (id, name, code, contact, email, telephone, gstin, billing_address, billing_zip, billing_city, billing_state_id, shipping_address, shipping_zip, shipping_city, shipping_state_id, opening_balance, deleted) VALUES
 (1, 'Sharma Electronics', 'C001', 'Rahul Sharma', 'rahul@sharma.example', '9822012345', '27AABCS1234F1Z2', '22 FC Road', '411004', 'Pune', (SELECT id FROM states WHERE name = 'Maharashtra'), '22 FC Road', '411004', 'Pune', (SELECT id FROM states WHERE name = 'Maharashtra'), 0, 'n'),
 (2, 'Patel Hardware Stores', 'C002', 'Nilesh Patel', 'nilesh@patelhw.example', '9825098765', '24AADFP5678K1Z9', '8 Relief Road', '380001', 'Ahmedabad', (SELECT id FROM states WHERE name = 'Gujarat'), '8 Relief Road', '380001', 'Ahmedabad', (SELECT id FROM states WHERE name = 'Gujarat'), 0, 'n'),
 (3, 'Mehta & Sons', 'C003', 'Anil Mehta', 'anil@mehtasons.example', '9820145678', '27AAEFM4321L1Z4', '5 Lamington Road', '400007', 'Mumbai', (SELECT id FROM states WHERE name = 'Maharashtra'), '5 Lamington Road', '400007', 'Mumbai', (SELECT id FROM states WHERE name = 'Maharashtra'), 0, 'n'),
 (4, 'Kumar Textiles', 'C004', 'Suresh Kumar', 'suresh@kumartex.example', '9845011223', '29AAGFK8765M1Z1', '31 Commercial Street', '560001', 'Bengaluru', (SELECT id FROM states WHERE name = 'Karnataka'), '31 Commercial Street', '560001', 'Bengaluru', (SELECT id FROM states WHERE name = 'Karnataka'), 0, 'n'),
 (5, 'Reddy Traders', 'C005', 'Venkat Reddy', 'venkat@reddytraders.example', '9849033445', '36AAHFR2468N1Z7', '12 Abids Road', '500001', 'Hyderabad', (SELECT id FROM states WHERE name = 'Telangana'), '12 Abids Road', '500001', 'Hyderabad', (SELECT id FROM states WHERE name = 'Telangana'), 0, 'n');
INSERT INTO vendors (id, name, code, contact, email, telephone, gstin, billing_address, billing_zip, billing_city, billing_state_id, opening_balance, deleted) VALUES
 (1, 'Deccan Electricals', 'V001', 'Prakash Joshi', 'sales@deccanelec.example', '9823056789', '27AACFD1357P1Z3', '40 Bhosari MIDC', '411026', 'Pune', (SELECT id FROM states WHERE name = 'Maharashtra'), 0, 'n'),
 (2, 'Capital Cables', 'V002', 'Amit Gupta', 'orders@capitalcables.example', '9811077889', '07AADFC9753Q1Z8', '17 Bhagirath Palace', '110006', 'Delhi', (SELECT id FROM states WHERE name = 'Delhi'), 0, 'n'),
 (3, 'Southern Fans', 'V003', 'R. Iyer', 'info@southernfans.example', '9840022334', '33AAJFS8642R1Z6', '9 Mount Road', '600002', 'Chennai', (SELECT id FROM states WHERE name = 'Tamil Nadu'), 0, 'n');
INSERT INTO products (id, name, unit, price, tax_rate, hsn_sac, quantity, description, deleted) VALUES
 (1, 'LED Bulb 9W', 'pcs', 120.00, 12, '8539', 120, 'Cool white LED bulb, B22 base', 'n'),
 (2, 'Ceiling Fan 1200mm', 'pcs', 1850.00, 18, '8414', 3, 'Three-blade ceiling fan', 'n'),
 (3, 'Extension Board 4-way', 'pcs', 450.00, 18, '8536', 40, 'With surge protection', 'n'),
 (4, 'Copper Wire 1.5 sq mm', 'roll', 1600.00, 18, '8544', 4, '90 metre roll', 'n'),
 (5, 'Modular Switch 6A', 'pcs', 85.00, 18, '8536', 200, 'One-way switch', 'n'),
 (6, 'Electrical Installation', 'hour', 500.00, 18, '998719', NULL, 'On-site installation work', 'n');
INSERT INTO invoices (id, number, issue_date, due_date, client_id, client_name, subtotal, tax_total, cgst, sgst, igst, total_all, flag_id, company_details_id, fiscal_year, gst_type, cancelled, deleted) VALUES
 (1, '1', date('now', 'localtime', '-1 days'), date('now', 'localtime', '+14 days'), 1, 'Sharma Electronics', 2100.00, 306.00, 153.00, 153.00, 0, 2406.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'CGST+SGST', 0, 'n'),
 (2, '2', date('now', 'localtime', '-1 days'), date('now', 'localtime', '+14 days'), 2, 'Patel Hardware Stores', 3700.00, 666.00, 0, 0, 666.00, 4366.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'IGST', 0, 'n'),
 (3, '3', date('now', 'localtime', '-1 days'), date('now', 'localtime', '+14 days'), 3, 'Mehta & Sons', 1700.00, 306.00, 153.00, 153.00, 0, 2006.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'CGST+SGST', 0, 'n'),
 (4, '4', date('now', 'localtime'), date('now', 'localtime', '+15 days'), 4, 'Kumar Textiles', 3100.00, 558.00, 0, 0, 558.00, 3658.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'IGST', 0, 'n'),
 (5, '5', date('now', 'localtime'), date('now', 'localtime', '+15 days'), 5, 'Reddy Traders', 3000.00, 360.00, 0, 0, 360.00, 3360.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'IGST', 0, 'n'),
 (6, '6', date('now', 'localtime'), date('now', 'localtime', '+15 days'), 1, 'Sharma Electronics', 1000.00, 180.00, 90.00, 90.00, 0, 1180.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'CGST+SGST', 0, 'n');
INSERT INTO estimate (id, number, issue_date, valid_until, client_id, client_name, subtotal, tax_total, cgst, sgst, igst, total_all, flag_id, company_details_id, fiscal_year, gst_type, type, deleted) VALUES
 (1, '1', date('now', 'localtime', '-1 days'), date('now', 'localtime', '-1 days'), 3, 'Mehta & Sons', 1850.00, 333.00, 166.50, 166.50, 0, 2183.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'CGST+SGST', 'q', 'n'),
 (2, '2', date('now', 'localtime', '-1 days'), date('now', 'localtime', '-1 days'), 2, 'Patel Hardware Stores', 2250.00, 405.00, 0, 0, 405.00, 2655.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'IGST', 'q', 'n'),
 (3, '3', date('now', 'localtime'), date('now', 'localtime', '+30 days'), 4, 'Kumar Textiles', 6000.00, 720.00, 0, 0, 720.00, 6720.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'IGST', 'q', 'n'),
 (4, '4', date('now', 'localtime'), date('now', 'localtime', '+15 days'), 1, 'Sharma Electronics', 8500.00, 1530.00, 765.00, 765.00, 0, 10030.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'CGST+SGST', 'q', 'n'),
 (5, '5', date('now', 'localtime'), date('now', 'localtime', '+30 days'), 5, 'Reddy Traders', 2000.00, 360.00, 0, 0, 360.00, 2360.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'IGST', 'q', 'n');
INSERT INTO bills (id, number, issue_date, due_date, vendor_id, vendor_name, subtotal, tax_total, cgst, sgst, igst, total_all, flag_id, company_details_id, fiscal_year, gst_type, cancelled, deleted) VALUES
 (1, '1', date('now', 'localtime', '-20 days'), date('now', 'localtime', '+10 days'), 1, 'Deccan Electricals', 15000.00, 2700.00, 1350.00, 1350.00, 0, 17700.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'CGST+SGST', 0, 'n'),
 (2, '2', date('now', 'localtime', '-17 days'), date('now', 'localtime', '+13 days'), 2, 'Capital Cables', 6500.00, 1170.00, 0, 0, 1170.00, 7670.00, 1, 1, strftime('%Y', 'now', 'localtime'), 'IGST', 0, 'n');
INSERT INTO document_items (document_type, document_id, product_id, description, quantity, unit_price, tax_rate, amount) VALUES
 ('invoices', 1, 1, 'LED Bulb 9W', 10, 120.00, 12, 1200.00),
 ('invoices', 1, 3, 'Extension Board 4-way', 2, 450.00, 18, 900.00),
 ('invoices', 2, 2, 'Ceiling Fan 1200mm', 2, 1850.00, 18, 3700.00),
 ('invoices', 3, 5, 'Modular Switch 6A', 20, 85.00, 18, 1700.00),
 ('invoices', 4, 4, 'Copper Wire 1.5 sq mm', 1, 1600.00, 18, 1600.00),
 ('invoices', 4, 6, 'Electrical Installation', 3, 500.00, 18, 1500.00),
 ('invoices', 5, 1, 'LED Bulb 9W', 25, 120.00, 12, 3000.00),
 ('invoices', 6, 6, 'Electrical Installation', 2, 500.00, 18, 1000.00),
 ('estimate', 1, 2, 'Ceiling Fan 1200mm', 1, 1850.00, 18, 1850.00),
 ('estimate', 2, 3, 'Extension Board 4-way', 5, 450.00, 18, 2250.00),
 ('estimate', 3, 1, 'LED Bulb 9W', 50, 120.00, 12, 6000.00),
 ('estimate', 4, 5, 'Modular Switch 6A', 100, 85.00, 18, 8500.00),
 ('estimate', 5, 6, 'Electrical Installation', 4, 500.00, 18, 2000.00),
 ('bills', 1, 2, 'Ceiling Fan 1200mm', 10, 1500.00, 18, 15000.00),
 ('bills', 2, 4, 'Copper Wire 1.5 sq mm', 5, 1300.00, 18, 6500.00);
INSERT INTO payments (id, number, party_name, document_type, amount, type, note, pay_date, advance, deleted) VALUES
 (1, '1', 'Sharma Electronics', 'invoices', 2406.00, 'Cash', 'Invoice 1 settled', date('now', 'localtime', '-1 days'), 0, 'n'),
 (2, '2', 'Patel Hardware Stores', 'invoices', 2000.00, 'Cheque', 'Part payment, cheque 004512', date('now', 'localtime'), 0, 'n'),
 (3, '3', 'Reddy Traders', 'invoices', 3360.00, 'Bank Transfer', 'NEFT', date('now', 'localtime'), 0, 'n'),
 (4, '4', 'Capital Cables', 'bills', 7670.00, 'Bank Transfer', 'NEFT', date('now', 'localtime', '-5 days'), 0, 'n');
INSERT INTO invoice_payments (amount, payment_id, invoice_id, deleted) VALUES
 (2406.00, 1, 1, 'n'),
 (2000.00, 2, 2, 'n'),
 (3360.00, 3, 5, 'n');
INSERT INTO bill_payments (amount, payment_id, bill_id, deleted) VALUES
 (7670.00, 4, 2, 'n');
