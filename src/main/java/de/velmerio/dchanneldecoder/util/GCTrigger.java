/*
 * Starts a minimum-priority thread that endlessly requests garbage collection and prints total and
 * free heap bytes to standard output every five seconds.
 */
package de.velmerio.dchanneldecoder.util;

/**
 * run gc() every 5 seconds in a separate thread and print the memory usage
 */
public class GCTrigger
	implements Runnable {

	public static void startLoop() {
        Thread th = new Thread(new GCTrigger());
        th.setPriority(Thread.MIN_PRIORITY);
        th.start();  
    }
    
    public GCTrigger() {
        super();
    }
    
    public void run() {
		while (true) {
            System.gc();
            System.out.println("Total Mem: " + Runtime.getRuntime().totalMemory());
            System.out.println("Free Mem : " + Runtime.getRuntime().freeMemory());        
        
            // An interruption is only printed; the loop continues.
            try { Thread.sleep(5*1000); } catch (InterruptedException e) { e.printStackTrace(); }
        }
    }
}
