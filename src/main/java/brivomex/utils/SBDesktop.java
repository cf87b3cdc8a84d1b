package brivomex.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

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
}
