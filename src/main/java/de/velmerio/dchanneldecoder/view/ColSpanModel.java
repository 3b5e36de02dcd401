package de.velmerio.dchanneldecoder.view;

/**
 * Modell definiert um anzuzeigen, das pro Zeile eine Spalte einer JTable, angegeben durch
 * <code>colToSpan</code>, ueber die Spalten von <code>startCol</code> bis <code>endCol</code>
 * angezeigt werden soll.
 */
public interface ColSpanModel {

    /**
     * Liefert <code>true</code>, wenn sich der uebergebenen Zeile Spalten befinden,
     * welche Zeilenuebergreifend angezeigt werden sollen
     * @param row zeilen Nr.
     * @return <code>true</code>|<code>false</code>
     */
    public boolean hasRowSpanCols(int row);
    
    /**
     * Liefert ein Span - Objekt, welches die Information zu der bis zum Zeilenende
     * zu uebernehmenden Spalte beinhaltet.
     */
    public Span getColSpanOfRow(int row);
    
	/**
	 * Kapselt eine Bereichsangabe.
	 */
	public class Span {
		/** Spalte, die ab startCol bis endCol ueber viele Spalten der uebergebenen Zeile angezeigt werden soll. */
		public int colToSpan;
        /** Absolute Nr. der Startspalte */        	
		public int startCol;
        /** Absolute Nr. der Endspalte */        	
		public int endCol;

		/**
		 * startCol and endCol are absolute column numbers. Nothing here checks their order or
		 * relates them to colToSpan.
		 */
		public Span(int colToSpan, int startCol, int endCol) {
            this.colToSpan = colToSpan;
			this.startCol = startCol;
			this.endCol = endCol;
		}
	}
}
