/*
 * Loads an action's label, three icon variants, mnemonic and accelerator from resource bundle
 * keys, then turns actions into menu items and toolbar buttons. Two custom keys carry the pressed
 * and rollover icons from fillActionProperties to createJToolBarButton, so an action must be
 * filled before its button is built for those icons to appear. createJMenu reads the same ".Name",
 * ".Icon" and ".Mnemonic" suffixes without going through an action.
 */
package de.velmerio.dchanneldecoder.util;

import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class ActionUtil {

    /**
     * Custom action keys under which fillActionProperties stores the pressed and rollover icons;
     * createJToolBarButton reads them back.
     */
    public static final String SMALL_ICON_CLICKED = "SmallIconClicked";
    public static final String SMALL_ICON_MOUSEOVER = "SmallIconMouseOver";
    
    /**
     *  fill the properties of an action from a resource bundle 
     */
    public static Action fillActionProperties(Action action, String prefix, CascadedResBundle res) {
        // Each key is the prefix, a dot and a suffix, e.g. prefix "file.open" reads
        // "file.open.Name", "file.open.Icon" and "file.open.IconClicked".
        String actName = prefix + ".";

        ImageIcon  actIcon = null;
        String actText = res.readString(actName + "Name");
        action.putValue(Action.NAME, actText);
        actIcon = res.readImageIcon(actName + "Icon");
        action.putValue(Action.SMALL_ICON, actIcon);
        
        actIcon = res.readImageIcon(actName + "IconClicked");
        action.putValue(SMALL_ICON_CLICKED, actIcon);
        
        actIcon = res.readImageIcon(actName + "IconOver");
        action.putValue(SMALL_ICON_MOUSEOVER, actIcon);
        
        String mnemTxt = res.readString(actName + "Mnemonic");
        if (mnemTxt != null) {
            // Only the first character counts, and its char code becomes the key code, e.g. "Open"
            // gives 'O', which is 79.
            action.putValue(Action.MNEMONIC_KEY, new Integer(mnemTxt.charAt(0)));
        }
        String accelTxt = res.readString(actName + "Accelerator");
        // KeyStroke.getKeyStroke parses text such as "control O"; for null or unparsable text it
        // returns null, so the action gets no accelerator.
        action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelTxt));
        
        return action;
    }
    
    /**
     * create a JMenuItem from an action
     */
    public static JMenuItem createJMenuItem(AbstractAction action) {
        JMenuItem itm = new JMenuItem(action);
        
        // menu items are shown without icon
        itm.setIcon(null);
        
        return itm;
    }

    /**
     * create a JMenu from the text stored in the resource bundle
     */
    public static JMenu createJMenu(CascadedResBundle res, String id) {
        JMenu menu = new JMenu(res.readString(id + ".Name"));        
        menu.setIcon(res.readImageIcon(id + ".Icon"));        
        String mnemTxt = res.readString(id + ".Mnemonic");
        menu.setMnemonic(mnemTxt.charAt(0));
        
        return menu;
    }


    /**
     * create a JButton from an action
     */
    public static JButton createJToolBarButton(AbstractAction action) {
        // Passes 70 as buttonSize and keeps the text shown.
        return createJToolBarButton(action, 70, true);
    }

    
    /**
     * create a JButton from an action
     */
    public static JButton createJToolBarButton(AbstractAction action, int buttonSize, boolean showText) {
        JButton button = new JButton(action);
        
        
        // The cast requires these keys to hold ImageIcon values, as fillActionProperties stores; a
        // null value leaves the button's default pressed icon.
        ImageIcon btnIcon = (ImageIcon)action.getValue(SMALL_ICON_CLICKED);
        if (btnIcon != null) {
            button.setPressedIcon(btnIcon);
        }
        btnIcon = (ImageIcon)action.getValue(SMALL_ICON_MOUSEOVER);
        if (btnIcon != null) {
            button.setRolloverIcon(btnIcon);
        }

        button.setBorderPainted(false);
        button.setFocusPainted(false);
        // Places the text below the icon, centered horizontally.
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setMargin(new java.awt.Insets(0, 4, 0, 4));
        if (!showText) {
            // The action name is replaced by a single space instead of being removed, so no label
            // shows.
            button.setText(" ");
        }

        return button;
    }
    
}
