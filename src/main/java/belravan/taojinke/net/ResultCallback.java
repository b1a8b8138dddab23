/*
 * Receives each API outcome as a message string and a data value; either one can be null.
 */
package belravan.taojinke.net;

public interface ResultCallback {
    void onResult(String message, Object data);
}
