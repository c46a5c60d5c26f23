// Stand-in for Minecraft's KeyMapping (not the real class): a named key whose presses queue clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private int clickCount;

    /**
     * Unlike the real constructor, this one does not add itself to ALL, and it ignores every
     * argument except the name.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
    }

    public static boolean press(String name) {
        KeyMapping mapping = ALL.get(name);
        if (mapping == null) return false;
        mapping.clickCount++;
        return true;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() { return name; }

}
