// Stands in for an emoji2 class under its R8 name, passed on as a value.
package androidx.emoji2.text;

public class j_2 {
}
