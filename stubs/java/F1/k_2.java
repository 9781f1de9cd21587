// Stands in for an R8-merged androidx.core runnable; kind 3 hands the result (c) to the consumer (a).
package F1;

import androidx.core.util.Consumer;

public class k_2 implements Runnable {
    public final Object a;
    public final int b;
    public final Object c;

    public k_2(Object target, int kind, Object value) {
        this.a = target;
        this.b = kind;
        this.c = value;
    }

    @Override
    public void run() {
        switch (b) {
            case 3:
                ((Consumer) a).accept(c);
                break;
        }
    }
}
