/*
 * Renders table cells with a single shared JLabel that is reconfigured on each call. The font
 * comes from the table, and the alignment is looked up by column index. Selected cells use the
 * table's selection colours. Other cells holding a RenderObject are coloured from its decode
 * result by a sequence of rules in which later rules override earlier ones.
 */
package de.velmerio.dchanneldecoder.view;

import java.awt.Color;
import java.awt.Component;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Render-Klasse zum Darstellen einer Protokollnachricht.
 */
public class MessageRenderer implements TableCellRenderer {
	
	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	
	/**
	 * One entry per column index, 14 in all. A column index above 13 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] COLUMN_ALIGNMENT = {
	    SwingConstants.RIGHT,
        SwingConstants.LEFT,
		SwingConstants.CENTER,
		SwingConstants.RIGHT,
		SwingConstants.RIGHT,
		SwingConstants.RIGHT,
		SwingConstants.CENTER,
        SwingConstants.CENTER,
        SwingConstants.LEFT,
		SwingConstants.RIGHT,
		SwingConstants.RIGHT,
        SwingConstants.LEFT,
        SwingConstants.LEFT,
        SwingConstants.LEFT,
	};
	
	private JLabel label;
	private Properties props;
	
	public MessageRenderer(Properties props) {
		this.props = props;
		
		// The label is reused for every cell, so each call must reset both colours. Otherwise one
		// cell's colours would leak into the next.
		label = new JLabel();
		label.setBorder(noFocusBorder);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		label.setFont(table.getFont());
		label.setHorizontalAlignment(COLUMN_ALIGNMENT[column]);
		
		// Selected cells skip every decode-result colour rule.
		if (isSelected) {
			label.setForeground(table.getSelectionForeground());
			label.setBackground(table.getSelectionBackground());
		} else {
			label.setForeground(Color.black);
			label.setBackground(Color.white);
			
			if (value instanceof RenderObject) {
				RenderObject ro = (RenderObject)value;
				// Defaults to "true". Any other value turns off the red and yellow backgrounds
				// only.
				String errorProp = props.getProperty("ColorIncompleteAndError", "true");
				
				// A failed decode gets red. A successful but incomplete decode gets yellow.
				if (!ro.getDecodeResult().isSuccess()) {
				    if (errorProp.equals("true"))
				        label.setBackground(Color.red);
				} else if (!ro.getDecodeResult().isCompleteDecoded() && errorProp.equals("true")) { 
					label.setBackground(Color.yellow);
				}
				
				// Light grey for logger error messages overrides red or yellow.
				if (ro.getDecodeResult().isLoggerErrorMessage()) {
					label.setBackground(Color.lightGray);
				}
				
				// Direction "N" gets dark green text, and every other direction gets dark blue.
				if (ro.getDecodeResult().getDirection().equals("N")) {
					label.setForeground(new Color(0, 128, 0)); // dunkelgrün
				} else {
					label.setForeground(new Color(0, 0, 128)); // dunkelblau
				}
				
				// A result rejected by the filter with no custom colour gets a white background
				// and grey text, overriding all of the above. A failed but rejected result
				// therefore shows grey, not red. Otherwise a custom colour replaces the
				// background.
				if (      !ro.getDecodeResult().isAcceptedFromFilter()
				    	&& null == ro.getDecodeResult().getCustomColor()) {
						   
					label.setBackground(Color.white);
					label.setForeground(new Color(175, 175, 175));
					
				} else {
					Integer colorInt = ro.getDecodeResult().getCustomColor();
					if (null != colorInt) {
						// Color(int) takes the RGB bits and ignores alpha.
						label.setBackground(new Color(colorInt.intValue()));
					}
				}
			}
		}
		
		// value must not be null. Its toString text is shown for every cell.
		label.setText(value.toString());

		// A JLabel paints its background only when it is opaque.
		label.setOpaque(true);
		
		return label;
	}
}
