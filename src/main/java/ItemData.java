/**
 * Plain record holding an id and value plus flags used by callers.
 */
public final class ItemData {

  public boolean enabled;
  public int id;
  public Object value;
  public int flags;
  public int count;
  public int priority;
  public boolean visible;

  public ItemData(int id, Object value) {
    this.id = id;
    this.value = value;
  }
}
