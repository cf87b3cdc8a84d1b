package brivomex.swingutils.balloons;

import java.awt.Color;

import javax.swing.JComponent;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;

/**
 * A yellow balloon tip pointing at a component, shown as soon as it is made; its close button
 * removes it.
 */
public class SBSpecialBalloonTip extends BalloonTip {

    public SBSpecialBalloonTip(JComponent attachedTo, JComponent contents) {
        super(attachedTo, contents, new RoundedBalloonStyle(8, 8, new Color(255, 255, 225), Color.GRAY),
                Orientation.LEFT_BELOW, AttachLocation.ALIGNED, 15, 10, true);
    }
}
