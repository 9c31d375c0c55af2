package zombie.action;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

import zombie.GameLauncher;
import zombie.iso.Entity;
import zombie.ui.UIElement;
import zombie.ui.UIManager;

public class MediaAction implements Action {
    private boolean persistent;
    private UIElement element;
    private String text;
    private Entity entity;
    private String title;
    private int posX;
    private int posY;
    private float yOffset;

    public MediaAction(String title, String text, Entity entity, boolean persistent, float yOffset) {
        this.persistent = persistent;
        this.entity = entity;
        this.text = text;
        this.title = title;
        this.posX = 0;
        this.posY = 0;

        this.yOffset = yOffset;
    }

    /**
     * Element-anchored form; yOffset stays 0 because this path does not pass one on.
     */
    public MediaAction(UIElement element, int posX, int posY, String title, String text, boolean persistent) {
        this.persistent = persistent;
        this.text = text;
        this.title = title;
        this.yOffset = 0.0F;

        this.element = element;
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Without an element, the tooltip is placed at the entity's square, so entity and its
     * square must be set. With an element, it is attached at posX, posY.
     */
    public final void execute() {
        if (this.element == null)
            UIManager.addTooltipAtPoint(this.entity.square.getX(), this.entity.square.getY(), this.entity.square.getZ(), this.title, this.text, this.persistent, this.yOffset);
        else
            UIManager.addTooltipForElement(this.element, this.posX, this.posY, this.title, this.text, this.persistent);
    }

    public MediaAction() {
    }

    // Uses the bundled "media/" resource unless asked to skip it; otherwise falls back to the file, then to "mods/".
    public static InputStreamReader openReader(String path, boolean skipResources) throws FileNotFoundException {
        InputStream resourceStream = skipResources ? null : GameLauncher.class.getClassLoader().getResourceAsStream("media/" + path);

        InputStreamReader reader;
        // A skipped resource is not opened, so no stream is left unused.
        if ((resourceStream != null) && !skipResources) {
            reader = new InputStreamReader(resourceStream);
        } else
            try {
                // A missing plain file falls through to the mods copy.
                FileInputStream fileStream = new FileInputStream(path);
                reader = new InputStreamReader(fileStream);
            } catch (FileNotFoundException notFound) {
                // If the mods copy is also missing, FileNotFoundException propagates to the
                // caller.
                FileInputStream modStream = new FileInputStream("mods/" + path);
                reader = new InputStreamReader(modStream);
            }
        return reader;
    }
}
