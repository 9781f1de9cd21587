// Stands in for retrofit's Response under its R8 name: the body of a finished call.
package F3;

public class P_2 {
}
