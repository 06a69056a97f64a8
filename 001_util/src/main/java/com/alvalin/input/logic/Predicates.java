/*
 * Conditions on the change from one input state to the next.
 */
package com.alvalin.input.logic;

import com.alvalin.input.KeyEvent.KeyCode;

import java.util.function.BiPredicate;

public final class Predicates {
    private Predicates() {
    }

    /**
     * Holds when the key went down between the two states.
     */
    public static BiPredicate<InputState, InputState> keyPress(KeyCode key) {
        return (prev, next) -> !prev.isKeyDown(key) && next.isKeyDown(key);
    }

    /**
     * Holds when the key is down in both states.
     */
    public static BiPredicate<InputState, InputState> keyHeld(KeyCode key) {
        return (prev, next) -> prev.isKeyDown(key) && next.isKeyDown(key);
    }
}
