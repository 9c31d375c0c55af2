package zombie.ui;

/**
 * While active, UIManager draws and clicks only the elements marked pressed.
 */
public final class ModalDialog extends UIElement {
  public static ModalDialog instance = new ModalDialog();
  public boolean active = false;
}
