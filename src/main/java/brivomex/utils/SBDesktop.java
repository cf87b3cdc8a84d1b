package brivomex.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import javax.swing.event.HyperlinkEvent;

/**
 * Opens a page in the browser: through java.awt.Desktop where it can, else through xdg-open.
 */
public class SBDesktop {

    public static void browse(URI uri) throws IOException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(uri);
        } else {
            new ProcessBuilder("xdg-open", uri.toString()).start();
        }
    }

    /** A hyperlink listener: opens the page of a clicked link. */
    public static void browseLink(HyperlinkEvent e) {
        if (HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
            try {
                browse(new URI(e.getDescription()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
