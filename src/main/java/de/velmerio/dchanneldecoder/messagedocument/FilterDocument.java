/*
 * Presents a filtered view of another MessageDocument by keeping a list of index entries, each
 * naming a message number in the underlying document, whether the filter accepted it, and its
 * custom color. View indices are positions in that list, and each read by index is translated to
 * the underlying number before it is passed on. addMessage stores the message below first and then
 * updates the list step by step, while reorganize rebuilds the list from scratch and brackets the
 * rebuild with listener notifications. The list stays sorted by ascending message number, which
 * both the step-by-step update and the binary search in getFilteredIndex depend on.
 */
package de.velmerio.dchanneldecoder.messagedocument;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.dialog.FilterChangedListener;
import de.velmerio.dchanneldecoder.view.DocumentChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageDocument: Bedient sich an einem zu Grunde liegender MessageDocument, um Filterung zu realisieren.
 */
public class FilterDocument implements MessageDocument, FilterChangedListener
{
//****************************************************************************
//****************************************************************************
	
	private MessageDocument messageDocument;
	private MessageFilter messageFilter;
	private DocumentChangedListener documentChangedListener;
   /**
    * Holds IndexElem entries sorted by msgNr; its size is the number of visible messages.
    */
   private List indexList;
	
	public FilterDocument(MessageDocument messageDocument, DefaultMessageFilter messageFilter)
	{
		this.messageDocument = messageDocument;
		this.messageFilter = messageFilter;
      // Clears the wrapped document so that it starts in step with the empty index list.
      this.messageDocument.clear();
      this.indexList = new ArrayList();
	}
	
   public void setDocumentChangedListener(DocumentChangedListener docChangedListener)
   {
      documentChangedListener = docChangedListener;
   }

//****************************************************************************
//****************************************************************************

	public int addMessage(Message msg)
	{
		int msgNr = messageDocument.addMessage(msg);
		
		// The filter receives a one-based number, so the first message is passed as 1.
		if (messageFilter.accept(msg, msgNr+1))
      {
			Integer customColor = messageFilter.getCustomColor(msg);
         updateIndexList(new IndexElem(msgNr, true, customColor), true);
      }
		else if (messageFilter.getFilterMode() == MessageFilter.FILTERMODE_HIGHLIGHT)
      {
			// In highlight mode a rejected message stays visible, but it is marked as not accepted
			// and gets no color.
			updateIndexList(new IndexElem(msgNr, false, null), true);
      }
		else
      {
         // With filtering active a rejected message gets no entry, but later entries must still
         // have their numbers shifted, so the update runs with accept false.
         updateIndexList(new IndexElem(msgNr, false, null), false);
      }
		
		// Returns the underlying message number, not the view index.
		return msgNr;
	}

	public Message getMessageAt(int index)
	{
		// index is a view position and is translated to the underlying message number before the
		// message is fetched.
		return messageDocument.getMessageAt(((IndexElem) indexList.get(index)).msgNr);
	}

	public boolean isAcceptedByFilter(int index)
	{
      return (((IndexElem) indexList.get(index)).accept);
   }

	public Integer getCustomColor(int index)
   {
      return ((IndexElem) indexList.get(index)).customColor;
   }
   
	public int getMessageNumberAt(int index)
	{
		return ((IndexElem) indexList.get(index)).msgNr;
	}

	public DecodeResult getDecodeResultAt(int index)
	{
		return messageDocument.getDecodeResultAt(((IndexElem) indexList.get(index)).msgNr);
	}

	/**
	 * Searches decode results strictly after fromIndex, or strictly before it when backwards,
	 * counting in view positions, and returns the first match or -1 if there is none.
	 */
	public int findDecodeResult(String pattern, int fromIndex, boolean backwards)
	{
      int index = -1;
      if (!backwards)
      {
         for (int i=fromIndex+1; i<getSize(); i++)
            if (getDecodeResultAt(i).contains(pattern))
               return i;
      }
      else
      {
         for (int i=fromIndex-1; i>=0; i--)
            if (getDecodeResultAt(i).contains(pattern))
            {
               index = i;
               break;
            }
      }
      return index;
	}

	public int getSize()
	{
      return indexList.size();
	}

	public void clear()
	{
		messageDocument.clear();
      indexList.clear();
	}

	public boolean isDirty()
	{
		return messageDocument.isDirty();
	}

	public void resetDirty()
	{
		messageDocument.resetDirty();
	}

	public String createFileName()
	{
		return messageDocument.createFileName();
	}

	public MessageDocument getUnfilteredMessageDocument()
	{
		return messageDocument;
	}

	/**
	 * Rebuilds the index list from every message below, using the same three cases as addMessage;
	 * the listener hears documentWillReorganize before the list is cleared and
	 * documentChanged(true) once the list is complete.
	 */
	public void reorganize()
   {
      if (documentChangedListener != null)
         documentChangedListener.documentWillReorganize();
      
      indexList.clear();
      for (int i=0; i<messageDocument.getSize(); i++)
      {
         if (messageFilter.accept(messageDocument.getMessageAt(i), i+1))
         {
            Integer customColor = messageFilter.getCustomColor(messageDocument.getMessageAt(i));
            indexList.add(new IndexElem(i, true, customColor));
         }
         else if (messageFilter.getFilterMode() == MessageFilter.FILTERMODE_HIGHLIGHT)
         {
            indexList.add(new IndexElem(i, false, null));
         }
      }
      
      if (documentChangedListener != null)
         documentChangedListener.documentChanged(true);
   }

	// Findet gegebene Nachricht anhand der Nummer in der gefilterten Nachrichtenliste und liefert den Index in der
	// gefilterten Nachrichtenliste. Sucht mittels Binärsuche nach msgNr.
	public int getFilteredIndex(int msgNr)
	{
      int from = 0;
      int to = indexList.size()-1;
      int result = -1;
      // When msgNr is absent, the position whose number lies closest to it is returned instead; on
      // ties the first one measured keeps the result.
      int shortestDistance = Integer.MAX_VALUE;
      
      // The first and last entries are measured up front because the loop can stop on an element
      // without measuring it.
      if (indexList.size() > 0)
      {
         int value = ((IndexElem) indexList.get(from)).msgNr;
         int valueMax = ((IndexElem) indexList.get(to)).msgNr;
         
         int distance = getDiff(msgNr, value);
         if (distance < shortestDistance)
         {
            shortestDistance = distance;
            result = from;
         }
         distance = getDiff(msgNr, valueMax);
         if (distance < shortestDistance)
         {
            shortestDistance = distance;
            result = to;
         }
      }
      
      // Example: numbers [2, 5, 9] and msgNr 6. The ends give result 2 at distance 3, mid 5 gives
      // distance 1 and result 1, and then from equals to at 9, which stops the loop, so 1 is
      // returned. An empty list returns -1.
      while (from <= to)
      {
         int mid = from + (to - from)/2;
         int value = ((IndexElem) indexList.get(mid)).msgNr;
         
         if (value == msgNr)
         {
            result = mid;
            break;
         }
         else if (from == to)
         {
            break;
         }
         else if (value > msgNr)
         {
            to = mid - 1;
         }
         else
         {
            from = mid + 1;
         }
         
         int distance = getDiff(msgNr, value);
         if (distance < shortestDistance)
         {
            shortestDistance = distance;
            result = mid;
         }
      }
      return result;
   }

   /**
    * Keeps the list in step with an insertion into the underlying document at indexElem.msgNr.
    * Every entry at or above that number moves up by one because the messages behind it shifted.
    * When accept is true, the new entry is placed after the last entry with a smaller number, or
    * at the front if there is none.
    */
   private void updateIndexList(IndexElem indexElem, boolean accept)
   {
      boolean hinzugefuegt = false;
      int i = indexList.size()-1;
      
      while (i >= 0)
      {
         IndexElem oldIndexElem = (IndexElem) indexList.get(i);
         // Walking from the end works because the list is sorted, so the first smaller number ends
         // the scan.
         if (oldIndexElem.msgNr >= indexElem.msgNr)
            oldIndexElem.msgNr++;
         else
         {
            if (accept)
            {
               if (i == indexList.size()-1)
                  indexList.add(indexElem);
               else
                  indexList.add(i+1, indexElem);
               hinzugefuegt = true;
            }
            break;
         }
         i--;
      }
      if (accept && !hinzugefuegt)
      {
         // der erste Index
         indexList.add(0, indexElem);
      }
   }

   private int getDiff(int a, int b)
   {
      if (a < b)
         return b - a;
      return a - b;
   }
   
	/**
	 * One entry of the index list; msgNr is changed in place when later insertions below shift
	 * messages.
	 */
	private class IndexElem
	{
		public int msgNr;
      public boolean accept;
      public Integer customColor;
      
      public IndexElem(int msgNr, boolean accept, Integer customColor)
		{
			this.msgNr = msgNr;
			this.accept = accept;
         this.customColor = customColor;
		}
		public String toString()
		{
			return "[msgNr="+msgNr+"]";
		}
	}

	public void setProperty(String key, String value)
   {
      messageDocument.setProperty(key, value);
   }
   
   public String getProperty(String key)
   {
      return messageDocument.getProperty(key);
   }

   /**
    * Any filter change, of mode or of criteria, triggers a full rebuild.
    */
   public void filterChanged(boolean filterModeChanged)
   {
      reorganize();
   }

}
