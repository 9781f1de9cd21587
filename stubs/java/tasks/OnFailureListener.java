// Stands in for Play-services' OnFailureListener.
package tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
