/*
 * Callback interface that receives one integer error code through onError.
 */
package app.errors;

public interface ErrorListener {
    void onError(int errorCode);
}
