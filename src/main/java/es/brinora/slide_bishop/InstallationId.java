package es.brinora.slide_bishop;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * A random id for this installation. It is kept in a file in the app's files directory and cached
 * for the life of the process.
 */
public abstract class InstallationId {

    private static String installationId;

    /**
     * Retrieves the installation id for the app (a UUID stored in a file)
     *
     * @param context the context in which the App is running
     * @return String the Installation ID
     */
    public static synchronized String getInstallationId(Context context) {
        // The method is synchronized, so two first calls cannot both create the file.
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // The file is created only when it is absent, so the id stays the same across
                // restarts.
                if (!installation.exists())
                    writeNewId(installation);
                installationId = readFile(installation);
            } catch (Exception e) {
                // I/O failures become unchecked. Nothing is cached on failure, so the next call
                // tries again.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    /**
     * Read the Installation ID from a File
     *
     * @param installation the installation file
     * @return String
     * @throws IOException if the file cannot be read
     */
    private static String readFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeNewId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A UUID string is 36 characters: five hex groups of 8-4-4-4-12 separated by dashes, which
        // callers split on "-".
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
