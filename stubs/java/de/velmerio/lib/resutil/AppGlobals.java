/*
 * Stand-in for the maker's library class de.velmerio.lib.resutil.AppGlobals, which cannot be
 * had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.resutil;

import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Frame;
import java.util.Properties;

/**
 * The application's globals that the library's about box reads.
 */
public class AppGlobals {

    public static CascadedResBundle appResource;
    public static CascadedResBundle libResource;
    public static Frame appWindow;
    public static Properties appProperties;
}
