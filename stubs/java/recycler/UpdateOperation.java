// Stands in for recyclerview's AdapterHelper.UpdateOp: 1 add, 2 remove, 4 update, 8 move.
package recycler;

public final class UpdateOperation {
    public final int command;
    public final int positionStart;
    public final int itemCount;

    public UpdateOperation(int command, int positionStart, int itemCount) {
        this.command = command;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }
}
