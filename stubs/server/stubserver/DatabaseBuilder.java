/*
 * Signature database builder: a stand-in tool for the vendor's own, which made the hash database
 * files the app reads (the default asset hashengine.db and the update server's files). It writes
 * the format HashDatabase.parse reads from a readable list, one signature per line:
 *
 *   name;md5hex;sha1hex      (either hash may be left empty; '#' starts a comment line)
 *
 * The file is AES/ECB with the key HashDatabase gives, over zero-byte-padded plain text: magic
 * 0x54465053, the names table (short count, then byte length and bytes of each name), the entry
 * count, MD5 count and SHA1 count (ints), then per entry a flags byte (1 MD5, 2 SHA1, 4 virus
 * signature), the 16-byte MD5 and/or 20-byte SHA1 and the short index of its name.
 *
 * Run: main(list file, output file).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DatabaseBuilder {

    private static final int USE_MD5 = 1;
    private static final int USE_SHA1 = 2;
    private static final int VIRUS_SIGNATURE = 4;

    /**
     * Builds the database file from the list's lines. The format holds no version, so version is
     * not written.
     */
    public static byte[] build(List<String> lines, int version) {
        List<String> names = new ArrayList<String>();
        List<String[]> signatures = new ArrayList<String[]>();
        int md5Count = 0;
        int sha1Count = 0;

        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = (line + ";;").split(";", -1);
            String name = fields[0].trim();
            String md5 = fields[1].trim();
            String sha1 = fields[2].trim();
            if (name.isEmpty() || (md5.isEmpty() && sha1.isEmpty())) {
                throw new IllegalArgumentException("A signature needs a name and a hash: " + line);
            }
            if (!names.contains(name)) {
                names.add(name);
            }
            md5Count += md5.isEmpty() ? 0 : 1;
            sha1Count += sha1.isEmpty() ? 0 : 1;
            signatures.add(new String[] { name, md5, sha1 });
        }
        if (names.isEmpty()) {
            throw new IllegalArgumentException("No signatures");
        }

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(0x54465053);
            out.writeShort(names.size());
            for (String name : names) {
                byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
                if (nameBytes.length > 127) {
                    throw new IllegalArgumentException("Name longer than 127 bytes: " + name);
                }
                out.writeByte(nameBytes.length);
                out.write(nameBytes);
            }
            out.writeInt(signatures.size());
            out.writeInt(md5Count);
            out.writeInt(sha1Count);
            for (String[] signature : signatures) {
                out.writeByte(VIRUS_SIGNATURE | (signature[1].isEmpty() ? 0 : USE_MD5)
                        | (signature[2].isEmpty() ? 0 : USE_SHA1));
                if (!signature[1].isEmpty()) {
                    out.write(fromHex(signature[1], 16));
                }
                if (!signature[2].isEmpty()) {
                    out.write(fromHex(signature[2], 20));
                }
                out.writeShort(names.indexOf(signature[0]));
            }
            // The app decrypts with ZeroBytePadding, which drops every zero byte at the end of the
            // text; one more byte, past what parse reads, keeps a last entry that ends in zero.
            byte[] last = bytes.toByteArray();
            if (last[last.length - 1] == 0) {
                out.writeByte(0xff);
            }
            out.flush();

            // Zero-byte padding as Bouncy Castle's ZeroBytePadding encrypts it: up to the next
            // block, and a whole block when the text is already block-aligned.
            byte[] plain = bytes.toByteArray();
            byte[] padded = new byte[(plain.length / 16 + 1) * 16];
            System.arraycopy(plain, 0, padded, 0, plain.length);

            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"));
            return aes.doFinal(padded);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] fromHex(String hex, int length) {
        if (hex.length() != length * 2) {
            throw new IllegalArgumentException("Expected " + length + " hex bytes: " + hex);
        }
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: DatabaseBuilder <signature list> <output file>");
            System.exit(2);
        }
        byte[] database = build(Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8), 0);
        Files.write(new File(args[1]).toPath(), database);
        System.out.println("Wrote " + database.length + " bytes to " + args[1]);
    }
}
