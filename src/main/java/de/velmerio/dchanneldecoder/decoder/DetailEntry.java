package de.velmerio.dchanneldecoder.decoder;

/**
 * One formatted line of decoder output: a description, a value and an indent level that is
 * rendered as leading spaces.
 */
public class DetailEntry {

	private static final int INDENT_LEVEL_COUNT = 20;
	private static final String INDENT_LEVEL_DEPTH = "    ";
	private static final String[] INDENT_LEVELS = new String[INDENT_LEVEL_COUNT];
	
	static {
		String buffer = "";
		for (int cnt = 0; cnt < INDENT_LEVEL_COUNT; cnt++) {
			INDENT_LEVELS[cnt] = buffer;
			buffer = buffer + INDENT_LEVEL_DEPTH;
		}
	}
	
	private String description;
	private String value;
	private int indentLevel;
	
	public DetailEntry (String description, String value) {
		this.description = description;
		this.value = value;
	}
	
	/**
	 * Set the indent level.
	 * @param indentLevel the indentLevel to set
	 */
	public void setIndentLevel(int indentLevel) {
		this.indentLevel = indentLevel;
	}
	/**
	 * Get the description.
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Get the indented description.
	 * @return the indented description
	 */
	public String getIndentedDescription() {
		StringBuffer intDesc = new StringBuffer();
		intDesc.append(INDENT_LEVELS[indentLevel]);
		intDesc.append(description);
		return intDesc.toString();
	}
	/**
	 * Get the value.
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append(INDENT_LEVELS[indentLevel]);
		// A null or empty description drops the separator, so only the indented value is printed.
		if (this.description != null && this.description.length() > 0) {
				out.append(this.description);
				out.append(":   ");
		}
		out.append(value);
		return out.toString();
	}
	
}
