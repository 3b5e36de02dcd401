/*
 * Stand-in for the maker's library class de.velmerio.lib.util.CascadedResBundle, which cannot be
 * had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.util;

import java.awt.Image;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * A resource bundle that answers keys it lacks from the library's own bundle LibRes.
 */
public class CascadedResBundle extends ResourceBundle {

    private static final String LIB_RES = "de.velmerio.lib.resutil.ResFiles.LibRes";

    private final ResourceBundle bundle;

    public CascadedResBundle(String baseName) {
        bundle = ResourceBundle.getBundle(baseName);
        if (!LIB_RES.equals(baseName)) {
            setParent(ResourceBundle.getBundle(LIB_RES));
        }
    }

    @Override
    protected Object handleGetObject(String key) {
        return bundle.containsKey(key) ? bundle.getObject(key) : null;
    }

    @Override
    public Enumeration<String> getKeys() {
        Set<String> keys = new HashSet<String>(bundle.keySet());
        if (parent != null) {
            keys.addAll(parent.keySet());
        }
        return Collections.enumeration(keys);
    }

    /**
     * The text of the key, or null when the key is null or no bundle of the chain holds it.
     */
    public String readString(String key) {
        if (key == null) {
            return null;
        }
        try {
            return getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public int readInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }

    public Image readImage(String key) {
        ImageIcon icon = readImageIcon(key);
        return icon == null ? null : icon.getImage();
    }

    /**
     * The key's value names an image on the class path; null when the key or the image is missing.
     */
    public ImageIcon readImageIcon(String key) {
        String name = readString(key);
        URL url = name == null ? null : CascadedResBundle.class.getResource(name.trim());
        return url == null ? null : new ImageIcon(url);
    }
}
