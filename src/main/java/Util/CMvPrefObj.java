package Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps a Serializable object in the preferences under a key. A preference value has a length
 * cap, so the serialized bytes are stored in pieces "0", "1", ... of a child node named by the key.
 */
public class CMvPrefObj {

    // Bytes per piece: their Base64 text stays under Preferences.MAX_VALUE_LENGTH.
    private static final int PIECE_LENGTH = Preferences.MAX_VALUE_LENGTH / 4 * 3;

    public static void putObject(Preferences in_pref, String in_strKey, Object in_object) throws IOException, BackingStoreException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(in_object);
        }
        byte[] data = bytes.toByteArray();
        Preferences node = in_pref.node(in_strKey);
        node.clear();
        for (int i = 0; i * PIECE_LENGTH < data.length; i++) {
            node.putByteArray(Integer.toString(i), Arrays.copyOfRange(data, i * PIECE_LENGTH, Math.min(data.length, (i + 1) * PIECE_LENGTH)));
        }
        node.flush();
    }

    /**
     * Throws when nothing is stored under the key, so callers fall back to their defaults.
     */
    public static Object getObject(Preferences in_pref, String in_strKey) throws IOException, ClassNotFoundException, BackingStoreException {
        if (!in_pref.nodeExists(in_strKey)) {
            throw new IOException("Nothing stored under " + in_strKey);
        }
        Preferences node = in_pref.node(in_strKey);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] piece;
        for (int i = 0; (piece = node.getByteArray(Integer.toString(i), null)) != null; i++) {
            bytes.write(piece);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }
}
