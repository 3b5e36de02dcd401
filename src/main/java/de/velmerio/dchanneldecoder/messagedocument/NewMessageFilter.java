package de.velmerio.dchanneldecoder.messagedocument;

import java.util.StringTokenizer;

/**
 * Beinhaltet aktuelle Filtersettings und liefert Auskunft ober ein Message akzeptiert wird.
 *
 */
public class NewMessageFilter
{
	
	private boolean hideRR;
	/**
	 * Four bus slots, -1 meaning empty; the bus filter is active while any slot is set.
	 */
	private int[]   s0Buses = new int[4];
	private boolean busFilterEnabled;
	private boolean teiFilterEnabled;
	
	/**
	 * Erzeugt einen Filter ohne aktive Einschränkungen.
	 */
	public NewMessageFilter()
	{
		hideRR = false;
		s0Buses[0] = -1;
		s0Buses[1] = -1;
		s0Buses[2] = -1;
		s0Buses[3] = -1;
		busFilterEnabled = false;
		teiFilterEnabled = false;
	}
	
	/**
	 * Setzt, ob RR-Frames versteckt werden sollen.
	 * @param hide Frames verstecken?
	 */
	public void setHideRR(boolean hide)
	{
		hideRR = hide;
	}
	
	/**
	 * Liefert, ob RR-Frames versteckt werden sollen.
	 * @return Frames verstecken?
	 */
	public boolean getHideRR()
	{
		return hideRR;
	}
	
	/**
	 * Setzt den S<sub>0</sub>-Bus an einem gegebenen Index.
	 * @param index Index des Buses
	 * @param value S0-Bus, -1 für keinen
	 */
	public void setBus(int index, int value)
	{
		s0Buses[index] = value;
		// Recomputed on every change, so clearing the last slot turns the bus filter off.
		busFilterEnabled = (s0Buses[0] != -1)
			|| (s0Buses[1] != -1)
			|| (s0Buses[2] != -1)
			|| (s0Buses[3] != -1);
	}
	
	/**
	 * Setzt den S<sub>0</sub>-Bus an einem gegebenen Index.
	 * @param index Index des Buses
	 * @param value S0-Bus als String, leer oder null für keinen
	 */
	public void setBus(int index, String value)
	{
		if (value != null && value.length() > 0)
			s0Buses[index] = Integer.decode(value).intValue();
		else
			s0Buses[index] = -1;
		busFilterEnabled = (s0Buses[0] != -1)
			|| (s0Buses[1] != -1)
			|| (s0Buses[2] != -1)
			|| (s0Buses[3] != -1);
	}
	
	/**
	 * Setzt die TEIs für den Filter.
	 * @param teiString durch Leerzeichen getrennte TEIs
	 */
	public void setTei(String teiString)
	{
		// Runs of spaces yield no empty tokens; a blank string gives an empty array.
		StringTokenizer st = new StringTokenizer(teiString, " ");
		int count       = st.countTokens();
		teiArray        = new String[count];
		int index       = 0;
		while (index<count)
			teiArray[index++] = st.nextToken();
		if (teiString != null && teiString.length() > 0)
			teiFilterEnabled = true;
	}
	
	/**
	 * Liefert den S<sub>0</sub>-Bus an einem gegebenen Index.
	 * @param index Index des Buses
	 * @return S0-Bus an dem Index, -1 für keinen
	 */
	public int getBus(int index)
	{
		return s0Buses[index];
	}
	
	/**
	 * Liefert den S<sub>0</sub>-Bus an einem gegebenen Index.
	 * @param index Index des Buses
	 * @return S0-Bus als String, null für keinen
	 */
	public String getBusAsString(int index)
	{
		if (s0Buses[index] == -1)
			return null;
		return String.valueOf(s0Buses[index]);
	}
	
	private String[] teiArray;
   
	/**
	 * Entscheidet, ob ein Message akzeptiert wird.
	 * @param message Message
	 * @return true, falls Message akzeptiert wird.
	 */
	public boolean accept(Message message, MessageDocument document)
	{
		// The rules are combined: any one failing rejects the message.
		boolean accept = true;
		
		if (hideRR)
		{
			byte[] data = message.getData();
			// Messages of 4 bytes or fewer are never hidden by this rule.
			if (data.length > 4)
			{
				// 00 @ Bus 00 ?  frame...
				//   0  1  2  3  4
				if ((data[4] == 1))
					accept = false;
			}
		}
		if (busFilterEnabled)
		{
			byte[] data = message.getData();
			// Masking with 127 ignores the top bit and avoids a negative value from the signed
			// byte, e.g. 0x83 gives bus 3.
			int bus = data[1] & 127;
			// Passes if the bus matches any slot; empty slots hold -1, which a value from 0 to 127
			// never equals.
			if (bus != s0Buses[0] && bus != s0Buses[1]
				&& bus != s0Buses[2] && bus != s0Buses[3])
			{
				accept = false;
			}
		}
		
		if (teiFilterEnabled)
		{
			for (int ii=0; ii<teiArray.length; ii++)
			{
				
			}
		}
		
		return accept;
	}
	
	/**
	 * Wandelt einen String mit Elementen in einen Array mit String um.
	 * @param filterTmp String aus Elementen.
	 * @return Array.
	 */
	public static String[] convertStringToArray(String filterTmp)
	{
		StringTokenizer st = new StringTokenizer(filterTmp, " ");
		String[] result = new String[st.countTokens()];
		for (int ii = 0; ii < result.length; ii++)
			result[ii] = st.nextToken();
		return result;
	}

}// eof: class
