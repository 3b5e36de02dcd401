package de.velmerio.dchanneldecoder.transfer;

import de.velmerio.lib.util.CascadedResBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Eine Instanz dieser Klasse hält die Portliste mit Objekten der Klasse TransferPort und den ausgewählten Port.
 */
public class TransferPortList
{

	private List portList = new ArrayList();
	/**
	 * Null until setCurrentPort is called.
	 */
	private TransferPort currentPort;

	/**
	 * Erzeugt eine Portlist. Die Portliste wird aus entsprechenden Eintragungen im res-Bundle generiert.<br>
	 * key: TransferPortList.TypeX, Zusammengehörige Paare: TransferPortList.TypeX, TransferPortList.NameX X=0..5<br>
	 * 
	 * @param resBundle
	 *          Resource-Bundle der Anwendung
	 */
	public TransferPortList(CascadedResBundle resBundle)
	{
		// Always exactly six ports, read as the pairs Type0/Name0 to Type5/Name5.
		for (int i= 0; i < 6; i++) {
			TransferPort port = new TransferPort(resBundle.readInt("TransferPortList.Type" + i), resBundle.readString("TransferPortList.Name" + i));
			portList.add(port);
		}
	}

	/**
	 * Setzt den aktuell ausgewählten Port.<br>
	 * 
	 * @param currentPort
	 *          Der aktuell ausgewählte Port
	 */
	public void setCurrentPort(TransferPort currentPort)
	{
		this.currentPort = currentPort;
	}

	/**
	 * Liefert den aktuell ausgewählten Port.<br>
	 * 
	 * @return Der aktuell ausgewählte Port
	 */
	public TransferPort getCurrentPort()
	{
		return currentPort;
	}

	/**
	 * Liefert die vollständige Portliste.
	 * 
	 * @return Portliste
	 */
	public TransferPort[] getPortList()
	{
		// Builds a new array on each call; changing it does not touch the internal list.
		return (TransferPort[]) portList.toArray(new TransferPort[portList.size()]);
	}
	
	
	/**
	 * Liefert den Port mit der übergebenen Typnummer.
	 * 
	 * @return Der gewünschte Port, oder null, wenn es keinen gibt.
	 */
	public TransferPort getPortByType(int type) 
	{
		// Returns the first port whose type matches when several share a type.
		TransferPort[] ports = getPortList();
		for (int i = 0; i < ports.length; i++) {
			if (ports[i].getType() == type) {
				return ports[i];
			}
		}
		return null;
	}

}// endOfClass
