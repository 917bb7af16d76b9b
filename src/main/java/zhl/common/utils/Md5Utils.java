/*
 * Computes lower-case hex MD5 of files, byte arrays and strings through one MessageDigest created
 * when the class loads. digest() both finishes and resets that shared instance, so the methods
 * that feed it are synchronized on the class. md5String and verifyPassword reach the digest only
 * through md5Bytes. If MD5 is unavailable, the field stays null and later hashing fails with
 * NullPointerException.
 */
package zhl.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算文件的MD5
 */
public class Md5Utils {
    /**
     * 十六进制下数字到字符的映射数组
     */
    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    protected static MessageDigest md5Digest = null;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private static void appendHexByte(byte bt, StringBuffer stringbuffer) {
        //取字节中高4位的数字转换
        int h = (bt & 0xf0) >> 4;

        //取字节中低4位的数字转换
        int l = bt & 0xf;

        // Masking before the shift avoids sign extension, so byte -1 gives indices 15 and 15 and
        // appends ff.
        stringbuffer.append(hexDigits[h]);
        stringbuffer.append(hexDigits[l]);
    }


    private static String toHex(byte[] bytes) {
        return toHexRange(bytes, 0, bytes.length);

    }

    /**
     * The third argument is a count, not an end index. The loop runs from i to i + j, and the
     * buffer is sized at two characters per byte.
     */
    private static String toHexRange(byte[] bytes, int i, int j) {
        StringBuffer stringbuffer = new StringBuffer(j * 2);
        for (int k = i, end = i + j; k < end; k++)
            appendHexByte(bytes[k], stringbuffer);

        return stringbuffer.toString();
    }

    public static boolean verifyPassword(String inputPassword, String md5PwdStr) {
        // The comparison is exact and case-sensitive, so the stored value must be lower-case hex
        // of the default-charset bytes.
        return md5String(inputPassword).equals(md5PwdStr);

    }

    public static synchronized String md5File(File file) throws IOException {
        FileInputStream in;
        in = (new FileInputStream(file));
        try {
            // The whole file is mapped read-only and fed to update in one call. The stream is
            // closed in finally even when mapping or hashing throws.
            MappedByteBuffer map = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            md5Digest.update(map);
            return toHex(md5Digest.digest());
        } finally {
            in.close();
        }
    }

    public static String md5String(String input) {
        return md5Bytes(input.getBytes());
    }

    public static synchronized String md5Bytes(byte[] input) {
        md5Digest.update(input);
        return toHex(md5Digest.digest());

    }

    public static void main(String args[]) throws IOException {
        // Times a single md5File call and prints the elapsed time cut to whole seconds.
        long start = System.currentTimeMillis();
        String md5 = md5File(new File("D:\\temp\\jre-7u11-linux-i586.tar.gz"));
        long end = System.currentTimeMillis();
        System.out.println("md5:" + md5);
        System.out.println("time:" + ((end - start) / 1000) + "s");

    }


}
