/*
 * Callback taking a column and row; AppItemMenu calls it with (0, 0).
 */
package desktop.listener;

public interface ItemClickListener {
    void onItemClick(int numColumn, int numRow);
}
