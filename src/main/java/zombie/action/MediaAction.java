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
    private boolean flag;
    private UIElement emitter;
    private String soundName;
    private Entity source;
    private String soundId;
    private int posX;
    private int posY;
    private float volume;

    public MediaAction(String soundId, String soundName, Entity source, boolean flag, float volume) {
        this.flag = flag;
        this.source = source;
        this.soundName = soundName;
        this.soundId = soundId;
        this.posX = 0;
        this.posY = 0;

        this.volume = volume;
    }

    /**
     * Element-anchored form; volume stays 0 because this path does not pass a volume on.
     */
    public MediaAction(UIElement emitter, int posX, int posY, String soundId, String soundName, boolean flag) {
        this.flag = flag;
        this.soundName = soundName;
        this.soundId = soundId;
        this.volume = 0.0F;

        this.emitter = emitter;
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Without an emitter, the tooltip is placed at the source entity's square, so source and its
     * square must be set. With an emitter, it is attached at posX, posY.
     */
    public final void execute() {
        if (this.emitter == null)
            UIManager.addTooltipAtPoint(this.source.square.getX(), this.source.square.getY(), this.source.square.getZ(), this.soundId, this.soundName, this.flag, this.volume);
        else
            UIManager.addTooltipForElement(this.emitter, this.posX, this.posY, this.soundId, this.soundName, this.flag);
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
