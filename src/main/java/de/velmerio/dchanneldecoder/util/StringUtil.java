package de.velmerio.dchanneldecoder.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Utility-Klasse mit Hilfsmethoden zum String Operationen
 */
public class StringUtil {
	
	/**
	 * Static result shared by both overloads. The list overload reads it after calling the string
	 * overload.
	 */
	static private boolean contentFound;
	
	/**
	 * Prueft auf Vorkommen bestimmter Worte (durch Semikolon getrennt) in einem String.
	 * @param source Quelltext
	 * @param compair Muster
	 * @param  ignoreCase: Ignoriere Gross - Kleinschreibung
	 * @return <code>true</code>, wenn eines der Muster vorkommt
	 */  
	static public boolean Contents(String source, String compair,boolean ignoreCase) {
	  
	   StringTokenizer st;
	   
	   // A null source counts as empty text.
	   if (source == null) {source = "";};
	   
	   contentFound = false;
	   
	   if (ignoreCase) {
	   	source = source.toLowerCase();
	   	compair = compair.toLowerCase();
	   }	 
	   // String-Tokenizer erzeugen
	   st = new StringTokenizer(compair, ";");
	
	   // Anzahl der Token
	   int j = st.countTokens();
	   
	   // Muster vergleichen, wenn noch nichts gefunden
	   for (int i = 0; i < j && !contentFound; ++i) {
            // This is a substring test. The first match ends the loop.
            if (source.indexOf(st.nextToken().trim()) != -1) {contentFound = true;};	   	    
	   }
		
	   return contentFound;
		
	}
	
	/**
	 * Prueft auf Vorkommen der Muster in den Eintraegen einer Liste
	 * @param listSource ArrayList - Quelle
	 * @param compair Muster
	 * @param  ignoreCase: Ignoriere Gross - Kleinschreibung
	 * @return <code>true</code>, wenn eines der Muster in einem Eintrag vorkommt
	 */  
	static public boolean Contents(ArrayList listSource, String compair,boolean ignoreCase) {
			
		contentFound = false;
		
		if (ignoreCase) {
		   	compair = compair.toLowerCase();
	    }	 
		
		// Liste bearbeiten	
		for (int i = 0; i < listSource.size() && !contentFound; ++i) {
			// toString() is called on each entry, so a null entry throws NullPointerException.
			String copairSource = listSource.get(i).toString();
			if (ignoreCase) {
				copairSource =	copairSource.toLowerCase();
			}		 	
			// The return value is ignored. The result arrives through contentFound, which also
			// stops the outer loop.
			Contents(copairSource,compair,ignoreCase);
		}
		   
		return contentFound;
			
    }

	/**
	 * Liefert die Bytes als Hex-String: zwei Ziffern je Byte, durch Leerzeichen getrennt.
	 */
	static public String byteArrayToHexString(byte[] data) {
		return byteArrayToHexString(data, 0, data.length);
	}

	/**
	 * Liefert <code>length</code> Bytes ab <code>data[offset]</code> als Hex-String.
	 */
	static public String byteArrayToHexString(byte[] data, int offset, int length) {
		StringBuilder hexString = new StringBuilder(3 * length);
		for (int i = offset; i < offset + length; i++) {
			if (i > offset) {
				hexString.append(' ');
			}
			hexString.append(HexUtil.getHex(data[i] >>> 4)).append(HexUtil.getHex(data[i]));
		}
		return hexString.toString();
	}
}
