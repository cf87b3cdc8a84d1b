/*
 * zip walks a folder recursively through add, writing each file as an entry named by its path
 * below the folder with "/" separators. unzip reads the entries back, resolving each one against
 * the canonical form of the target folder.
 */
package brivomex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder into one file and unzips it back.
 */
public class Ziper {

    public static void zip(String folder, File target) throws IOException {
        File root = new File(folder);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            // The folder itself gets no entry. For example, data/a.db becomes "a.db" and
            // data/sub/b.db becomes "sub/b.db". Empty subfolders add nothing.
            add(out, root, "");
        }
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when dir isn't a readable folder. Nothing is added in that case, so
        // a missing folder yields an empty zip.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                add(out, f, prefix + f.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + f.getName()));
                Files.copy(f.toPath(), out);
                out.closeEntry();
            }
        }
    }

    /**
     * Writes every entry of the zip into folder; an entry that would land outside it is refused.
     */
    public static void unzip(File source, String folder) throws IOException {
        File root = new File(folder).getCanonicalFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(source))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Canonical form resolves ".." and links, so an entry named "../x" resolves
                // outside root and is caught by the check below before any bytes are written.
                File f = new File(root, entry.getName()).getCanonicalFile();
                if (!f.toPath().startsWith(root.toPath())) {
                    throw new IOException("Bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                } else {
                    // Parents are created here because entries written by zip carry no folder
                    // entries of their own.
                    f.getParentFile().mkdirs();
                    // Copies only the current entry's bytes and overwrites any file already at
                    // that path.
                    Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
