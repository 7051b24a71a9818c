/*
 * A Properties subclass bound to one file path: getInstance loads the file's entries, and each
 * setProperty call writes the whole table back to that path. getInstance returns null when the
 * file does not exist, so callers must check before use.
 */
package com.yf.qinkeshinoticer.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertiesFileManager extends Properties {
    String propertyPath = null;

    private PropertiesFileManager(String filePath)
    {
        this.propertyPath = filePath;
    }


    public static PropertiesFileManager getInstance(String filePath)
    {
        File propertyFile = new File(filePath);
        PropertiesFileManager properties = null;
        if(propertyFile.exists())
        {
            try {
                // The file is known to exist here, so createNewFile leaves it untouched.
                propertyFile.createNewFile();
                properties = new PropertiesFileManager(filePath);
                InputStream is = new FileInputStream(filePath);
                properties.load(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties;
    }


    public Object setProperty(String key, String value)
    {
        try {
            super.setProperty(key, value);
            OutputStream out = new FileOutputStream(propertyPath);

            // Rewrites the full file on every call; the second argument of store is the header
            // comment text, not a charset.
            store(out, "utf-8");
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Only delegates, so entries added through put stay in memory until the next setProperty
     * writes the file.
     */
    public synchronized Object put(Object key, Object value) {
        return super.put(key, value);
    }
}
