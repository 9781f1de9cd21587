// Stands in for appcompat's MenuItemImpl under its R8 name.
package i;

public class o_2 {
}
