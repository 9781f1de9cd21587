// Stands in for Firebase's Provider: gives a value, or null while there is none.
package providers;

public interface Publisher {
    Object get();
}
