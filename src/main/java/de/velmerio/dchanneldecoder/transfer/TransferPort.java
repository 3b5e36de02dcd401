package de.velmerio.dchanneldecoder.transfer;

public class TransferPort
{
	/**
	 * Values of type, read from the resource bundle by TransferPortList.
	 */
	public static final int V24 = 0;
	public static final int CAPI = 1;
	public static final int USB = 2;
	public static final int IP = 3;

	private int type;
	private String name;
	/**
	 * Stays null until setIpAdr is called; only meaningful for IP ports.
	 */
	private String ipAdr;

	public TransferPort(int type, String name)
	{
		this.type = type;
		this.name = name;
	}
	
	public int getType()
	{
		return type;
	}

	/**
	 * Liefert den Namen des Ports.
	 * @return Der Name des Ports.
	 */
	public String getPortName()
	{
		return name;
	}

	/**
	 * Setzt die IP-Adresse des Ports.
	 */
	public void setIpAdr(String ipAdr)
	{
		this.ipAdr = ipAdr;
	}
	
	/**
	 * Liefert die IP-Adresse des Ports, nachdem sie mit setIpAdr eingetragen wurde.
	 * @return Die IP-Adresse des Ports, nachdem sie mit setIpAdr eingetragen wurde.
	 */
	public String getIpAdr()
	{
		return ipAdr;
	}
	
	/**
	 * Returns the port name, so anything rendering the object shows that name.
	 */
	public String toString()
	{
		return getPortName();
	}

}// endOfClass
