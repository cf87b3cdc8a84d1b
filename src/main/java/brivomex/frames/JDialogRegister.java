package brivomex.frames;

import java.awt.Window;

/**
 * Registration offered by the premium-only features: the plans with their prices, buying one
 * and activating a key.
 */
public class JDialogRegister extends JDialogLicense {

    private static final String INTRO = "This feature needs a paid licence. Buy a plan, or activate the licence key you have received.";

    /** The premium plans, premium preselected (else the premium + inventory plan). */
    public JDialogRegister(Window parent, boolean modal, boolean premium) {
        super(parent, modal, "Register", INTRO, plans(false), premium ? 0 : 1);
    }

    /** The plans given (the premium plans when null), with the one at selected chosen. */
    public JDialogRegister(Window parent, boolean modal, String[] licenses, int selected) {
        super(parent, modal, "Register", INTRO, licenses == null ? plans(false) : licenses, selected);
    }
}
