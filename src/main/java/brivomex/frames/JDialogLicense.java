/*
 * Shows the plan labels, a key field and three buttons. Buy passes the active company and
 * connection to Common.orderLicense. Activate posts the typed key, the selected plan label, and
 * the product and client ids as a URL-encoded form to the configured server URL. It then shows the
 * server's reply in an error box; a network failure gets its own error message. The dialog keeps
 * no state apart from its two fields, and isActivated returns false.
 */
package brivomex.frames;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import brivomex.Common;
import brivomex.Messages;

/**
 * Base of the plan dialogs: the plans with their prices, "Buy" (the order page in the browser)
 * and "Activate", which sends the typed key to the licence server (license_server_url in
 * sb.properties). The program applies no licence itself: the server's answer is shown and the
 * licence stays as it is.
 */
public abstract class JDialogLicense extends JDialogForm {

    /**
     * This is used when the application properties have no license_server_url; it points at port
     * 8765 on the local machine.
     */
    static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8765/activate";

    private JList<String> plansList;
    private JTextField keyField;

    protected JDialogLicense(Window parent, boolean modal, String title, String intro, String[] plans, int selected) {
        super(parent, modal, title);
        // The initial selection is clamped into range: with two plans, -1 becomes 0 and 5 becomes
        // 1. An empty array also gives 0, because max(0, -1) is 0.
        initComponents(intro, plans, Math.max(0, Math.min(selected, plans.length - 1)));
    }

    /** The yearly plans a licence can buy: the inventory upgrade for paid, else both premium plans. */
    static String[] plans(boolean paid) {
        if (paid) {
            return new String[] {"Inventory Upgrade Yearly - " + Common.inventoryUpgradeYearlyPrice + " INR"};
        }
        return new String[] {"PREMIUM Yearly - " + Common.premiumYearlyPrice + " INR",
            "PREMIUM + Inventory Yearly - " + Common.premiumInventoryYearlyPrice + " INR"};
    }

    private void initComponents(String intro, String[] plans, int selected) {
        plansList = new JList<>(plans);
        plansList.setName("plansList");
        plansList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        plansList.setSelectedIndex(selected);
        // At least two rows are visible, so the single-plan list for paid licences still shows a
        // two-row box.
        plansList.setVisibleRowCount(Math.max(2, plans.length));
        addRow("Plan:", new JScrollPane(plansList), "plansPane");
        keyField = addRow("Licence key:", new JTextField(28), "keyField");
        addButton("Buy", "buyButton", this::onBuyAction);
        addButton("Activate", "activateButton", this::onActivateAction);
        addButton("Close", "closeButton", evt -> dispose());
        JLabel introLabel = new JLabel("<html><div style='width:340px;margin:8px'>" + intro + "</div></html>");
        introLabel.setName("introLabel");
        layoutForm(introLabel);
    }

    private void onBuyAction(ActionEvent evt) {
        Common.orderLicense(Common.activeCompany, Common.connection);
    }

    private void onActivateAction(ActionEvent evt) {
        String key = keyField.getText().trim();
        // A blank key stops here, before any network call is made.
        if (key.isEmpty()) {
            Messages.showError(this, "Please type the licence key you received after the purchase.", "Activation");
            return;
        }
        String url = Common.appProperties.getProperty("license_server_url", DEFAULT_SERVER_URL);
        // When no plan is selected, an empty string is sent as the plan.
        String plan = plansList.getSelectedValue() == null ? "" : plansList.getSelectedValue();
        // The finally block sets the cursor back to null, so the dialog inherits its parent's
        // cursor whatever the outcome.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // The whole request may take 20 seconds, and the client below allows 5 seconds to
            // connect. Every value is URL-encoded, so an ampersand or equals sign inside a key
            // cannot split the form fields.
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(20))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("key=" + encode(key) + "&plan=" + encode(plan)
                            + "&pi=" + encode(Common.getProductId()) + "&ci=" + encode(Common.getClientId())))
                    .build();
            HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build()
                    .send(request, HttpResponse.BodyHandlers.ofString());
            // Any reply, whatever its status code, is reported as "not activated" together with
            // the trimmed response body.
            Messages.showError(this, "The licence key was not activated.\nThe licence server answered: "
                    + response.body().trim(), "Activation");
        } catch (InterruptedException ex) {
            // An interruption only restores the thread's interrupt flag; no message is shown.
            Thread.currentThread().interrupt();
        } catch (Exception ex) {
            ex.printStackTrace();
            Messages.showError(this, "Could not reach the licence server (" + url + ").\n"
                    + "Please check the internet connection and try again.", "Activation");
        } finally {
            setCursor(null);
        }
    }

    private static String encode(String value) {
        // Form encoding in UTF-8 turns spaces into plus signs, so "PREMIUM Yearly" is sent as
        // "PREMIUM+Yearly".
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** No licence is applied by this program, so no plan is ever activated here. */
    public boolean isActivated() {
        return false;
    }
}
