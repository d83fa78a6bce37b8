/*
 * Loads an AES-encrypted hash database from app storage into MD5 and SHA-1 lookup maps and answers
 * lookups from them. ensureDatabase copies the bundled asset into storage when no stored copy
 * exists, then loads it; save overwrites the stored file and reloads it. parse builds the new maps
 * and names locally and assigns the fields only after the whole file has decoded, so a failed
 * parse leaves the previous tables in place. All public methods synchronize on the single
 * instance, so a reload cannot interleave with a lookup.
 */
package com.dratelor.android.scanner.engine.hash;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton holding the MD5 and SHA1 hash tables of the hash database.
 */
public final class HashDatabase {
    private static final String TAG = HashDatabase.class.getSimpleName();
    private static HashDatabase instance;

    static {
        instance = new HashDatabase();
    }

    public static synchronized HashDatabase getInstance() {
        return instance;
    }

    private int count;
    private HashMap md5Map;
    private HashMap sha1Map;
    private ArrayList names;
    /**
     * MD5 of the file's encrypted bytes, taken before decryption.
     */
    private byte[] digest;

    /**
     * The maps stay empty until a load succeeds, so lookup returns null instead of failing.
     */
    private HashDatabase() {
        md5Map = new HashMap();
        sha1Map = new HashMap();
    }

    /**
     * Reads the whole stored file into one array and parses it; the file's length must fit in an
     * int.
     */
    private boolean loadFromFile(Context context, String name)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
                    BadPaddingException, IllegalBlockSizeException,
                    NoSuchPaddingException {
        File file = new File(context.getFilesDir(), "hashengine.db");
        RandomAccessFile stream = new RandomAccessFile(file, "r");
        byte[] data = new byte[(int) stream.length()];
        stream.read(data);
        stream.close();
        return parse(data);
    }

    private boolean parse(byte[] data) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] digest = null;
        ArrayList names = null;

        // The digest covers the encrypted bytes, so getDigest identifies the file exactly as it is
        // stored.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        digest = md5.digest();

        Cipher aes = Cipher.getInstance("AES/ECB/ZeroBytePadding");
        SecretKeySpec keySpec = new SecretKeySpec("YOUR_AES_KEY_16B"
                .getBytes(), "AES");
        aes.init(Cipher.DECRYPT_MODE, keySpec);
        data = aes.doFinal(data);

        DataInputStream stream = new DataInputStream(
                new ByteArrayInputStream(data));

        // The decrypted data must start with this marker int; a mismatch rejects the file before
        // any table is built.
        if (stream.readInt() != 0x54465053)
            return false;

        // After the marker comes a short name count, then for each name a length byte followed by
        // that many bytes.
        short namesCount = stream.readShort();
        if (namesCount <= 0)
            return false;

        names = new ArrayList(namesCount);

        for (short i = 0; i < namesCount; i++) {
            byte size = stream.readByte();
            // A length byte of zero or less adds no name, so later names take lower list indexes.
            if (size > 0) {
                byte[] nameBytes = new byte[size];
                stream.readFully(nameBytes);
                names.add(new String(nameBytes));
            }
        }

        // Three int counts follow: entries, MD5 keys and SHA-1 keys; the last two size the maps.
        int count = stream.readInt();
        int md5Count = stream.readInt();
        int sha1Count = stream.readInt();
        if (count < 0 || md5Count < 0 || sha1Count < 0)
            return false;

        System.gc();

        // With capacity set to the key count and load factor 1.0, each map's threshold is at least
        // that count, so the map never rehashes while it fills.
        HashMap md5Map = new HashMap(md5Count, 1.0f);
        HashMap sha1Map = new HashMap(sha1Count, 1.0f);

        // Each entry is a flags byte, then a 16-byte MD5 if USE_MD5 is set, a 20-byte SHA-1 if
        // USE_SHA1 is set, and a short name index if VIRUS_SIGNATURE is set; with flags 7 that is
        // 1+16+20+2 = 39 bytes.
        for (int i = 0; i < count; i++) {
            DatabaseEntry entry = new DatabaseEntry(this);

            entry.flags = stream.readByte();
            // An entry with neither digest bit set rejects the whole file.
            if ((entry.flags & (Marker.USE_MD5 | Marker.USE_SHA1)) == 0) {
                return false;
            }

            if ((entry.flags & Marker.USE_MD5) != 0) {
                byte[] md5Digest = new byte[16];
                stream.readFully(md5Digest);
                md5Map.put(new ByteKey(md5Digest), entry);
            }

            if ((entry.flags & Marker.USE_SHA1) != 0) {
                byte[] sha1Digest = new byte[20];
                stream.readFully(sha1Digest);
                sha1Map.put(new ByteKey(sha1Digest), entry);
            }

            // If this entry is a virus signature, read the index into the
            // names table.
            if ((entry.flags & Marker.VIRUS_SIGNATURE) != 0) {
                entry.index = stream.readShort();
            }
        }

        this.digest = digest;
        this.names = names;
        this.count = count;
        this.md5Map = md5Map;
        this.sha1Map = sha1Map;
        return true;
    }

    /**
     * Copies the bundled asset into private app storage in 1 KB chunks; an IO error is printed
     * rather than thrown, so ensureDatabase still goes on to try a load.
     */
    private void copyDefaultDatabase(Context context) {
        try {
            InputStream input = context.getAssets().open("hashengine.db");
            FileOutputStream output = context.openFileOutput("hashengine.db",
                    Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int numread = 0;

            while ((numread = input.read(buffer)) > 0)
                output.write(buffer, 0, numread);

            input.close();
            output.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------
    // Public API
    //-------------------------------------------------------------------------

    /**
     * Finds a hash in the database and returns the virus name, if it exists.
     */
    public synchronized String lookup(byte[] md5Digest, byte[] sha1Digest,
            boolean isClassesDex) {
        DatabaseEntry entry;
        if (sha1Map == null || md5Map == null)
            return null;

        /*
         * First search by the SHA1 hash.
         */
        entry = (DatabaseEntry) sha1Map.get(new ByteKey(sha1Digest));
        if (entry != null)
            Log.i(TAG, "SHA1");

        // SHA-1 is checked first. A SHA-1 hit without VIRUS_SIGNATURE does not end the search, and
        // the MD5 map is tried next. A hit returns "Android." followed by the name at the entry's
        // index.
        if (entry != null && (entry.flags & Marker.VIRUS_SIGNATURE) != 0)
            return "Android." + (String) names.get(entry.index);

        entry = (DatabaseEntry) md5Map.get(new ByteKey(md5Digest));

        if (entry != null)
            Log.i(TAG, "MD5");

        if (entry != null && (entry.flags & Marker.VIRUS_SIGNATURE) != 0)
            return "Android." + (String) names.get(entry.index);

        return null;
    }

    public synchronized void save(Context context, byte[] data)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        FileOutputStream fos = context.openFileOutput("hashengine.db",
                Context.MODE_PRIVATE);
        fos.write(data);
        fos.close();
        // The reload makes the tables match the bytes just written; a parse that returns false
        // keeps the previous tables in memory.
        loadFromFile(context, "hashengine.db");
    }

    /**
     * Opening the file only tests that it exists, and FileNotFoundException triggers the asset
     * copy. Any exception during loading is printed and reported as false.
     */
    public synchronized boolean ensureDatabase(Context context) {
        try {
            File file = new File(context.getFilesDir(), "hashengine.db");
            RandomAccessFile stream = new RandomAccessFile(file, "r");
            stream.close();
        } catch (FileNotFoundException e) {
            copyDefaultDatabase(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            return loadFromFile(context, "hashengine.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Null until a load succeeds.
     */
    public synchronized byte[] getDigest() {
        return digest;
    }

    /**
     * 0 until a load succeeds.
     */
    public synchronized int getCount() {
        return count;
    }
}
