/*
 * One key going down or up on a surface.
 */
package com.alvalin.input;

public class KeyEvent {
    public enum Type {
        PRESS, RELEASE
    }

    public enum KeyCode {
        N1("1"), N2("2"), N3("3"), N4("4"), SPACE("Space"), A("A"), D("D"), S("S"), W("W"), X("X"), Z("Z");

        private final String description;

        private KeyCode(String description) {
            this.description = description;
        }

        /**
         * Returns the key's label as printed on the keyboard.
         */
        public String getDescription() {
            return description;
        }
    }

    private final Type type;
    private final KeyCode keyCode;

    public KeyEvent(Type type, KeyCode keyCode) {
        this.type = type;
        this.keyCode = keyCode;
    }

    public Type getEventType() {
        return type;
    }

    public KeyCode getKeyCode() {
        return keyCode;
    }
}
