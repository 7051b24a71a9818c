/*
 * Converts Serializable objects and lists to Base64 text and back using Java object serialization,
 * so they can be kept where only strings fit, as SharedPreUtil does with preference values.
 * Strings must be decoded with the same Base64.DEFAULT flags used to encode them, and decoding
 * accepts the line breaks that DEFAULT inserts.
 */
package com.yf.qinkeshinoticer.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * @description: 可序列化对象类型转化工具类
 */
public class SerializableUtil {
    /**
     * list转换成String
     *
     * @param list
     */
    public static <E> String list2String(List<E> list) throws IOException {
        // Every element of the list must be Serializable, or writeObject throws
        // NotSerializableException to the caller.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(list);// 将流序列化成String
        String listString = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                Base64.DEFAULT));
        objectOutputStream.close();
        return listString;
    }

    /**
     * object转换成String
     *
     * @param obj
     */
    public static String obj2Str(Object obj) throws IOException {
        // Null maps to an empty string rather than an encoding, and SharedPreUtil's getters read
        // an empty string as nothing stored.
        if (obj == null) return "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);// 将流序列化成String
        String string = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                Base64.DEFAULT));
        objectOutputStream.close();
        return string;
    }

    /**
     * string 转换成 object
     *
     * @param stri
     */
    public static Object str2Obj(String stri) throws StreamCorruptedException, IOException {
        // Returns null when the stored class cannot be found, since ClassNotFoundException is only
        // logged. A null string throws NullPointerException and malformed Base64 throws
        // IllegalArgumentException, and neither is caught here.
        Object object = null;
        ObjectInputStream objectInputStream = null;
        try {
            byte[] mobileBytes = Base64.decode(stri.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                    mobileBytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on both the success and the exception paths.
            if (objectInputStream != null) {
                objectInputStream.close();
            }
        }

        return object;
    }

    /**
     * string转换成list
     *
     * @param listString
     */
    @SuppressWarnings("unchecked")
    public static <E> List<E> string2List(String listString)
            throws StreamCorruptedException, IOException {
        // As in str2Obj, a missing class yields null. The cast to List is unchecked, so element
        // types are checked only when the caller reads the elements.
        List listnew = null;
        byte[] mobileBytes = Base64.decode(listString.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        try {
            listnew = (List) objectInputStream.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return listnew;
    }
}
