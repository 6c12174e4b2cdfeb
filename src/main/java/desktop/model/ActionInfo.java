/*
 * Plain holder that pairs an action string with an icon value and a label.
 */
package desktop.model;

public class ActionInfo {
    public String action;
    public int icon;
    public String label;
}
