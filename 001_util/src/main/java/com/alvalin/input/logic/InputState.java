/*
 * The keys that are down at one moment, with that moment's timestamp in nanoseconds.
 */
package com.alvalin.input.logic;

import com.alvalin.input.KeyEvent.KeyCode;

import java.util.EnumSet;
import java.util.Set;

public class InputState {
    private final Set<KeyCode> keysDown;
    private final long timestamp;

    public InputState(Set<KeyCode> keysDown, long timestamp) {
        this.keysDown = EnumSet.noneOf(KeyCode.class);
        this.keysDown.addAll(keysDown);
        this.timestamp = timestamp;
    }

    public boolean isKeyDown(KeyCode key) {
        return keysDown.contains(key);
    }

    public long getTimestamp() {
        return timestamp;
    }

    Set<KeyCode> getKeysDown() {
        return EnumSet.copyOf(keysDown);
    }
}
