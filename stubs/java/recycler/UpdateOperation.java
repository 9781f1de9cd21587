// Stands in for recyclerview's AdapterHelper.UpdateOp: 1 add, 2 remove, 4 update, 8 move.
package recycler;

public final class UpdateOperation {
    public int command;
    public int positionStart;
    public int itemCount;
}
