/**
 * Holds a menu entry's label, its submenu flag and its parent entry.
 */
public final class MenuItem {

  public String label;
  public int submenuFlag;
  public MenuItem parent;

  public MenuItem(String label, int hasSubmenu, MenuItem parent) {
    this.label = label;
    this.submenuFlag = hasSubmenu;
    this.parent = parent;
  }
}
