/*
 * Static byte helpers with no shared state.
 */
package com.yf.smblib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * 字节数组工具: 报文字段的截取、合并与数值转换(long/short 为大端, twoByte2int 为小端)，gzip 解压
 */
public class ByteUtils {

    public static byte[] getSubBytes(byte[] src, int start, int length) {
        // Throws if start plus length runs past src; the copy is new, so changing it leaves src
        // untouched.
        byte[] sub = new byte[length];
        System.arraycopy(src, start, sub, 0, length);
        return sub;
    }

    /**
     * Joins arrays in argument order, e.g. {1,2} and {3} give {1,2,3}; a null array throws.
     */
    public static byte[] getMergeBytes(byte[]... arrays) {
        int total = 0;
        for (byte[] array : arrays) {
            total += array.length;
        }
        byte[] merged = new byte[total];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, merged, offset, array.length);
            offset += array.length;
        }
        return merged;
    }

    public static long byte2long(byte[] b) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Reads the first 8 bytes big-endian, e.g. {0,0,0,0,0,0,1,2} gives 258; the mask stops
            // a negative byte from sign-extending over earlier bits.
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    public static byte[] long2byte(long value) {
        byte[] b = new byte[8];
        // Fills from index 7 back, so the low byte lands last, mirroring byte2long; each cast
        // keeps only the low 8 bits.
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) value;
            value >>= 8;
        }
        return b;
    }

    public static short byte2short(byte[] b) {
        // Big-endian, e.g. {0x01,0x02} gives 258; values of 0x8000 and up come out negative as a
        // short.
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    // 低字节在前: {低8位, 高位}
    public static int twoByte2int(byte[] b) {
        // The result is always 0..65535, e.g. {0x02,0x01} gives 258.
        return (b[0] & 0xff) | ((b[1] & 0xff) << 8);
    }

    public static int getLow4(byte b) {
        return b & 0x0f;
    }

    public static int getHeight4(byte b) {
        // The shift sign-extends negative bytes and the mask drops those bits, so 0xA5 gives 10
        // here and 5 from getLow4.
        return (b >> 4) & 0x0f;
    }

    /**
     * 解压 gzip 数据的前 length 个字节，失败返回 null
     */
    public static byte[] unGZip(byte[] data, int length) {
        // Only the first length bytes are read, so trailing bytes are ignored; try-with-resources
        // closes the stream on failure too.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data, 0, length))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Stops when read returns -1 at the end of the data.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // MAC 地址文本, 如 AA:BB:CC:DD:EE:FF
    public static String bytes2Mac(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Each byte becomes two uppercase hex digits; an empty array gives "".
            sb.append(String.format("%02X", mac[i] & 0xff));
        }
        return sb.toString();
    }
}
