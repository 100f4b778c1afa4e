/*
 * Points each storage class at a JUnit temporary directory through a system property, then checks
 * where created files land and which names are accepted. Disc storage nests files under the org
 * and disc ids and holds to 8.3 names; app storage takes a long name under the app id.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileStorageTest {
    @TempDir
    Path root;

    @Test
    void discStorageEnforcesEightDotThreeNames() throws Exception {
        // The property is set before the storage is constructed, so the files go under the
        // temporary directory.
        System.setProperty("bluray.bindingunit.root", root.toString());
        DiscStorage storage = new DiscStorage();
        File file = storage.createFile("RESUME.DAT", true);
        assertTrue(file.exists());
        assertEquals(new File(root.toFile(), DiscFlags.ORG_ID + File.separator + DiscFlags.DISC_ID), file.getParentFile());
        // These are rejected: a base name over eight characters, an extension over three, and a
        // second dot.
        String[] badNames = {"LONGNAME12.DAT", "RESUME.DATA", "A.B.C"};
        for (int i = 0; i < badNames.length; i++) {
            try {
                // resolveFile must throw for each name; reaching fail means a bad name was
                // accepted.
                storage.resolveFile(badNames[i], true);
                fail(badNames[i]);
            } catch (InvalidFileNameException e) {
            }
        }
    }

    @Test
    void appStorageTakesLongNames() throws Exception {
        System.setProperty("dvb.persistent.root", root.toString());
        File file = new AppStorage().createFile("resume.properties", true);
        assertTrue(file.exists());
        assertEquals(DiscFlags.APP_ID, file.getParentFile().getName());
    }
}
