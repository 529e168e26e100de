/*
 * Reads the first four bytes of a file and throws EncryptedException when they are "BINI". The
 * caller opens nothing; checkFile opens and closes its own stream.
 */
package tools;

import exceptions.EncryptedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is the code that checks if the file we are parsing is encrypted
 */
public class Encrypted {

    // a file starting with "BINI" is treated as encrypted
    public static void checkFile(File file) throws EncryptedException,
            FileNotFoundException, IOException {
        FileInputStream scanCheck = new FileInputStream(file);
        byte[] b = new byte[4];
        // A file shorter than four bytes leaves the remaining array slots at zero, so the prefix
        // test below fails and the file counts as plain.
        scanCheck.read(b);
        String line = new String(b);
        boolean encrypted = false;
        // A match is only recorded here, and thrown after the stream is closed.
        if (line.startsWith("BINI")) {
            encrypted = true;
        }
        scanCheck.close();
        if (encrypted) {
            throw new EncryptedException("initialworld.ini file encrypted");
        }
    }

    /**
     * Runs checkFile on one fixed path and logs any of its three exceptions.
     */
    public static void main(String[] args) {
        File file = new File("C:/program files/microsoft games/freelancer/data/mouse.ini");
        try {
            Encrypted.checkFile(file);
        } catch (EncryptedException ex) {
            Logger.getLogger(Encrypted.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(Encrypted.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Encrypted.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
