package brivomex.swingutils.balloons;

import javax.swing.JComponent;

/** STUB */
public class SBSpecialBalloonTip {
    public SBSpecialBalloonTip(JComponent attachedTo, JComponent contents) {
    }
}
